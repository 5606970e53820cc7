/*
 * A user address stored as a Sugar ORM record. Its string fields start empty, so getters return ""
 * rather than null until a setter passes null. isComplited decides whether the address is usable,
 * getFormatedAddress builds the display line, and clear resets every field to its starting value.
 */
package com.Obmebex.model;

import android.content.Context;
import android.location.Location;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Адрес пользователя. Строки по умолчанию пустые, id города и координаты хранятся вместе с ним.
 */
public class Address extends SugarRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city = "";
	private String street = "";
	private String house = "";
	private String flat = "";
	private String cityId = "";
	private double lat;
	private double lon;

	public Address() {
		super();
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getFlat() {
		return flat;
	}

	public void setFlat(String flat) {
		this.flat = flat;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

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

	public Location getLocation() {
		// Creates a new Location with provider "gps" on each call. Later changes to lat or lon do
		// not reach copies returned earlier.
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	/**
	 * Заполнен, когда есть город, улица и дом; квартира не обязательна.
	 */
	public boolean isComplited() {
		// Only null and "" count as empty, so a field holding just spaces passes.
		return !isEmpty(city) && !isEmpty(street) && !isEmpty(house);
	}

	/**
	 * "город, улица, дом" и ", кв. N", если квартира указана.
	 */
	public String getFormatedAddress(Context context) {
		// context is not used. Example: city "C", street "S", house "7" and flat "" give "C, S,
		// 7".
		String s = city + ", " + street + ", " + house;
		if (!isEmpty(flat)) {
			s += ", кв. " + flat;
		}
		return s;
	}

	/** очищает адрес, объект остается тем же */
	public void clear() {
		// Changes the fields only. Nothing is saved here.
		city = "";
		street = "";
		house = "";
		flat = "";
		cityId = "";
		lat = 0;
		lon = 0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
