/*
 * Holds integer return codes as constants only: general codes are offsets from BASE_RC, chat and
 * API player codes start from their own bases above it, and a separate group of small codes sits
 * under the MQSeries heading. Callers pass these values as plain ints, for example as the return
 * code written into a snapshot.
 */
package com.melvomex.utils.internal.trace;

/**
 * Being abstract, the class cannot be instantiated directly; its constants are read statically,
 * e.g. GssRC.ERROR.
 */
public abstract class GssRC {

    public static final String COPYRIGHT_NOTICE = "(c) Acme Code Labs 2010, 2015";

    /* Define standard return codes */

    public static final int BASE_RC = 10000;
    /**
     * OK is the only general code outside the BASE_RC offset, so zero means success while every
     * general error is 10001 or higher.
     */
    public static final int OK = 0;
    /**
     * ERROR works out to 10000 + 1 = 10001, and the list runs up to INITIALISATION_ERROR at 10013.
     */
    public static final int ERROR = BASE_RC + 1;
    public static final int MESSAGE_LOAD_ERROR = BASE_RC + 2;
    public static final int JLOG_ERROR = BASE_RC + 3;
    public static final int FILE_READ_ERROR = BASE_RC + 4;
    public static final int VALIDATION_ERROR = BASE_RC + 5;
    public static final int FILE_NOT_FOUND_ERROR = BASE_RC + 6;
    public static final int FILE_WRITE_ERROR = BASE_RC + 7;
    public static final int OBJECT_ALREADY_EXISTS = BASE_RC + 8;
    public static final int NOT_CONNECTED = BASE_RC + 9;
    public static final int MESSAGE_NOT_SENT_ERROR = BASE_RC + 10;
    public static final int FILE_DELETE_ERROR = BASE_RC + 11;
    public static final int FILE_RENAME_ERROR = BASE_RC + 12;
    /**
     * A new general code would take BASE_RC + 14; the chat base at 20000 leaves the range up to it
     * free.
     */
    public static final int INITIALISATION_ERROR = BASE_RC + 13;

    /* Define return codes for chat */

    public static final int CHAT_BASE_RC = BASE_RC + 10000;

    /* Define return codes for API player */

    public static final int APIPLAYER_BASE_RC = BASE_RC + 11000;

    /*
     * Define the return codes for IBM MQSeries
     */

    public static final int RC_QUEUE_MANAGER_BEING_CREATED = 3;
    /**
     * These codes lie between 3 and 119, below BASE_RC, so none can equal a general code; none is
     * zero, so none equals OK either.
     */
    public static final int RC_QUEUE_MANAGER_RUNNING = 5;
    public static final int RC_QUEUE_MANAGER_ALREADY_EXISTS = 8;
    public static final int RC_COMMAND_COMPLETE_WITH_UNEXPECTED_RESULTS = 10;
    public static final int RC_QUEUE_MANAGER_DOES_NOT_EXIST = 16;
    public static final int RC_PROCESSING_ERROR = 20;
    public static final int RC_LOG_NOT_AVAILABLE = 23;
    public static final int RC_PROCESS_STILL_CONNECTED = 24;
    public static final int RC_DIRECTORY_ERROR = 25;
    public static final int RC_QUEUE_MANAGER_RUNNING_AS_STANDBY = 26;
    public static final int RC_QUEUE_MANAGER_LOCK_ERROR = 27;
    public static final int RC_QUEUE_MANAGER_NOT_REMOVED_FROM_SCM = 28;
    public static final int RC_QUEUE_MANAGER_NOT_REMOVED_FROM_ACTIVE_DIRECTORY = 29;

    public static final int RC_STANDBY_INSTANCE_STARTED = 30;
    public static final int RC_DIRECTORY_DELETE_ERROR = 33;
    public static final int RC_INVALID_ARGUMENTS = 36;
    /**
     * This code is 31 although it is declared after 36, so the declaration order here is not
     * numeric.
     */
    public static final int RC_ACTIVE_INSTANCE_STARTED_STANDBY_ALLOWED = 31;
    public static final int RC_INVALID_PARAMETER = 39;
    public static final int RC_QUEUE_MANAGER_NOT_AVAILABLE = 40;
    public static final int RC_ACTIVE_INSTANCE_STARTED_STANDBY_NOT_ALLOWED = 43;
    public static final int RC_MAXIMUM_INSTANCES_ALLOWED = 47;
    public static final int RC_QUEUE_MANAGER_STOPPING = 49;
    public static final int RC_STORAGE_NOT_AVAILABLE = 69;
    public static final int RC_QUEUE_SPACE_NOT_AVAILABLE = 70;
    public static final int RC_UNEXPECTED_ERROR = 71;
    public static final int RC_QUEUE_MANAGER_NAME_ERROR = 72;
    public static final int RC_WMQ_SERVICE_NOT_STARTED = 74;

    public static final int RC_QUEUE_MANAGER_CANNOT_SWITCH = 77;
    public static final int RC_ACTIVE_INSTANCE_NOT_ENDED = 79;
    public static final int RC_STANDBY_INSTANCE_NOT_ENDED = 90;
    /**
     * The values in the last group are 100 and above, still well under BASE_RC.
     */
    public static final int RC_LOG_LOCATION_INVALID = 100;
    public static final int RC_QUEUE_MANAGER_CREATED_WITH_INVALID_DEFAULTS = 111;
    public static final int RC_QUEUE_MANAGER_DELETED_WITH_INVALID_DEFAULTS = 112;
    public static final int RC_INVALID_LOG_SIZE = 115;
    public static final int RC_NOT_AUTHORISED = 119;
}
