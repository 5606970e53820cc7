/*
 * Serializable group of dishes under one type label; getDishs returns the stored list itself, so
 * callers can change it in place.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DishType implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String dishType;
	private ArrayList dishs = new ArrayList();
	
	public String getDishType() {
		return dishType;
	}
	public void setDishType(String dishType) {
		this.dishType = dishType;
	}
	public ArrayList<Dish> getDishs() {
		return dishs;
	}
	public void setDishs(ArrayList dishs) {
		this.dishs = dishs;
	}
	
	
}
