/*
 * A serializable order as a restaurant owner sees it, holding the server's status id and text and
 * a date string that is parsed on demand. getStatusType turns the id into an enum, and the date
 * helpers parse and reformat the stored string. The header fields let the same type stand for a
 * section row in the order list.
 */
package com.Obmebex.model;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Заказ в кабинете ресторатора. Строка-заголовок списка (header) - тоже RestoratorOrder, у нее
 * заданы только status и headerStatus.
 */
public class RestoratorOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** в том же порядке, что status_id "1".."5" */
	public enum STATUS_TYPE {
		PROCESSED, IN_WORK, DONE, OVERDUED, CANCELED
	}

	private String id;
	private String status_id;
	/** текст статуса от сервера, показывается как есть */
	private String status;
	/** "MM.dd.yyyy HH:mm:ss" */
	private String date;
	private String address;
	private String phone;
	private String username;
	private double summ;
	private boolean arhive;
	/**
	 * A raw list, empty by default, which GetRestorator fills with order lines.
	 */
	private ArrayList dishs = new ArrayList();

	/**
	 * False for real orders. headerStatus stays null unless a header row sets it.
	 */
	private boolean header = false;
	private STATUS_TYPE headerStatus;

	public RestoratorOrder() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	/**
	 * По status_id: "1" PROCESSED, "2" IN_WORK, "3" DONE, "4" OVERDUED, "5" CANCELED; иначе null.
	 */
	public STATUS_TYPE getStatusType(Context context) {
		// Only exact string matches count, so " 1" or "01" gives null. context is not used.
		if ("1".equals(status_id)) {
			return STATUS_TYPE.PROCESSED;
		} else if ("2".equals(status_id)) {
			return STATUS_TYPE.IN_WORK;
		} else if ("3".equals(status_id)) {
			return STATUS_TYPE.DONE;
		} else if ("4".equals(status_id)) {
			return STATUS_TYPE.OVERDUED;
		} else if ("5".equals(status_id)) {
			return STATUS_TYPE.CANCELED;
		}
		return null;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Неразобранная или пустая дата дает текущее время, как в Order.
	 */
	public Date getCreated() {
		try {
			// Parsing is lenient by default, so an out-of-range month or day rolls over instead of
			// failing. The default time zone applies.
			return new SimpleDateFormat("MM.dd.yyyy HH:mm:ss").parse(date);
		} catch (Exception e) {
			return new Date();
		}
	}

	/** время, для сегодняшних заказов: "14:05" */
	public String getCreatedFormated() {
		return new SimpleDateFormat("HH:mm").format(getCreated());
	}

	/** дата и время: "25.12.2015 14:05" */
	public String getCreatedFullFormated() {
		// The input is month first but this output is day first. Because of the parse fallback, a
		// bad date shows as the current time.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(getCreated());
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public double getSumm() {
		return summ;
	}

	public void setSumm(double summ) {
		this.summ = summ;
	}

	public boolean isArhive() {
		return arhive;
	}

	public void setArhive(boolean arhive) {
		this.arhive = arhive;
	}

	/** список OrderItem */
	public ArrayList getDishs() {
		return dishs;
	}

	public void setDishs(ArrayList dishs) {
		this.dishs = dishs;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public STATUS_TYPE getHeaderStatus() {
		return headerStatus;
	}

	public void setHeaderStatus(STATUS_TYPE headerStatus) {
		this.headerStatus = headerStatus;
	}
}
