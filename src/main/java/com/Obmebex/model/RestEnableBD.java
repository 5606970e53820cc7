package com.Obmebex.model;

import com.parse.ParsePush;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static access to the persisted per-restaurant enable flags.
 */
public class RestEnableBD {

  public static List getAll() {
    List list = RestEnableItem.listAll(RestEnableItem.class);
    if (list == null) {
      return new ArrayList();
    }
    return list;
  }

  /**
   * An unknown restId gets a new row saved with enable set to true, and its push channel is
   * joined, so each lookup can insert a row.
   */
  public static RestEnableItem getRestEnableItem(String restId) {
    for (Iterator i = getAll().iterator(); i.hasNext(); ) {
      RestEnableItem restEnableItem = (RestEnableItem) i.next();
      if (restEnableItem.getRestId().equals(restId)) {
        return restEnableItem;
      }
    }
    RestEnableItem restEnableItem = new RestEnableItem();
    restEnableItem.setRestId(restId);
    restEnableItem.setEnable(true);
    restEnableItem.save();
    ParsePush.subscribeInBackground("rest" + restId);
    return restEnableItem;
  }

  /**
   * Defaults to true for restaurants never seen before, and that default is persisted.
   */
  public static boolean isEnable(String restId) {
    return getRestEnableItem(restId).isEnable();
  }

  /**
   * Works for new ids as well, since the lookup creates the row before the flag is changed.
   */
  public static void setEnable(String restId, boolean isEnable) {
    RestEnableItem restEnableItem = getRestEnableItem(restId);
    restEnableItem.setEnable(isEnable);
    restEnableItem.save();
  }
}
