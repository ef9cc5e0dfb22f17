/*
 * Holds a full business record of 38 fields (25 strings, 11 ints, 2 doubles) and makes it passable
 * between Android components as a Parcelable. writeToParcel writes the fields one by one in
 * declaration order, and the protected Parcel constructor reads them back in that same order;
 * CREATOR is the entry point Android uses to rebuild instances from a Parcel. Because a Parcel
 * carries no field names, the write order and the read order form a contract: any field added,
 * removed or moved must change both methods at the same position.
 */
package cn.torritra.plotwikisite.domain.shop;

import android.os.Parcel;
import android.os.Parcelable;

public class Business implements Parcelable {
    private String audit_memo;
    private String keywords;
    private String createddate;
    /**
     * latitude and longitude are separate doubles, the 4th and 20th values in the parcel stream,
     * so each keeps its own position in both writeToParcel and the Parcel constructor.
     */
    private double latitude;
    private String scale;
    /**
     * closetime and opentime are plain ints with no range check, while openweekday is a string;
     * nothing in this class converts between them.
     */
    private int closetime;
    private String description;
    private String hot_line;
    private String contact_info;
    /**
     * audit_status, isshop and state are ints with no limit on their values; whatever int a setter
     * stores is written and read back unchanged.
     */
    private int audit_status;
    private String auxiliary_info;
    private String zone_code;
    private String audit_time;
    private String registereddate;
    private int isshop;
    private String logo;
    private int industry_rank_id;
    private int state;
    /**
     * id is an int, so it comes back exactly through writeInt and readInt; nothing here checks it
     * for uniqueness or sign.
     */
    private int id;
    private double longitude;
    private String spell;
    private String website;
    private String address;
    private String profile;
    private String postcode;
    private int accreditation_id;
    private int opentime;
    private String license_number;
    private String tags;
    private int auditor_uid;
    private String openweekday;
    private String person_to_contact;
    private String name;
    private String majorbusiness;
    private String updateddate;
    private int applyer_uid;
    private int archive_id;
    private String apply_type;

