package cn.torritra.plotwikisite.domain.site;

/**
 * Static fields hold one current site that the whole process shares.
 */
public class TempSiteInfo {
	/**
	 * @param 站点ID
	 */
	public static int siteId;
	/**
	 * @param 站点名称
	 */
	public static String siteName;
}
