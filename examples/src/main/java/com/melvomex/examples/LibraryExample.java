/*
 * Runs the library end to end from three arguments: it initialises process services and the data
 * model under the owner name example, connects to the queue manager, lists its queues, puts and
 * reads one message, shows a principal's authorities and closes. The same owner name goes to init,
 * to each task and to close, and the failure path also closes it before returning.
 */
package com.melvomex.examples;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueue;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.filter.GssListFilter;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.task.GssGetAccumulatedAuthority;
import com.melvomex.utils.internal.wmq.task.GssGetListOfQueueNames;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;

/**
 * A short example of the library: LibraryExample &lt;queue manager&gt; &lt;queue&gt; &lt;principal&gt;
 * connects to a local queue manager, lists its queues, puts a message on a queue and browses it,
 * shows a principal's authorities on the queue manager and closes.
 */
public class LibraryExample
{
   public static void main(String[] args) throws Exception
   {
      GssTrace t = GssTrace.getDefault();
      GssProcessServices.initialise(t);
      GssDataModel.init(t, "example");

      // Fewer than three arguments throws ArrayIndexOutOfBoundsException at the first missing
      // index.
      GssQueueManager qm = GssDataModel.getQueueManager(t, null, args[0], true);
      if (!qm.isConnected())
      {
         // When no MQ exception was kept, a fixed reason code is used, so the message always
         // carries a number.
         int rc = qm.getMqException() == null ? 10009 : qm.getMqException().getReason();
         System.out.println(GssCreateSystemMessage.fromGssMessage(t, qm, "GSS2001", rc, args[0]));
         GssDataModel.close(t, "example");
         return;
      }
      System.out.println("Connected to " + qm.getObjectName() + ", command level " + qm.getCommandLevel());

      // A capacity of one holds the single list the callback adds; poll waits up to 30 seconds and
      // prints null if no list arrived.
      BlockingQueue<ArrayList<String>> names = new ArrayBlockingQueue<ArrayList<String>>(1);
      new GssGetListOfQueueNames(t, (owner, list, e, rc) -> names.add(list), "example", qm,
            new GssQueueListFilter(t, "*", 1001, GssListFilter.FILTER_LIST_IGNORE_SYSTEM));
      System.out.println("Queues: " + names.poll(30, TimeUnit.SECONDS));

      GssQueue queue = new GssQueue(t, qm, args[1]);
      // All three queue calls use the same GssQueue for args[1], in the order put, read first
      // message, count.
      System.out.println("Put rc: " + queue.putMessage(t, "Hello from the example"));
      System.out.println("First message: " + queue.getFirstMessageText(t));
      System.out.println("Messages on " + args[1] + ": " + queue.getMessageCount(t));

      GssGetAccumulatedAuthority authority = new GssGetAccumulatedAuthority(t, "example", qm, args[2]);
      System.out.println(args[2] + " may connect: " + authority.hasConnectAuthority() + ", inquire: "
            + authority.hasInqAuthority());

      GssDataModel.close(t, "example");
   }
}
