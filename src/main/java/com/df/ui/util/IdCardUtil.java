package com.df.ui.util;

import com.calretor.office.util.IdCardUtils;

/**
 * ID card number check (IdCardUtils of the program); validate gives the hint to show, "" when the
 * number is valid.
 */
public class IdCardUtil extends IdCardUtils {

	public static String validate(String idCard) {
		if (idCard == null || idCard.length() == 0) {
			return "请输入身份证号码!";
		}
		return isValid(idCard) ? "" : "您输入的身份证号码不正确!";
	}
}
