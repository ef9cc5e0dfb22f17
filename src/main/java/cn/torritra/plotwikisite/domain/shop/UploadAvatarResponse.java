/*
 * UploadAvatarResponse holds the result of an avatar image upload: where the file went (server,
 * filename, url, thumbnail), the image size and dimensions, its format, and success and error
 * indicators. It only stores values; nothing here combines server and filename into a path or
 * checks success against error.
 */
package cn.torritra.plotwikisite.domain.shop;

public class UploadAvatarResponse {

    private String server;
    private String thumbnail;
    private String filename;
    /**
     * size, width and height are ints and default to 0 when unset. A 0 does not tell apart "not
     * sent" from a real zero.
     */
    private int size;
    private boolean success;
    private int width;
    private String format;
    /**
     * error is an int here, whereas UploadPictruesResponse keeps error as a String. Code that
     * handles both cannot treat them the same way.
     */
    private int error;
    /**
     * url is stored independently of server and filename. No method here derives one from the
     * others.
     */
    private String url;
    private int height;

    public void setServer(String server) {
        this.server = server;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getServer() {
        return server;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFilename() {
        return filename;
    }

    public int getSize() {
        return size;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getWidth() {
        return width;
    }

    public String getFormat() {
        return format;
    }

    public int getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

}
