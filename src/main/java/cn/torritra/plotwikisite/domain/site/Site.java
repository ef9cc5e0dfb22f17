/*
 * Holds one site record as plain mutable state: each private field has a setter and a getter that
 * store or return it unchanged, with no validation and no defaults beyond Java's own (null for
 * strings, 0 for ints). Accessor names keep the fields' underscores, as getSite_domain does for
 * site_domain, so renaming a field means renaming its accessor pair to keep them matched.
 * SiteResponse carries a list of these records.
 */
package cn.torritra.plotwikisite.domain.site;

/**
 * Has only the implicit no-argument constructor, so every value is filled in through the setters
 * after the object is created.
 */
public class Site {

	// 站点设置
	private String settings;
	// site title seo 关键字
	private String keywords;
	// 绑的域名
	private String site_domain;
	// 同步站点id
	private int sync_site_id;
	// site description
	private String description;
	// 进入分站父目录
	private String site_path;
	// 名称简写
	private String name_explain;
	// 坐标
	private String longlat;
	// 分站目录名称
	private String static_dir;
	// 小区图片
	private String site_logo;
	// 社区名字
	private String site_name;
	// city code
	private String zoning_code;
	// 均一图片
	private String imgurl;
	// 百度流量分析代码
	private String baidustatistics;
	// 小区id
	private String community_id;
	// 排序
	private int sort_num;
	// 站点id
	private int site_id;
	// 微信的appid
	private String wxdoi;
	// 在parent site的排序
	private int rank;
	// 状态
	private int state;
	// 微博标识
	private String wbcode;
	// 标题
	private String site_title;

	/**
	 * Setters follow in field order and assign without checks; a null string is stored as null.
	 */
	public void setSettings(String settings) {
		this.settings = settings;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setSite_domain(String site_domain) {
		this.site_domain = site_domain;
	}

	/**
	 * Stored as a primitive int, so an unset sync site id reads back as 0 rather than null; the
	 * same holds for sort_num, site_id, rank and state.
	 */
	public void setSync_site_id(int sync_site_id) {
		this.sync_site_id = sync_site_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSite_path(String site_path) {
		this.site_path = site_path;
	}

	public void setName_explain(String name_explain) {
		this.name_explain = name_explain;
	}

	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}

	public void setStatic_dir(String static_dir) {
		this.static_dir = static_dir;
	}

	public void setSite_logo(String site_logo) {
		this.site_logo = site_logo;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setZoning_code(String zoning_code) {
		this.zoning_code = zoning_code;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setBaidustatistics(String baidustatistics) {
		this.baidustatistics = baidustatistics;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public void setSort_num(int sort_num) {
		this.sort_num = sort_num;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public void setWxdoi(String wxdoi) {
		this.wxdoi = wxdoi;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setWbcode(String wbcode) {
		this.wbcode = wbcode;
	}

	public void setSite_title(String site_title) {
		this.site_title = site_title;
	}

	/**
	 * Getters return the stored values directly; strings are immutable, so a caller cannot alter
	 * the record through a returned value.
	 */
	public String getSettings() {
		return settings;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getSite_domain() {
		return site_domain;
	}

	public int getSync_site_id() {
		return sync_site_id;
	}

	public String getDescription() {
		return description;
	}

	public String getSite_path() {
		return site_path;
	}

	public String getName_explain() {
		return name_explain;
	}

	/**
	 * The coordinates stay one string here, with no parsing or splitting into latitude and
	 * longitude.
	 */
	public String getLonglat() {
		return longlat;
	}

	public String getStatic_dir() {
		return static_dir;
	}

	public String getSite_logo() {
		return site_logo;
	}

	public String getSite_name() {
		return site_name;
	}

	public String getZoning_code() {
		return zoning_code;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getBaidustatistics() {
		return baidustatistics;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public int getSort_num() {
		return sort_num;
	}

	/**
	 * A stored id of 0 and a never-set id read back the same, so this getter alone cannot tell
	 * them apart.
	 */
	public int getSite_id() {
		return site_id;
	}

	public String getWxdoi() {
		return wxdoi;
	}

	public int getRank() {
		return rank;
	}

	public int getState() {
		return state;
	}

	public String getWbcode() {
		return wbcode;
	}

	public String getSite_title() {
		return site_title;
	}

}
