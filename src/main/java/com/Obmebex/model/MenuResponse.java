/*
 * Serializable bundle of a restaurant, a raw list and a MenuFilter. The list and filter start as
 * empty, non-null instances, while restoran stays null until it is set.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private Restoran restoran;
	private ArrayList list = new ArrayList();
	private MenuFilter filter = new MenuFilter();
	public Restoran getRestoran() {
		return restoran;
	}
	public void setRestoran(Restoran restoran) {
		this.restoran = restoran;
	}
	public ArrayList getList() {
		return list;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public MenuFilter getFilter() {
		return filter;
	}
	public void setFilter(MenuFilter filter) {
		this.filter = filter;
	}
	
	
}
