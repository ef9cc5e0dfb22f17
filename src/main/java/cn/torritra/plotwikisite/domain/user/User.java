/*
 * Groups a user's login details: account name and password or a third-party openid, flags for
 * automatic and third-party login, the display nickname, and a nested UserContent with profile
 * details. All accessors store and return values exactly as given.
 */
package cn.torritra.plotwikisite.domain.user;

public class User {
    /**
     * @param 显示的昵称
     */
    private String nickname;
    /**
     * @param 微信/微博授权返回的唯一标识
     */
    private String openid;
    /**
     * @param 购买小区用户手机号
     */
    private String accountName;
    /**
     * @param 密码
     */
    private String pwd;
    /**
     * @param 是否第三方用户名登录
     */
    private String thirdPartName;
    /**
     * @param 是否需要自动登录
     */
    private boolean isAutoLogin;
    /**
     * @param 是否第三方授权登陆
     */
    private boolean isThirdLogin;
    /**
     * @param 邻里用户信息
     */
    private UserContent user;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getThirdPartName() {
        return thirdPartName;
    }

    public void setThirdPartName(String thirdPartName) {
        this.thirdPartName = thirdPartName;
    }

    /**
     * The boolean fields already carry an is prefix, so isAutoLogin is read by isAutoLogin() and
     * written by setAutoLogin; isThirdLogin follows the same pattern.
     */
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public boolean isThirdLogin() {
        return isThirdLogin;
    }

    public void setThirdLogin(boolean isThirdLogin) {
        this.isThirdLogin = isThirdLogin;
    }

    /**
     * Returns the nested UserContent object itself, so changes made through it show up in this
     * User; it is null until setUser is called.
     */
    public UserContent getUser() {
        return user;
    }

    public void setUser(UserContent user) {
        this.user = user;
    }
}
