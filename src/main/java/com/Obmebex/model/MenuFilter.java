/*
 * Serializable holder for the menu sort choice, which stays MENU_SORT_TYPE.NA until a caller sets
 * another.
 */
package com.Obmebex.model;

import com.Obmebex.adapter.MENU_SORT_TYPE;

import java.io.Serializable;

public class MenuFilter implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private MENU_SORT_TYPE sortType = MENU_SORT_TYPE.NA;

	public MENU_SORT_TYPE getSortType() {
		return sortType;
	}

	public void setSortType(MENU_SORT_TYPE sortType) {
		this.sortType = sortType;
	}
}
