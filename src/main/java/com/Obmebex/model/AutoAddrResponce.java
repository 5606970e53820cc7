package com.Obmebex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Подсказки для ввода адреса. id - текст запроса, по нему отбрасываются устаревшие ответы.
 */
public class AutoAddrResponce implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private ArrayList<String> list = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
