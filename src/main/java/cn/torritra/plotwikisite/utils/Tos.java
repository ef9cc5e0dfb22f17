package cn.torritra.plotwikisite.utils;

import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;

/**
 * 用 Application 的 Context 弹出短 Toast
 */
public class Tos {

	public static void show(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
