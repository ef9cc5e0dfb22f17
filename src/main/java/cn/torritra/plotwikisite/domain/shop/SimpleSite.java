/*
 * SimpleSite holds a site's name, zoning code and id, and is Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor both use the order name,
 * zoning code, id, and the two must stay in step.
 */
package cn.torritra.plotwikisite.domain.shop;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleSite  implements Parcelable {

    private String site_name;

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }


    public String getSite_name() {
        return site_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There are three values in a fixed order: site_name, zoningCode, site_id. A new field must be
     * appended at the same position in the Parcel constructor, or later reads shift onto the wrong
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.site_name);
        dest.writeString(this.zoningCode);
        dest.writeInt(this.site_id);
    }

    public SimpleSite() {
    }

    /**
     * This reads values back in the same order writeToParcel wrote them, so a string is never read
     * where the int site_id was written.
     */
    protected SimpleSite(Parcel in) {
        this.site_name = in.readString();
        this.zoningCode = in.readString();
        this.site_id = in.readInt();
    }

    public static final Parcelable.Creator<SimpleSite> CREATOR = new Parcelable.Creator<SimpleSite>() {
        @Override
        public SimpleSite createFromParcel(Parcel source) {
            return new SimpleSite(source);
        }

        @Override
        public SimpleSite[] newArray(int size) {
            return new SimpleSite[size];
        }
    };
    /**
     * The field is named zoningCode, but its accessors use the zoning_code spelling, as in
     * setZoning_code and getZoning_code.
     */
    private String zoningCode;

    public void setZoning_code(String zoning_code) {
        this.zoningCode = zoning_code;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }


    public String getZoning_code() {
        return zoningCode;
    }

    public int getSite_id() {
        return site_id;
    }

    /**
     * This is declared after the methods, but it is still the third value written to and read from
     * the parcel.
     */
    private int site_id;

}
