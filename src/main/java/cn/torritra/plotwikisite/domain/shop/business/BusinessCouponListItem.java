/*
 * Serializable holder for one coupon entry: a title, a numeric coupon_id, and an is_receive value
 * kept as a String rather than as a flag.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;

public class BusinessCouponListItem implements Serializable {

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}

	private String title;

	private long coupon_id;

	public String getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	/**
	 * Stored as text, so callers compare its string content; it stays null until setIs_receive
	 * runs.
	 */
	private String is_receive;
}
