package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.base.GssWmqCommon;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.melvomex.utils.wmq.command.GssRunmqsc;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.io.IOException;

public class GssQueue extends GssObject {

    public static final String COPYRIGHT_NOTICE = "(c) Acme Corp 2010, 2015"; //$NON-NLS-1$

    /**
     ** Create a queue object with the given name on the given queue manager. By
     * default the type of the queue is a local queue (1).
     * 
     * @param t
     *            GssTrace object
     * @param qm
     *            the queue manager.
     * @param name
     *            the name of the queue
     * @see #GssQueue(GssTrace, GssQueueManager, String, int)
     */
    public GssQueue(GssTrace t, GssQueueManager qm, String name) {
        // The three-argument form passes MQConstants.MQQT_LOCAL as the subtype.
        this(t, qm, name, MQConstants.MQQT_LOCAL);
    }

    /**
     ** Create a queue object with the given name on the given queue manager.
     * 
     * @param t
     *            GssTrace object
     * @param qm
     *            the queue manager.
     * @param name
     *            the name of the queue
     * @param qtype
     *            the type of queue. One of <li> <code>MQQT_LOCAL</code></li>
     *            <li> <code>MQQT_MODEL</code> </li> <li>
     *            <code>MQQT_ALIAS</code> </li> <li> <code>MQQT_REMOTE</code>
     *            </li>
     * @see com.melvomex.utils.internal.wmq.object.GssObject
     */
    public GssQueue(GssTrace t, GssQueueManager qm, String name, int qtype) {
        super(t, name);
        t.in(GssTrace.PGM_ID_0, "GssQueue.GssQueue"); //$NON-NLS-1$
        // Every open, command and disconnect decision in this class goes through this parent queue
        // manager.
        gssQueueManager = qm; // the parent qmgr
        // subType selects the MQSC keyword and the PCF queue-type parameter used by create and
        // delete.
        subType = qtype;
        t.out(GssTrace.PGM_ID_0, "GssQueue.GssQueue"); //$NON-NLS-1$
    }

    /**
     ** Find or open a queue for the purpose of browsing or putting to that
     * queue, depending on the value of the <code>browse</code> parameter. This
     * method will not create a queue. If the queue cannot be found or opened,
     * then a <code>null</code> queue object is returned.
     * 
     * @param t
     *            GssTrace object
     * @param browse
     *            if <code>true</code>, open queue to browse messages <br>
     *            if <code>false</code>, open queue for put
     * @return The queue corresponding to the <code>GssQueue</code> object or a
     *         <code>null</code> queue object if the queue could not be opened.
     * @see #getQueue(GssTrace, boolean, boolean)
     */
    public MQQueue getQueue(GssTrace t, boolean browse) {

        int openOptions = 0;
        t.in(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$

        // Set open options depending on browse flag
        if (browse) {
            // Browse access only, so messages can be read but not removed.
            openOptions = MQConstants.MQOO_BROWSE;
            if (GssTrace.isTracing) {
                t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", //$NON-NLS-1$
                        300, "Open queue " + getObjectName() //$NON-NLS-1$
                                + " to browse messages"); //$NON-NLS-1$
            }
        } else {
            // Output access only, so messages can be put but not read.
            openOptions = MQConstants.MQOO_OUTPUT;
            if (GssTrace.isTracing) {
                t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", //$NON-NLS-1$
                        300, "Open queue " + getObjectName() //$NON-NLS-1$
                                + " to put messages"); //$NON-NLS-1$
            }
        }

        // Browse and put never create the queue. A missing queue gives null.
        MQQueue queue = getQueue(t, openOptions, false);

        t.out(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$
        return queue;
    }

