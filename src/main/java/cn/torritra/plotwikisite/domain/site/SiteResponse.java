/*
 * Wraps a site-list result as a list of Site records plus a success flag, both set and read
 * through plain accessors.
 */
package cn.torritra.plotwikisite.domain.site;

import java.util.List;

/**
 * 获取站点列表返回的json
 * 
 */
public class SiteResponse {
	private List<Site> data;
	private boolean isSuccess;

	public void setData(List<Site> data) {
		this.data = data;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public List<Site> getData() {
		return data;
	}

	/**
	 * Named isIsSuccess because the field itself already begins with is.
	 */
	public boolean isIsSuccess() {
		return isSuccess;
	}

}
