/*
 * Parses a connection name of the form host(port) into a host name and a numeric port, using port
 * 1414 when no parenthesised part is given. Two names are equal when the hosts match ignoring case
 * and the ports are the same.
 */
package com.melvomex.utils.wmq.utils;

import com.melvomex.utils.internal.trace.GssTrace;

public class GssConnectionName {

	public final static String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

	private String hostName;
	/**
	 * This default is kept when the name has no "(" or no ")".
	 */
	private int portAddress = 1414;

	public GssConnectionName(GssTrace t, String name) throws NumberFormatException {
		t.in(GssTrace.PGM_ID_0, "GssConnectionName.GssConnectionName");
		if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssConnectionName.GssConnectionName", 300,
				"Connection name is " + name);

		// Check to see if we have a port address
		hostName = name;
		int i = name.indexOf("(");
		if (i != -1) {
			// For "mqhost(1415)" the host becomes "mqhost" and the port 1415; text after ")" is
			// dropped and nothing is trimmed.
			hostName = name.substring(0, i); // Remove port address from host name
			int j = name.indexOf(")");
			if (j != -1) {
				try {
					// parseInt allows no surrounding spaces, so "mqhost( 1415 )" throws
					// NumberFormatException to the caller.
					portAddress = Integer.parseInt(name.substring(i + 1, j));
				} catch (NumberFormatException e) {
					// Closes the trace entry before rethrowing so the in and out calls stay
					// paired.
					t.out(GssTrace.PGM_ID_0, "GssConnectionName.GssConnectionName");
					throw e;
				}
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssConnectionName.GssConnectionName");
	}

	public String toString() {
		return hostName + "(" + portAddress + ")";
	}

	public boolean equals(Object obj) {
		if (obj instanceof GssConnectionName) {
			GssConnectionName cn = (GssConnectionName) obj;
			if (this.hostName.equalsIgnoreCase(cn.getHostName()) && this.portAddress == cn.getPortAddress()) {
				return true;
			}
		}
		return false;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPortAddress() {
		return portAddress;
	}
}
