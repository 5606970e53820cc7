/*
 * Serializable holder for the search sort type, which is BY_DISTANCE until setSortType replaces
 * it.
 */
package com.Obmebex.model;

import com.Obmebex.adapter.SEARCH_SORT_TYPE;

import java.io.Serializable;

public class SearchFilter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private SEARCH_SORT_TYPE sortType = SEARCH_SORT_TYPE.BY_DISTANCE;

	public SEARCH_SORT_TYPE getSortType() {
		return sortType;
	}

	public void setSortType(SEARCH_SORT_TYPE sortType) {
		this.sortType = sortType;
	}

}
