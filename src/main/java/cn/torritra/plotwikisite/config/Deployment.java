/*
 * Builds the three service URL prefixes once, when the class loads, by appending a fixed path to a
 * base address read from a system property.
 */
package cn.torritra.plotwikisite.config;

/**
 * 服务器地址：基础地址取自系统属性 "plotwikisite.server"（默认本机），三个前缀都挂在它下面。
 */
public class Deployment {
	private static final String SERVER = System.getProperty("plotwikisite.server",
			"http://127.0.0.1:8090/");
	/** 接口前缀 */
	public static final String APIPREFIX = SERVER + "api/";
	/** CAS 登录前缀 */
	public static final String SECURITY_APIPREFIX = SERVER + "cas/";
	/** 图片服务器前缀 */
	public static final String UPLOAD = SERVER + "img/";
}
