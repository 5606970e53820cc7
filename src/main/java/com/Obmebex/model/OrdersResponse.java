/*
 * Serializable wrapper around a list of orders.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdersResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<Order> list = new ArrayList<Order>();

  public OrdersResponse() {
    super();
  }

  public ArrayList<Order> getList() {
    return list;
  }

  /**
   * Takes a raw ArrayList, so its elements are not checked to be Order until they are read.
   */
  public void setList(ArrayList list) {
    this.list = list;
  }
}
