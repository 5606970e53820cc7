/*
 * A plain serializable holder for one review, filled by GetRestComments. getParseDate turns the
 * stored text date into a Date.
 */
package com.Obmebex.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Отзыв о ресторане. name - "Фамилия Имя", created - дата "yyyy-MM-dd HH:mm:ss".
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String title;
	private String comment;
	private double rating;
	private String created;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Неразобранная или пустая дата дает текущее время, как в Order.
	 */
	public Date getParseDate() {
		try {
			// Creates a new formatter on each call, using the default time zone and locale.
			// Lenient parsing lets an out-of-range field roll over instead of failing.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created);
		} catch (Exception e) {
			return new Date();
		}
	}
}
