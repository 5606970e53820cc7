/*
 * Stores order ids as Sugar ORM rows and finds them again by a linear scan over all rows.
 */
package com.Obmebex.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderIdBD {


  /**
   * Saves a new row on every call, so the same id added twice is stored twice and getOrderIdItem
   * returns whichever comes first.
   */
  public static void addOrderIdItem(String orderId){
    OrderIdItem orderIdItem = new OrderIdItem();
    orderIdItem.setOrederId(orderId);
    orderIdItem.save();

  }

  public static List getAll() {
    List list = OrderIdItem.listAll(OrderIdItem.class);
    if (list == null) {
      return new ArrayList();
    }
    return list;
  }

  public static OrderIdItem getOrderIdItem(String orderId) {
    for (Iterator i = getAll().iterator(); i.hasNext(); ) {
      OrderIdItem orderIdItem = (OrderIdItem) i.next();
      if (orderIdItem.getOderId().equals(orderId)) {
        return orderIdItem;
      }
    }
    // null when no row carries this id.
    return null;
  }


}