    /**
     ** Find or open a queue for the purpose of putting or getting from the that
     * queue, depending on the value of the <code>put</code> parameter. If the
     * <code>create</code> parameter is <code>true</code>, then create the queue
     * if required.
     * 
     * @param t
     *            GssTrace object
     * @param put
     *            if <code>true</code>, open queue for put. <br>
     *            if <code>false</code>, open queue to get messages.
     * @param create
     *            create the queue if it does not currently exist.
     * @return The queue corresponding to the <code>GssQueue</code> object or a
     *         <code>null</code> object if the queue could not be opened.
     * @see #getQueue(GssTrace, int, boolean)
     */
    public MQQueue getQueue(GssTrace t, boolean put, boolean create) {

        int openOptions = 0;
        t.in(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$
        // Set open options depending on put flag
        if (put) {
            openOptions = MQConstants.MQOO_OUTPUT;
            if (GssTrace.isTracing) {
                t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", //$NON-NLS-1$
                        300, "Open queue " + getObjectName() //$NON-NLS-1$
                                + " to put messages and create flag is " //$NON-NLS-1$
                                + create);
            }
        } else {
            // Shared input lets other applications keep the queue open for input at the same time.
            openOptions = MQConstants.MQOO_INPUT_SHARED;
            if (GssTrace.isTracing) {
                t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", //$NON-NLS-1$
                        300, "Open queue " + getObjectName() //$NON-NLS-1$
                                + " to get messages and create flag is " //$NON-NLS-1$
                                + create);
            }
        }

        // With create=true, a missing queue is defined as a local queue and the open is retried
        // once.
        MQQueue queue = getQueue(t, openOptions, create);

        t.out(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$
        return queue;
    }

