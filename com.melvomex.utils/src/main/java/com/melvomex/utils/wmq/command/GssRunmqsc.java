package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.filter.GssListFilter;

import java.util.ArrayList;

/**
 * Runs runmqsc against one queue manager and hands the stored input lines to the console command.
 * With no external listener the object listens to itself and the call blocks until the command
 * finishes.
 */
public class GssRunmqsc extends
        GssAbstractCommand {
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015";
    private String[] input = null;
    private String queueManagerName = "";
    protected ArrayList<String> names = new ArrayList<String>();
    protected int listFilter = GssListFilter.FILTER_LIST_ALL_NAMES;
    private boolean userListener = true;
    /**
     * 
     * Constructor GssRunmqsc
     * 
     * Notes : Use this version if you are interested in monitoring the
     * progress of the work through the given listener.
     * 
     * @param t
     * @param listenerId
     * @param listener
     * @param qm
     * @param args
     * @param filter
     */
    public GssRunmqsc(
        GssTrace t, Object listenerId,
        IGssConsoleCommandListener listener,
        String qm, String[] args, int filter) {
        // The super call must come first, so the null check below has to overwrite the listener
        // that was just stored rather than choose it beforehand.
        super(t, listenerId, listener);
        t.in(GssTrace.PGM_ID_0,
            "GssRunmqsc.GssRunmqsc");
        /*
         * If an external listener is not provided then use this object -
         * for pure standalone use.
         */
        if (listener == null) {
            this.listener = this;
            // Clearing this flag makes execute wait for completion, because no outside listener
            // exists to be told when the command ends.
            userListener = false;
        }
        queueManagerName = qm;
        listFilter = filter;
        if (t.isTracing) {
            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.GssRunmqsc",
                300,
                "Queue manager : "
                    + qm);
            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.GssRunmqsc",
                300,
                "id : " + listenerId);
            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.GssRunmqsc",
                300,
                "filter : " + listFilter);
        }
        // execute the command.
        execute(t, args, filter);
        t.out(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.GssRunmqsc");
    }

    /**
     * 
     * Constructor GssRunmqsc
     * 
     * @param t
     * @param listenerId
     * @param listener
     * @param queueManagerName
     */
    public GssRunmqsc(
        GssTrace t, Object listenerId,
        IGssConsoleCommandListener listener,
        String queueManagerName
        ) {
        // Unlike the other constructors, this one does not start the command; the caller must call
        // execute afterwards.
        super(t, listenerId, listener);
        t.in(GssTrace.PGM_ID_0,
            "GssRunmqsc.GssRunmqsc");
        if (listener == null) {
            this.listener = this;
            userListener = false;
        }
        this.queueManagerName = queueManagerName;
        if (t.isTracing) {

            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.GssRunmqsc",
                300,
                "Queue manager : "
                    + queueManagerName);
            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.GssRunmqsc",
                300,
                "id : " + listenerId);
        }
        t.out(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.GssRunmqsc");
    }

    /**
     * Stores the filter, copies the arguments, and starts the command. It waits for the command to
     * finish only when this object is its own listener.
     */
    public void execute(GssTrace t, String[] args, int filter) {
        t.in(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.execute");
        listFilter = filter;
        // A null or empty args leaves input untouched, so the command starts with whatever input
        // was set before (null on a new object).
        if (args != null && args.length > 0) {
            /*
             * Import the input from the user.
             */
            input = new String[args.length];
            // Copies element by element so later changes to the caller's array do not change the
            // input passed at start.
            for (int i = 0; i < args.length; i++) {
                input[i] = args[i];
                if (t.isTracing) {
                    t
                        .info(GssTrace.PGM_ID_0,
                            "GssRunmqsc.execute",
                            300,
                            "Input : " + args[i]);
                }
            }
        }
        // start the command.
        start(t);
        // wait for finish ... if no listener has been defined.
        if (!userListener) {
            waitForCommandToComplete();
        }
        t.out(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.execute");
    }

    /**
     * 
     * Constructor GssRunmqsc
     * 
     * Notes : Use this version of the constructor for standalone version of the
     * command.
     * 
     * @param t
     * @param listenerId
     * @param qm
     * @param args
     */
    public GssRunmqsc(
        GssTrace t, Object listenerId,
        String qm, String[] args) {
        // The standalone form has no listener and uses filter 1, so it blocks until runmqsc
        // completes.
        this(t, listenerId, null, qm, args,
            GssListFilter.FILTER_LIST_ALL_NAMES);
    }

    /**
     * 
     * Constructor GssRunmqsc
     * 
     * Notes : Use this version of the constructor for standalone version of the
     * command.
     * 
     * @param t
     * @param listenerId
     * @param qm
     * @param args
     * @param listFilt
     */
    public GssRunmqsc(
        GssTrace t, Object listenerId,
        String qm, String[] args,
        int listFilt) {
        this(t, listenerId, null, qm, args, listFilt);
    }

    /**
     * 
     * Constructor GssRunmqsc
     * 
     * Notes : Use this version of the constructor for standalone version of the
     * command.
     * 
     * @param t
     * @param listenerId
     * @param qm
     * @param args
     */
    public GssRunmqsc(
        GssTrace t, Object listenerId,
        String qm, String args) {
        // A single command string becomes a one-element input array, e.g. "DISPLAY QMGR" becomes
        // {"DISPLAY QMGR"}.
        this(t, listenerId, qm, new String[] {args});
    }

    /**
     * Builds and starts the process but does not wait for it; any waiting is done in execute.
     */
    public void start(GssTrace t) {
        t.in(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.start");
        String runmqscCommand = null;
        /*
         * Construct the command to suit the platform.
         */
        if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS) {
            // Platform 1 calls runmqsc directly. Every other platform id runs it through mqsh.
            runmqscCommand = "runmqsc"
                + " ";
        } else {
            runmqscCommand = "mqsh runmqsc"
                + " ";
        }
        // The queue manager name follows a single space. An empty name gives "runmqsc " with a
        // trailing space.
        runmqscCommand = runmqscCommand
            + queueManagerName;
        if (t.isTracing) {
            t.info(GssTrace.PGM_ID_0,
                "GssRunmqsc.start",
                300,
                "Console command : "
                    + runmqscCommand);
        }
        /*
         * Run the command.
         */
        gssConsoleCommand = new GssConsoleCommand(
            t, listenerId, listener,runmqscCommand, null,
            input);
        // Registers 0 as an accepted exit value for the command.
        gssConsoleCommand.addExitValue(0);
        gssConsoleCommand.start();
        t.out(
            GssTrace.PGM_ID_0,
            "GssRunmqsc.start");
    }

    /**
     * Returns the live list, so callers see and share later changes to it.
     */
    public ArrayList<String> getNames() {
        return names;
    }

}
