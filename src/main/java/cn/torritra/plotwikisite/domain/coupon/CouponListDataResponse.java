/*
 * Holds a list of CouponListItem with errorMessage and isSuccess strings; it does not extend
 * BaseResponse but declares those two fields itself, so a change to BaseResponse does not reach
 * it.
 */
package cn.torritra.plotwikisite.domain.coupon;

import java.util.List;

public class CouponListDataResponse {
    /**
     * The setter keeps the given list reference itself, so later edits to that list show through
     * getCouponList.
     */
    private List<CouponListItem> couponList;
    private String errorMessage;
    private String isSuccess;

    public List<CouponListItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListItem> couponList) {
        this.couponList = couponList;
    }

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
}
