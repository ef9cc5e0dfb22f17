package cn.torritra.plotwikisite.domain.user;

/**
 * Static state for the currently chosen address, shared across the process. Strings start empty
 * rather than null and coordinates start at 0.0, so an unset value reads as empty or zero; isPlot
 * starts true.
 */
public class UserSelectedAddress {

	/**
	 * @param省名称
	 */
	public static String province = "";
	/**
	 * @param市名称
	 */
	public static String city = "";
	/**
	 * @param区名称
	 */
	public static String area = "";
	/**
	 * @param 省代码
	 */
	public static String provinceCode = "";
	/**
	 * @param 市代码
	 */
	public static String cityCode = "";
	/**
	 * @param 区代码
	 */
	public static String areaCode = "";

	/**
	 * @param 当前选择地址的地址描述（不包括小区名称）
	 */
	public static String areaAddress = "";
	/**
	 * @param 当前选择的地址是否为小区
	 */
	public static boolean isPlot = true;
	/**
	 * @param 当前选择地址的小区名称（面积超标后，给出提示）
	 */
	public static String plotAddress = "";
	/**
	 * @param 当前选择地址的小区id
	 */
	public static String plotid = "";
	/**
	 * @param 当前选择地址的纬度
	 */
	public static double myLatitude = 0.0;
	/**
	 * @param 当前选择地址的经度
	 */
	public static double myLongitude = 0.0;
	/**
	 * @param 当前选择的标签
	 */
	public static String currentTag = "";
	/**
	 * @param 手机号码
	 */
	public static String phone = "";
	/**
	 * @param 是否有活动
	 */
	public static boolean hasActivity = false;

}
