/*
 * Serializable holder that pairs a restaurant id with a raw list, so both can be passed on
 * together as one object.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private ArrayList list = new ArrayList();
	public String rest_id;
	
	public ArrayList getList() {
		return list;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	
	public void setRest_id(String rest_id) {
		this.rest_id = rest_id;
	}
	public String getRest_id() {
		return rest_id;
	}
}
