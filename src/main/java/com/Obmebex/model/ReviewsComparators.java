/*
 * Provides a comparator that sorts Comment objects ascending by the date returned from
 * getParseDate.
 */
package com.Obmebex.model;

import java.util.Comparator;

public class ReviewsComparators {

    public final static Comparator<Comment> BY_DATA_TIME = new Comparator<Comment>() {

		@Override
		public final int compare(Comment a, Comment b) {
			return a.getParseDate().compareTo(b.getParseDate());
		}
	};
	
}
