/*
 * Sugar ORM record keeping one restaurant's part of the cart: its delivery terms, working hours,
 * days off and an optional late-delivery time. The dishes are not held here; getDishs queries the
 * OrderItem table by restid, and getTotalPrice sums those rows. Days off are stored as one
 * '#'-joined string and converted to and from a HashSet. The late-delivery Date is stored as epoch
 * milliseconds, with -1 meaning none.
 */
package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.R;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RestOrderItem extends SugarRecord implements Serializable {

  private static final long serialVersionUID = 1L;

  private String            restId;
  private String            restName;
  private String            restType;

  private double            minPrice;
  private double            deliveryPrice;
  private double            freeDeliveryPrice;
  private String            deliveryId;

  private String            typedel;
  public String timework_from;
  public String timework_to;
  private String timedel;
  public String day_off;

  @Ignore private boolean   isDataLoaded      = false;
  @Ignore private boolean    canUnset          = true;

  private boolean  lateDeliveryEnable = false;
  /**
   * Epoch milliseconds of the late-delivery time; the constructor sets -1, meaning no date, and
   * getLateDeliveryDate maps -1 back to null while setLateDeliveryDate stores null as -1.
   */
  private long              lateDeliveryDate;

  public RestOrderItem() {
    super();
    lateDeliveryDate = -1;
  }

  public String getRestId() {
    return restId;
  }

  public void setRestId(String restId) {
    this.restId = restId;
  }

  public String getRestName() {
    return restName;
  }

  public void setRestName(String restName) {
    this.restName = restName;
  }


  public String getRestType() {
    return restType;
  }

  public void setRestType(String restType) {
    this.restType = restType;
  }

  public double getMinPrice() {
    return minPrice;
  }

  public void setMinPrice(double minPrice) {
    this.minPrice = minPrice;
  }

  public double getDeliveryPrice() {
    return deliveryPrice;
  }

  public void setDeliveryPrice(double deliveryPrice) {
    this.deliveryPrice = deliveryPrice;
  }

  public double getFreeDeliveryPrice() {
    return freeDeliveryPrice;
  }

  public void setFreeDeliveryPrice(double freeDeliveryPrice) {
    this.freeDeliveryPrice = freeDeliveryPrice;
  }

  public String getDeliveryId() {
    return deliveryId;
  }

  public void setDeliveryId(String deliveryId) {
    this.deliveryId = deliveryId;
  }

  /**
   * Rows come from the OrderItem table whose restid column equals this restId; a null result is
   * replaced by an empty list.
   */
  public List getDishs() {
    List list = OrderItem.find(OrderItem.class, "restid = ?", restId);
    if (list == null) {
      return new ArrayList();
    }
    return list;
  }

  /**
   * Sums price times quant over the stored dishes, e.g. 2 × 150 plus 1 × 90 gives 390; no dishes
   * gives 0.0.
   */
  public double getTotalPrice() {
    double price = 0.0;
    for (Iterator i = getDishs().iterator(); i.hasNext();) {
      OrderItem orderItem = (OrderItem) i.next();
      double dishPrice = orderItem.getPrice();
      int quant = orderItem.getQuant();
      price += dishPrice * quant;
    }
    return price;
  }

  public String getTypedel() {
    return typedel;
  }

  public void setTypedel(String typedel) {
    this.typedel = typedel;
  }

  public String getTimework_from() {
    return timework_from;
  }

  public void setTimework_from(String timework_from) {
    this.timework_from = timework_from;
  }

  public String getTimework_to() {
    return timework_to;
  }

  public void setTimework_to(String timework_to) {
    this.timework_to = timework_to;
  }

  public String getTimedel() {
    return timedel;
  }

  public void setTimedel(String timedel) {
    this.timedel = timedel;
  }

  /**
   * An empty start or end time shows the round-the-clock resource string; otherwise the result
   * reads like "10:00 - 22:00".
   */
  public String getTimeworkFormated(Context c) {
    if (timework_from.isEmpty() || timework_to.isEmpty()) {
      return c.getString(R.string.text_round_clock);
    }
    return timework_from + " - " + timework_to;
  }

  /**
   * Each entry is put in front of the text built so far, followed by '#', so a set iterated as a,
   * b becomes "b#a#" with a trailing '#'; an empty set gives an empty string.
   */
  public void setDay_off(HashSet day_offS) {
    String tmp = "";
    for (Iterator i = day_offS.iterator(); i.hasNext();) {
      tmp = i.next() + "#" + tmp;
    }
    day_off = tmp;
  }

  /**
   * split drops the trailing empty piece, so "b#a#" yields {b, a}; an empty day_off yields a set
   * holding one empty string.
   */
  public HashSet getDay_off() {
    String[] tmp = day_off.split("#");
    HashSet ans = new HashSet();
    for (int i = 0; i < tmp.length; i++) {
      ans.add(tmp[i]);
    }

    return ans;

  }

  /**
   * Turns "b#a#" into "b, a, " and cuts the last two characters to give "b, a"; this relies on the
   * trailing '#' that setDay_off writes.
   */
  public String getDay_offFormated() {
    String tmp = day_off.replace("#", ", ");
    if (!tmp.isEmpty()) {
      tmp = tmp.substring(0, tmp.length() - 2);
    }
    return tmp;
  }

  public boolean isDataLoaded() {
    return isDataLoaded;
  }

  public void setDataLoaded(boolean isDataLoaded) {
    this.isDataLoaded = isDataLoaded;
  }

  public boolean isCanUnset() {
    return canUnset;
  }

  public void setCanUnset(boolean canUnset) {
    this.canUnset = canUnset;
  }

  public boolean isLateDeliveryEnable() {
    return lateDeliveryEnable;
  }

  public void setLateDeliveryEnable(boolean lateDeliveryEnable) {
    this.lateDeliveryEnable = lateDeliveryEnable;
  }

  public Date getLateDeliveryDate() {
    if (lateDeliveryDate == -1) {
      return null;
    }
    return new Date(lateDeliveryDate);
  }

  public void setLateDeliveryDate(Date lateDeliveryDate) {
    if (lateDeliveryDate == null) {
      this.lateDeliveryDate = -1;
    } else {
      this.lateDeliveryDate = lateDeliveryDate.getTime();
    }
  }
}
