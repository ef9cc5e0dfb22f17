/*
 * Holds the server endpoint URLs as static strings built by joining prefixes. The public base is
 * Deployment.APIPREFIX plus "m/p/", and a secured branch adds "security/" to that base. Each
 * nested class declares its own APIPREFIX, which hides the outer one and is built from
 * ApiUrls.APIPREFIX or SECURITY. Image upload addresses start from Deployment.UPLOAD instead.
 * Static fields initialize in text order, so each prefix sits above the fields that use it.
 */
package cn.torritra.plotwikisite.config;

public class ApiUrls {
	/**
	 * For example, CATEGORY.GET_CATEGORY resolves to Deployment.APIPREFIX + "m/p/category/get".
	 */
	public static final String APIPREFIX = Deployment.APIPREFIX + "m/p/";
	/**
	 * Root of every secured endpoint, Deployment.APIPREFIX + "m/p/security/"; the nested classes
	 * extend it with their own segment.
	 */
	private static final String SECURITY = APIPREFIX+"security/";


	public static final class CATEGORY {
		/**
		 * The qualified name ApiUrls.APIPREFIX is needed here, because an unqualified APIPREFIX in
		 * this initializer would refer to the field being declared.
		 */
		private static final String APIPREFIX = ApiUrls.APIPREFIX + "category/";
		/**
		 * 获取类别
		 */
		public static final String GET_CATEGORY = APIPREFIX+"get";
	}

	public static final class SEARCH {
		private static final String APIPREFIX = ApiUrls.APIPREFIX + "search/";
		/**
		 * 搜索
		 */
		public static final String SEARCH_KEYWORD = APIPREFIX+"keyword";
		
	}
	
	public static final class UPLOAD {

		/**
		 * Query string made of the key pair from IMAGE plus "&mobile=yes"; both IMAGE values are
		 * string literals, so they are inlined when this class compiles.
		 */
		private static final String KEY = "mobile?" + IMAGE.UPLOADIMAGEKEYNAME
				+ "=" + IMAGE.UPLOADIMAGEKEYVALUE + "&mobile=yes";
		/**
		 * Reading IMAGE.UPLOAD runs IMAGE's static initializer first, so this prefix is
		 * Deployment.UPLOAD + "upload/".
		 */
		private static final String APIPREFIX = IMAGE.UPLOAD + "upload/";

		/**
		 * The full upload address is Deployment.UPLOAD + "upload/" + KEY.
		 */
		public static final String URL = APIPREFIX + KEY;


	}

	public static final class USER {
		private static final String APIPREFIX = ApiUrls.APIPREFIX + "user/";
		/**
		 * Users have two secured roots. The account fields below use SECURITY + "user/".
		 * SECURITY_LOGIN and SECURITY_LOGOUT are built on Deployment.SECURITY_APIPREFIX directly.
		 */
		private static final String SECURITY_APIPREFIX = ApiUrls.SECURITY + "user/";

		/**
		 * 用户登录
		 */
		public static final String LOGIN = APIPREFIX + "login";

		/**
		 * 安全用户登录
		 */
		public static final String SECURITY_LOGIN = Deployment.SECURITY_APIPREFIX + "login";

		/**
		 * 用户退出
		 */
		public static final String LOGOUT = APIPREFIX + "logout";

		/**
		 * 安全用户退出
		 */
		public static final String SECURITY_LOGOUT = Deployment.SECURITY_APIPREFIX + "logout";

		/**
		 * Unsecured path: Deployment.APIPREFIX + "m/p/user/addFeedback".
		 */
		public static final String ADD_FEEDBACK = APIPREFIX + "addFeedback";


		/**
		 * 修改用户头像（安全版本）
		 */
		public static final String SECURITY_UPDATE_USERIMAGE = SECURITY_APIPREFIX + "updateuserimage";
		
		/**
		 * 绑定手机号和微信、微博、QQ((安全版本))
		 */
		public static final String SECURITY_SET_ACCOUNT = SECURITY_APIPREFIX+"setaccount";

		/**
		 * 用户注册
		 */
		public static final String REGIST = APIPREFIX + "regist";
		
		/**
		 *修改密码
		 */
		public static final String SECURITY_CHANGE_PWD = SECURITY_APIPREFIX + "changepwd";
		
		
		/** 是否绑定手机号码*/
		public static final String SECURITY_HAS_PHONENUM = SECURITY_APIPREFIX + "hasphonenum";
		
		/** 绑定手机号码*/
		public static final String SECURITY_UPDATE_PHONENUM = SECURITY_APIPREFIX + "updatephonenum";
		
		/** 验证码*/
		public static final String SECURITY_VALIDATE_CODE = SECURITY_APIPREFIX + "updatephonenum";

	}

	public static class AGENT {
		/**
		 * Every agent endpoint sits under the secured root; CHECK_LIST, for example, is
		 * Deployment.APIPREFIX + "m/p/security/agent/listApply".
		 */
		private static final String APIPREFIX = ApiUrls.SECURITY + "agent/";

		/**
		 * 物业审核列表
		 */
		public static final String MYSITES = APIPREFIX + "sitesList";

		/**
		 * 审核列表
		 */
		public static final String CHECK_LIST = APIPREFIX + "listApply";
		
		/**
		 * 审核列表
		 */
		public static final String CHECK_MARK_LIST = APIPREFIX + "markList";
		
		/**
		 * 审核结果
		 */
		public static final String CHECK_RESULT = APIPREFIX + "addApply";
		
		/**
		 * 审核结果
		 */
		public static final String CHECK_MARK_RESULT = APIPREFIX + "addMark";

