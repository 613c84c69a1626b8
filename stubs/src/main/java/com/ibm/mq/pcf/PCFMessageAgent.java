/*
 * Answers PCF requests in process from the queue manager state on disk, not through the command
 * queue. send checks the connection, then that the queue manager is running, then that its command
 * server is running. answer builds one response per matched object for inquiries and one response
 * for any other command.
 */
package com.ibm.mq.pcf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;

import mqstandin.QueueManagerState;

/**
 * Stand-in for the PCF agent of the vendor's client (not part of the product): it answers the
 * PCF commands the project sends from the stand-in's state, as the queue manager's command server
 * would. A command server that is not running sends no reply (2033).
 */
public class PCFMessageAgent
{
   private static final int Q_NAME = 2016, Q_TYPE = 20, TOPIC_NAME = 2092, TOPIC_STRING = 2094;
   private static final int OBJECT_TYPE = 1016, PRINCIPAL = 3068, PROFILE = 3046, AUTH_PROFILE = 3067;
   private static final int PRINCIPALS = 3065, AUTHORITY_ADD = 1116, AUTHORITY_LIST = 1115;

   private final MQQueueManager queueManager;
   private final String queueManagerName;
   private boolean connected = true;

   public PCFMessageAgent(MQQueueManager queueManager) throws MQException
   {
      if (queueManager == null || !queueManager.isConnected())
         throw new MQException(2, 2018, this); // connection handle not valid
      this.queueManager = queueManager;
      this.queueManagerName = queueManager.getName();
   }

   public String getQManagerName()
   {
      return queueManagerName;
   }

   public void disconnect() throws MQException
   {
      connected = false;
   }

   public PCFMessage[] send(PCFMessage request) throws PCFException, MQException
   {
      QueueManagerState qm = QueueManagerState.find(queueManagerName);
      if (!connected || !queueManager.isConnected())
         throw new MQException(2, 2018, this);
      if (qm == null || !qm.isRunning())
         throw new MQException(2, 2009, this); // connection broken
      if (!qm.isCommandServerRunning())
         throw new MQException(2, 2033, this); // no reply
      try
      {
         return answer(qm, request);
      }
      catch (java.io.IOException e)
      {
         throw new MQException(2, 2102, this, e); // resource problem
      }
   }

