/*
 * Integer and string codes shared across the app for message types, screen modes, network states
 * and load results, plus the hot category list. Several groups reuse the same numbers, so a code
 * means something only within its own group.
 */
package cn.torritra.plotwikisite.config;

import java.util.Arrays;
import java.util.List;

public class Constants {

	public static final int MERCHANTS_SECONDAR_SEARCH = 5;
	public final static int MERCHANTS_SECONDAR_MAP = 6;

	/**
	 * Arrays.asList gives a fixed-size list: entries can be replaced, but add or remove throws
	 * UnsupportedOperationException.
	 */
	public static List<String> hot = Arrays.asList(new String[] { "超市/便利店",
			"小吃快餐", "水果/干果店", "农贸菜场", "家居维修", "数码/家电维修", "保洁清洗", "保姆/月嫂", "药房药店" });

	public final static int MERCHANTSSENCONDARY = 1;// 1：首页主题（二级）排序选择 2、主題列表页面（一级）排序
	public final static int LABLE_CLASSIFY = 7;// 标签分类id
	public final static int NO_LOC_INFO = 20;// 无位置信息
	public final static int LOC_SUCCESS = 21;// 定位成功
	public final static int PREPARE_lOC = 19;// 准备定位

	public final static int MSG_USERID_FOUND = 2;
	public final static int MSG_AUTH_COMPLETE = 3;

	public final static int MSG_AUTH_CANCEL = 4;
	public final static int MSG_AUTH_FAILED = 5;
	public final static int MOBILESTATE = 1;// 网络连接--移动数据
	public final static int WIFISTATE = 2;// 网络连接--WIFI
	public final static int NOSTATE = 3;// 网络连接--无

	/**
	 * Not final, so any code can change this value at runtime.
	 */
	public static int ORDER = 1;
	public final static int DETAILBUSINESS = 2;// 商家的订单
	

	public static final String KEY_CLASSIFY = "Classify";
	public static final int CLASSIFY_CATEGORY = 1;// 由分类进入的类型
	public static final int CLASSIFY_CATEGORY_SUBSERIES = 2;// 由分类系列进入的类型
	/**
	 * Uses the same values as CLASSIFY_CATEGORY and CLASSIFY_CATEGORY_SUBSERIES, so the two sets
	 * cannot be told apart by value.
	 */
	public static final int CLASSIFY_SEARCHALL = 1;// 搜索全部
	public static final int CLASSIFY_LABLE = 2;// 搜索标签
	public static final int CLASSIFY_MAINTOSELECT = 3;// 主页搜索框点搜索
	public static final int MERCHANTS_SECONDAR_ALL = 4;
	public final static String paramName1 = "url";
	public final static String paramName2 = "result";

	/** 数据加载状态 **/
	public static final int LOAD_DATA_SUCCESS = 0x00020002;
	/**
	 * The load codes share the 0x0002 high half, from 0x00020002 to 0x00020006, which keeps them
	 * apart from the login and logout codes.
	 */
	public static final int LOAD_DATA_FAILED = 0x00020003;
	public static final int LOAD_DATA_FINISH = 0x00020004;
	public static final int LOAD_DATA_CANCEL = 0x00020005;
	public static final int LOAD_DATA_FAILED_TIMEOUT = 0x00020006;


	public static final int LoginSuccess = 0x00000000;
	public static final int LoginFailed = 0x00000001;
	public static final int RegisteInfo = 0x00000006;
	public final static int LoginFinish = 0x00200000;
	public final static int LOGOUT_SUCCESS = 0x00000029;
	public final static int LOGOUT_FAILED = 0x00000028;
	public final static int LOGOUT_FINISH = 0x00000030;

}
