/*
 * UploadCropAvatarResponse holds the result of a cropped avatar upload: a server value, three
 * avatar strings numbered 0 to 2, and a success flag. This class does not show how the three
 * avatar strings differ from one another.
 */
package cn.torritra.plotwikisite.domain.shop;

public class UploadCropAvatarResponse {

    private String server;
    private String avatar0;
    /**
     * success defaults to false when it is never set.
     */
    private boolean success;
    private String avatar2;
    private String avatar1;

    public void setServer(String server) {
        this.server = server;
    }

    public void setAvatar0(String avatar0) {
        this.avatar0 = avatar0;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public void setAvatar1(String avatar1) {
        this.avatar1 = avatar1;
    }

    public String getServer() {
        return server;
    }

    public String getAvatar0() {
        return avatar0;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public String getAvatar1() {
        return avatar1;
    }

}
