/*
 * Holds the full detail of one coupon: id, title, start and expiry dates, a description and three
 * int counts. The dates are plain strings, so no ordering check between start_date and
 * expired_date happens here, and the accessors do no conversion.
 */
package cn.torritra.plotwikisite.domain.coupon;

public class CouponShopDetail {
    private long coupon_id;
    private String title;
    private String start_date;
    private String expired_date;
    /**
     * The field is named describe while its accessors are getDescription and setDescription, so
     * code that works from field names by reflection sees describe, not description.
     */
    private String describe;
    private int total_publish_quantity;
    private int received_quantity;
    /**
     * Like the other two counts, consumed_quantity takes any int from its setter, with no
     * comparison to received_quantity or total_publish_quantity.
     */
    private int consumed_quantity;

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getDescription() {
        return describe;
    }

    public void setDescription(String description) {
        this.describe = description;
    }

    public int getTotal_publish_quantity() {
        return total_publish_quantity;
    }

    public void setTotal_publish_quantity(int total_publish_quantity) {
        this.total_publish_quantity = total_publish_quantity;
    }

    public int getReceived_quantity() {
        return received_quantity;
    }

    public void setReceived_quantity(int received_quantity) {
        this.received_quantity = received_quantity;
    }

    public int getConsumed_quantity() {
        return consumed_quantity;
    }

    public void setConsumed_quantity(int consumed_quantity) {
        this.consumed_quantity = consumed_quantity;
    }
}
