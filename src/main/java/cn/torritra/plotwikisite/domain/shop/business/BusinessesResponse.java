/*
 * Result wrapper for a business lookup: an error message, a success indicator and at most one
 * ShopBusiness; unlike the other types in this package it does not implement Serializable.
 */
package cn.torritra.plotwikisite.domain.shop.business;

public class BusinessesResponse {

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public ShopBusiness getBusiness() {
        return business;
    }

    public void setBusiness(ShopBusiness business) {
        this.business = business;
    }

    private String errorMessage;

    /**
     * The success indicator is a String, not a boolean, so callers test its text.
     */
    private String isSuccess;

    private ShopBusiness business;



}
