/*
 * SelectCategoryResponse carries a list of Category entries alongside a String success value and
 * an error message.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class SelectCategoryResponse {

    private String errorMessage;
    private List<Category> categoryList;
    /**
     * isSuccess is held as a String, as in the other Select*Response classes. A null value here
     * means no value was set.
     */
    private String isSuccess;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public String getIsSuccess() {
        return isSuccess;
    }


}
