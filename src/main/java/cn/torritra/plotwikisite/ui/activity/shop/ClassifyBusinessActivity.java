/*
 * Lets the user pick a business category from two linked lists: top-level categories on the left
 * and their sub-categories on the right. Category names come from an ACache entry named by
 * acacheKey, or else from a server request whose GetCategoryHandler caches the reply for a day.
 * parseCategoryJson turns the reply's "category" array into strings, and setDateToView routes them
 * to one list according to the shared type field, so type must be set before any parse. A tapped
 * sub-category is then returned to the caller or passed on, depending on the mode given in the
 * "type" extra.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.engine.handler.BaseJsonHandler;
import cn.torritra.plotwikisite.ui.adapter.ClassifyAdapter;
import cn.torritra.plotwikisite.ui.adapter.SubseriesAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商家分类
 * 
 */
public class ClassifyBusinessActivity extends BaseActivity {
	private ListView lv_classify = null;
	private ListView lv_subseries = null;
	private HeaderBar bar = null;
	private ClassifyAdapter classifyAdapter;
	/**
	 * After each top-level fill, index 0 holds the "热门分类" entry, which the left click handler
	 * treats apart from the loaded names.
	 */
	private List<String> categoryList = new ArrayList<String>();
	private List<String> subseriesList = new ArrayList<String>();

	private SubseriesAdapter subseriesAdapter;
	private ProgressBar progressBar;

	private ACache mCache;
	private JSONObject acacheObj;
	/**
	 * Doubles as the chosen category: KEY_CLASSIFY means the top-level list, and any other value
	 * is a category name.
	 */
	private String acacheKey;
	private static final String TAG = "ClassifyBusinessActivity";

