package cn.torritra.plotwikisite.domain.user;

/**
 * Static current location; the coordinates stay 0.0 until a location is written.
 */
public class UserLocationInfo {
	/**
	 * @param 当前地址名称
	 */
	public static String myAddress = "";
	/**
	 * @param 所在城市
	 */
	public static String myCity = "";
	/**
	 * @param 所在城市编码
	 */
	public static String cityCode = "";
	/**
	 * @param 纬度
	 */
	public static double myLatitude = 0.0;
	/**
	 * @param 经度
	 */
	public static double myLongitude = 0.0;
}
