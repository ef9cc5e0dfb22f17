/*
 * Carries one message record as five plain strings with getters and setters and no logic between
 * them; create_time is held as text, so no date parsing or checking happens here.
 */
package cn.torritra.plotwikisite.domain;

public class AppMessage {
    /**
     * Every field is null until its setter runs, and no setter rejects null or empty values.
     */
    private String message;
    private String title;
    private String tocity;
    private String create_time;
    private String logo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTocity() {
        return tocity;
    }

    public void setTocity(String tocity) {
        this.tocity = tocity;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