	/**
	 * type picks the list the next parsed reply fills, while activityType is the caller's mode
	 * read from the intent.
	 */
	private int type = 0;
	private int activityType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_classify_business);

		initData();
		initView();

		// "全部" is only the request name; its reply is cached under KEY_CLASSIFY, which initData
		// must set first.
		loadCategory("全部");
	}

	private void initData() {
		// The caller must start this activity with extras holding an int "type"; with no extras,
		// getExtras() returns null and this call throws.
		activityType = this.getIntent().getExtras().getInt("type");
		// 标志位 1为分类
		type = Constants.CLASSIFY_CATEGORY;
		acacheKey = Constants.KEY_CLASSIFY;
		mCache = ACache.get(this);
	}

	private void initView() {
		bar = (HeaderBar) findViewById(R.id.hb_classify);
		bar.setTitle("选择分类");
		progressBar = (ProgressBar) findViewById(R.id.pb_load);

		classifyAdapter = new ClassifyAdapter(this, categoryList);
		lv_classify = (ListView) findViewById(R.id.lv_classify);
		lv_classify.setAdapter(classifyAdapter);
		lv_classify.setOnItemClickListener(new classifyItemOnClick());

		subseriesAdapter = new SubseriesAdapter(this, subseriesList);
		lv_subseries = (ListView) findViewById(R.id.lv_subseries);
		lv_subseries.setAdapter(subseriesAdapter);
		lv_subseries.setOnItemClickListener(new subseriesItemOnClick());
		// The right list starts with Constants.hot, matching the hot entry at position 0 on the
		// left, before any data loads.
		setDateToView(Constants.hot, Constants.CLASSIFY_CATEGORY_SUBSERIES);
	}

	/**
	 * 获取类别列表
	 * 
	 * @param name
	 *            值为了获得缓存唯一key
	 */
	private void loadCategory(String name) {
		try {
			acacheObj = mCache.getAsJSONObject(acacheKey);
			MyDebugUtils.i(TAG, "key = " + acacheKey + " : " + acacheObj);

		} catch (Exception e) {
			MyDebugUtils.i(TAG, "loadCategory Exception " + e);
			e.printStackTrace();

		}

		// 如果当前缓存失效 或者不存在 就请求服务器数据
		if (acacheObj == null || acacheObj.toString().equals("") || acacheKey.equals("null")) {
			loadDataFromService(name);
		} else {
			if (acacheObj != null) {
				// On a cache hit, type is derived from the key: a hit for KEY_CLASSIFY fills the
				// left list, and a hit for a name such as "餐饮" fills the right one.
				if (acacheKey.equals(Constants.KEY_CLASSIFY)) {
					type = Constants.CLASSIFY_CATEGORY;
				} else {
					type = Constants.CLASSIFY_CATEGORY_SUBSERIES;
				}

				parseCategoryJson(acacheObj);
			}
		}
	}

	/**
	 * 从服务器加载类别信息
	 * 
	 * @param name
	 */
	private void loadDataFromService(String name) {
		RequestParams params = new RequestParams();
		// The server receives the category name as "name"; for the top level this is "全部".
		params.put("name", name);

		MyDebugUtils.i(TAG, "访问类别" + AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.CATEGORY.GET_CATEGORY, params));
		// The key is captured now because a tap can change acacheKey before the reply arrives.
		HttpUtil.getClient().get(ApiUrls.CATEGORY.GET_CATEGORY, params, new GetCategoryHandler(acacheKey));
	}

	private class GetCategoryHandler extends BaseJsonHandler {

		// 请求时的缓存key，回复晚到时仍存在它名下
		private final String key;

		GetCategoryHandler(String key) {
			this.key = key;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// Only a toast is shown here, so the progress bar stays visible; only
			// parseCategoryJson hides it.
			Toast.makeText(getApplicationContext(), "当前网络状态不好，请检查后再试", Toast.LENGTH_SHORT).show();
			MyDebugUtils.i(TAG, errorResponse + "", throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// The value is compared with the String "1", so a numeric 1 counts as a failure.
				if (response.get("isSuccess").equals("1")) {
					MyDebugUtils.i(TAG, "请求分类返回数据：" + response);
					// Stored under the key the request was sent for, for 86400 seconds (24 h).
					mCache.put(key, response, 86400); // 缓存1天

					// Uses the type field as it stands now, so a reply fills the top list when
					// type is 1 and the sub list when type is 2. A reply for a category that is
					// no longer the chosen one is only cached.
					if (key.equals(acacheKey)) {
						parseCategoryJson(response);
					}
				} else {
					Toast.makeText(getApplicationContext(), "当前网络不好,请检查后再试", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * 解析分类列表
	 * 
	 * @param response
	 */
	private void parseCategoryJson(JSONObject response) {
		// Runs on both the cache path and the network path, so the bar hides whichever source
		// answers.
		progressBar.setVisibility(View.GONE);

		try {
			// The reply must hold a JSON array under "category", and each element is read as a
			// string.
			JSONArray catObj = (JSONArray) response.get("category");
			MyDebugUtils.i(TAG, "缓存取得分类 " + catObj.toString());

			int size = catObj.length();
			List<String> templist = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				String name = catObj.getString(i);
				templist.add(name);
			}
			// Passes the field type, not the key, so the target list depends on the most recent
			// click.
			setDateToView(templist, type);

		} catch (JSONException e) {
			MyDebugUtils.i(TAG, "parseCategoryJson JSONException :" + e);
			e.printStackTrace();
		}
	}

	/**
	 * 分类数据及类型
	 * 
	 * @param list
	 * @param type
	 */
	private void setDateToView(List<String> list, int type) {
		switch (type) {
			case Constants.CLASSIFY_CATEGORY:
				categoryList.clear();
				// For example, a reply of ["a","b"] gives ["热门分类","a","b"], so reply item i
				// appears at list position i+1.
				categoryList.add(0, "热门分类");
				for (String tempstr : list) {
					categoryList.add(tempstr);
				}
				classifyAdapter.notifyDataSetChanged();
				break;
			case Constants.CLASSIFY_CATEGORY_SUBSERIES:
				// The sub list is replaced wholesale; names from an earlier category do not
				// remain.
				subseriesList.clear();
				for (String tempstr : list) {
					subseriesList.add(tempstr);
				}
				subseriesAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
	}

	/**
	 * 第一级分类
	 * 
	 */
	public class classifyItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Set before loading so that a cached or incoming reply for the tapped category fills
			// the right list.
			type = Constants.CLASSIFY_CATEGORY_SUBSERIES;

			if (position == 0) {
				setDateToView(Constants.hot, type);
				classifyAdapter.notifyDataSetChanged();
			} else {
				// The category name becomes both the cache key and the request name, so each
				// category is cached separately.
				acacheKey = categoryList.get(position);
				loadCategory(acacheKey);
				classifyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 业态
	 * 
	 */
	private class subseriesItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String mainbusiness = subseriesList.get(position);
			MyDebugUtils.i(TAG, mainbusiness);
			// Any other activityType makes the tap do nothing, and the activity stays open.
			switch (activityType) {
			case Constants.CLASSIFY_SEARCHALL:
				showMerchantsSecondary(mainbusiness);
				break;
			case Constants.CLASSIFY_LABLE:
				showLablePerfect(mainbusiness);
				break;
			case Constants.CLASSIFY_MAINTOSELECT:
				toSelectBusiness(mainbusiness);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 返回商圈的二三级分类
	 * 
	 * @param mainbusiness
	 */
	private void showMerchantsSecondary(String mainbusiness) {
		Intent intent = new Intent();
		intent.putExtra("dataType", Constants.MERCHANTS_SECONDAR_ALL);
		intent.putExtra("cat", mainbusiness);
		intent.putExtra("urltype", "all");
		intent.setClass(ClassifyBusinessActivity.this, SelectBusinessesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Hands the choice back to the activity that started this one, with "urltype" fixed to
		// "all".
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 返回所选分类用于选标签
	 * 
	 * @param mainbusiness
	 */
	private void showLablePerfect(String mainbusiness) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", Constants.LABLE_CLASSIFY);
		bundle.putString("mainbusiness", mainbusiness);
		// Reuses the launching intent, so its own extras come back with "type" overwritten by
		// LABLE_CLASSIFY and "mainbusiness" added.
		this.setResult(RESULT_OK, getIntent().putExtras(bundle));
		MyDebugUtils.d(TAG, mainbusiness);

		finish();
	}

	/**
	 * 跳转到商家页
	 * 
	 * @param mainbusiness
	 */
	private void toSelectBusiness(String mainbusiness) {
		Intent intent = new Intent();
		intent.putExtra("dataType", Constants.MERCHANTS_SECONDAR_ALL);
		intent.putExtra("cat", mainbusiness);
		intent.putExtra("urltype", "all");
		intent.setClass(ClassifyBusinessActivity.this, SelectBusinessesActivity.class);
		// Unlike the other two modes, this one opens SelectBusinessesActivity directly and sets no
		// result for the caller.
		startActivity(intent);
		finish();
	}

}
