package com.Obmebex.model;

import java.io.Serializable;

/**
 * Ответ сервера на действие: success и, при неудаче, текст ошибки в msg.
 */
public class ServerResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
