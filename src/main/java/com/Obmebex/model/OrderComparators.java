/*
 * Orders sort oldest first by parsed date; unparsable dates count as the current time.
 */
package com.Obmebex.model;

import java.util.Comparator;

public class OrderComparators {

  public static final Comparator<Order> BY_DATA_TIME = new Comparator<Order>() {
    @Override public int compare(Order o1, Order o2) {
      return o1.getParseDate().compareTo(o2.getParseDate());
    }
  };

}
