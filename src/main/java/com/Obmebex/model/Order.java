/*
 * Holds one order with its line items and the restaurant's delivery terms, and works out what the
 * order costs. getTotalSum adds getSum, the quantity-times-price total over the OrderItem entries
 * in list, to getDeliverySum. getDeliverySum turns the free-text typedel into a
 * Restoran.DELIVERY_TYPE through the Context's string resources, then picks the charge from
 * delivery_price and free_delivery_price. getParseDate turns the date string into a Date for
 * OrderComparators, and isSuccsess reads status_id.
 */
package com.Obmebex.model;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class Order implements Serializable {

  private static final long serialVersionUID  = 1L;

  private String            kichen;

  /**
   * Raw list expected to hold OrderItem objects; getSum casts every element, so anything else
   * stored here throws ClassCastException.
   */
  private ArrayList list            = new ArrayList();

  private String            date;

  private String            restaurant_name;
  private String            timework_from;
  private String            timework_to;

  private double            amount;

  private String            rest_id;

  public String             typedel;
  public String             timedel;

  public String             status_id;

  private double            delivery_price;
  private double            free_delivery_price;
  private double            min_price;

  public HashSet day_off            = new HashSet();

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * Month comes before day in this pattern; date text in any other layout ends up in the fallback
   * branch of getParseDate.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss");

  /**
   * Any parse failure, including a null date, is caught: the trace is printed and the current time
   * is returned, so such orders sort at the current moment under OrderComparators.BY_DATA_TIME.
   */
  public Date getParseDate() {
    Date ans;
    try {
      ans = dateFormat.parse(date);
    } catch (Exception e) {
      e.printStackTrace();
      ans = new Date();
    }
    return ans;
  }

  public Order() {
    super();
  }

  public String getRestaurant_name() {
    return restaurant_name;
  }

  public void setRestaurant_name(String restaurant_name) {
    this.restaurant_name = restaurant_name;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public String getRest_id() {
    return rest_id;
  }

  public void setRest_id(String rest_id) {
    this.rest_id = rest_id;
  }

  public ArrayList getList() {
    return list;
  }

  public void setList(ArrayList list) {
    this.list = list;
  }

  public String getKichen() {
    return kichen;
  }

  public void setKichen(String kichen) {
    this.kichen = kichen;
  }

  public double getDelivery_price() {
    return delivery_price;
  }

  public void setDelivery_price(double delivery_price) {
    this.delivery_price = delivery_price;
  }

  public double getFree_delivery_price() {
    return free_delivery_price;
  }

  public void setFree_delivery_price(double free_delivery_price) {
    this.free_delivery_price = free_delivery_price;
  }

  public double getMin_price() {
    return min_price;
  }

  public void setMin_price(double min_price) {
    this.min_price = min_price;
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

  public HashSet getDay_off() {
    return day_off;
  }

  public void setDay_off(HashSet day_off) {
    this.day_off = day_off;
  }

  public String getTypedel() {
    return typedel;
  }

  public void setTypedel(String typedel) {
    this.typedel = typedel;
  }

  public String getTimedel() {
    return timedel;
  }

  public void setTimedel(String timedel) {
    this.timedel = timedel;
  }

  public String getStatus_id() {
    return status_id;
  }

  public void setStatus_id(String status_id) {
    this.status_id = status_id;
  }

  /**
   * True only when status_id is the string "2" or "3".
   */
  public boolean isSuccsess() {
    return status_id.equals("2") || status_id.equals("3");
  }

  /**
   * Example: items worth 800 plus paid delivery of 150 give 950.
   */
  public double getTotalSum(Context context) {
    return getSum() + getDeliverySum(context);
  }

  /**
   * Each item adds quant times price, e.g. 3 × 2.5 = 7.5; an empty list sums to 0.
   */
  public double getSum() {
    double ans = 0;
    for (Iterator i = list.iterator(); i.hasNext();) {
      OrderItem item = (OrderItem) i.next();
      int quant = item.getQuant();
      double price = item.getPrice();
      ans += quant * price;

    }
    return ans;
  }

  /**
   * FREE, ZABERY_SAM and NA give 0 and PAID gives delivery_price. PAID_FREE gives 0 once getSum()
   * reaches free_delivery_price, and delivery_price otherwise. At most one branch matches, so each
   * += adds to a zero start. Example: with delivery 150 and threshold 1000, items worth 800 pay
   * 150 and items worth 1000 pay 0.
   */
  public double getDeliverySum(Context context) {
    double ans = 0;

    Restoran.DELIVERY_TYPE deliveryType = Restoran.getDeliveryType(typedel, context);

    if (deliveryType == Restoran.DELIVERY_TYPE.FREE || deliveryType == Restoran.DELIVERY_TYPE.ZABERY_SAM) {
      ans = 0;
    }
    if (deliveryType == Restoran.DELIVERY_TYPE.PAID) {
      ans += delivery_price;
    }

    if (deliveryType == Restoran.DELIVERY_TYPE.PAID_FREE) {
      if (getSum() >= free_delivery_price) {
        ans = 0;
      } else {
        ans += delivery_price;
      }

    }

    if (deliveryType == Restoran.DELIVERY_TYPE.NA) {
      ans = 0;
    }

    return ans;
  }
}
