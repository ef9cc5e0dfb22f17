/*
 * Lets the user walk down a category tree and hands the chosen category back to the screen that
 * started this one. onCreate binds the views, creates the result handler, attaches listeners and
 * the adapter over the shared categoryList, and then requests the level with parent_id 0. A tap on
 * a row with children requests that row's children. BaseDataHandler delivers each response to
 * GetCategoryHandler, which refills categoryList and clears the adapter's check states. Save
 * returns the first checked entry it meets in those states, with RESULT_OK.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.shop.Category;
import cn.torritra.plotwikisite.domain.shop.SelectCategoryResponse;
import cn.torritra.plotwikisite.engine.handler.BaseDataHandler;
import cn.torritra.plotwikisite.ui.adapter.CategoryListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 新建商家时选择分类
 */
public class ShopInputSelectCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, also used by GetCategoryHandler when a response reports an error.
     */
    private final String TAG = this.getClass().getSimpleName();


    //for Butterknife
    @Bind(R.id.shopinput_selectcategory_choose_tv)
    TextView shopinputSelectcategoryChooseTv;
    @Bind(R.id.shopinput_selectcategory_list_lv)
    ListView shopinputSelectcategoryListLv;
    @Bind(R.id.shopinput_selectcategory_save_tv)
    TextView shopinputSelectcategorySaveTv;
    private ImageView iv_return;

    /**
     * The adapter holds this same list instance; the handler changes it in place and then notifies
     * the adapter, so the field must not be reassigned.
     */
    private List<Category> categoryList = new ArrayList<>();
    private CategoryListAdapter categoryAdapter;

    /**
     * Created in initData before the first request, because loadCategoryData passes it to
     * BaseDataHandler as the target for results.
     */
    private Handler getCategoryHandler;

    /**
     * Activity跳转
     *
     * @param activity
     */
    public static void activityStart(Activity activity) {
        Intent intent = new Intent();
        // Started for a result, so the category that onClick returns with setResult reaches the
        // caller's onActivityResult under ShopInputActivity.REQUEST_CODE_CATEGORY.
        intent.setClass(activity, ShopInputSelectCategoryActivity.class);
        activity.startActivityForResult(intent, ShopInputActivity.REQUEST_CODE_CATEGORY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDebugUtils.i(TAG, "onCreate()");

        setContentView(R.layout.activity_shopinput_select_category);
        ButterKnife.bind(this);

        // The order matters: the handler must exist before loadCategoryData, and initListener
        // creates the adapter that the handler's response code clears and notifies.
        initData();

        initView();

        initListener();

        // The first level shown is the one under parent_id 0.
        loadCategoryData(0);
    }

    private void initData() {
        getCategoryHandler = new GetCategoryHandler(this);
    }

    private void initView() {
        //Header
        iv_return = (ImageView) findViewById(R.id.header_iv_return);
    }

    private void initListener() {
        iv_return.setOnClickListener(this);
        shopinputSelectcategorySaveTv.setOnClickListener(this);

        // The adapter is given categoryList itself, so later changes to the list show up after
        // notifyDataSetChanged.
        categoryAdapter = new CategoryListAdapter(this, categoryList, R.layout.adapter_item_category);
        shopinputSelectcategoryListLv.setAdapter(categoryAdapter);
        shopinputSelectcategoryListLv.setOnItemClickListener(new SelectCategoryItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_return:
                finish();
                break;
            case R.id.shopinput_selectcategory_save_tv:
                // If no entry is checked, this empty Category is what the caller receives.
                Category category = new Category();
                // states maps a row position to its checked flag, and the position indexes
                // categoryList; for example states {2=true} returns categoryList.get(2).
                Iterator<Map.Entry<Integer, Boolean>> iter = categoryAdapter.states.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iter.next();
                    if (entry.getValue()) {
                        category = categoryList.get(entry.getKey());
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("category", category);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载分类数据
     *
     * @param parent_id
     */
    private void loadCategoryData(int parent_id) {
        // Sends parent_id as a query parameter; for parent_id 5 the URL is GETCATEGORY with
        // parent_id=5 appended.
        RequestParams params = new RequestParams();
        params.put("parent_id", parent_id);

        String url = AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.BUSINESS.GETCATEGORY, params);

        MyDebugUtils.i(TAG, "请求分类信息" + url);

        // The request is asynchronous; its parsed SelectCategoryResponse or its failure reaches
        // getCategoryHandler as a message.
        HttpUtil.get(url, new BaseDataHandler(this, getCategoryHandler, SelectCategoryResponse.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any queued result messages so none is handled after the screen is gone.
        if (getCategoryHandler != null) {
            getCategoryHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 分类结果
     */
    private static class GetCategoryHandler extends Handler {

        /**
         * Weak, so a pending response does not keep a destroyed activity alive; messages that
         * arrive after it is collected are ignored.
         */
        private final WeakReference<ShopInputSelectCategoryActivity> weakReference;

        public GetCategoryHandler(ShopInputSelectCategoryActivity activity) {
            super();

            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopInputSelectCategoryActivity mActivity = weakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                    // load data success
                    case Constants.LOAD_DATA_SUCCESS:
                        MyDebugUtils.i("GetCategoryHandler", "LOAD_DATA_SUCCESS");
                        // On success, obj is expected to hold the parsed SelectCategoryResponse.
                        SelectCategoryResponse selectCategoryResponse = (SelectCategoryResponse) msg.obj;
                        if (selectCategoryResponse != null) {
                            // Only "1" counts as success; any other value logs the server's error
                            // message and leaves the current list unchanged.
                            if (selectCategoryResponse.getIsSuccess().equals("1")) {
                                // Cleared before the size check, so an empty successful result
                                // empties the list and leaves save visibility as it was. The
                                // checks are keyed by row, so they go with the old level's rows.
                                mActivity.categoryList.clear();
                                mActivity.categoryAdapter.states.clear();
                                List<Category> templist = selectCategoryResponse.getCategoryList();
                                if (templist.size() > 0) {
                                    // The first entry alone decides: save is hidden while the new
                                    // level still has children and shown for a leaf level.
                                    if (templist.get(0).isCategory_hasChildren()) {
                                        mActivity.shopinputSelectcategorySaveTv.setVisibility(View.GONE);
                                    } else {
                                        mActivity.shopinputSelectcategorySaveTv.setVisibility(View.VISIBLE);
                                    }
                                    for (Category category : templist) {
                                        mActivity.categoryList.add(category);
                                    }
                                }
                                // Called even when the new level is empty, so the old rows
                                // disappear from the list.
                                mActivity.categoryAdapter.notifyDataSetChanged();
                            } else {
                                MyDebugUtils.e(mActivity.TAG, selectCategoryResponse.getErrorMessage());
                            }
                        } else {
                            MyDebugUtils.e(mActivity.TAG, "SelectSiteResponse为空");
                        }
                        break;
                    // load data failed
                    case Constants.LOAD_DATA_FAILED:
                        // A failed load is only logged, and the current level stays on screen.
                        MyDebugUtils.e("GetCategoryHandler", "LOAD_DATA_FAILED");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 点击分类列表项事件
     */
    private class SelectCategoryItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Non-static listener, so it reaches the activity's views and loadCategoryData directly.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's Category comes from the adapter at the tapped position.
            Category category = (Category) parent.getAdapter().getItem(position);

            MyDebugUtils.i("SelectCategoryItemClickListener", "Category:" + category.getCategory_name());

            // Any tap shows the chosen text view, but its text and the loaded level change only
            // for rows with children; a tap on a leaf sends no request.
            shopinputSelectcategoryChooseTv.setVisibility(View.VISIBLE);
            if (category.isCategory_hasChildren()) {
                int parent_id = category.getCategory_id();
                loadCategoryData(parent_id);

                shopinputSelectcategoryChooseTv.setText(category.getCategory_name());
            }

        }
    }
}
