/*
 * Shows either a picker of the user's sites or the details and menus of the chosen site, switching
 * between ll_selectsite and ll_manage. The chosen id is read from the user info preferences when
 * the view is created and written back when a row is clicked; 0 means none is chosen. loadSiteData
 * clears the list and requests MYSITES. BaseBooleanHandler passes the parsed SiteResponse to
 * SiteHandler, which refills the list. When a site matches the stored id, it also fills the detail
 * views, the header title and TempSiteInfo. The three menu blocks open shop screens that carry the
 * selected id.
 */
package cn.torritra.plotwikisite.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.site.Site;
import cn.torritra.plotwikisite.domain.site.SiteResponse;
import cn.torritra.plotwikisite.domain.site.TempSiteInfo;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.ui.activity.shop.SelectBusinessesActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopCheckListActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopInputActivity;
import cn.torritra.plotwikisite.ui.adapter.SiteListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseFragment;
import cn.torritra.plotwikisite.ui.view.HeaderHomePage;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.torritra.plotwikisite.utils.Tos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SiteInfoFragment extends BaseFragment implements
		View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();
	public static final int REQUEST_CODE_JOIN = 1;
	public static final int REQUEST_CODE_EIDT = 2;
	

	private HeaderHomePage header;
	
	private LinearLayout ll_manage;
	private LinearLayout ll_selectsite;
	//listview选中的site
	private Site selectSite;
	/**
	 * Mirrors the preference key select_siteid. A value of 0 means no site is chosen, and the
	 * picker stays in front.
	 */
	private long select_siteid;
	
	//site info views
	private TextView siteName;
	private TextView siteAddr;
	private TextView siteWeb;
	
	private ImageView site_return_iv;//返回选择site按钮
	private LinearLayout menu_check;// 签到模块
	private LinearLayout menu_manage;// 管理 中心模块
	private LinearLayout menu_input;// 店铺编辑模块
	private ListView site_select_lv;//site listview

	private SiteListAdapter siteListAdapter;
	// temp data
	private List<Site> mSiteListDatas = new ArrayList<Site>();

	// shared preferences
	private SharedPreferences userinfoSP;
	/**
	 * Created once together with the root view. It receives load results and has its queue cleared
	 * in onDestroy.
	 */
	private Handler mSiteHandler;

	public static SiteInfoFragment newInstance() {
		SiteInfoFragment fragment = new SiteInfoFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mInflater is taken from the activity here, and onCreateView uses it instead of its own
		// inflater argument.
		mInflater = getActivity().getLayoutInflater();
		MyDebugUtils.d(TAG, "oncreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All setup runs once per fragment instance; later calls reuse rootView without reloading.
		// initView must come before updateShopInfo and loadSiteData, which use its views and the
		// adapter. The handler must exist before loadSiteData passes it along.
		if (rootView == null) {
			rootView = mInflater.inflate(R.layout.frg_main_siteinfo, container, false);
			mSiteHandler = new SiteHandler(this);
			initSPData();
			initView();
			initListener();
			updateShopInfo();
			loadSiteData();
		}
		// A reused rootView can still be attached to its previous container. Detaching it first
		// avoids the error ViewGroup throws when a child that already has a parent is added.
		ViewGroup mGroup = (ViewGroup) rootView.getParent();
		if (mGroup != null) {
			mGroup.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 获得sharepreference里存的分站选择数据
	 */
	public void initSPData() {
		userinfoSP = MyApplication.getInstance().getUserinfoSharedPreferences();
		// 获得当前选择site id
		select_siteid = userinfoSP.getLong("select_siteid", 0);
	}

	/**
	 * 更新界面
	 */
	public void updateShopInfo() {
		// 分站选择界面
		if (select_siteid == 0) {
			// Example: on a first run the key is absent and the id reads 0, so the picker shows.
			// After a row click stores, say, 12, the next view creation shows the manage panel.
			ll_selectsite.setVisibility(View.VISIBLE);
			ll_manage.setVisibility(View.GONE);
		} else {//site信息界面
			ll_selectsite.setVisibility(View.GONE);
			ll_manage.setVisibility(View.VISIBLE);
		}
	}

	/** 初始化界面 */
	private void initView() {
		//标题栏
		header = (HeaderHomePage) rootView.findViewById(R.id.main_siteinfo_header);
		//分站管理，分站信息
		ll_manage = (LinearLayout) rootView.findViewById(R.id.main_siteinfo_ll_manage);
		//分站信息选择
		ll_selectsite = (LinearLayout) rootView.findViewById(R.id.main_siteinfo_ll_selectsite);
		site_return_iv = (ImageView) rootView.findViewById(R.id.siteinfo_return_iv);
		site_select_lv = (ListView) rootView.findViewById(R.id.siteinfo_select_lv);
		// The adapter is bound to mSiteListDatas itself, so SiteHandler refreshes the list view by
		// mutating that list and calling notifyDataSetChanged.
		siteListAdapter = new SiteListAdapter(getActivity(), mSiteListDatas, R.layout.item_siteinfo);
		site_select_lv.setAdapter(siteListAdapter);
		
		menu_check = (LinearLayout) rootView.findViewById(R.id.siteinfo_menu_check);
		menu_manage = (LinearLayout) rootView.findViewById(R.id.siteinfo_menu_manage);
		menu_input = (LinearLayout) rootView.findViewById(R.id.siteinfo_menu_input);
		
		siteName = (TextView) rootView.findViewById(R.id.siteinfo_name_tv);
		siteAddr = (TextView) rootView.findViewById(R.id.siteinfo_addr_tv);
		siteWeb = (TextView) rootView.findViewById(R.id.siteinfo_web_tv);
	}
	
	private void initListener() {
		menu_check.setOnClickListener(this);
		menu_manage.setOnClickListener(this);
		menu_input.setOnClickListener(this);
		site_return_iv.setOnClickListener(this);
		
		site_select_lv.setOnItemClickListener(new ShopItemClickListener());
		header.setHeaderOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回选择site按钮
				ll_selectsite.setVisibility(View.VISIBLE);
				ll_manage.setVisibility(View.GONE);
				//重新load site数据
				loadSiteData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//返回iv
		case R.id.siteinfo_return_iv:
			// Going back to the manage panel requires a chosen site; with id 0 a toast asks the
			// user to pick one.
			if (select_siteid == 0) {
				Tos.show("请选择分站");
			} else {
				ll_selectsite.setVisibility(View.GONE);
				ll_manage.setVisibility(View.VISIBLE);
			}
			break;
		//打开签到界面
		case R.id.iv_return_headbar:
		case R.id.siteinfo_menu_check:
			// The id is passed as a long extra under the same key name used in preferences.
			intent.putExtra("select_siteid", select_siteid);
			intent.setClass(getActivity(), ShopCheckListActivity.class);
			startActivity(intent);
			break;
		//打开管理界面
		case R.id.siteinfo_menu_manage:
			// The manage screen opens on a fixed category and urltype, together with the site id.
			intent.putExtra("dataType", Constants.MERCHANTS_SECONDAR_ALL);
			intent.putExtra("cat", "美食餐饮");
			intent.putExtra("select_siteid", select_siteid);
			intent.putExtra("urltype", "nine");
			intent.setClass(getActivity(), SelectBusinessesActivity.class);
			startActivity(intent);
			break;
		//打开商家录入入口界面
		case R.id.siteinfo_menu_input:
			intent.putExtra("select_siteid", select_siteid);
			intent.setClass(getActivity(), ShopInputActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/** 获取数据 */
	public void loadSiteData() {
		// The list is emptied at once and the view told so; a successful response fills it again.
		// After a failed request it stays empty.
		mSiteListDatas.clear();
		siteListAdapter.notifyDataSetChanged();
		String url = ApiUrls.AGENT.MYSITES;
		MyDebugUtils.i(TAG, "请求我的分站-->" + url);
		// The response is parsed into SiteResponse and delivered to mSiteHandler as a message.
		// SiteHandler acts only on LOAD_DATA_SUCCESS.
		HttpUtil.get(url, new BaseBooleanHandler(getActivity(), mSiteHandler,
				SiteResponse.class));
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful REQUEST_CODE_JOIN reloads; other request codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_JOIN:
				MyDebugUtils.i(TAG, "onActivityResult JOIN");
				loadSiteData();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops a late response from touching the views of a destroyed
		// fragment.
		if (mSiteHandler != null) {
			mSiteHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * site信息请求的handler
	 */
	private static class SiteHandler extends Handler {

		/**
		 * A static class with a weak reference, so a queued message does not keep the fragment
		 * alive.
		 */
		private final WeakReference<SiteInfoFragment> mfrg;

		public SiteHandler(SiteInfoFragment fragment) {
			this.mfrg = new WeakReference<SiteInfoFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			SiteInfoFragment mSiteInfoFragment = mfrg.get();
			// If the fragment has been collected, the result is only logged and dropped.
			if (mSiteInfoFragment == null) {
				MyDebugUtils.e(SiteInfoFragment.class.getSimpleName(), "HomePageFragment 已经被回收");
			} else {
				SiteResponse siteResponse;
				switch (msg.what) {
				case Constants.LOAD_DATA_SUCCESS:
					MyDebugUtils.i(mSiteInfoFragment.TAG, "LOAD_DATA_SUCCESS");
					siteResponse = (SiteResponse) msg.obj;
					if (siteResponse == null) {
						MyDebugUtils.e(mSiteInfoFragment.TAG, "数据加载失败,请稍后重试..");
					} else {
						// A null response, a false isIsSuccess or null data leaves the list as
						// loadSiteData emptied it.
						if (siteResponse.isIsSuccess()) {
							List<Site> tempsite = siteResponse.getData();
							if (tempsite != null) {
								// Clearing again before adding means overlapping responses each
								// replace the list instead of appending to it.
								mSiteInfoFragment.mSiteListDatas.clear();
								for (Site site : tempsite) {
									//将site添加到数据源
									mSiteInfoFragment.mSiteListDatas.add(site);
									//判断之前选择的siteid是否还在我的siteid中
									if (site.getSite_id() == mSiteInfoFragment.select_siteid) {
										mSiteInfoFragment.selectSite = site;
										//跟新site info
										mSiteInfoFragment.siteName.setText(site.getSite_name());
										mSiteInfoFragment.siteAddr.setText(site.getName_explain());
										mSiteInfoFragment.siteWeb.setText(site.getSite_domain());
										//更新标题
										mSiteInfoFragment.header.setTitle(site.getSite_name());
										//更新开始签到的site id，site name
										TempSiteInfo.siteName=site.getSite_name();
										TempSiteInfo.siteId=site.getSite_id();
									}
								}
								//更新listview
								if (mSiteInfoFragment.mSiteListDatas.size() > 0) {
									mSiteInfoFragment.site_select_lv.setVisibility(View.VISIBLE);
								} else {
									mSiteInfoFragment.site_select_lv.setVisibility(View.GONE);
								}
								mSiteInfoFragment.siteListAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				}
			}
		}
	}

	private class ShopItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The site is read from the adapter at the clicked position, which is backed by
			// mSiteListDatas.
			selectSite = (Site) parent.getAdapter().getItem(position);
			//获取id
			select_siteid = selectSite.getSite_id();
			MyDebugUtils.i(TAG, "position："+position+"listview中选取的site id值："
					+ select_siteid);
			//将选取的id存入sp
			SharedPreferences.Editor editor = userinfoSP.edit();
			editor.putLong("select_siteid", select_siteid);
			// commit writes synchronously, so the id is already saved when initSPData reads it on
			// a later view creation.
			editor.commit();
			//跟新界面
			ll_selectsite.setVisibility(View.GONE);
			ll_manage.setVisibility(View.VISIBLE);
			//跟新site info界面
			siteName.setText(selectSite.getSite_name());
			siteAddr.setText(selectSite.getName_explain());
			siteWeb.setText(selectSite.getSite_domain());
			//更新开始签到的site id，site name
			TempSiteInfo.siteName=selectSite.getSite_name();
			TempSiteInfo.siteId=selectSite.getSite_id();
		}

	}
}
