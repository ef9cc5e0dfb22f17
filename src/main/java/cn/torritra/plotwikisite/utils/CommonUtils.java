/*
 * Small null-or-empty string test, reused to tell whether the cached user preferences hold a bound
 * phone number.
 */
package cn.torritra.plotwikisite.utils;

import android.content.SharedPreferences;

public class CommonUtils {

	/** null 或空串 */
	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 缓存的用户信息里是否已有绑定的手机号（"phoneNum"） */
	public static boolean hasBindPhoneAlready(SharedPreferences userInfoSP) {
		return !isStrEmpty(userInfoSP.getString("phoneNum", null));
	}
}
