package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.wmq.pcf.object.PcfObject;

import java.util.ArrayList;

/**
 * IPcfListObjectsListener interface must be implemented by any classes that want to receive notifications about
 * obtaining information about a list of objects.
 * 
 */
public interface IPcfListObjectsListener
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * List of objects has been built, or an error has occurred.
	 * In case of error, the reason code is provided.
	 * 
	 * @param id
	 *            identifier given by the caller
	 * @param objectList
	 *            list of objects
	 * @param e
	 *            exception, if any
	 * @param reasonCode
	 *            reason code, if an error occurred during the processing of the request
	 */
	public void listComplete(Object id, ArrayList<PcfObject> objectList, GssException e,
			int reasonCode);
}
