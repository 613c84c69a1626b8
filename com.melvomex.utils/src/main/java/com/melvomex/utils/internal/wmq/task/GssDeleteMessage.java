package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueue;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.util.ArrayList;

/**
 * Asynchronous task to delete a single or set of WebSphere MQ messages.
 */
public class GssDeleteMessage extends Thread
{
   public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

   private static final String NAME = "GSS task to delete WMQ messages";
   private GssQueue gssQueue = null;
   private IGssDeleteMessageListener deleteMessageListener = null;
   private int rc = 0;
   private GssException exception = null;

   private ArrayList<MQMessage> wmqMessages = new ArrayList<MQMessage>();

   /**
    * Stores the queue and listener only; the public constructors fill the message list and decide
    * whether to start the thread.
    */
   private GssDeleteMessage(GssTrace t, IGssDeleteMessageListener listener, GssQueue queue)
   {
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");

      this.gssQueue = queue;
      deleteMessageListener = listener;

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");
   }

   /**
    * <p/>
    * If a listener is given, a thread is started in the constructor to delete the list of
    * WebSphere MQ messages and the listener will be called when the messages have been deleted.
    * <p/>
    *
    * @param t        the GssTrace object to be used for this request
    * @param listener the listener that is to be notified when the command completes
    * @param queue    the GssQueue to be used to do the work
    * @param msgs    a list of MQMessage objects to be deleted
    */
   public GssDeleteMessage(GssTrace t, IGssDeleteMessageListener listener, GssQueue queue, ArrayList<MQMessage> msgs)
   {
      this(t, listener, queue);
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");

      // A null or empty list leaves wmqMessages empty, which makes execute delete every message on
      // the queue.
      if (msgs != null)
      {
         wmqMessages.clear();
         for (int i = 0; i < msgs.size(); i++)
            wmqMessages.add(msgs.get(i));
      }

      setName(NAME);
      // Without a listener no thread starts, and the caller must call execute directly to do the
      // work.
      if (listener != null)
         start();

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");
   }


   /**
    * <p/>
    * If a listener is given, a thread is started in the constructor to delete the WebSphere MQ message
    * and the listener will be called when the message has been deleted.
    * <p/>
    *
    * @param t        the GssTrace object to be used for this request
    * @param listener the listener that is to be notified when the command completes
    * @param queue    the GssQueue to be used to do the work
    * @param msg      a MQMessage object to be deleted
    */
   public GssDeleteMessage(GssTrace t, IGssDeleteMessageListener listener, GssQueue queue, MQMessage msg)
   {
      // A null message leaves the list empty, so this form then deletes every message on the
      // queue, not just one.
      this(t, listener, queue);
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");

      setName(NAME);

      if (msg != null)
      {
         wmqMessages.clear();
         wmqMessages.add(msg);
      }
      if (listener != null)
         start();

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.GssDeleteMessage");
   }

   public void run()
   {
      GssTrace t = GssTrace.getDefault();
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.run");

      // The result is stored in rc so that the listener and getException report it on the thread's
      // completion.
      rc = execute(t);

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.run");
   }


   public int execute(GssTrace t)
   {
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.execute");

      // With no messages given every message on the queue is deleted
      if (wmqMessages.size() == 0)
         rc = deleteAllMessages(t);
      else
         rc = deleteListOfMessages(t);

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.execute");
      return rc;
   }

   private int deleteListOfMessages(GssTrace t)
   {
      int i = 0;
      MQQueue queue = null;
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages");

      MQMessage rcvMessage = new MQMessage();
      try
      {
         // When getQueue returns null, rc is taken from the queue's MQ exception if there is one;
         // otherwise 2137 is used.
         queue = gssQueue.getQueue(t, false, false);
         if (queue != null)
         {
            for (i = 0; i < wmqMessages.size(); i++)
            {
               if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages", 300, "Getting message id ");
               if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages", 300, wmqMessages.get(i).messageId);

               // A fresh message with only the id set makes the get match on that id, so each
               // listed message is removed by identity.
               rcvMessage.messageId = wmqMessages.get(i).messageId;
               queue.get(rcvMessage);

               if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages", 300, "Got message id ");
               if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages", 300, rcvMessage.messageId);

               // The listener is called once per deleted message with the current rc and
               // exception.
               notify(t, rcvMessage);
               rcvMessage = new MQMessage();
            }
         }
         else
         {
            if (gssQueue.getMqException() != null)
            {
               rc = gssQueue.getMqException().getReason();
               exception = gssQueue.getGssException();
            }
            else
            {
               rc = MQConstants.MQRC_OPEN_FAILED;
               exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2004", rc, gssQueue.getObjectName()), "GSS2004", rc, 2);
            }
            notify(t, null);
         }
      }
      catch (MQException e)
      {
         if (GssTrace.isTracing) GssWmqTraceException.format(t, "GssDeleteMessage.deleteListOfMessages", "Error deleting WMQ messages from queue " + gssQueue.getObjectName(), e);
         rc = e.getReason();
         exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2002", rc, gssQueue.getObjectName()), e, "GSS2002", rc, 2);
         // i still holds the index of the message whose get failed, so the listener is told which
         // one it was, and the messages after it are not attempted.
         notify(t, wmqMessages.get(i));
      }
      finally
      {
         gssQueue.close(queue);
      }

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteListOfMessages");
      return rc;
   }

   private int deleteAllMessages(GssTrace t)
   {
      t.in(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteAllMessages");
      MQQueue queue = null;

      MQMessage rcvMessage = new MQMessage();
      try
      {
         queue = gssQueue.getQueue(t, false, false);
         if (queue != null)
         {
            // The loop ends when the get fails, normally with no message available
            while (rc == MQConstants.MQCC_OK)
            {
               queue.get(rcvMessage);
               notify(t, rcvMessage);
               rcvMessage = new MQMessage();
            }
            queue.close();
         }
         else
         {
            if (gssQueue.getMqException() != null)
            {
               rc = gssQueue.getMqException().getReason();
               exception = gssQueue.getGssException();
            }
            else
            {
               rc = MQConstants.MQRC_OPEN_FAILED;
               exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2004", rc, gssQueue.getObjectName()), "GSS2004", rc, 2);
            }
            notify(t, null);
         }
      }
      catch (MQException e)
      {
         // An empty queue is treated as normal completion; rc stays MQCC_OK and no exception is
         // recorded.
         if (e.getReason() != MQConstants.MQRC_NO_MSG_AVAILABLE)
         {
            if (GssTrace.isTracing) GssWmqTraceException.format(t, "GssDeleteMessage.deleteAllMessages", "Error deleting WMQ messages from queue " + gssQueue.getObjectName(), e);
            rc = e.getReason();
            exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2002", rc, gssQueue.getObjectName()), e, "GSS2002", rc, 2);
         }
         // A final notify with a null message marks the end of the run, whether it stopped on an
         // empty queue or on an error.
         notify(t, null);
      }
      finally
      {
         // Also runs after the explicit close in the success path, so close is called on the queue
         // twice there.
         gssQueue.close(queue);
      }

      t.out(GssTrace.PGM_ID_0, "GssDeleteMessage.deleteAllMessages");
      return rc;
   }

   /**
    * Does nothing when there is no listener, which is the case for synchronous use through
    * execute.
    */
   public void notify(GssTrace t, MQMessage msg)
   {
      if (deleteMessageListener != null)
         deleteMessageListener.messageDeleted(msg, exception, rc);
   }

   public GssException getException()
   {
      return exception;
   }
}
