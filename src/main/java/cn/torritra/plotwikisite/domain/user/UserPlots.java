package cn.torritra.plotwikisite.domain.user;

/**
 * 用户的一个小区（UserContent.plotList 的一项）
 */
public class UserPlots {
    /**
     * @param 小区id
     */
    private String plotId;
    /**
     * @param 小区名称
     */
    private String plotName;
}
