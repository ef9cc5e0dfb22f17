/*
 * Serializable description of one business that combines identity, location, contact details,
 * ratings, and flags such as reservation, takeout and VIP, all exposed through plain getters and
 * setters with no validation. It also aggregates child objects: a BusinessOwner and lists of
 * notices, comments, products, group-buy items and coupons, each element type itself Serializable,
 * so the whole graph can be serialized as long as the list implementations allow it. Boxed Long
 * and Double fields can be null, while int and boolean fields default to 0 and false. toString
 * prints only a subset of the fields.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;
import java.util.List;

/**
 * 服务点
 */
public class ShopBusiness implements Serializable {

    /**
     * 商家专注领域
     */
    public String getMajorbusiness() {
        return majorbusiness;
    }

    public void setMajorbusiness(String majorbusiness) {
        this.majorbusiness = majorbusiness;
    }

    private String majorbusiness;

    /**
     * 商家ID
     */
    public Long getId() {
        // Boxed Long, so code that unboxes it to long must handle null first.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 商家名
     */
    public String getName() {
        // Reads business_name; this accessor pair is named Name, not Business_name.
        return business_name;
    }

    public void setName(String business_name) {
        this.business_name = business_name;
    }

    /**
     * 商家电话
     */
    public String getHot_line() {
        return hot_line;
    }

    public void setHot_line(String hot_line) {
        this.hot_line = hot_line;
    }

    /**
     * 商家经度
     */
    public Double getLongitude() {
        // Null until set, since the coordinate is a boxed Double.
        return longitude;
    }

    public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * This setter sits after the address accessors but pairs with getLongitude above.
	 */
	public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * 商家纬度
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * 商家综合评分
     *
     * @return score 评分
     */
    public Double getScore_summary() {
        // Boxed Double, so the summary can hold fractional values, unlike the whole-number Long
        // returned by getScore.
        return score_summary;
    }

    public void setScore_summary(Double score_summary) {
        this.score_summary = score_summary;
    }

    /**
     * 距离
     *
     * @return distance 距离（单位：米）
     */
    public int getDistance() {
        // Primitive int, so an unset distance reads as 0, the same as a true zero distance.
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * @return noticeCount
     */
    public int getNoticeCount() {
        // Stored apart from notices; nothing here keeps it equal to the size of that list.
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    /**
     * 商家评分（历史用）
     *
     * @return score 评分
     */
    public Long getScore() {
        // The legacy score is a Long, so it holds whole numbers only and may be null.
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    /**
     * 评论（自由文字）
     *
     * @return commentBody 评论体
     */
    public String getComment_body() {
        // Legacy free-text comment, separate from the Comment list returned by getComment.
        return comment_body;
    }

    public void setComment_body(String comment_body) {
        this.comment_body = comment_body;
    }

    /**
     * 个人收藏相关
     */
    public boolean isCollected() {
        // Backed by the isCollected field; a boolean getter uses the JavaBeans is prefix.
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * 商家LOGO
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 商家横幅
     */
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * 是否为联盟商家显示属性
     */
    public int getIs_league() {
        // An int flag rather than a boolean; the meaning of each value is left to callers.
        return is_league;
    }

    public void setIs_league(int is_league) {
        this.is_league = is_league;
    }

    /**
     * 联盟商家特有公告
     */
    public String getLeague_notice() {
        // Kept whatever is_league holds; nothing here clears it when the flag is 0.
        return league_notice;
    }

    public void setLeague_notice(String league_notice) {
        this.league_notice = league_notice;
    }


    /**
     * Omits distance, the int flags, owner and every list, so output from it shows no child data;
     * unset boxed and String fields print as null.
     */
    public String toString() {
        return "Businesses [id=" + id + ", business_name=" + business_name + ", logo=" + logo
                + ", majorbusiness=" + majorbusiness + ", longitude=" + longitude + ", latitude=" + latitude
                + ", address=" + address + ", hot_line=" + hot_line + ", score_summary=" + score_summary
                + ", score=" + score + ", comment_body=" + comment_body + "]";
    }

    private Long id;                            // 商家ID
    private String business_name;            // 商家名称
    private String logo;                    // 商家LOGO
    private Double longitude;                // 商家经度
    private Double latitude;                // 商家纬度
    private String address;                    // 商家地址
    private String hot_line;                // 商家电话

    // 商家是否支持网上预定
    private int allow_reserve;

    private int distance;                    // 距离（单位：米）
    private Double score_summary;            // 商家综合评分

    // 评分（历史用）
    private Long score;

    // 评论理由（历史用）
    private String comment_body;

    // 用户收藏用
    private boolean isCollected;            // 是否收藏

    // 用户信息
    private BusinessOwner owner;
    private int noticeCount;
    // 优惠信息
    private List<BusinessPreferentialNotice> notices;
    // 评分
    private String standard;// 评分标准代码
    private String service;// 服务
    private String delivery_free;
    private String traffic_route;// 交通路线
    private String business_url;// 网址

    // 详情
    private String website;
    private String email;
    /**
     * The int flags is_vip, istakeout, allow_reserve and allow_ondoor default to 0 when never set.
     */
    private int is_vip;
    private String delivery_speed;
    private String profile;
    /**
     * List fields such as comment and product start as null, not empty, so check for null before
     * iterating.
     */
    private List<Comment> comment;

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    private int allow_ondoor;

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this object.
     */
    public List<Product> getProduct() {
        return product;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    private List<Product> product;

    // 营业时间
    private String business_hour;
    // 是否支持外卖
    private int istakeout;
    /**
     * banner, is_league and league_notice back the accessors of the same names documented above.
     */
    private String banner;
    private int is_league;
    private String league_notice;

    public String getBusiness_url() {
        return business_url;
    }

    public void setBusiness_url(String business_url) {
        this.business_url = business_url;
    }

    public int getIstakeout() {
        return istakeout;
    }

    public void setIstakeout(int istakeout) {
        this.istakeout = istakeout;
    }

    public String getBusiness_hour() {
        return business_hour;
    }

    public void setBusiness_hour(String business_hour) {
        this.business_hour = business_hour;
    }

    public int getAllow_ondoor() {
        return allow_ondoor;
    }

    public void setAllow_ondoor(int allow_ondoor) {
        this.allow_ondoor = allow_ondoor;
    }

    public int getAllow_reserve() {
        return allow_reserve;
    }

    public void setAllow_reserve(int allow_reserve) {
        this.allow_reserve = allow_reserve;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * This accessor pair is named BusinessOwner while the field is named owner.
     */
    public BusinessOwner getBusinessOwner() {
        return owner;
    }

    public void setBusinessOwner(BusinessOwner owner) {
        this.owner = owner;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getTraffic_route() {
        return traffic_route;
    }

    public void setTraffic_route(String traffic_route) {
        this.traffic_route = traffic_route;
    }

    public String getDelivery_free() {
        return delivery_free;
    }

    public void setDelivery_free(String delivery_free) {
        this.delivery_free = delivery_free;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Elements are BusinessPreferentialNotice records; noticeCount is stored separately and is not
     * derived from this list.
     */
    public List<BusinessPreferentialNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<BusinessPreferentialNotice> notices) {
        this.notices = notices;
    }

    public String getDelivery_speed() {
        return delivery_speed;
    }

    public void setDelivery_speed(String delivery_speed) {
        this.delivery_speed = delivery_speed;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * gbList holds GroupBuyItem, which is both Parcelable and Serializable.
     */
    public List<GroupBuyItem> getGbList() {
        // ShopBusiness itself is not Parcelable, so the items' Parcelable support applies only
        // when they are passed on their own.
        return gbList;
    }

    public void setGbList(List<GroupBuyItem> gbList) {
        this.gbList = gbList;
    }

    private List<GroupBuyItem> gbList;

    private List<BusinessCouponListItem> couponList;

    /**
     * Returns the stored list directly; it is null until setCouponList runs, and each item keeps
     * is_receive as text.
     */
    public List<BusinessCouponListItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<BusinessCouponListItem> couponList) {
        this.couponList = couponList;
    }

}