		// 店铺创建
		public static final String SHOP_CREATE = APIPREFIX + "shopCreat";

		// 业主列表
		public static final String SHOP_OWNER_LIST = APIPREFIX + "ownerList";

		// 小区业主删除
		public static final String SHOP_OWNER_DELETE = APIPREFIX + "delOwner";
		
		//小区业主添加
		public static final String SHOP_OWNER_ADD = APIPREFIX + "addOwner";

		
	}

	public static final class BUSINESS {
		/**
		 * Public, unlike most nested prefixes, so other code can read the unsecured business root
		 * directly.
		 */
		public static final String APIPREFIX = ApiUrls.APIPREFIX+"business/";
		/**
		 * Secured business root; Product.APIPREFIX and PHONE.BIND are built from the same
		 * "security/business/" string.
		 */
		private static final String SECURITY_APIPREFIX = ApiUrls.SECURITY + "business/";


		/** 获取业务店铺列表（安全版本） **/
		public static final String SECURITY_BUSINESS_MYSTORES = SECURITY_APIPREFIX
				+ "myStores";
		/** 获取订单列表（安全版本） **/
		public static final String SECURITY_ORDERLIST = SECURITY_APIPREFIX
				+ "myOrders";
		/** 获取订单详情（安全版本） **/
		public static final String SECURITY_ORDER_DETAIL = SECURITY_APIPREFIX
				+ "order";

		/**
		 * 获取小区接口
		 */
		public static final String GETSITE = APIPREFIX + "mySite";
		/**
		 * 获取商家类别
		 */
		public static final String GETCATEGORY = APIPREFIX + "myCategory";

		/** 创建店铺(安全版本) **/
		public static final String SECURITY_ADD_STORE = SECURITY_APIPREFIX
				+ "addStore";

		/** 设置店铺（安全版本） **/
		public static final String SECURITY_SET_STORE = SECURITY_APIPREFIX
				+ "changeStore";
		/** 获取商家列表 **/
		public static final String GET_BUS_LIST_V4 = APIPREFIX + "list_v4";
		/** 获取商家详情 **/
		public static final String GET_BUS = APIPREFIX + "get";
	}
	
	public static final class PHONE {
		/**
		 * Resolves to Deployment.APIPREFIX + "m/p/security/business/changeMobile".
		 */
		public static final String BIND = SECURITY+"business/changeMobile";

	}

	public static final class IMAGE {
		//图片上传至图片服务器的接口
		public static final String UPLOADIMAGEKEYNAME = "key";
		public static final String UPLOADIMAGEKEYVALUE = "YOUR_UPLOAD_KEY";
		/**
		 * Upload endpoints build on the image server base from Deployment rather than on the API
		 * base.
		 */
		public static final String UPLOAD = Deployment.UPLOAD;

		/** 上传头像**/
		public static final String UPLOAD_AVATAR = UPLOAD +
				"avatar/upload";

		/** 裁剪切头像 **/
		public static final String UPLOAD_CROP_AVATAR = UPLOAD +
				"avatar/trimavatar";

		/** 主题图片上传*/
		public static final String UPLOADTOPICIMG = UPLOAD + "/upload/mobile";
	}

	public static class GroupBuy{

	}

	/**
	 * All three coupon endpoints use the secured root; the validation call, for example, is
	 * Deployment.APIPREFIX + "m/p/security/coupon/validate".
	 */
	public static class Coupon{
		private static final String APIPREFIX = ApiUrls.APIPREFIX+"coupon/";
		private static final String SECURITY_APIPREFIX = ApiUrls.SECURITY + "coupon/";

		/** 根据商家id，获取优惠券列表（安全版本）**/
		public static final String SECURITY_MYSTORE_COUPONLIST = SECURITY_APIPREFIX
				+ "myStorecouponsList";
		/** 获取优惠券详情（安全版本）**/
		public static final String SECURITY_MYSTORE_COUPON = SECURITY_APIPREFIX
				+ "myStorecoupons";
		/** 优惠券服务端验证(安全版本)**/
		public static final String SECURITY_MYSTORE_VALIDATE = SECURITY_APIPREFIX
				+ "validate";
	}

	public static class Product {

		/**
		 * Every product path uses this secured business root except SYSTEMLIST, which goes through
		 * the unsecured ApiUrls.APIPREFIX + "business/".
		 */
		public static final String APIPREFIX = ApiUrls.SECURITY + "business/";
		/** 获取我的产品列表 **/
		public static final String PRODUCTLIST = APIPREFIX
				+ "getProducts";
		/** 获取我的产品分类列表 **/
		public static final String CATEGORYLIST = APIPREFIX
				+ "getDiycategory";
		/** 新建产品分类列表 **/
		public static final String ADDCATEGORY = APIPREFIX
				+ "addDiycategory";
		
		/** 获取平台产品分类列表 **/
		public static final String SYSTEMLIST = ApiUrls.APIPREFIX+"business/"
				+ "proCategory";
		/** 获取产品详情 **/
		public static final String VIEWPRODUCT = APIPREFIX
				+ "viewProduct";
		/** 上下架 **/
		public static final String PRODUCTSEND = APIPREFIX
				+ "changeStatus";
		/** 删除自定义分类 **/
		public static final String CATEGORY_DELETE= APIPREFIX
				+ "delDiycategory";
		//添加产品
		public static final String ADD_PRODUCT= APIPREFIX
				+ "editProducts";
		//获取需要更改的商品信息
		public static final String GET_INFO= APIPREFIX
				+ "viewProduct";
		
	}
	
	public static class Order {

		
	}
}
