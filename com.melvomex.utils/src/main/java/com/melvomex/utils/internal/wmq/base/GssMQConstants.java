/*
 * Integer codes for MQ message property value types and MQ object types, held as static constants
 * on an abstract class so they are read without an instance.
 */
package com.melvomex.utils.internal.wmq.base;

public abstract class GssMQConstants {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";
    /**
     * The value type codes are distinct powers of two apart from MQTYPE_AS_SET, which is 0, and
     * MQTYPE_LONG, which shares 64 with MQTYPE_INT32, so those two cannot be told apart by value.
     */
    public static final int MQTYPE_AS_SET = 0;
    public static final int MQTYPE_NULL = 2;
    public static final int MQTYPE_BOOLEAN = 4;
    public static final int MQTYPE_BYTE_STRING = 8;
    public static final int MQTYPE_INT8 = 16;
    public static final int MQTYPE_INT16 = 32;
    public static final int MQTYPE_LONG = 64;
    public static final int MQTYPE_INT32 = 64;
    public static final int MQTYPE_INT64 = 128;
    public static final int MQTYPE_FLOAT32 = 256;
    public static final int MQTYPE_FLOAT64 = 512;
    public static final int MQTYPE_STRING = 1024;
    public static final int MQVL_NULL_TERMINATED = -1;
    /**
     * Object type codes fall in two ranges: small values for the basic object kinds, and values
     * from 1001 for ALL and the queue subtypes.
     */
    public static final int MQOT_NONE = 0;
    public static final int MQOT_Q = 1;
    public static final int MQOT_NAMELIST = 2;
    public static final int MQOT_PROCESS = 3;
    public static final int MQOT_Q_MGR = 5;
    public static final int MQOT_CHANNEL = 6;
    public static final int MQOT_TOPIC = 8;
    /**
     * All object types.
     */
    public static final int MQOT_ALL = 1001;
    /**
     * Alias queue object type.
     */
    public static final int MQOT_ALIAS_Q = 1002;
    /**
     * Model queue object type.
     */
    public static final int MQOT_MODEL_Q = 1003;
    /**
     * Local queue object type.
     */
    public static final int MQOT_LOCAL_Q = 1004;
    /**
     * Remote queue object type.
     */
    public static final int MQOT_REMOTE_Q = 1005;
}
