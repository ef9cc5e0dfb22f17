/*
 * Holds the result of an address-list request: a status, an error message and the list of
 * UserAddress entries, each read and written through plain accessors.
 */
package cn.torritra.plotwikisite.domain.user;

import java.util.List;

public class UserAddressInfo {
    /**
     * @param 获取状态：true为成功，false为：失败
     */
    private String isSuccess;
    /**
     * @param 获取状态为失败时的提示信息
     */
    private String errorMessage;
    /**
     * @param 用户的收货地址列表
     */
    private List<UserAddress> address_books;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The status is kept as a string, not a boolean, so callers compare its text instead of
     * testing it as a flag.
     */
    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<UserAddress> getAddress_books() {
        return address_books;
    }

    public void setAddress_books(List<UserAddress> address_books) {
        this.address_books = address_books;
    }

}
