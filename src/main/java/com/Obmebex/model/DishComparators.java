/*
 * Shared dish comparators: by name with case-sensitive String.compareTo, or by price in ascending
 * order using Double.compare.
 */
package com.Obmebex.model;

import java.util.Comparator;

public class DishComparators {

	public final static Comparator<Dish> Dish_NAME = new Comparator<Dish>() {
		@Override
		public int compare(Dish d1, Dish d2) {
			return (d1.getDish_name().compareTo(d2.getDish_name()));
		}
	};
	public final static Comparator<Dish> Dish_PRICE = new Comparator<Dish>() {
		@Override
		public int compare(Dish d1, Dish d2) {
			return Double.compare(d1.getDish_price(), d2.getDish_price());
		}
	};
	
	
}
