/*
 * Builds an ordered list of parsed connection names from a comma-separated string, an array or a
 * list of strings, with each entry parsed by GssConnectionName. A bad port aborts construction
 * with NumberFormatException. The list prints back as a comma-joined string, and two lists are
 * equal when they share at least one connection name.
 */
package com.melvomex.utils.wmq.utils;

import com.melvomex.utils.internal.trace.GssTrace;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class GssConnectionNameList {

	public final static String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

	private ArrayList<GssConnectionName> listOfConnNames;

	public GssConnectionNameList(GssTrace t, String conn) throws NumberFormatException {
		t.in(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
		if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList",
				300, "Connection names are " + conn);

		listOfConnNames = new ArrayList<GssConnectionName>();

		// StringTokenizer drops empty tokens, so "a,,b" yields two entries; spaces around commas
		// stay part of the host names.
		StringTokenizer tok = new StringTokenizer(conn, ",");
		while (tok.hasMoreElements()) {
			String s = tok.nextToken();
			try {
				GssConnectionName cn = new GssConnectionName(t, s);
				listOfConnNames.add(cn);
			} catch (NumberFormatException e) {
				// Ends this constructor's trace scope before the exception leaves it.
				t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
				throw e;
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
	}

	public GssConnectionNameList(GssTrace t, String[] conn) throws NumberFormatException {
		t.in(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
		listOfConnNames = new ArrayList<GssConnectionName>();
		// Unlike the string form, every array element is parsed, so an empty string becomes an
		// entry with an empty host and port 1414.
		for (int i = 0; i < conn.length; i++) {
			try {
				GssConnectionName cn = new GssConnectionName(t, conn[i]);
				listOfConnNames.add(cn);
			} catch (NumberFormatException e) {
				t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
				throw e;
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
	}

	public GssConnectionNameList(GssTrace t, ArrayList<String> conn) throws NumberFormatException {
		t.in(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
		listOfConnNames = new ArrayList<GssConnectionName>();
		for (int i = 0; i < conn.size(); i++) {
			try {
				GssConnectionName cn = new GssConnectionName(t, conn.get(i));
				listOfConnNames.add(cn);
			} catch (NumberFormatException e) {
				t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
				throw e;
			} catch (ClassCastException e) {
				t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
				throw e;
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssConnectionNameList.GssConnectionNameList");
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		int size = listOfConnNames.size();
		for (int i = 0; i < size; i++) {
			stringBuffer.append(listOfConnNames.get(i).toString());
			// The comma goes after every entry but the last, giving e.g. "a(1414),b(1415)".
			if (size > 1 && i < (size - 1)) stringBuffer.append(",");
		}
		return stringBuffer.toString();
	}

	public boolean equals(Object obj) {
		if (obj instanceof GssConnectionNameList) {
			GssConnectionNameList cnl = (GssConnectionNameList) obj;
			ArrayList<GssConnectionName> list = cnl.getListOfConnNames();
			// Returns true at the first entry of this list that the other list contains, using
			// GssConnectionName.equals; two empty lists compare unequal because the loop never
			// runs.
			for (int i = 0; i < this.listOfConnNames.size(); i++) {
				GssConnectionName cn = this.listOfConnNames.get(i);
				if (list.contains(cn)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public ArrayList<GssConnectionName> getListOfConnNames() {
		// Returns the internal list itself, so changes made by the caller affect this object.
		return listOfConnNames;
	}

	public int size() {
		return listOfConnNames.size();
	}

	public GssConnectionName get(int i) {
		// An empty list gives null for any index; otherwise an out-of-range index throws from
		// ArrayList.get.
		if (listOfConnNames.size() > 0) {
			return listOfConnNames.get(i);
		}
		return null;
	}
}
