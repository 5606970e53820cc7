/*
 * Whole values drop their decimals, e.g. 12.0 gives 12, while 12.5 gives 12.50 with the default
 * locale's separator.
 */
package com.Obmebex.model;

import java.text.DecimalFormat;

public class PriceFormat {
  private static DecimalFormat priceFormat = new DecimalFormat("0.00");

  public static String get(double value) {
    int intValue = (int) value;
    if (value - intValue == 0) {
      return intValue + "";
    }
    return priceFormat.format(value);
  }
}