    /**
     ** Find or open a queue for the given options. Optionally create the queue
     * if it does not currently exist.
     * 
     * @param t
     *            GssTrace object
     * @param options
     *            the open options to open the queue with.
     * @param create
     *            create the queue if it does not currently exist.
     * @return The queue corresponding to the <code>GssQueue</code> object or a
     *         <code>null</code> object if the queue could not be opened.
     */
    public MQQueue getQueue(GssTrace t, int options, boolean create) {

        MQQueue queue = null;
        t.in(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$

        // The open options are traced as a raw int, for example MQOO_BROWSE or MQOO_OUTPUT, as
        // passed in by the overloads above.
        if (GssTrace.isTracing) {
            t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", 300, //$NON-NLS-1$
                    "Open options " + options + " on queue " + getObjectName() //$NON-NLS-1$//$NON-NLS-2$
                            + ", create=" + create); //$NON-NLS-1$
        }

        try {
            // check to see if connected to the qmgr
            if (gssQueueManager.isConnected()) {
                // attempt to open the queue
                queue = gssQueueManager.getMQQueueManager().accessQueue(
                        getObjectName(), options);
                // success, clear any error records
                mqException = null;
                gssException = null;
            } else {
                // When not connected, nothing is attempted, null is returned and the previous
                // error records are left as they were.
                if (GssTrace.isTracing) {
                    t.info(GssTrace.PGM_ID_0, "GssQueue.getQueue", //$NON-NLS-1$
                            300, "Will not try to open queue " //$NON-NLS-1$
                                    + getObjectName()
                                    + ", not connected to queue manager " //$NON-NLS-1$
                                    + gssQueueManager.getObjectName());
                }
            }

        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t, "GssQueue.getQueue", //$NON-NLS-1$
                        "Error accessing queue " + getObjectName(), e); //$NON-NLS-1$
            }
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2004", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2004", mqException.getReason(), 2); //$NON-NLS-1$
            // Only an unknown-object reason can lead to creating the queue. Any other failure is
            // passed to the queue manager, which decides whether the reason warrants dropping the
            // connection.
            if (e.getReason() == MQConstants.MQRC_UNKNOWN_OBJECT_NAME) {
                if (create) {
                    // Creation always defines a local queue, whatever subType was set at
                    // construction, and it also overwrites subType with MQQT_LOCAL.
                    if (createQueue(t, MQConstants.MQQT_LOCAL) == 0) {
                        // The retry passes create=false, so there is at most one create attempt
                        // and the recursion stops here. If the retry fails, its own catch replaces
                        // mqException and gssException.
                        queue = getQueue(t, options, false);
                    }
                }
            } else {
                gssQueueManager.disconnectOnError(t, e.getReason());
            }
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.getQueue"); //$NON-NLS-1$
        return queue;
    }

    /**
     ** Create a queue on the queue manager to which the object belongs, if the
     * queue manager is a local queue manager, otherwise use a PCF command to
     * create the queue.
     * 
     * @param t
     *            GssTrace object
     * @param qtype
     *            the type of queue. One of <li> <code>MQQT_LOCAL</code>
     *            (default)</li> <li> <code>MQQT_MODEL</code> </li> <li>
     *            <code>MQQT_ALIAS</code> </li> <li> <code>MQQT_REMOTE</code>
     *            </li>
     * @return the completion code.
     * @see gssPcfAction PCF command
     */
    public int createQueue(GssTrace t, int qtype) {

        // This starting value is replaced on both branches below.
        int rc = MQConstants.MQRCCF_UNKNOWN_Q_MGR;

        t.in(GssTrace.PGM_ID_0, "GssQueue.createQueue"); //$NON-NLS-1$
        // subType is overwritten before the command runs, so a later deleteQueue uses this type,
        // even if creation failed.
        subType = qtype;

        if (gssQueueManager.isLocal()) {
            GssRunmqsc cmd = new GssRunmqsc(t, GssQueue.class,
                    gssQueueManager.getObjectName(),
                    new String[] { "DEFINE" + getTypeAsString(subType) + "(" //$NON-NLS-1$ //$NON-NLS-2$
                            + this.getObjectName() + ")" }); //$NON-NLS-1$
            // Zero from the command runner is success. Any other value is recorded as GSS2008 and
            // returned unchanged.
            rc = cmd.getReturnCode();
            if (rc != 0) {
                gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                                "GSS2008", rc, //$NON-NLS-1$
                                this.getObjectName()),
                                "GSS2008", rc, 2); //$NON-NLS-1$
            }
        } else {
            // A null listener makes the PCF call block, so rc is the final result.
            rc = createQueuePcf(t, null, qtype);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.createQueue"); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Delete a queue on the queue manager to which the object belongs, if the
     * queue manager is a local queue manager, otherwise use a PCF command to
     * delete the queue.
     * 
     * @param t
     *            GssTrace object
     * @return the completion code.
     * @see gssPcfAction PCF command
     */
    public int deleteQueue(GssTrace t) {

        // This starting value is replaced on both branches below.
        int rc = MQConstants.MQRCCF_UNKNOWN_Q_MGR;

        t.in(GssTrace.PGM_ID_0, "GssQueue.deleteQueue"); //$NON-NLS-1$

        if (gssQueueManager.isLocal()) {
            GssRunmqsc cmd = new GssRunmqsc(t, GssQueue.class,
                    gssQueueManager.getObjectName(),
                    new String[] { "DELETE" + getTypeAsString(subType) + "(" //$NON-NLS-1$ //$NON-NLS-2$
                            + this.getObjectName() + ")" }); //$NON-NLS-1$
            rc = cmd.getReturnCode();
            if (rc != 0) {
                gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                                "GSS2006", rc, //$NON-NLS-1$
                                this.getObjectName()),
                                "GSS2006", rc, 2); //$NON-NLS-1$
            }
        } else {
            // Passing a null listener makes the PCF call block until the command finishes.
            rc = deleteQueuePcf(t, null);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.deleteQueue"); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Create a queue on the queue manager to which the object belongs using a
     * PCF command.
     * 
     * @param t
     *            GssTrace object
     * @param listener
     *            if this parameter is <code>null</code>, then this method will
     *            block until the PCF command is complete (or has failed)
     *            otherwise register this interface with the PCF command to have
     *            this method called when the command is complete (or failed)
     * @param qtype
     *            the type of queue. One of <li> <code>MQQT_LOCAL</code>
     *            (default)</li> <li> <code>MQQT_MODEL</code> </li> <li>
     *            <code>MQQT_ALIAS</code> </li> <li> <code>MQQT_REMOTE</code>
     *            </li>
     * @return the completion code.
     * @see gssPcfAction PCF command
     */
    public int createQueuePcf(GssTrace t, IGssPcfActionListener listener,
            int qtype) {

        int rc = 0;

        t.in(GssTrace.PGM_ID_0, "GssQueue.createQueuePcf"); //$NON-NLS-1$
        // Stored so that a later delete sends the same queue type.
        subType = qtype;

        try {
            GssPcfAction cmd = new GssPcfAction(t, MQConstants.MQCMD_CREATE_Q,
                    gssQueueManager.getPcfMessageAgent(t));
            cmd.addParameter(t, MQConstants.MQCA_Q_NAME, getObjectName());
            cmd.addParameter(t, MQConstants.MQIA_Q_TYPE, qtype);
            // With a listener, the result is delivered to it. A nonzero rc here is still recorded
            // in gssException.
            rc = cmd.execute(t, listener);
            if (rc != 0) {
                gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                                "GSS2008", rc, //$NON-NLS-1$
                                this.getObjectName()),
                                "GSS2008", rc, 2); //$NON-NLS-1$
            }
        } catch (GssException e) {
            gssException = e;
            rc = e.getReturnCode();
            // When construction or execution throws, the listener is told here with the
            // exception's code. Otherwise an asynchronous caller would never hear of the failure.
            if (listener != null) {
                listener.pcfActionComplete(new GssPcfActionEvent(this,
                        MQConstants.MQCMD_CREATE_Q, rc, e));
            }
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.createQueuePcf"); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Delete a queue on the queue manager to which the object belongs using a
     * PCF command.
     * 
     * @param t
     *            GssTrace object
     * @param listener
     *            if this parameter is <code>null</code>, then this method will
     *            block until the PCF command is complete (or has failed)
     *            otherwise register this interface with the PCF command to have
     *            this method called when the command is complete (or failed)
     * @return the completion code.
     */
    public int deleteQueuePcf(GssTrace t, IGssPcfActionListener listener) {

        t.in(GssTrace.PGM_ID_0, "GssQueue.createQueuePcf"); //$NON-NLS-1$

        int rc = 0;

        try {
            GssPcfAction cmd = new GssPcfAction(t,
                    MQConstants.MQCMD_DELETE_Q, gssQueueManager
                            .getPcfMessageAgent(t));
            cmd.addParameter(t, MQConstants.MQCA_Q_NAME, getObjectName());
            // The delete carries the type remembered from construction or the last create. It must
            // match the type of the queue on the queue manager.
            cmd.addParameter(t, MQConstants.MQIA_Q_TYPE, subType);

            rc = cmd.execute(t, listener);
            if (rc != 0) {
                gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                                "GSS2006", rc, //$NON-NLS-1$
                                this.getObjectName()),
                                "GSS2006", rc, 2); //$NON-NLS-1$
            }
        } catch (GssException e) {
            gssException = e;
            rc = e.getReturnCode();
            // Mirrors createQueuePcf: listeners are notified of failures raised before or during
            // execute.
            if (listener != null) {
                listener.pcfActionComplete(new GssPcfActionEvent(this,
                        MQConstants.MQCMD_DELETE_Q, rc, e));
            }
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.createQueuePcf"); //$NON-NLS-1$

        return rc;
    }

    // Returns the type of queue as a string used in defining or deleting a
    // queue via a command.
    private String getTypeAsString(int i) {
        // Each keyword is padded with spaces so that it can be concatenated directly between the
        // verb and the parenthesised name.
        switch (i) {
        case MQConstants.MQQT_LOCAL:
            return " qlocal "; //$NON-NLS-1$
        case MQConstants.MQQT_ALIAS:
            return " qalias "; //$NON-NLS-1$
        case MQConstants.MQQT_REMOTE:
            return " qremote "; //$NON-NLS-1$
        case MQConstants.MQQT_MODEL:
            return " qmodel "; //$NON-NLS-1$
        default:
            // Any other type produces " unknown ", which ends up in the command text as written.
            // The runner's return code then reports the outcome.
            return " unknown "; //$NON-NLS-1$
        }
    }

    /**
     ** Place a WebSphere MQ message on a queue using the MQMessage object
     * parameter.
     * 
     * @param t
     *            GssTrace object
     * @param msg
     *            the <code>MQMessage</code> object to place on the queue.
     * @return the completion code.
     */
    public int putMessage(GssTrace t, MQMessage msg) {

        int rc = 0;
        MQQueue queue = null;

        t.in(GssTrace.PGM_ID_0, "GssQueue.putMessage"); //$NON-NLS-1$

        try {
            queue = getQueue(t, false);
            if (queue == null) // the open failed: its reason is the result
                rc = (mqException == null) ? GssRC.NOT_CONNECTED : mqException.getReason();
            else
                queue.put(msg);
        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t, "GssQueue.putMessage", //$NON-NLS-1$
                        "Error putting message text on queue " + getObjectName(), e); //$NON-NLS-1$
            }
            // The MQ reason code is returned as the result, so 0 means the put succeeded.
            rc = e.getReason();
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2005", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2005", mqException.getReason(), //$NON-NLS-1$
                            2);
            // The reason is handed to the queue manager, which decides whether to drop the
            // connection.
            gssQueueManager.disconnectOnError(t, rc);
        } finally {
            // The queue is closed even when the put fails, and close(null) is a no-op. Each put
            // opens and closes its own handle.
            close(queue);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.putMessage"); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Place a WebSphere MQ string message on a queue.
     * 
     * @param t
     *            GssTrace object
     * @param text
     *            the string message.
     * @return the completion code.
     */
    public int putMessage(GssTrace t, String text) {

        int rc = 0;
        MQQueue queue = null;

        t.in(GssTrace.PGM_ID_0, "GssQueue.putMessage"); //$NON-NLS-1$

        MQMessage msg = new MQMessage();
        try {
            queue = getQueue(t, false);
            // writeString encodes the text using the message's character set before the put.
            msg.writeString(text);
            if (queue == null) // the open failed: its reason is the result
                rc = (mqException == null) ? GssRC.NOT_CONNECTED : mqException.getReason();
            else
                queue.put(msg);
        } catch (IOException e) {
            if (GssTrace.isTracing) {
                GssTraceException.format(t, "GssQueue.putMessage", //$NON-NLS-1$
                        "Error putting message text on queue " + getObjectName(), e); //$NON-NLS-1$
            }
            // A failure while writing the text yields this fixed code. No gssException is recorded
            // and the connection is left alone.
            rc = MQConstants.MQRC_FORMAT_ERROR;
        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t, "GssQueue.putMessage", //$NON-NLS-1$
                        "Error putting message text on queue " + getObjectName(), e); //$NON-NLS-1$
            }
            rc = e.getReason();
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2005", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2005", mqException.getReason(), //$NON-NLS-1$
                            2);
            gssQueueManager.disconnectOnError(t, rc);
        } finally {
            close(queue);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.putMessage"); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Get the text of the first message from the queue.
     * 
     * @param t
     *            GssTrace object
     * @return The message text, returns an empty string if an exception occurs.
     */
    public String getFirstMessageText(GssTrace t) {

        MQQueue queue = null;
        // The empty string is returned on any failure. It cannot be told apart from a message
        // whose body is empty.
        String text = ""; // default value //$NON-NLS-1$

        t.in(GssTrace.PGM_ID_0, "GssQueue.getFirstMessageText"); //$NON-NLS-1$

        try {
            MQMessage msg = new MQMessage();

            MQGetMessageOptions gmo = new MQGetMessageOptions();
            // BROWSE_FIRST reads the first message without removing it, so calling this repeatedly
            // returns the same message while the queue is unchanged.
            gmo.options = MQConstants.MQGMO_BROWSE_FIRST; // no destructive
                                                          // gets

            // Open queue for browsing
            queue = getQueue(t, true);

            // Browse the first message without removing it from the queue; when the open
            // failed, its reason is already recorded
            if (queue != null) {
                queue.get(msg, gmo);

                // read the message text
                // The whole message body is read as one string, using the length reported for the
                // message just browsed.
                text = msg.readStringOfByteLength(msg.getMessageLength());
            }
        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t,
                        "GssQueue.getFirstMessageText", //$NON-NLS-1$
                        "Error getting message text from queue " + getObjectName(), e); //$NON-NLS-1$
            }
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2002", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2002", mqException.getReason(), //$NON-NLS-1$
                            2);
            gssQueueManager.disconnectOnError(t, e.getReason());
        } catch (IOException e) {
            if (GssTrace.isTracing) {
                GssTraceException.format(t,
                        "GssQueue.getFirstMessageText", //$NON-NLS-1$
                        "Error getting message text from queue " + getObjectName(), e); //$NON-NLS-1$
            }
        } finally {
            close(queue);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.getFirstMessageText"); //$NON-NLS-1$
        return text;
    }

    /**
     ** Get the message count of a queue using the queue manager to which the
     * queue belongs.
     * 
     * @param t
     *            GssTrace object
     * @return The current message count on the queue as reported by the queue
     *         manager. If -99 is returned, then the queue could not be
     *         accessed and/or the queue manager is no longer connected.
     */
    public int getMessageCount(GssTrace t) {

        int rc = 0;
        MQQueue queue = null;

        t.in(GssTrace.PGM_ID_0, "GssQueue.getMessageCount"); //$NON-NLS-1$

        try {
            // check to see if connected to the qmgr
            if (gssQueueManager.isConnected()) {
                // The five-argument accessQueue names the connected queue manager explicitly.
                // MQOO_INQUIRE is the option getCurrentDepth relies on.
                queue = gssQueueManager.getMQQueueManager().accessQueue(
                        getObjectName(), MQConstants.MQOO_INQUIRE,
                        gssQueueManager.getMQQueueManager().getName(), null,
                        null);
                rc = queue.getCurrentDepth();
            } else {
                // -99 marks "not connected"; the catch below uses the same value for "could not
                // access". A real depth is never negative, so -99 cannot clash with a count.
                rc = GssWmqCommon.UNKNOWN_INT_VALUE;
            }
        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t,
                        "GssQueue.getMessageCount", //$NON-NLS-1$
                        "Error accessing queue " + getObjectName(), e); //$NON-NLS-1$
            }
            rc = GssWmqCommon.UNKNOWN_INT_VALUE;
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2004", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2004", mqException.getReason(), //$NON-NLS-1$
                            2);
            gssQueueManager.disconnectOnError(t, e.getReason());
        } finally {
            close(queue);
        }

        // The count, or -99, is included in the trace exit record.
        t.out(GssTrace.PGM_ID_0, "GssQueue.getMessageCount", rc); //$NON-NLS-1$
        return rc;
    }

    /**
     ** Closes the queue. The queue is only closed if it is open, as reported by
     * the <code>isOpen</code> method of <code>MQQueue</code>.
     * 
     * @param queue
     * @see com.ibm.mq.MQQueue#isOpen()
     */
    public void close(MQQueue queue) {
        // will only close queue if it is open !
        if ((queue != null) && queue.isOpen()) {
            // Close failures are swallowed so that a finally block calling this never replaces the
            // result or exception of the operation it guards.
            try {
                queue.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     ** Determines if the queue can be opened for retrieval of messages.
     * 
     * @param t
     *            GssTrace object
     * @return <code>true</code> if yes, <code>false</code> if no.
     */
    public boolean canGet(GssTrace t) {

        // The result reflects only this moment's open attempt. The handle is closed at once.
        return can(t, MQConstants.MQOO_INPUT_SHARED);
    }

    /**
     ** Determines if the queue can be opened for putting messages.
     * 
     * @param t
     *            GssTrace object
     * @return <code>true</code> if yes, <code>false</code> if no.
     */
    public boolean canPut(GssTrace t) {

        // The same probe, asking for output access.
        return can(t, MQConstants.MQOO_OUTPUT);
    }

    /**
     ** Determines if the queue can be opened for browsing of messages.
     * 
     * @param t
     *            GssTrace object
     * @return <code>true</code> if yes, <code>false</code> if no.
     */
    public boolean canBrowse(GssTrace t) {

        // The same probe, asking for browse access.
        return can(t, MQConstants.MQOO_BROWSE);
    }

    /**
     ** Determines if the queue can be opened for inquiry.
     * 
     * @param t
     *            GssTrace object
     * @return <code>true</code> if yes, <code>false</code> if no.
     */
    public boolean canInquire(GssTrace t) {

        // The same probe, asking for inquire access.
        return can(t, MQConstants.MQOO_INQUIRE);
    }

    /**
     ** Determines if the queue exists or not.
     * 
     * @param t
     *            GssTrace object
     * @return <code>true</code> if yes, <code>false</code> if no.
     */
    public boolean exists(GssTrace t) {

        boolean can = false;
        MQQueue queue = null;

        t.in(GssTrace.PGM_ID_0, "GssQueue.exists"); //$NON-NLS-1$

        try {
            // check to see if connected to the qmgr
            if (gssQueueManager.isConnected()) {
                queue = gssQueueManager.getMQQueueManager().accessQueue(getObjectName(),
                        MQConstants.MQOO_BROWSE);
                can = true;
            }

        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t, "GssQueue.exists", //$NON-NLS-1$
                        "Error accessing queue " + getObjectName(), e); //$NON-NLS-1$
            }
            // A not-authorized reason still proves the queue is defined, so it counts as existing.
            // The error records are set and disconnectOnError is called all the same.
            if (e.getReason() == MQConstants.MQRC_NOT_AUTHORIZED) {
                can = true;
            }
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2004", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2004", mqException.getReason(), 2); //$NON-NLS-1$
            gssQueueManager.disconnectOnError(t, e.getReason());
        } finally {
            close(queue);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.exists"); //$NON-NLS-1$
        return can;
    }

    // This method determines whether the queue is available with the given open
    // options.
    private boolean can(GssTrace t, int openOptions) {

        boolean can = false;
        MQQueue queue = null;

        t.in(GssTrace.PGM_ID_0, "GssQueue.can"); //$NON-NLS-1$

        try {
            // check to see if connected to the qmgr
            if (gssQueueManager.isConnected()) {
                queue = gssQueueManager.getMQQueueManager().accessQueue(getObjectName(),
                        openOptions);
                // Reaching this line means accessQueue succeeded with exactly these options. The
                // handle is only a probe and is closed in the finally block.
                can = true;
            }
        } catch (MQException e) {
            if (GssTrace.isTracing) {
                GssWmqTraceException.format(t, "GssQueue.can", //$NON-NLS-1$
                        "Error accessing queue " + getObjectName(), e); //$NON-NLS-1$
            }
            mqException = e;
            gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
                            "GSS2004", //$NON-NLS-1$
                            mqException.getReason(), getObjectName()),
                            "GSS2004", mqException.getReason(), 2); //$NON-NLS-1$
            gssQueueManager.disconnectOnError(t, e.getReason());
        } finally {
            close(queue);
        }

        t.out(GssTrace.PGM_ID_0, "GssQueue.can"); //$NON-NLS-1$
        return can;
    }
}
