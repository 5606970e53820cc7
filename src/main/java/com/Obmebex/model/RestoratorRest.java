/*
 * Holds one restaurant's data as a serializable bean: id, name, logo URL, address, working hours,
 * visibility and a raw list of orders. The enabled state is not kept in the object but read and
 * written through RestEnableBD, keyed by id. isReady looks for a cached logo file at the path
 * built by getFilePath, deleting files under 1024 bytes so they count as not ready.
 * getOrderProcessedCount counts the orders that are PROCESSED and not archived.
 */
package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.R;
import com.Obmebex.etc.Setting;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class RestoratorRest implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw list; getOrderProcessedCount casts each element to RestoratorOrder, so any other element
	 * type throws ClassCastException there.
	 */
	private ArrayList orders = new ArrayList();
	private String id;
	private String name;
	private String logo;
	private String addr;
	private String timework_from;
	private String timework_to;
	private boolean visible;
	/**
	 * Minimum byte size for a cached logo to count as complete; isReady deletes anything smaller.
	 */
	private static int IMG_VALID_SIZE = 1024;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTimework_from() {
		return timework_from;
	}

	public void setTimework_from(String timework_from) {
		this.timework_from = timework_from;
	}

	public String getTimework_to() {
		return timework_to;
	}

	public void setTimework_to(String timework_to) {
		this.timework_to = timework_to;
	}

	public String getTimeworkFormated(Context cont) {
		// Both fields must be non-null; "10:00" and "22:00" give "10:00 - 22:00", while an empty
		// value on either side gives the localized no_work_time text.
		if (!timework_from.isEmpty() && !timework_to.isEmpty()) {
			return timework_from + " - " + timework_to;
		}
		return cont.getString(R.string.no_work_time);
	}

	public ArrayList getOrders() {
		return orders;
	}

	public void setOrders(ArrayList orders) {
		this.orders = orders;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Looked up by id in RestEnableBD rather than stored here, so the value is not carried along
	 * when this object is serialized.
	 */
	public boolean isEnable() {
		return RestEnableBD.isEnable(id);
	}

	public void setEnable(boolean isEnable) {
		RestEnableBD.setEnable(id, isEnable);
	}

	public boolean isReady(Context cont) {
		boolean ret = false;
		String filePath = getFilePath(cont);
		if (isFileExist(filePath)) {
			long size = fileLength(filePath);
			// A 500-byte file is treated as a broken download and deleted, so this call and later
			// ones return false until the logo is fetched again.
			if (size < IMG_VALID_SIZE) {
				File f = new File(filePath);
				f.delete();
			} else {
				return true;
			}
		}
		return ret;
	}

	public String getFilePath(Context cont) {
		return Setting.getExternalDirPath(cont) + logo.replace("http://", "") + "-cache";
	}

	private boolean isFileExist(String path) {
		File f = new File(path);
		return f.exists();
	}

	private long fileLength(String path) {
		File file = new File(path);
		return file.length();
	}

	public int getOrderProcessedCount(Context cont) {
		int count = 0;
		RestoratorOrder ord;
		for (int i=0; i < orders.size(); i++){
			ord = (RestoratorOrder)orders.get(i);
			if (ord.getStatusType(cont) == RestoratorOrder.STATUS_TYPE.PROCESSED && !ord.isArhive()) {
				count++;
			}
		}
		return count;
	}
}
