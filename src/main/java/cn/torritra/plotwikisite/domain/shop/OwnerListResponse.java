/*
 * OwnerListResponse pairs a success flag with a list of ShopOwner entries.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class OwnerListResponse {

    private boolean isSuccess;
    private List<ShopOwner> data;

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setData(List<ShopOwner> data) {
        this.data = data;
    }

    public List<ShopOwner> getData() {
        return data;
    }

    /**
     * This flag is a boolean, whereas the Select*Response classes keep isSuccess as a String.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }
}
