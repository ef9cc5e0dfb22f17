package cn.torritra.plotwikisite.domain.user;

import java.util.ArrayList;

/**
 * 用户登录信息
 */
public class UserLoginInfo {
	/**
	 * @param 登录状态
	 */
	public static boolean isLoginState = false;
	//是否有小区
	public static boolean isHavePlot = true;
	/**
	 * @param 是否修改显示信息
	 */
	public static boolean isDataChange = false;
	/**
	 * @param 环信账号验证是否成功
	 */
	public static boolean isEMUserConflict = false;
	/**
	 * @param 是否有登录环信账号
	 */
	public static boolean EMLogin = false;
	/**
	 * @param 登录用户所有的小区列表
	 */
	public static ArrayList<UserPlots> plotList=new ArrayList<UserPlots>();
}
