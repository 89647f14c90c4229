package com.calretor.office.util;

import java.util.regex.Pattern;

/**
 * 邮箱地址校验: local part, "@", and a domain of dot-separated labels ending in a letters-only
 * top-level label, e.g. name.surname@mail.example.com.
 */
public class EmailValidator {

	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