    /**
     * Setters assign without checks; null strings are accepted and pass through
     * Parcel.writeString, coming back as null from readString.
     */
    public void setAudit_memo(String audit_memo) {
        this.audit_memo = audit_memo;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setClosetime(int closetime) {
        this.closetime = closetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHot_line(String hot_line) {
        this.hot_line = hot_line;
    }

    public void setContact_info(String contact_info) {
        this.contact_info = contact_info;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setAuxiliary_info(String auxiliary_info) {
        this.auxiliary_info = auxiliary_info;
    }

    public void setZone_code(String zone_code) {
        this.zone_code = zone_code;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public void setRegistereddate(String registereddate) {
        this.registereddate = registereddate;
    }

    public void setIsshop(int isshop) {
        this.isshop = isshop;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIndustry_rank_id(int industry_rank_id) {
        this.industry_rank_id = industry_rank_id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setAccreditation_id(int accreditation_id) {
        this.accreditation_id = accreditation_id;
    }

    public void setOpentime(int opentime) {
        this.opentime = opentime;
    }

    public void setLicense_number(String license_number) {
        this.license_number = license_number;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setAuditor_uid(int auditor_uid) {
        this.auditor_uid = auditor_uid;
    }

    public void setOpenweekday(String openweekday) {
        this.openweekday = openweekday;
    }

    public void setPerson_to_contact(String person_to_contact) {
        this.person_to_contact = person_to_contact;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMajorbusiness(String majorbusiness) {
        this.majorbusiness = majorbusiness;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public void setApplyer_uid(int applyer_uid) {
        this.applyer_uid = applyer_uid;
    }

    public void setArchive_id(int archive_id) {
        this.archive_id = archive_id;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }

    /**
     * Getters return the stored values directly; a string field never set reads as null, an int as
     * 0 and a double as 0.0.
     */
    public String getAudit_memo() {
        return audit_memo;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getCreateddate() {
        return createddate;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getScale() {
        return scale;
    }

    public int getClosetime() {
        return closetime;
    }

    public String getDescription() {
        return description;
    }

    public String getHot_line() {
        return hot_line;
    }

    public String getContact_info() {
        return contact_info;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public String getAuxiliary_info() {
        return auxiliary_info;
    }

    public String getZone_code() {
        return zone_code;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public String getRegistereddate() {
        return registereddate;
    }

    public int getIsshop() {
        return isshop;
    }

    public String getLogo() {
        return logo;
    }

    public int getIndustry_rank_id() {
        return industry_rank_id;
    }

    public int getState() {
        return state;
    }

    public int getId() {
        return id;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSpell() {
        return spell;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getProfile() {
        return profile;
    }

    public String getPostcode() {
        return postcode;
    }

    public int getAccreditation_id() {
        return accreditation_id;
    }

    public int getOpentime() {
        return opentime;
    }

    public String getLicense_number() {
        return license_number;
    }

    public String getTags() {
        return tags;
    }

    public int getAuditor_uid() {
        return auditor_uid;
    }

    public String getOpenweekday() {
        return openweekday;
    }

    public String getPerson_to_contact() {
        return person_to_contact;
    }

    public String getName() {
        return name;
    }

    public String getMajorbusiness() {
        return majorbusiness;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public int getApplyer_uid() {
        return applyer_uid;
    }

    public int getArchive_id() {
        return archive_id;
    }

    public String getApply_type() {
        return apply_type;
    }

    /**
     * Returning 0 tells Android the flattened form holds no special objects such as file
     * descriptors; every field here is a string or a primitive, so no flag bit applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 38 fields in declaration order with no tags, so the reader must take exactly the
     * same sequence of types. Example: if the writeDouble for latitude moved after scale, the
     * constructor would read string data as a double and shift every later value. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audit_memo);
        dest.writeString(this.keywords);
        dest.writeString(this.createddate);
        // Doubles and ints take fixed widths in the Parcel while strings carry their own length,
        // so a type mismatch at any position, not only a value mismatch, garbles everything read
        // after it.
        dest.writeDouble(this.latitude);
        dest.writeString(this.scale);
        dest.writeInt(this.closetime);
        dest.writeString(this.description);
        dest.writeString(this.hot_line);
        dest.writeString(this.contact_info);
        dest.writeInt(this.audit_status);
        dest.writeString(this.auxiliary_info);
        dest.writeString(this.zone_code);
        dest.writeString(this.audit_time);
        dest.writeString(this.registereddate);
        dest.writeInt(this.isshop);
        dest.writeString(this.logo);
        dest.writeInt(this.industry_rank_id);
        dest.writeInt(this.state);
        dest.writeInt(this.id);
        dest.writeDouble(this.longitude);
        dest.writeString(this.spell);
        dest.writeString(this.website);
        dest.writeString(this.address);
        dest.writeString(this.profile);
        dest.writeString(this.postcode);
        dest.writeInt(this.accreditation_id);
        dest.writeInt(this.opentime);
        dest.writeString(this.license_number);
        dest.writeString(this.tags);
        dest.writeInt(this.auditor_uid);
        dest.writeString(this.openweekday);
        dest.writeString(this.person_to_contact);
        dest.writeString(this.name);
        dest.writeString(this.majorbusiness);
        dest.writeString(this.updateddate);
        dest.writeInt(this.applyer_uid);
        dest.writeInt(this.archive_id);
        // Last value written; the constructor stops after reading apply_type, so anything appended
        // here must also be read after apply_type.
        dest.writeString(this.apply_type);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * empty one is needed for code that builds a Business and fills it through setters.
     */
    public Business() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; being protected, code
     * outside the package and its subclasses gets instances through CREATOR instead.
     */
    protected Business(Parcel in) {
        this.audit_memo = in.readString();
        this.keywords = in.readString();
        this.createddate = in.readString();
        this.latitude = in.readDouble();
        this.scale = in.readString();
        this.closetime = in.readInt();
        this.description = in.readString();
        this.hot_line = in.readString();
        this.contact_info = in.readString();
        this.audit_status = in.readInt();
        this.auxiliary_info = in.readString();
        this.zone_code = in.readString();
        this.audit_time = in.readString();
        this.registereddate = in.readString();
        this.isshop = in.readInt();
        this.logo = in.readString();
        this.industry_rank_id = in.readInt();
        this.state = in.readInt();
        this.id = in.readInt();
        this.longitude = in.readDouble();
        this.spell = in.readString();
        this.website = in.readString();
        this.address = in.readString();
        this.profile = in.readString();
        this.postcode = in.readString();
        this.accreditation_id = in.readInt();
        this.opentime = in.readInt();
        this.license_number = in.readString();
        this.tags = in.readString();
        this.auditor_uid = in.readInt();
        this.openweekday = in.readString();
        this.person_to_contact = in.readString();
        this.name = in.readString();
        this.majorbusiness = in.readString();
        this.updateddate = in.readString();
        this.applyer_uid = in.readInt();
        this.archive_id = in.readInt();
        this.apply_type = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparceling, so
     * renaming it or making it non-static stops Business from being rebuilt.
     */
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        // Delegates to the Parcel constructor, which takes the 38 values from the source's current
        // read position onward.
        public Business createFromParcel(Parcel source) {
            return new Business(source);
        }

        // Returns an array of the given size with every slot null, for use when a Parcel reads an
        // array of Business.
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };
}
