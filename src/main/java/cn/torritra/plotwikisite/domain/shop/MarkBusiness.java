/*
 * MarkBusiness holds one business record as a flat set of strings, ints and two doubles, and can
 * be passed between Android components as a Parcelable. Callers build it with the no-argument
 * constructor and the setters, and read it back through the getters. writeToParcel and the
 * protected Parcel constructor have to agree field for field. Parcel carries values by position,
 * not by name, so the write order is the only thing that tells the reader which value is which.
 */
package cn.torritra.plotwikisite.domain.shop;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkBusiness implements Parcelable {

    private String provider_type;
    private String updated_time;
    private int status_code;
    private String city;
    private String llzg_category_code;
    private int provider_uid;
    private String description;
    private String search_keywords;
    private String zone_code;
    private int llzg_business_id;
    private int rate;
    private String logo;
    private String rawdata;
    private int id;
    /**
     * Latitude and longitude are kept as doubles and written with writeDouble, so they keep full
     * precision through a parcel. The class does not check them against any range.
     */
    private double lat;
    private String created_time;
    private String website;
    private int cost;
    private String address;
    private double lng;
    private String aibang_id;
    private String telephone;
    private String cate_keywords;
    private int site_id;
    private String name;
    /**
     * The field order above is not the parcel order. The parcel order is fixed by writeToParcel.
     */
    private String worktime;

    /**
     * Every setter only stores its argument. Nothing is validated, so null strings and zero or
     * negative ints are kept as given.
     */
    public void setProvider_type(String provider_type) {
        this.provider_type = provider_type;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLlzg_category_code(String llzg_category_code) {
        this.llzg_category_code = llzg_category_code;
    }

    public void setProvider_uid(int provider_uid) {
        this.provider_uid = provider_uid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSearch_keywords(String search_keywords) {
        this.search_keywords = search_keywords;
    }

    public void setZone_code(String zone_code) {
        this.zone_code = zone_code;
    }

    public void setLlzg_business_id(int llzg_business_id) {
        this.llzg_business_id = llzg_business_id;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRawdata(String rawdata) {
        this.rawdata = rawdata;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAibang_id(String aibang_id) {
        this.aibang_id = aibang_id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCate_keywords(String cate_keywords) {
        this.cate_keywords = cate_keywords;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getProvider_type() {
        return provider_type;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getCity() {
        return city;
    }

    public String getLlzg_category_code() {
        return llzg_category_code;
    }

    public int getProvider_uid() {
        return provider_uid;
    }

    public String getDescription() {
        return description;
    }

    public String getSearch_keywords() {
        return search_keywords;
    }

    public String getZone_code() {
        return zone_code;
    }

    public int getLlzg_business_id() {
        return llzg_business_id;
    }

    public int getRate() {
        return rate;
    }

    public String getLogo() {
        return logo;
    }

    public String getRawdata() {
        return rawdata;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getWebsite() {
        return website;
    }

    public int getCost() {
        return cost;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public String getAibang_id() {
        return aibang_id;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCate_keywords() {
        return cate_keywords;
    }

    public int getSite_id() {
        return site_id;
    }

    public String getName() {
        return name;
    }

    public String getWorktime() {
        return worktime;
    }

    /**
     * Returning 0 declares that the parcel contains no file descriptors. All 26 values written are
     * plain strings and numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds 26 values in a fixed sequence: 17 strings, 7 ints and 2 doubles. The flags
     * argument is ignored. When adding a field, append it at the same position here and in the
     * Parcel constructor. If a write is inserted without the matching read, every later read
     * shifts by one slot. For example, the int status_code would then be read where the string
     * city was written, and each later field would come back wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field is written as a null marker, and readString returns it as null, so
        // unset strings survive the round trip as null.
        dest.writeString(this.provider_type);
        dest.writeString(this.updated_time);
        dest.writeInt(this.status_code);
        dest.writeString(this.city);
        dest.writeString(this.llzg_category_code);
        dest.writeInt(this.provider_uid);
        dest.writeString(this.description);
        dest.writeString(this.search_keywords);
        dest.writeString(this.zone_code);
        dest.writeInt(this.llzg_business_id);
        dest.writeInt(this.rate);
        dest.writeString(this.logo);
        dest.writeString(this.rawdata);
        dest.writeInt(this.id);
        dest.writeDouble(this.lat);
        dest.writeString(this.created_time);
        dest.writeString(this.website);
        dest.writeInt(this.cost);
        dest.writeString(this.address);
        dest.writeDouble(this.lng);
        dest.writeString(this.aibang_id);
        dest.writeString(this.telephone);
        dest.writeString(this.cate_keywords);
        dest.writeInt(this.site_id);
        dest.writeString(this.name);
        dest.writeString(this.worktime);
    }

    /**
     * The public no-argument constructor leaves strings null and numbers zero until setters are
     * called.
     */
    public MarkBusiness() {
    }

    /**
     * This reads values back in exactly the order writeToParcel wrote them. Reordering any line
     * here without the same change there corrupts every field that follows it. Only CREATOR calls
     * this constructor.
     */
    protected MarkBusiness(Parcel in) {
        this.provider_type = in.readString();
        this.updated_time = in.readString();
        this.status_code = in.readInt();
        this.city = in.readString();
        this.llzg_category_code = in.readString();
        this.provider_uid = in.readInt();
        this.description = in.readString();
        this.search_keywords = in.readString();
        this.zone_code = in.readString();
        this.llzg_business_id = in.readInt();
        this.rate = in.readInt();
        this.logo = in.readString();
        this.rawdata = in.readString();
        this.id = in.readInt();
        this.lat = in.readDouble();
        this.created_time = in.readString();
        this.website = in.readString();
        this.cost = in.readInt();
        this.address = in.readString();
        this.lng = in.readDouble();
        this.aibang_id = in.readString();
        this.telephone = in.readString();
        this.cate_keywords = in.readString();
        this.site_id = in.readInt();
        this.name = in.readString();
        this.worktime = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild MarkBusiness objects and typed arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<MarkBusiness> CREATOR = new Parcelable.Creator<MarkBusiness>() {
        @Override
        public MarkBusiness createFromParcel(Parcel source) {
            return new MarkBusiness(source);
        }

        @Override
        public MarkBusiness[] newArray(int size) {
            return new MarkBusiness[size];
        }
    };
}
