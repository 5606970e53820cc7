/*
 * Sugar ORM record persisting one order id; setOrederId writes the field that getOderId reads.
 */
package com.Obmebex.model;

import com.orm.SugarRecord;

import java.io.Serializable;

public class OrderIdItem extends SugarRecord implements Serializable {

  private static final long serialVersionUID = 1L;

  private String oderId;

  public String getOderId() {
    return oderId;
  }

  public void setOrederId(String orderId) {
    this.oderId = orderId;
  }

}
