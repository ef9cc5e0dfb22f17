package cn.torritra.plotwikisite.domain;

/**
 * isSuccess 为 boolean 的接口返回（BaseBooleanHandler 用 Gson 映射整个响应）
 */
public class BaseBooleanResponse {
    private boolean isSuccess;
    private String errorMessage;
}
