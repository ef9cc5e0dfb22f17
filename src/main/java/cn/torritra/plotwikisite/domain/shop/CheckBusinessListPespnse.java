/*
 * Pairs a boolean isSuccess with a list of Business; unlike BaseResponse, success is a boolean
 * here, read through isIsSuccess.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class CheckBusinessListPespnse {
    private boolean isSuccess;
    private List<Business> data;

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setData(List<Business> data) {
        this.data = data;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<Business> getData() {
        return data;
    }
}
