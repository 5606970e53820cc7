package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.etc.Setting;
import com.orm.SugarRecord;

import java.io.File;
import java.io.Serializable;

/**
 * Вошедший пользователь (клиент или ресторатор) с тремя адресами и данными для входа.
 * Адреса сохраняются отдельно, до пользователя (Auth.saveUserData).
 */
public class User extends SugarRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/** префикс телефона; сервер хранит и отдает номер без него */
	public static String PHONE_PREFIX = "+38";

	/**
	 * Кэш аватара меньше этого размера считается битым.
	 */
	private static int IMG_VALID_SIZE = 1024;

	private String uid;
	private String first_name;
	private String last_name;
	private String logo;
	private String email;
	private String phone;
	private String logedEmail;
	private String logedPassword;
	private boolean restorator;
	private Address address1;
	private Address address2;
	private Address address3;

	public User() {
		super();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogedEmail() {
		return logedEmail;
	}

	public void setLogedEmail(String logedEmail) {
		this.logedEmail = logedEmail;
	}

	public String getLogedPassword() {
		return logedPassword;
	}

	public void setLogedPassword(String logedPassword) {
		this.logedPassword = logedPassword;
	}

	public boolean isRestorator() {
		return restorator;
	}

	public void setRestorator(boolean restorator) {
		this.restorator = restorator;
	}

	public Address getAddress1() {
		return address1;
	}

	public void setAddress1(Address address1) {
		this.address1 = address1;
	}

	public Address getAddress2() {
		return address2;
	}

	public void setAddress2(Address address2) {
		this.address2 = address2;
	}

	public Address getAddress3() {
		return address3;
	}

	public void setAddress3(Address address3) {
		this.address3 = address3;
	}

	/**
	 * Путь кэша аватара, как у Restoran. logo не должен быть null.
	 */
	public String getFilePath(Context context) {
		return Setting.getExternalDirPath(context) + logo.replace("http://", "") + "-cache";
	}

	/**
	 * true, если кэш аватара есть и не меньше 1024 байт; файл меньше удаляется.
	 */
	public boolean isReady(Context context) {
		String path = getFilePath(context);
		File file = new File(path);
		if (file.exists()) {
			if (file.length() < IMG_VALID_SIZE) {
				file.delete();
				return false;
			}
			return true;
		}
		return false;
	}
}
