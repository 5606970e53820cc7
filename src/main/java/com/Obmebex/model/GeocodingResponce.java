/*
 * Carries a geocoding reply. The coordinates have getters, while the address parts have only
 * setters and leave the object only through getAddress. getLocation wraps the coordinates, and
 * getAddress copies everything into a new, unsaved Address.
 */
package com.Obmebex.model;

import android.location.Location;

/**
 * Ответ GetGeocoding: координаты и разобранный адрес (город, его id, улица, дом).
 */
public class GeocodingResponce extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;
	/**
	 * These start empty, so a reply that sets none of them still gives "" parts in getAddress.
	 */
	private String city = "";
	private String city_id = "";
	private String street = "";
	private String house = "";

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public Location getLocation() {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	/**
	 * Новый адрес с городом, его id, улицей, домом и координатами; квартира пустая.
	 */
	public Address getAddress() {
		// Each call returns a separate Address, so edits to one do not affect another Address or
		// this response.
		Address address = new Address();
		address.setCity(city);
		address.setCityId(city_id);
		address.setStreet(street);
		address.setHouse(house);
		address.setLat(lat);
		address.setLon(lon);
		return address;
	}
}
