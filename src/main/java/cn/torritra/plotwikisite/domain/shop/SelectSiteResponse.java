/*
 * SelectSiteResponse carries a list of SimpleSite entries with a String success value and an error
 * message.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class SelectSiteResponse {

    private String errorMessage;

    private String isSuccess;
    private List<SimpleSite> simpleSiteList;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    /**
     * The parameter is named siteList, but it is stored in simpleSiteList and read back through
     * getSimpleSiteList.
     */
    public void setSimpleSiteList(List<SimpleSite> siteList) {
        this.simpleSiteList = siteList;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<SimpleSite> getSimpleSiteList() {
        return simpleSiteList;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    /**
     * This is a non-static inner class with no members, so each instance would need an enclosing
     * SelectSiteResponse.
     */
    public class SiteListEntity {
    }
}
