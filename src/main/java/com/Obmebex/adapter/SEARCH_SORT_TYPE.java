/*
 * Four sort keys: by name, distance, price and rating, with no other behavior.
 */
package com.Obmebex.adapter;

public enum SEARCH_SORT_TYPE {
	BY_NAME, BY_DISTANCE, BY_PRICE, BY_RATING
}
