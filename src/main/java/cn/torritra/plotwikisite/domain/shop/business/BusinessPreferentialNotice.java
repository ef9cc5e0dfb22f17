/*
 * Serializable notice entry that pairs a text message with two long identifiers; ShopBusiness
 * keeps a list of these alongside a separate count.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;

public class BusinessPreferentialNotice implements Serializable {

	public long getTopicid() {
		return topicid;
	}

	public void setTopicid(long topicid) {
		this.topicid = topicid;
	}

	public long getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(long noticeid) {
		this.noticeid = noticeid;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * Both ids are primitives, so an unset value reads as 0 rather than null.
	 */
	private long topicid;

	private long noticeid;

	private String notice;

}
