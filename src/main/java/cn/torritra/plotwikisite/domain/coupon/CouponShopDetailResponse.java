/*
 * Wraps one CouponShopDetail with errorMessage and isSuccess strings; couponList holds a single
 * detail object, not a list, and stays null until setCouponList runs.
 */
package cn.torritra.plotwikisite.domain.coupon;

public class CouponShopDetailResponse {
    private String errorMessage;
    private String isSuccess;
    private CouponShopDetail couponList;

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

    public CouponShopDetail getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponShopDetail couponList) {
        this.couponList = couponList;
    }
}
