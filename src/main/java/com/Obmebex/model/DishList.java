/*
 * Serializable screen state holding a restaurant, a raw list of Dish rows that may include header
 * rows, and the currently selected dish.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DishList implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList list = new ArrayList();

	private Restoran rest;
	private Dish selectedDish;
	public Restoran getRest() {
		return rest;
	}
	public void setRest(Restoran rest) {
		this.rest = rest;
	}
	
	public ArrayList getList() {
		return list;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	
	public void setSelectedDish(Dish selectedDish) {
		this.selectedDish = selectedDish;
	}
	
	public Dish getSelectedDish() {
		return selectedDish;
	}
	
	/**
	 * Header rows are skipped. When no dish matches, 0 is returned, the same value as a match at
	 * the first row. A null selectedDish throws.
	 */
	public int getSelectedDishPos() {
		for (int i = 0; i < list.size(); i++) {
			Dish d= (Dish) list.get(i);
			if(!d.isHeader() && d.getDish_id().equals(selectedDish.getDish_id())){
				return i;
			}
		}
		return 0;
	}
}
