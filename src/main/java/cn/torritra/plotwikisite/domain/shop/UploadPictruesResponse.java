/*
 * UploadPictruesResponse holds the result of a picture upload: the server, the file and its
 * thumbnail, a success flag, and an error text.
 */
package cn.torritra.plotwikisite.domain.shop;

public class UploadPictruesResponse {

    private String thumbnail;
    private String server;
    private String file;
    private boolean success;
    /**
     * error is a String here, unlike the int error in UploadAvatarResponse. It stays null unless
     * the setter is called.
     */
    private String error;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getServer() {
        return server;
    }

    public String getFile() {
        return file;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }


}
