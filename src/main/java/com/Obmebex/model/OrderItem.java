/*
 * One line of an order, stored as a Sugar ORM record. It is tied to a restaurant by restid and to
 * its RestOrderItem by a reference that can be set but not read here.
 */
package com.Obmebex.model;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Позиция заказа: блюдо, цена, количество. В корзине хранится в базе, строки ищутся по restid
 * (RestOrderItem.getDishs), поэтому поле называется именно restid.
 */
public class OrderItem extends SugarRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dish_id;
	private double price;
	private String name;
	/**
	 * The setter accepts any int, including zero and negative values.
	 */
	private int quant;
	private String restid;
	/**
	 * Set only through setRestOrderItem; this class has no getter for it.
	 */
	private RestOrderItem restOrderItem;

	public OrderItem() {
		super();
	}

	public String getDish_id() {
		return dish_id;
	}

	public void setDish_id(String dish_id) {
		this.dish_id = dish_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuant() {
		return quant;
	}

	public void setQuant(int quant) {
		this.quant = quant;
	}

	public String getRestid() {
		return restid;
	}

	public void setRestid(String restid) {
		this.restid = restid;
	}

	public void setRestOrderItem(RestOrderItem restOrderItem) {
		this.restOrderItem = restOrderItem;
	}
}
