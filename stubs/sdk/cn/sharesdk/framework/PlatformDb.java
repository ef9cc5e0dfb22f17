// Stand-in for ShareSDK's PlatformDb: the user id and name a platform holds once authorised.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
