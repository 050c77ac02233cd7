/*
 * Null-aware inequality checks: two nulls count as equal and exactly one null as different.
 * Otherwise the general overload uses equals, and the Joda DateTime overload uses isEqual.
 */
package nl.daldevio.android.link.library.base.util;

import org.joda.time.DateTime;

public class ObjCompare {

	public static boolean isDifferent(Object a, Object b) {
		if (areBothNull(a, b)) {
			return false;
		}
		return isOneNull(a, b) || !a.equals(b);
	}
	
	/**
	 * The overload is chosen by the static type, so a DateTime passed as Object goes through
	 * equals instead, which also compares chronology and zone, not just the instant.
	 */
	public static boolean isDifferent(DateTime a, DateTime b) {
		if (areBothNull(a, b)) {
			return false;
		}
		return isOneNull(a, b) || !a.isEqual(b);
	}
	
	
	public static boolean areBothNull(Object obj1, Object obj2) {
		return obj1 == null && obj2 == null;
	}
	
	public static boolean isOneNull(Object obj1, Object obj2) {
		return obj1 == null || obj2 == null;
	}
	
}
