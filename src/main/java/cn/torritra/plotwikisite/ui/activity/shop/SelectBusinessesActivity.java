/*
 * Shows a paged, pull-to-refresh list of businesses for one site, loaded either by category or by
 * keyword search, with a sort order and six feature filters. loadBusinessDate builds the query
 * from the activity's fields: page, order, filters, site and term. In category mode it first tries
 * ACache; otherwise it requests the page through HttpUtil, and the result comes back through
 * BusinessHandler, which appends rows and updates the footer. businessPage and onLoadData are
 * shared by the scroll listener, the loader and the handler. Every clearing load (refresh, search,
 * sort, filter submit, new category) empties the list and restarts at page 1.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.domain.shop.BusinessSimple;
import cn.torritra.plotwikisite.domain.shop.SelectBusinessResponse;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.activity.other.LocationOverlayActivity;
import cn.torritra.plotwikisite.ui.adapter.BusinessesListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.pulltorefresh.PullToRefreshBase;
import cn.torritra.plotwikisite.ui.view.pulltorefresh.PullToRefreshListView;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.testin.agent.TestinAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectBusinessesActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "SelectBusinessesActivity";

	private Bundle bundle;
	private LayoutInflater inflater;

	private EditText searchbar_et; // 搜索框
	private ImageView searchbar_iv; // 搜索
	private ImageView showMap;  //地图

	private ListView businessList; // 数据列表
	private PullToRefreshListView ptrlistv; // 下拉刷新列表
	private View moreView; // 加载更多
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * Set in onScroll to the last visible list position minus the footer count, and compared with
	 * the adapter count when scrolling stops to detect the bottom.
	 */
	private int lastItemIndex;

	private long site_id;//选择的地块id
	private String cat = ""; // 搜索关键词
	private String urltype = ""; // 请求的分类类型
	/**
	 * Decides which branch loadBusinessDate takes. It starts from the intent extra (0 if absent)
	 * and changes to the search type on a search, or to the value the category screen returns.
	 */
	private int dataType = 0; // 展示的数据类型 4：分类数据 5：搜索结果
	
	/**
	 * Set only by the scroll listener before a next-page load, and cleared by the handler or a
	 * cache hit, so scrolling starts one paging request at a time; clearing loads do not check it.
	 */
	private boolean onLoadData;// 是否正在请求数据
	private final int maxDataSize = 20; // 每页数据条数，服务器返回的数据条数少于此则不显示加载更多

	/**
	 * Page number sent in the query; reset to 1 by every clearing load and raised by one per
	 * scroll to the bottom.
	 */
	private int businessPage = 1;
	private Handler businessHanler;
	private BaseAdapter businesseslistAdapter = null; // 商户到列表适配器
	private ArrayList<BusinessSimple> listBusinesses = new ArrayList<BusinessSimple>(); 
	
	private TextView tv_classify = null; // 当前分类
	private View view_order; // 排序下划布局
	private View view_checkboxs; // 筛选下划布局
	private Button bt_selectbusiness_submit; // 确定筛选
	private TextView tv_orderby; // 当前排序
	private RadioGroup radioGroup; // 选择排序
	private RadioButton order_distance;
	private RadioButton order_comment;
	private CheckBox cb_leagues; // 是否为连锁
	private CheckBox cb_takeout; // 是否支持外卖
	private CheckBox cb_appointment; // 是否可预约
	private CheckBox cb_delivery; // 是否外送
	private CheckBox cb_groupbuy; // 网上团购
	private CheckBox cb_talkboss; // 在线买单
	/**
	 * Each flag mirrors one checkbox and is sent as a request parameter on the next load, so a
	 * change takes effect only when a later load runs, such as the one the submit button starts.
	 */
	private int selectleagues = 0; // 连锁 0不筛选 1筛选
	private int selecttakeout = 0; // 外卖
	private int selectdelivery = 0; // 外送
	private int selectappointment = 0; // 可预约
	private int selectgroupbuy = 0; // 团购
	private int selecttalkboss = 0; // 买单
	/**
	 * Holds the full query URL of the last category request, used as the cache key, so each
	 * category, page, order and filter set is cached separately.
	 */
	private String acaheKey;
	private TextView tv_ordercont_feature; // 排序旁 筛选

	private LinearLayout business_filter_ll; // 筛选布局

	private String[] isInstitution = { "政府机构", "居委会", "街道办事处", "物业", "交通队", "法院", "镇政府", "公安局/派出所", "其他" };

	private static final int REQUEST_CODE_CLASSIFY = 1;
	private static final int REQUEST_CODE_MAP = 2;

	private ACache acache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_business);

		// Views must exist first, because initDate writes to tv_classify and attaches the adapter
		// created in initView.
		initView();

		initDate();

		initListener();

		// The cache must be ready before the first load, since category loads read it.
		acache = ACache.get(this);
		loadBusinessDate(false, dataType);
	}

	private void initDate() {
		businessHanler = new BusinessHandler(this);
		bundle = getIntent().getExtras();
		// Missing extras leave dataType at 0 and site_id at 0.
		dataType = bundle.getInt("dataType", 0);
		site_id = getIntent().getLongExtra("select_siteid",0);
		urltype = bundle.getString("urltype");
		cat = bundle.getString("cat");
		tv_classify.setText(cat);
		businessList.setAdapter(businesseslistAdapter);
	}

	/**
	 * 加载view
	 */
	public void initView() {
		searchbar_et = (EditText) findViewById(R.id.select_business_searchbar_et);
		searchbar_iv = (ImageView) findViewById(R.id.select_business_searchbar_iv);
		showMap = (ImageView) findViewById(R.id.select_business_searchbar_map_iv);

		ptrlistv = (PullToRefreshListView) this.findViewById(R.id.lv_select_business);

		businessList = ptrlistv.getRefreshableView();

		businessList.setDivider(getResources().getDrawable(R.color.gray));
		businessList.setDividerHeight(1);
		// This listener is replaced in initListener by one that also drives paging.
		businessList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		businessList.setOnItemClickListener(new ListViewItemClickListener());

		businesseslistAdapter = new BusinessesListAdapter(this,	listBusinesses, R.layout.item_select_business);

		tv_classify = (TextView) findViewById(R.id.tv_classify);

		view_checkboxs = findViewById(R.id.view_selectbusines_checkboxs);
		view_order = findViewById(R.id.view_selectbusines_order);

		tv_ordercont_feature = (TextView) findViewById(R.id.ordercont_order_feature);
		cb_leagues = (CheckBox) findViewById(R.id.checkbox_leagues);
		cb_leagues.setTag("leagues");
		cb_takeout = (CheckBox) findViewById(R.id.checkbox_takeout);
		cb_takeout.setTag("takeout");
		cb_appointment = (CheckBox) findViewById(R.id.checkbox_appointment);
		cb_appointment.setTag("appointment");
		cb_talkboss = (CheckBox) findViewById(R.id.checkbox_talkboss);
		cb_talkboss.setTag("talkboss");
		cb_delivery = (CheckBox) findViewById(R.id.checkbox_delivery);
		cb_delivery.setTag("delivery");
		cb_groupbuy = (CheckBox) findViewById(R.id.checkbox_groupbuy);
		cb_groupbuy.setTag("groupbuy");

		tv_orderby = (TextView) findViewById(R.id.ordercontent);
		radioGroup = (RadioGroup) findViewById(R.id.rg_select_business_order);
		order_distance = (RadioButton) findViewById(R.id.rb_order_distance);
		order_comment = (RadioButton) findViewById(R.id.rb_order_comment);
		// Presets the sort radio from the shared static order; this runs before initListener
		// attaches the RadioGroup listener, so it does not start a load.
		if (Constants.ORDER == 1) {
			order_distance.setChecked(true);
		} else if (Constants.ORDER == 2) {
			order_comment.setChecked(true);
		}

		bt_selectbusiness_submit = (Button) findViewById(R.id.bt_selectbusiness_submit);

		inflater = LayoutInflater.from(getApplicationContext());
		moreView = inflater.inflate(R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
		// The footer is the load-more row, and it is added before initDate sets the adapter, which
		// older Android versions require for footers.
		businessList.addFooterView(moreView);

		business_filter_ll = (LinearLayout) findViewById(R.id.layout_business_filter);
	}

	/**
	 * 加载事件
	 */
	public void initListener() {

		// 包在图片加载器的暂停监听里，滑动时仍暂停加载图片
		businessList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only once scrolling has stopped.
				if (scrollState == SCROLL_STATE_IDLE) {
					// The adapter count excludes the footer, so this is the number of loaded
					// businesses.
					int dataCount = businesseslistAdapter.getCount();

					// Example: with firstVisibleItem 5, 16 visible rows and one footer, onScroll
					// stores 5+16-1-1 = 19, and the next page is requested only when that value
					// equals the count of loaded rows.
					if (lastItemIndex == dataCount) {// 滚动到底部
						if (businessList.getFooterViewsCount() == 0) {
							// A short page had the footer removed in the handler, so it is put
							// back to show progress while more data is fetched.
							businessList.addFooterView(moreView);
						}
						MyDebugUtils.i(TAG, "onScrollStateChanged");

						if (!onLoadData) {
							// The page is raised before the call so the request carries the next
							// page number; a clearing load resets it to 1. The flag is set before
							// the call too, since a page served from the cache clears it at once.
							++businessPage;
							onLoadData = true;
							loadBusinessDate(false,dataType);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1 - businessList.getFooterViewsCount();
			}
		}));

		ptrlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads from page 1 with the current type, order and filters.
				loadBusinessDate(true,dataType);
			}
		});

		searchbar_iv.setOnClickListener(this);
		searchbar_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				MyDebugUtils.i(TAG, "keyCode" + keyCode);
				// Only key-down is handled, so one Enter press starts one search; returning false
				// lets the EditText still process the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: // 回车键
					case KeyEvent.KEYCODE_SEARCH: // 搜索键
						cat = searchbar_et.getText().toString();
						// Switching to search mode makes later paging, sorting and filter loads
						// use the keyword endpoint until a category is picked again.
						dataType = Constants.MERCHANTS_SECONDAR_SEARCH;
						loadBusinessDate(true, dataType);

						MyDebugUtils.i(TAG, "searchbar_iv 点击回车或确认");
						break;
					default:
						break;
					}
				}
				return false;
			}
		});

		// One shared listener serves all six boxes and tells them apart by the tags set in
		// initView.
		OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener();
		cb_leagues.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_takeout.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_appointment.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_delivery.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_groupbuy.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_talkboss.setOnCheckedChangeListener(onCheckedChangeListener);

		radioGroup.setOnCheckedChangeListener(new RadioListener());
		showMap.setOnClickListener(this);
		bt_selectbusiness_submit.setOnClickListener(this);
	}

	// 获取当前已选筛选项数的提示文字

	public String getFilterCount() {

		// Counts the filter flags set to 1. Example: takeout and group-buy checked gives "已筛选2项",
		// and none checked gives the plain label.
		int count = 0;

		if (selecttalkboss == 1) {

			++count;
		}

		if (selectdelivery == 1) {

			++count;
		}

		if (selectleagues == 1) {

			++count;
		}

		if (selecttakeout == 1) {

			++count;
		}

		if (selectappointment == 1) {

			++count;
		}

		if (selectgroupbuy == 1) {

			++count;
		}

		return (count != 0) ? "已筛选" + count + "项" : "筛选";

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_selectbusiness_submit:
			// Closes both panels, then applies the chosen filters with a fresh load from page 1.
			view_order.setVisibility(View.GONE);
			view_checkboxs.setVisibility(View.GONE);
			bt_selectbusiness_submit.setVisibility(View.GONE);
			loadBusinessDate(true,dataType);
			break;
		case R.id.select_business_searchbar_iv:
			cat = searchbar_et.getText().toString();
			dataType = Constants.MERCHANTS_SECONDAR_SEARCH;
			loadBusinessDate(true,dataType);
			break;
		case R.id.select_business_searchbar_map_iv:
			// The map screen opens only when there are loaded rows to place on it.
			if (listBusinesses != null && listBusinesses.size() > 0) {
				showMap();
			}
			break;
		case R.id.rl_classify: // 点击分类
			
			MyDebugUtils.i(TAG, "点击分类："+urltype);

			// Hides both panels and opens the category picker; its result is handled in
			// onActivityResult under REQUEST_CODE_CLASSIFY.
			Intent intent = new Intent();
			intent.putExtra("type", Constants.CLASSIFY_SEARCHALL);

			view_checkboxs.setVisibility(View.GONE);
			view_order.setVisibility(View.GONE);

			intent.setClass(SelectBusinessesActivity.this, ClassifyBusinessActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CLASSIFY);
			break;
		case R.id.orderby: // 点击排序

			MyDebugUtils.i(TAG, "点击排序");

			// The order and filter panels never stay open together: opening one hides the other.
			if (view_order.getVisibility() == View.GONE) {
				view_order.setVisibility(View.VISIBLE);
				view_checkboxs.setVisibility(View.GONE);
			} else {
				view_order.setVisibility(View.GONE);
			}
			break;
		case R.id.filter_feature: // 点击筛选

			MyDebugUtils.i(TAG, "点击特色筛选");

			if (view_checkboxs.getVisibility() == View.GONE) {
				view_checkboxs.setVisibility(View.VISIBLE);
				bt_selectbusiness_submit.setVisibility(View.VISIBLE);

				view_order.setVisibility(View.GONE);
			} else {
				view_checkboxs.setVisibility(View.GONE);
				bt_selectbusiness_submit.setVisibility(View.GONE);
			}
			break;
		default:
			break;

		}
	}
	
	private void showMap() {
		Intent intent = new Intent();
		// Replaces the field that held the launch extras with a new bundle carrying the loaded
		// rows, the parent marker 1 and the current term as title.
		bundle = new Bundle();
		bundle.putParcelableArrayList("bussinList",	listBusinesses);
		MyDebugUtils.i(TAG, "二级页传给地图页数据条数： " + listBusinesses.size());
		bundle.putInt("parent", 1);
		bundle.putString("title", cat);
		intent.putExtras(bundle);
		intent.setClass(SelectBusinessesActivity.this, LocationOverlayActivity.class);
		// onActivityResult acts only on REQUEST_CODE_CLASSIFY, so nothing is done with this
		// screen's result.
		startActivityForResult(intent, REQUEST_CODE_MAP);
	}

	/**
	 * 加载网络数据
	 * 
	 * @param isClear
	 *            是否清空adapter中的数据
	 * @param dataType
	 *            请求数据的类型
	 */

	private void loadBusinessDate(boolean isClear, int dataType) {

		// A clearing load empties the list, scrolls to the top and restarts paging before the
		// query is built, so the page parameter below is 1.
		if (isClear) {
			listBusinesses.clear(); // 清除数据
			businesseslistAdapter.notifyDataSetChanged();
			businessList.setSelection(0); // 定位到首部

			businessPage = 1;
			// 上一次短页或失败留下的底部提示复位，新列表重新显示读取中
			if (businessList.getFooterViewsCount() == 0) {
				businessList.addFooterView(moreView);
			}
			tv_load_more.setText("数据读取中");
			pb_load_progress.setVisibility(View.VISIBLE);

		}

		RequestParams params = new RequestParams();
		params.put("lng", "116.502436");
		params.put("lat", "39.92141");
		params.put("page", businessPage + "");
		// The order comes from the shared static Constants.ORDER, which RadioListener sets.
		params.put("order", Constants.ORDER + "");
		params.put("type", urltype);
		params.put("league", selectleagues);
		params.put("takeout", selecttakeout);
		params.put("send", selectdelivery);
		params.put("reserve", selectappointment);
		params.put("group", selectgroupbuy);
		params.put("online", selecttalkboss);
		params.put("site_id", site_id);
		params.put("ondoor", "0");
		
		String querystr = null;
		switch (dataType) {
		// Category mode checks the cache first, and because the key is the whole query string, any
		// change of page, order, filter or category misses it.
		case Constants.MERCHANTS_SECONDAR_ALL:// 请求分类信息
			params.put("cat", cat.trim());
			querystr = AsyncHttpClient.getUrlWithQueryString(false,	ApiUrls.BUSINESS.GET_BUS_LIST_V4, params);
			MyDebugUtils.i(TAG, "请求商家列表" + querystr);
			
			JSONObject cachejson = null;
			acaheKey = querystr;
			cachejson = acache.getAsJSONObject(acaheKey);
			// An absent or empty cached object falls through to the network, and the response then
			// arrives through businessHanler.
			if (cachejson == null || cachejson.toString().equals("")) {
				MyDebugUtils.i(TAG, "无缓存数据 访问网络 商家列表");
				HttpUtil.get(querystr, new BaseDataHandler(
						SelectBusinessesActivity.this, businessHanler,
						SelectBusinessResponse.class));
			} else { // 有缓存，读取缓存
				// A cache hit finishes synchronously, so the paging flag is cleared here instead
				// of in the handler, and the footer text stays as it was.
				onLoadData = false;
				String tempdata = cachejson.toString();
				MyDebugUtils.i(TAG, "读取缓存数据：" + tempdata);
				SelectBusinessResponse mSelectBusinessResponse;
				try {
					mSelectBusinessResponse = new Gson().fromJson(tempdata,	SelectBusinessResponse.class);
					List<BusinessSimple> mBusiness = mSelectBusinessResponse.getBusiness();
					for (BusinessSimple temp : mBusiness) {
						listBusinesses.add(temp);
					}
					businesseslistAdapter.notifyDataSetChanged();
					ptrlistv.onRefreshComplete();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					TestinAgent.uploadException(SelectBusinessesActivity.this,
							"解析缓存数据失败：" + tempdata, e);
					MyDebugUtils.i(TAG, "商家列表解析缓存数据失败：");
					// 缓存无法解析，改从网络获取
					HttpUtil.get(querystr, new BaseDataHandler(
							SelectBusinessesActivity.this, businessHanler,
							SelectBusinessResponse.class));
				}
			}

			break;
		// Search results are never read from or checked against the cache.
		case Constants.MERCHANTS_SECONDAR_SEARCH:// 请求搜索信息
			params.put("keyword", cat.trim());
			querystr = AsyncHttpClient.getUrlWithQueryString(false,	ApiUrls.SEARCH.SEARCH_KEYWORD, params);
			MyDebugUtils.i(TAG, "请求商家列表（搜索）" + querystr);

			HttpUtil.get(querystr, new BaseDataHandler(
					SelectBusinessesActivity.this, businessHanler,
					SelectBusinessResponse.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, keeping the current list and category.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CLASSIFY: // 分类返回信息
				cat = data.getStringExtra("cat");
				urltype = data.getStringExtra("urltype");
				// Falls back to category mode when the picker returns no dataType.
				dataType = data.getIntExtra("dataType", Constants.MERCHANTS_SECONDAR_ALL);
			
				// Setting the adapter again resets the list view before the clearing load refills
				// it.
				businessList.setAdapter(businesseslistAdapter); // 分类有数据 重新加载

				tv_classify.setText(cat);
				loadBusinessDate(true,dataType);
				break;
			default:
				break;
			}
		}
	}

	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap while the order panel is open only closes that panel, and a tap while the
			// filter panel is open does nothing.
			if (view_order.getVisibility() == View.GONE) {
				if (view_checkboxs.getVisibility() == View.GONE) {
					// The parent's adapter is the wrapper that includes the footer row.
					BusinessSimple business = (BusinessSimple) parent.getAdapter().getItem(position);
					// 底部加载行没有数据，点击不打开商家
					if (business == null) {
						return;
					}
					MyDebugUtils.i(TAG, "选取的商户id：" + business.getBusiness_id()	+ "商户名称" + business.getBusiness_name());

					BusinessesActivity.actionStart(SelectBusinessesActivity.this, business.getBusiness_id());
				}
			} else {
				view_order.setVisibility(View.GONE);
			}

		}
	}

	private class RadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.rb_order_distance: // 点击按距离排序

				MyDebugUtils.i(TAG, "点击按距离排序");

				view_order.setVisibility(View.GONE);
				// Constants.ORDER is static and shared, so this choice also presets the radio the
				// next time this screen is created.
				if (Constants.ORDER != 1) {
					Constants.ORDER = 1;
				}
				tv_orderby.setText("按距离排序");
				// Choosing a sort reloads from page 1 at once, unlike the filter checkboxes.
				loadBusinessDate(true,dataType);
				break;
			case R.id.rb_order_comment: // 点击按评价排序

				MyDebugUtils.i(TAG, "点击按评价排序");

				view_order.setVisibility(View.GONE);
				if (Constants.ORDER != 2) {
					Constants.ORDER = 2;
				}
				tv_orderby.setText("按评价排序");
				loadBusinessDate(true,dataType);
				break;
			default:
				break;
			}
		}

	}

	private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The tag strings must match those set in initView; an unknown tag changes no flag but
			// still refreshes the label.
			switch (buttonView.getTag().toString()) {
			case "leagues":

				if (isChecked) {
					selectleagues = 1;
				} else {
					selectleagues = 0;
				}
				break;
			case "takeout":

				if (isChecked) {
					selecttakeout = 1;
				} else {
					selecttakeout = 0;
				}
				break;
			case "appointment":

				if (isChecked) {
					selectappointment = 1;
				} else {
					selectappointment = 0;
				}
				break;
			case "delivery":

				if (isChecked) {
					selectdelivery = 1;
				} else {
					selectdelivery = 0;
				}
				break;
			case "groupbuy":

				if (isChecked) {
					selectgroupbuy = 1;
				} else {
					selectgroupbuy = 0;
				}
				break;
			case "talkboss":

				if (isChecked) {
					selecttalkboss = 1;

				} else {
					selecttalkboss = 0;
				}
				break;
			default:
				break;
			}

			// The label counts checked filters even before they are submitted.
			tv_ordercont_feature.setText(getFilterCount());

		}

	}
	
	@Override
	public void onBackPressed() {
		MyDebugUtils.i(TAG, "onBackPressed");
		// Back first closes an open panel, checking the filter panel before the order panel, and
		// leaves the screen only when both are closed.
		if (view_checkboxs.getVisibility() == View.VISIBLE) {
			view_checkboxs.setVisibility(View.GONE);
			bt_selectbusiness_submit.setVisibility(View.GONE);			
		} else if(view_order.getVisibility() == View.VISIBLE){
			view_order.setVisibility(View.GONE);
			bt_selectbusiness_submit.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Holds the activity through a weak reference so a queued message does not keep a destroyed
	 * activity alive; when the reference is cleared, the message is dropped.
	 */
	private static class BusinessHandler extends Handler {
		
		private WeakReference<SelectBusinessesActivity> mReference;
		
		public BusinessHandler(SelectBusinessesActivity activity){
			mReference = new WeakReference<SelectBusinessesActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SelectBusinessesActivity mSelectBusinessesActivity = mReference.get();
			if(mSelectBusinessesActivity == null){
				MyDebugUtils.e(TAG, "ACTIVITY不存在");
				return;
			}
			
			switch (msg.what) {
			case Constants.LOAD_DATA_SUCCESS: // 请求成功
				// Clears the paging flag and ends the refresh spinner before looking at the data.
				mSelectBusinessesActivity.onLoadData = false;
				mSelectBusinessesActivity.ptrlistv.onRefreshComplete();

				SelectBusinessResponse mSelectBusinessResponse = (SelectBusinessResponse) msg.obj;
				List<BusinessSimple> businessList = mSelectBusinessResponse.getBusiness();
				// The page this request was made for decides between the no-data and no-more-data
				// texts.
				int datePage = mSelectBusinessesActivity.businessPage;
				if (businessList != null) {
					int dataCount = businessList.size();
					if (dataCount == 0) {
						if (datePage == 1) {
							mSelectBusinessesActivity.tv_load_more.setText("没有数据");
							mSelectBusinessesActivity.pb_load_progress.setVisibility(View.GONE);
						} else {
							mSelectBusinessesActivity.tv_load_more.setText("没有更多数据");
							mSelectBusinessesActivity.pb_load_progress.setVisibility(View.GONE);
						}
					} else {
						// Example: a page of 7 rows (below 20) is taken as the last page, so the
						// footer is removed and the rows are still appended, while a full page of
						// 20 keeps the footer for the next scroll.
						if (dataCount < mSelectBusinessesActivity.maxDataSize) {
							mSelectBusinessesActivity.businessList.removeFooterView(mSelectBusinessesActivity.moreView);
							mSelectBusinessesActivity.tv_load_more.setText("没有更多数据");
							mSelectBusinessesActivity.pb_load_progress.setVisibility(View.GONE);
						}
						for (BusinessSimple temp : businessList) {
							mSelectBusinessesActivity.listBusinesses.add(temp);
						}
						mSelectBusinessesActivity.ptrlistv.setVisibility(View.VISIBLE);
						mSelectBusinessesActivity.businesseslistAdapter.notifyDataSetChanged();
					}

				} else {
					// A null list on page 1 only hides the spinner and leaves the footer text
					// unchanged.
					if (datePage != 1) {
						mSelectBusinessesActivity.tv_load_more.setText("没有更多数据");
					}
					mSelectBusinessesActivity.pb_load_progress.setVisibility(View.GONE);
				}

				break;

			case Constants.LOAD_DATA_FAILED: // 请求失败

				// A failed request shows the end-of-list text and clears the flag so a later
				// scroll can request again, while businessPage keeps the value it was raised to.
				mSelectBusinessesActivity.tv_load_more.setText("没有更多数据");
				mSelectBusinessesActivity.pb_load_progress.setVisibility(View.GONE);
				mSelectBusinessesActivity.onLoadData = false;
				mSelectBusinessesActivity.ptrlistv.onRefreshComplete();
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (businessHanler != null) {
			// Drops pending result messages so none is handled after the activity is gone.
			businessHanler.removeCallbacksAndMessages(null);
		}
	}
}
