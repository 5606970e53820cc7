/*
 * Sorts restaurateur orders newest first: comparing date2 to date1 reverses the natural ascending
 * order of getCreated().
 */
package com.Obmebex.model;

import java.util.Comparator;
import java.util.Date;

public class RestoratorOrderComparators {

  public static final Comparator<RestoratorOrder> BY_DATA_TIME = new Comparator<RestoratorOrder>() {
    @Override public int compare(RestoratorOrder o1, RestoratorOrder o2) {
      Date date1 = o1.getCreated();
      Date date2 = o2.getCreated();
      return date2.compareTo(date1);
    }
  };

}
