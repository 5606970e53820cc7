/*
 * Serializable wrapper around the restaurateur's restaurants, with a filtered view of the enabled
 * ones.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class RestoratorResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<RestoratorRest>        list = new ArrayList<RestoratorRest>();

  public RestoratorResponse() {
    super();
  }

  /**
   * Returns the held list itself, not a copy.
   */
  public ArrayList<RestoratorRest> getAllList() {
    return list;
  }

  /**
   * Builds a new list on each call, holding only the entries whose isEnable() is true, in their
   * original order.
   */
  public ArrayList<RestoratorRest> getEnableList() {
    ArrayList<RestoratorRest> enableList = new ArrayList<RestoratorRest>();
    for (Iterator i = list.iterator(); i.hasNext(); ) {
      RestoratorRest rest = (RestoratorRest) i.next();
      if (rest.isEnable()) {
        enableList.add(rest);
      }
    }
    return enableList;
  }

  public void setList(ArrayList<RestoratorRest> list) {
    this.list = list;
  }
}
