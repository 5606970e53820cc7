/*
 * Holds the id of the city the server matched. success and msg come from ServerResponse.
 */
package com.Obmebex.model;

/**
 * Ответ GetCity: id найденного города.
 */
public class City extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
