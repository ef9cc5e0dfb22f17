/*
 * Holds one category entry (name, id, code, parent id and a has-children flag) and makes it
 * Parcelable, writing and reading the five fields in the same order.
 */
package cn.torritra.plotwikisite.domain.shop;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {
    private String category_name;
    private int category_id;
    /**
     * The field is named categoryCode while its accessors use Category_code; both accessors work
     * on this one field.
     */
    private String categoryCode;
    private int category_parent_id;
    private boolean category_hasChildren;

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_code(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategory_parent_id(int category_parent_id) {
        this.category_parent_id = category_parent_id;
    }

    public void setCategory_hasChildren(boolean category_hasChildren) {
        this.category_hasChildren = category_hasChildren;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_code() {
        return categoryCode;
    }

    public int getCategory_parent_id() {
        return category_parent_id;
    }

    public boolean isCategory_hasChildren() {
        return category_hasChildren;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_name);
        dest.writeInt(this.category_id);
        dest.writeString(this.categoryCode);
        dest.writeInt(this.category_parent_id);
        // The boolean goes into the parcel as one byte, 1 for true and 0 for false.
        dest.writeByte(category_hasChildren ? (byte) 1 : (byte) 0);
    }

    /**
     * Explicit because the Parcel constructor removes the implicit default one;
     * category_hasChildren starts false.
     */
    public Category() {
    }

    protected Category(Parcel in) {
        this.category_name = in.readString();
        this.category_id = in.readInt();
        this.categoryCode = in.readString();
        this.category_parent_id = in.readInt();
        // Any nonzero byte reads as true, so a written 1 comes back true and 0 comes back false;
        // this read must stay fifth, after category_parent_id.
        this.category_hasChildren = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
