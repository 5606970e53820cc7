/*
 * Each row pairs a restaurant id with a boolean that starts false. Nothing here stops two rows
 * from sharing one restId.
 */
package com.Obmebex.model;

import com.orm.SugarRecord;

/**
 * Локальный флаг "ресторан включен" для ресторатора (RestEnableBD).
 */
public class RestEnableItem extends SugarRecord {

	private String restId;
	private boolean enable;

	public RestEnableItem() {
		super();
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
