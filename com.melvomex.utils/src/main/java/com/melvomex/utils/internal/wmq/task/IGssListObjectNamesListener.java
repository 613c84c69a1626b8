package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;

import java.util.ArrayList;

/**
 * This interface is used by classes that want to be notified of a completed
 * list of object names
 */

public interface IGssListObjectNamesListener
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	public abstract void listComplete( Object owner
			                         , ArrayList<String> names
			                         , GssException exception
			                         , int rc
			                         ) ;
}
