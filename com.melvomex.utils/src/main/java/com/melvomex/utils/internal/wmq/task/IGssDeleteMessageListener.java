/*
 * Declares a single callback, messageDeleted, which passes an implementer an MQMessage, a
 * GssException and an int count.
 */
package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.ibm.mq.MQMessage;

public interface IGssDeleteMessageListener
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	public abstract void messageDeleted( MQMessage msg
			                           , GssException exception
			                           , int count
			                           ) ;

}
