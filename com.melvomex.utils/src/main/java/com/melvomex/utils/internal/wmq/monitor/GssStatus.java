package com.melvomex.utils.internal.wmq.monitor;

/**
 * Constants for use when the status of a monitored MQ System is returned
 * <p>
 * <br><b>Additional Information</b>
 * <pre>
 *  Source      : GssStatus.java
 * </pre>
 *
 */
public class GssStatus {

  public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";

  // Values used in the snapshot
  public final static int STATUS_UNKNOWN = -1;

  /**
   * Status codes are negative so they never collide with the non-negative MQ reason codes that
   * GssStatusSnapshot.getStatusText also translates.
   */
  public final static int STATUS_ACTIVE = -2;

  public  final static int STATUS_INACTIVE = -3;

  // Equivalent text for the values
  public final static String STATUS_UNKNOWN_TEXT = "unknown";

  public final static String STATUS_ACTIVE_TEXT = "active";

  public final static String STATUS_INACTIVE_TEXT = "inactive";

  public final static String STATUS_EXISTS_TEXT = "exists";

  public final static String STATUS_DOES_NOT_EXIST_TEXT = "does not exist";

  // Strings returned using the toString case the statuses into true/false
  public final static String STATUS_TRUE = Boolean.valueOf(true).toString();

  public final static String STATUS_FALSE = Boolean.valueOf(false).toString();

  // Internal indicators for the type of status callback
  public static final int STATUS_TYPE_START = 1;

  public static final int STATUS_TYPE_STATUS = 2;

  public static final int STATUS_TYPE_END = 3;

}
