/*
 * Comparators for ordering restaurant lists by name, minimum price, rating, stored distance, or
 * live distance from a given point.
 */
package com.Obmebex.model;

import android.location.Location;

import java.util.Comparator;

public class RestoranComparators {

  /**
   * Ascending by String.compareTo on names, which is case-sensitive, so "b" sorts after "Z".
   */
  public static final Comparator<Restoran> Restoran_NAME     = new Comparator<Restoran>() {
                                                               @Override
                                                               public int compare(Restoran o1, Restoran o2) {
                                                                 return o1.getName().compareTo(o2.getName());
                                                               }
                                                             };

  /**
   * Ascending by min_price, so the lowest minimum order comes first.
   */
  public static final Comparator<Restoran> Restoran_PRICE    = new Comparator<Restoran>() {
                                                               @Override
                                                               public int compare(Restoran o1, Restoran o2) {
                                                                 return Double.compare(o1.getMin_price(), o2.getMin_price());
                                                               }
                                                             };

  /**
   * Descending, because the arguments are swapped: a rate of 4.8 sorts before 4.2.
   */
  public static final Comparator<Restoran> Restoran_RATING   = new Comparator<Restoran>() {
                                                               @Override
                                                               public int compare(Restoran o1, Restoran o2) {
                                                                 return Double.compare(o2.getRate(), o1.getRate());
                                                               }
                                                             };

  /**
   * Ascending by the distance value stored on each Restoran, which has to be set beforehand; an
   * unset field is 0.0 and sorts first.
   */
  public static final Comparator<Restoran> Restoran_DISTANCE = new Comparator<Restoran>() {
                                                               @Override
                                                               public int compare(Restoran o1, Restoran o2) {
                                                                 return Double.compare(o1.getDistance(), o2.getDistance());
                                                               }
                                                             };

  /**
   * Measures both restaurants from the given location on every comparison, instead of using the
   * stored distance.
   */
  public static class DistanceComparator implements Comparator<Restoran> {

    private Location location;

    public DistanceComparator(Location location) {
      super();
      this.location = location;
    }

    /**
     * distanceTo gives meters as a float, so nearer restaurants sort first; each call builds two
     * new Location objects through getLocation.
     */
    @Override public int compare(Restoran o1, Restoran o2) {
      return Double.compare(o1.getLocation().distanceTo(location), o2.getLocation().distanceTo(location));
    }

  }
}
