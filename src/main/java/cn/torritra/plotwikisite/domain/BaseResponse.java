/*
 * Two string fields with plain accessors; isSuccess is text rather than a boolean, so callers
 * compare its string value instead of testing a flag.
 */
package cn.torritra.plotwikisite.domain;

/**
 * 最基础response，统一定义了接口返回的 两个公共字段
 */
public class BaseResponse {
    private String errorMessage;
    private String isSuccess;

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
