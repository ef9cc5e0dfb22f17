/*
 * Same shape as the Business list response but over MarkBusiness items; isSuccess defaults to
 * false and data to null until set.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class CheckMarkListPespnse {
    private boolean isSuccess;
    private List<MarkBusiness> data;

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setData(List<MarkBusiness> data) {
        this.data = data;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<MarkBusiness> getData() {
        return data;
    }
}
