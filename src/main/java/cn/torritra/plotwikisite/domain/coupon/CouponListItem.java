/*
 * Describes one coupon in a list by id, title and two counts, all with plain accessors; coupon_id
 * is a long while both quantities are int.
 */
package cn.torritra.plotwikisite.domain.coupon;

public class CouponListItem {
    private long coupon_id;
    private String title;
    /**
     * Nothing ties received_quantity to total_publish_quantity: the setters take any int, so a
     * received count above the published total, or a negative value, is stored as given.
     */
    private int total_publish_quantity;
    private int received_quantity;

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
}
