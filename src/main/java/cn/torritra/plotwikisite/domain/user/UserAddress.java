/*
 * Carries one delivery address and implements Parcelable so it can be passed between Android
 * components. writeToParcel writes the five fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * change together, or values end up in the wrong fields.
 */
package cn.torritra.plotwikisite.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址信息
 *
 */
public class UserAddress implements Parcelable {
    /**
     * @param 收货人
     */
    private String receiver;
    /**
     * @param 收货地址
     */
    private String address;
    /**
     * @param 收货地址id
     */
    private long address_id;
    /**
     * @param 是否默认收货地址
     */
    private int is_default;
    /**
     * @param 收货人手机号
     */
    private String mobile;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(long address_id) {
        this.address_id = address_id;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * An int flag rather than a boolean; no range of values is enforced here.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiver);
        dest.writeString(address);
        dest.writeLong(address_id);
        dest.writeInt(is_default);
        dest.writeString(mobile);
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding objects from a
     * parcel, so it must keep that name and those modifiers.
     */
    public static final Parcelable.Creator<UserAddress> CREATOR = new Creator<UserAddress>() {

        @Override
        public UserAddress createFromParcel(Parcel source) {
            return new UserAddress(source);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }

    };

    private UserAddress(Parcel in) {
        receiver = in.readString();
        address = in.readString();
        address_id = in.readLong();
        is_default = in.readInt();
        mobile = in.readString();
    }

    public UserAddress() {

    }

}
