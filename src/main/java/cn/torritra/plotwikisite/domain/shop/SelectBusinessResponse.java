/*
 * SelectBusinessResponse carries a list of BusinessSimple entries together with a count, a success
 * value and an error message.
 */
package cn.torritra.plotwikisite.domain.shop;

import java.util.List;

public class SelectBusinessResponse {

    private List<BusinessSimple> business;
    private String errorMessage;
    /**
     * count is stored separately from the list. Nothing here keeps it equal to business.size(), so
     * the two can disagree.
     */
    private int count;
    /**
     * isSuccess is a String, not a boolean, so callers must compare its text instead of testing it
     * directly.
     */
    private String isSuccess;

    public void setBusiness(List<BusinessSimple> business) {
        this.business = business;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<BusinessSimple> getBusiness() {
        return business;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getCount() {
        return count;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

}
