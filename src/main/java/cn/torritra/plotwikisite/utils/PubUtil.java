/*
 * Network and device helpers built on a single lookup, activeNetwork, which returns the active
 * NetworkInfo only when it is connected and null otherwise. isNetType reduces that to a lowercase
 * access-point name on mobile, or to the type name otherwise. checkNetworkType sorts the result
 * into no network, Wi-Fi, the two wap proxy codes or plain mobile, and checkNetWork adds a toast
 * when offline. getDeviceInfo gathers build and screen facts into one log line, while
 * getPhoneArray and call split a displayed phone text and dial the chosen number.
 */
package cn.torritra.plotwikisite.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class PubUtil {

	/** 移动网络经 cmwap/uniwap/3gwap 接入点（需走代理） */
	private static final int WAPSTATE = 4;
	/** 移动网络经 ctwap 接入点（需走代理） */
	private static final int CTWAPSTATE = 5;

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? info : null;
	}

	/**
	 * 当前网络的接入点名称（小写，如 "cmwap"、"cmnet"），WIFI 为 "wifi"，无网络为 null
	 */
	public static String isNetType() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return null;
		}
		// A mobile network with no extra info falls through to its type name, for example
		// "mobile".
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
			return info.getExtraInfo().toLowerCase();
		}
		return String.valueOf(info.getTypeName()).toLowerCase();
	}

	/**
	 * 网络类型：Constants.MOBILESTATE / WIFISTATE / NOSTATE，wap 接入点为 4（ctwap 为 5）
	 */
	public static int checkNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return Constants.NOSTATE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constants.WIFISTATE;
		}
		String apn = isNetType();
		// ctwap is checked separately from the other wap names because it maps to its own code, 5.
		if ("ctwap".equals(apn)) {
			return CTWAPSTATE;
		}
		if ("cmwap".equals(apn) || "uniwap".equals(apn) || "3gwap".equals(apn)) {
			return WAPSTATE;
		}
		return Constants.MOBILESTATE;
	}

	/** 网络是否可用，不可用时提示 */
	public static boolean checkNetWork(Context context) {
		if (activeNetwork() != null) {
			return true;
		}
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 设备信息（日志用） */
	public static String getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "brand=" + Build.BRAND + ", model=" + Build.MODEL + ", android="
				+ Build.VERSION.RELEASE + ", sdk=" + Build.VERSION.SDK_INT + ", screen="
				+ dm.widthPixels + "x" + dm.heightPixels + ", density=" + dm.density
				+ ", net=" + isNetType();
	}

	/**
	 * 把显示的电话文本拆成单个号码，如 "0571-8888888,13800000000 / 400123" 得到三个号码
	 */
	public static String[] getPhoneArray(String phoneText) {
		List<String> phones = new ArrayList<String>();
		if (phoneText != null) {
			// Splits on runs of whitespace and of ASCII or full-width separators, then drops
			// pieces without a digit. "电话：无" has no separator and no digit, so it gives an empty
			// array, and null does too.
			for (String phone : phoneText.split("[\\s,，、;；/|]+")) {
				if (phone.matches(".*\\d.*")) {
					phones.add(phone);
				}
			}
		}
		return phones.toArray(new String[phones.size()]);
	}

	/** 直接拨打选中的号码 */
	public static void call(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}
}
