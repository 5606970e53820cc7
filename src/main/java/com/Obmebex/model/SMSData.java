package com.Obmebex.model;

/**
 * Ответ GetSMSPhone: телефон для SMS без префикса.
 */
public class SMSData extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
