/*
 * Sort orders a menu filter can carry; NA leaves the menu adapter's dishes unsorted.
 */
package com.Obmebex.adapter;

public enum MENU_SORT_TYPE {
	BY_NAME, BY_PRICE,NA
}
