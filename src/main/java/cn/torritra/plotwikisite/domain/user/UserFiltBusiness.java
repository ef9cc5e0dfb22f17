/*
 * Holds six global filter settings as mutable static ints that all start at 0, so every reader and
 * writer in the process shares the same values.
 */
package cn.torritra.plotwikisite.domain.user;

public class UserFiltBusiness {
    /**
     * 联盟店筛选
     */
    public static int selectleagues = 0;
    /**
     * 外卖筛选
     */
    public static int selecttakeout = 0;
    /**
     * 快递筛选
     */
    public static int selectdelivery = 0;
    /**
     * 预约筛选
     */
    public static int selectappointment = 0;
    /**
     * 团购筛选
     */
    public static int selectgroupbuy = 0;
    /**
     * 找老板筛选
     */
    public static int selecttalkboss = 0;
}
