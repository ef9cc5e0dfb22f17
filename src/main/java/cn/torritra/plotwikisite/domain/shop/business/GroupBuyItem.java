/*
 * Group-buy deal record that can move between Android components as a Parcel and can also be
 * Java-serialized. writeToParcel writes the twelve fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both lists must
 * change together whenever a field is added, removed or retyped. Several accessors carry names
 * that differ from the fields they use, so the getter name alone does not tell which field it
 * reads.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GroupBuyItem implements Parcelable, Serializable {

    private long product_id;

    private long distance;

    private double lng;

    private double lat;

    private String product_name;

    private float old_price;

    private long business_id;


    private float current_price;

    private String logo;

    private String business_name;

    private String expired_time;

    private int sold_count;

    /**
     * Shop_id accessors read and write business_id; there is no separate shop field.
     */
    public long getShop_id() {
        return business_id;
    }

    public void setShop_id(long shop_id) {
        this.business_id = shop_id;
    }


    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Id accessors map to product_id, not to business_id.
     */
    public long getId() {
        return product_id;
    }

    public void setId(long id) {
        this.product_id = id;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * Name accessors map to product_name; business_name has its own pair below.
     */
    public String getName() {
        return product_name;
    }

    public void setName(String name) {
        this.product_name = name;
    }

    public float getOld_price() {
        return old_price;
    }

    public void setOld_price(float old_price) {
        this.old_price = old_price;
    }

    /**
     * New_price accessors read and write current_price; old_price is kept separately.
     */
    public float getNew_price() {
        return current_price;
    }

    public void setNew_price(float new_price) {
        this.current_price = new_price;
    }

    /**
     * Url accessors read and write the logo field.
     */
    public String getUrl() {
        return logo;
    }

    public void setUrl(String url) {
        this.logo = url;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }


    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must sit at the same position as the matching read in the Parcel constructor; one
     * type or order mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(product_id);
        dest.writeLong(distance);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeString(product_name);
        dest.writeFloat(old_price);
        dest.writeLong(business_id);
        dest.writeFloat(current_price);
        dest.writeString(logo);
        dest.writeString(business_name);
        dest.writeString(expired_time);
        dest.writeInt(sold_count);
    }

    /**
     * Android uses this static field to rebuild items from a Parcel; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<GroupBuyItem> CREATOR = new Parcelable.Creator<GroupBuyItem>() {
        public GroupBuyItem createFromParcel(Parcel in) {
            return new GroupBuyItem(in);
        }

        public GroupBuyItem[] newArray(int size) {
            return new GroupBuyItem[size];
        }
    };

    /**
     * The only constructor declared; reads follow writeToParcel field for field, and the String
     * fields come back null if they were written as null.
     */
    public GroupBuyItem(Parcel in) {
        product_id = in.readLong();
        distance = in.readLong();
        lng = in.readDouble();
        lat = in.readDouble();
        product_name = in.readString();
        old_price = in.readFloat();
        business_id = in.readLong();
        current_price = in.readFloat();
        logo = in.readString();
        business_name = in.readString();
        expired_time = in.readString();
        sold_count = in.readInt();
    }

}
