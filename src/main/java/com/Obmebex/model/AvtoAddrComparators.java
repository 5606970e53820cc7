/*
 * Holds one shared comparator that orders strings by plain, case-sensitive String.compareTo.
 */
package com.Obmebex.model;

import java.util.Comparator;

public class AvtoAddrComparators {

	public static final Comparator<String> AUTO_TEXT = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2) {
			return (s1.compareTo(s2));
		}
	};

}
