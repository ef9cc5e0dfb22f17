/*
 * ShopOwner holds one user's profile as plain fields: names, avatar, dates, gender, user and
 * business ids, and an owner flag. Unlike MarkBusiness and SimpleSite, it does not implement
 * Parcelable, so it cannot be put into a Bundle or Intent as a parcel.
 */
package cn.torritra.plotwikisite.domain.shop;

public class ShopOwner {

    /**
     * Both dates are kept as raw Strings. Nothing here parses or compares them, so their format is
     * whatever the setter received.
     */
    private String registereddate;
    private String uname;
    /**
     * gender is a bare int, and this class does not define what each value means.
     */
    private int gender;
    private int user_id;
    /**
     * Because the field is named isowner, the generated accessors are setIsowner and isIsowner,
     * not setOwner and isOwner.
     */
    private boolean isowner;
    private String lastlogindate;
    private String avatar;
    /**
     * business_id is stored as a plain int. Nothing in this class checks it against any business
     * record.
     */
    private int business_id;
    private String realname;

    public void setRegistereddate(String registereddate) {
        this.registereddate = registereddate;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setIsowner(boolean isowner) {
        this.isowner = isowner;
    }

    public void setLastlogindate(String lastlogindate) {
        this.lastlogindate = lastlogindate;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRegistereddate() {
        return registereddate;
    }

    public String getUname() {
        return uname;
    }

    public int getGender() {
        return gender;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isIsowner() {
        return isowner;
    }

    public String getLastlogindate() {
        return lastlogindate;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public String getRealname() {
        return realname;
    }


}