   private PCFMessage[] answer(QueueManagerState qm, PCFMessage request) throws PCFException, java.io.IOException
   {
      int command = request.getCommand();
      List<PCFMessage> responses = new ArrayList<PCFMessage>();
      switch (command)
      {
         case 18: // inquire queue names
         {
            PCFMessage r = response(command, responses);
            r.addParameter(3011, queuesOfType(qm, request).toArray(new String[0]));
            break;
         }
         case 175: // inquire topic names
         {
            PCFMessage r = response(command, responses);
            r.addParameter(3151, qm.topicNames(request.getStringParameterValue(TOPIC_NAME)).toArray(new String[0]));
            break;
         }
         // Only this fixed set of attributes is returned, whatever the request asks for, whereas
         // the real command server returns all queue attributes unless a selector list narrows
         // them.
         case 13: // inquire queue
            for (String q : queuesOfType(qm, request))
            {
               Properties a = qm.queueAttributes(q);
               PCFMessage r = response(command, responses);
               r.addParameter(Q_NAME, q);
               r.addParameter(Q_TYPE, qm.queueType(q));
               r.addParameter(3, qm.messages(q).length);
               r.addParameter(7, Integer.parseInt(a.getProperty("definitionType")));
               r.addParameter(9, Integer.parseInt(a.getProperty("getInhibited")));
               r.addParameter(10, Integer.parseInt(a.getProperty("putInhibited")));
               r.addParameter(15, Integer.parseInt(a.getProperty("maxDepth")));
               r.addParameter(12, Integer.parseInt(a.getProperty("usage")));
               r.addParameter(2024, a.getProperty("xmitQueue"));
               r.addParameter(2013, a.getProperty("description"));
            }
            notFound(responses.isEmpty());
            break;
         case 174: // inquire topic
            for (String t : qm.topicNames(request.getStringParameterValue(TOPIC_NAME)))
            {
               PCFMessage r = response(command, responses);
               r.addParameter(TOPIC_NAME, t);
               r.addParameter(TOPIC_STRING, qm.topicString(t));
               r.addParameter(208, 0); // local topic
               r.addParameter(181, 0); // publish as parent
               r.addParameter(182, 0); // subscribe as parent
               r.addParameter(2093, "");
            }
            notFound(responses.isEmpty());
            break;
         case 11: // create queue
            exists(!qm.defineQueue(request.getStringParameterValue(Q_NAME), request.getIntParameterValue(Q_TYPE)));
            response(command, responses);
            break;
         case 12: // delete queue
            notFound(!qm.deleteQueue(request.getStringParameterValue(Q_NAME)));
            response(command, responses);
            break;
         case 172: // create topic
            exists(!qm.defineTopic(request.getStringParameterValue(TOPIC_NAME), request.getStringParameterValue(TOPIC_STRING)));
            response(command, responses);
            break;
         case 173: // delete topic
            notFound(!qm.deleteTopic(request.getStringParameterValue(TOPIC_NAME)));
            response(command, responses);
            break;
         case 88: // inquire entity authority
         {
            String type = objectType(request);
            Object profile = request.getParameterValue(PROFILE);
            List<String> held = qm.authorities(type, profile == null ? null : profile.toString().trim(),
                  request.getStringParameterValue(PRINCIPAL).trim());
            int[] values = new int[held.size()];
            for (int i = 0; i < values.length; i++)
               values[i] = QueueManagerState.AUTHORITIES.indexOf(held.get(i)) + 1;
            response(command, responses).addParameter(AUTHORITY_LIST, values);
            break;
         }
         case 90: // set authority record
         {
            String type = objectType(request);
            List<String> add = new ArrayList<String>();
            for (int value : request.getIntListParameterValue(AUTHORITY_ADD))
            {
               if (value < 1 || value > QueueManagerState.AUTHORITIES.size())
                  throw new PCFException(2, 3026, this); // parameter value not valid
               add.add(QueueManagerState.AUTHORITIES.get(value - 1));
            }
            // Only the AuthorityAdd list is applied and an empty removal list is passed, so
            // authorities named for removal stay in place, unlike the real Set Authority Record
            // command.
            for (String principal : request.getStringListParameterValue(PRINCIPALS))
               qm.changeAuthorities(type, request.getStringParameterValue(AUTH_PROFILE).trim(), principal.trim(),
                     add, Arrays.<String> asList());
            response(command, responses);
            break;
         }
         default:
            throw new PCFException(2, 3007, this); // command not known
      }
      return responses.toArray(new PCFMessage[0]);
   }

   private static PCFMessage response(int command, List<PCFMessage> responses)
   {
      // Every response is built with its last-message flag set, even when an inquiry yields
      // several, whereas the real command server sets that flag only on the final response of a
      // command.
      PCFMessage r = new PCFMessage(2, command, responses.size() + 1, true);
      responses.add(r);
      return r;
   }

   private List<String> queuesOfType(QueueManagerState qm, PCFMessage request) throws PCFException
   {
      Object type = request.getParameterValue(Q_TYPE);
      List<String> names = new ArrayList<String>();
      for (String q : qm.queueNames(request.getStringParameterValue(Q_NAME)))
         if (type == null || (Integer) type == 1001 || (Integer) type == qm.queueType(q))
            names.add(q);
      return names;
   }

   private String objectType(PCFMessage request) throws PCFException
   {
      String type = QueueManagerState.objectType(request.getIntParameterValue(OBJECT_TYPE));
      if (type == null)
         throw new PCFException(2, 3026, this);
      return type;
   }

   private void notFound(boolean missing) throws PCFException
   {
      if (missing)
         throw new PCFException(2, 2085, this); // unknown object name
   }

   private void exists(boolean exists) throws PCFException
   {
      if (exists)
         throw new PCFException(2, 4001, this); // object already exists
   }
}
