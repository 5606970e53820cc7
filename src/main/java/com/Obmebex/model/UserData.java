/*
 * Carries the server's reply to a user lookup: the inherited success flag and message, plus the
 * user's id and role id, both as strings, so a role check compares role_id with ROLE_USER or
 * ROLE_RESTORATOR by equals.
 */
package com.Obmebex.model;

/**
 * Ответ GetUserByData: id и роль пользователя.
 */
public class UserData extends ServerResponse {

	private static final long serialVersionUID = 1L;

	/** role_id обычного пользователя */
	public static String ROLE_USER = "1";
	/** role_id ресторатора */
	public static String ROLE_RESTORATOR = "2";

	private String user_id;
	private String role_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
}
