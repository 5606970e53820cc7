/*
 * Describes one restaurant for the list screens: location, hours, delivery terms, rating and logo
 * URL, plus a distance that the caller sets for sorting. getDeliveryType maps the free-text
 * delivery type onto DELIVERY_TYPE, which Order.getDeliverySum uses to price delivery. isReady
 * checks the logo cache file named by getFilePath. isWorkingNow hands the hours and days off to
 * WorkTime with the current time.
 */
package com.Obmebex.model;

import android.content.Context;
import android.location.Location;

import com.Obmebex.R;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Setting;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;

public class Restoran implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * isReady treats cached logo files shorter than this many bytes, 1024, as broken.
   */
  private static int        IMG_VALID_SIZE   = 1 * 1024;

  public String             id;
  public String             name;
  public String             logo;
  public double             lon;
  public double             lat;
  public String             address;
  public String             timework_from;
  public String             timework_to;
  public double             rate;

  public String             kichen;

  public String             typedel;

  public double             min_price;
  public double             delivery_price;
  public double             free_delivery_price;

  public String             timedel;
  public String             city_id;
  public String             visible;

  /**
   * Raw set of days off, passed to WorkTime.isWorkOnDate by isWorkingNow.
   */
  public HashSet            day_off          = new HashSet();

  /**
   * Not computed here; it is set through setDistance and read by
   * RestoranComparators.Restoran_DISTANCE.
   */
  public double             distance;

  public Restoran() {
    super();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public double getRate() {
    return rate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  public double getLon() {
    return lon;
  }

  public void setLon(double lon) {
    this.lon = lon;
  }

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * An empty start or end time shows the round-the-clock resource string instead of a range.
   */
  public String getTimeworkFormated(Context c) {
    if (timework_from.isEmpty() || timework_to.isEmpty()) {
      return c.getString(R.string.text_round_clock);
    }
    return timework_from + " - " + timework_to;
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

  public String getKichen() {
    return kichen;
  }

  public void setKichen(String kichen) {
    this.kichen = kichen;
  }

  public String getTypedel() {
    return typedel;
  }

  public enum DELIVERY_TYPE {
    FREE, PAID, PAID_FREE, ZABERY_SAM, NA;
  }

  /**
   * Matches case-insensitively against the localized delivery-type strings, trying FREE, PAID,
   * PAID_FREE, then ZABERY_SAM. A value that LibHelper.isEmpty reports empty, or text that matches
   * none of them, gives NA. The result therefore depends on the language resources the Context
   * currently resolves.
   */
  public static DELIVERY_TYPE getDeliveryType(String type, Context context) {

    if (LibHelper.isEmpty(type)) {
      return DELIVERY_TYPE.NA;
    }

    if (type.equalsIgnoreCase(context.getString(R.string.text_delivery_free))) {
      return DELIVERY_TYPE.FREE;
    }

    if (type.equalsIgnoreCase(context.getString(R.string.text_delivery_paid))) {
      return DELIVERY_TYPE.PAID;
    }

    if (type.equalsIgnoreCase(context.getString(R.string.text_delivery_paid_free))) {
      return DELIVERY_TYPE.PAID_FREE;
    }

    if (type.equalsIgnoreCase(context.getString(R.string.text_delivery_zabery_sam))) {
      return DELIVERY_TYPE.ZABERY_SAM;
    }

    return DELIVERY_TYPE.NA;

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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getMin_price() {
    return min_price;
  }

  public void setMin_price(double min_price) {
    this.min_price = min_price;
  }

  public String getCity_id() {
    return city_id;
  }

  public void setCity_id(String city_id) {
    this.city_id = city_id;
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

  public String getVisible() {
    return visible;
  }

  public void setVisible(String visible) {
    this.visible = visible;
  }

  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  /**
   * A logo file that exists but is smaller than IMG_VALID_SIZE is deleted and reported as not
   * ready. A missing file also gives false, so only files of at least 1024 bytes give true.
   */
  public boolean isReady(Context context) {
    String path = getFilePath(context);
    if (isFileExist(path)) {
      if (fileLength(path) < IMG_VALID_SIZE) {
        new File(path).delete();
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  public String getFilePath(Context context) {
    String url = logo;
    url = url.replace("http://", "");
    return Setting.getExternalDirPath(context) + url + "-cache";
  }

  private boolean isFileExist(String pathName) {
    File file = new File(pathName);
    return file.exists();
  }

  private long fileLength(String pathName) {
    File file = new File(pathName);
    return file.length();
  }

  /**
   * Builds a fresh Location from lat and lon, tagged with the "gps" provider name; no other field,
   * such as time or accuracy, is set.
   */
  public Location getLocation() {
    Location location = new Location("gps");
    location.setLatitude(lat);
    location.setLongitude(lon);
    return location;
  }

  /**
   * Validity is decided by GPS.isValidLocation on that freshly built Location.
   */
  public boolean isValidLocation() {
    return GPS.isValidLocation(getLocation());
  }

  public HashSet getDay_off() {

    return day_off;

  }

  public void setDay_off(HashSet day_off) {
    this.day_off = day_off;
  }

  /**
   * Evaluated against Calendar.getInstance(), the device's current time in the default time zone.
   */
  public boolean isWorkingNow(Context context) {
    return WorkTime.isWorkOnDate(context, Calendar.getInstance(), timework_from, timework_to, day_off);
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }
}
