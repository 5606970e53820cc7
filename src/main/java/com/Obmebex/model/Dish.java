/*
 * Serializable menu dish with its id, names, price, weight, flags and logo URL. The logo URL also
 * yields a small-image URL, and both map to cache files under the external directory. isReady and
 * isSmallReady report whether those cached images exist at the valid size, deleting any that are
 * too small.
 */
package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.etc.Setting;

import java.io.File;
import java.io.Serializable;

public class Dish implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dish_id;
	private String rest_id;
	public  String logo;
	public  String description;
	private String type_id;
	private String type_name;
	private String dish_name;
	private double dish_price;
	private double dish_weight;
	private boolean hit;
	private boolean _new;
	private boolean action;
	private boolean header = false;
	private Dish pare;

	/**
	 * Cached image files shorter than 1024 bytes are not counted as ready and are deleted.
	 */
	private static int IMG_VALID_SIZE = 1024;
	
	/**
	 * Equality depends only on dish_id; a null or non-Dish argument throws instead of returning
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		return ((Dish)o).getDish_id().equals(dish_id);
	}
	
	public String getDish_id() {
		return dish_id;
	}
	public void setDish_id(String dish_id) {
		this.dish_id = dish_id;
	}
	public String getRest_id() {
		return rest_id;
	}
	public void setRest_id(String rest_id) {
		this.rest_id = rest_id;
	}
	public String getLogo() {
		return logo;
	}
	public String getSmallLogo() {
		String sm = "";
		try {
			String[] s = logo.split("/");
			String file = s[s.length - 1];
			sm= logo.replace(file, "")+"small/"+file;
		} catch (Exception e) {
		}
		return sm;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getDish_name() {
		return dish_name;
	}
	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}
	public double getDish_price() {
		return dish_price;
	}
	public void setDish_price(double dish_price) {
		this.dish_price = dish_price;
	}
	public double getDish_weight() {
		return dish_weight;
	}
	public void setDish_weight(double dish_weight) {
		this.dish_weight = dish_weight;
	}
	public boolean isHit() {
		return hit;
	}
	public void setHit(boolean hit) {
		this.hit = hit;
	}
	public boolean isNew() {
		return _new;
	}
	public void setNew(boolean b) {
		this._new = b;
	}
	public boolean isAction() {
		return action;
	}
	public void setAction(boolean action) {
		this.action = action;
	}
	public boolean isHeader() {
		return header;
	}
	public void setHeader(boolean header) {
		this.header = header;
	}
	
	/**
	 * Deleting the undersized file means a later call also returns false until a new file is
	 * written.
	 */
	public boolean isReady(Context cnt) {
		boolean rez = false;
		String file =getFilePath(cnt);
		if (isFileExist(file)) {
			if (fileLength(file) < IMG_VALID_SIZE) {
				File f = new File(file);
				f.delete();
			} else
				rez = true;
		}
		return rez;
	}
	public boolean isSmallReady(Context cnt) {
		boolean rez = false;
		String file = getSmallFilePath(cnt);
		if (isFileExist(file)) {
			if (fileLength(file) < IMG_VALID_SIZE) {
				File f = new File(file);
				f.delete();
			} else
				rez = true;
		}
		return rez;
	}
	public String getFilePath(Context cnt) {
		return Setting.getExternalDirPath(cnt) + getLogo().replace("http://", "") + "-cache";
	}
	public String getSmallFilePath(Context cnt) {
		return Setting.getExternalDirPath(cnt) + getSmallLogo().replace("http://", "") + "-cache";
	}
	private boolean isFileExist(String f) {
		File file = new File(f);
		return file.exists();
	}


	private long fileLength(String f) {
		File file = new File(f);
		return file.length();
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Dish getPare() {
		return pare;
	}
	public void setPare(Dish pare) {
		this.pare = pare;
	}
}
