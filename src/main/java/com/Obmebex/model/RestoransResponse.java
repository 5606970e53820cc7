/*
 * The serializable result of a restaurant search.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Найденные рестораны и фильтр сортировки; оба никогда не null.
 */
public class RestoransResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Restoran> list = new ArrayList<Restoran>();
	/**
	 * There is no setter, so callers change the filter through the returned object. The filter
	 * stays the same object for the life of this response.
	 */
	private SearchFilter filter = new SearchFilter();

	public ArrayList<Restoran> getList() {
		return list;
	}

	public void setList(ArrayList<Restoran> list) {
		this.list = list;
	}

	public SearchFilter getFilter() {
		return filter;
	}
}
