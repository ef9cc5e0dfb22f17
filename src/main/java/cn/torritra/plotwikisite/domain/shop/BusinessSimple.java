/*
 * Holds a compact business record of 15 fields (7 strings, 4 ints, 4 doubles) and makes it
 * Parcelable. writeToParcel and the protected Parcel constructor walk the fields in the same
 * declaration order, and CREATOR rebuilds instances from that stream, so both methods must change
 * together whenever a field is added, removed or reordered.
 */
package cn.torritra.plotwikisite.domain.shop;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSimple implements Parcelable {
    private String business_name;
    private String sub_title;
    private String address;
    /**
     * lng and lat are separate doubles far apart in the order: lng is the 4th value written and
     * lat the 15th and last, so moving either means moving it in both writeToParcel and the Parcel
     * constructor.
     */
    private double lng;
    /**
     * distance is stored as given; nothing here computes it from lat and lng.
     */
    private double distance;
    /**
     * is_vip, is_group and is_league are ints, not booleans, so any int value goes through the
     * parcel unchanged; nothing here holds them to 0 or 1.
     */
    private int is_vip;
    private String league_notice;
    private int is_group;
    private int is_league;
    private String majorbusiness;
    private String logo;
    private String phone_number;
    private double score_summary;
    private int business_id;
    private double lat;

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLeague_notice(String league_notice) {
        this.league_notice = league_notice;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public void setIs_league(int is_league) {
        this.is_league = is_league;
    }

    public void setMajorbusiness(String majorbusiness) {
        this.majorbusiness = majorbusiness;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setScore_summary(double score_summary) {
        this.score_summary = score_summary;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getLeague_notice() {
        return league_notice;
    }

    public int getIs_group() {
        return is_group;
    }

    public int getIs_league() {
        return is_league;
    }

    public String getMajorbusiness() {
        return majorbusiness;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public double getScore_summary() {
        return score_summary;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public double getLat() {
        return lat;
    }

    /**
     * 0 declares no file descriptors in the flattened form; all fields are strings or primitives.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes doubles, ints and strings with no field names, so the constructor must read the same
     * type at each position; for example, reading is_vip with readDouble would misalign every
     * later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.business_name);
        dest.writeString(this.sub_title);
        dest.writeString(this.address);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.distance);
        dest.writeInt(this.is_vip);
        dest.writeString(this.league_notice);
        dest.writeInt(this.is_group);
        dest.writeInt(this.is_league);
        dest.writeString(this.majorbusiness);
        dest.writeString(this.logo);
        dest.writeString(this.phone_number);
        dest.writeDouble(this.score_summary);
        dest.writeInt(this.business_id);
        dest.writeDouble(this.lat);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one; fields
     * start as null, 0 or 0.0.
     */
    public BusinessSimple() {
    }

    /**
     * Mirrors writeToParcel with one read per write; being protected, code outside the package and
     * its subclasses gets instances from CREATOR.
     */
    protected BusinessSimple(Parcel in) {
        this.business_name = in.readString();
        this.sub_title = in.readString();
        this.address = in.readString();
        this.lng = in.readDouble();
        this.distance = in.readDouble();
        this.is_vip = in.readInt();
        this.league_notice = in.readString();
        this.is_group = in.readInt();
        this.is_league = in.readInt();
        this.majorbusiness = in.readString();
        this.logo = in.readString();
        this.phone_number = in.readString();
        this.score_summary = in.readDouble();
        this.business_id = in.readInt();
        this.lat = in.readDouble();
    }

    /**
     * Must be public, static and named CREATOR for Android to rebuild BusinessSimple from a
     * Parcel; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<BusinessSimple> CREATOR = new Parcelable.Creator<BusinessSimple>() {
        public BusinessSimple createFromParcel(Parcel source) {
            return new BusinessSimple(source);
        }

        public BusinessSimple[] newArray(int size) {
            return new BusinessSimple[size];
        }
    };
}
