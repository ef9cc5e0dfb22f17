/*
 * Shows a paged review list for one site, with three business tabs (all, shop, gov) that query one
 * endpoint and a mark tab that queries another, and a radio group that picks pending or approved
 * items. Tab clicks, radio changes and OK returns from the detail screen call loadCheckData with
 * clearing; that empties the list, resets the shared page counter and installs a fresh reply
 * handler. Scrolling to the end calls it without clearing to fetch the next page. Each reply
 * reaches a static handler, which checks that it is still the current one, clears the busy flag,
 * appends rows and sets the footer from the page size. Tapping a row opens ShopCheckActivity for a
 * result.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.shop.Business;
import cn.torritra.plotwikisite.domain.shop.CheckBusinessListPespnse;
import cn.torritra.plotwikisite.domain.shop.CheckMarkListPespnse;
import cn.torritra.plotwikisite.domain.shop.MarkBusiness;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.ui.adapter.CheckBusinessListAdapter;
import cn.torritra.plotwikisite.ui.adapter.CheckMarkListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.ui.view.pulltorefresh.PullToRefreshListView;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShopCheckListActivity extends BaseActivity
{
    private final String TAG = getClass().getSimpleName();

    /**
     * Read once from the intent in initDate and sent as site_id with every list request and every
     * detail screen; it is 0 when the extra is absent.
     */
    private long site_id;

    private HeaderBar headerBar;

    /**
     * checkDataLv is the inner ListView of the pull-to-refresh view; adapters, the footer and the
     * listeners are all set on it, not on ptrlistv.
     */
    private PullToRefreshListView ptrlistv;
    private ListView checkDataLv;

    /**
     * 进入数据审核
     */
    private BaseAdapter checkBusinessAdapter;

    /**
     * 进入标注审核
     */
    private BaseAdapter checkMarkAdapter;

    /**
     * Each tab has a clickable layout, a label and an underline; the labels and underlines are
     * also kept in tvs and lines, indexed by TAB_POSITION.
     */
    private RelativeLayout rl_all, rl_shop, rl_gov, rl_mark;

    private TextView tv_all, tv_shop, tv_gov, tv_mark;

    private View line_all, line_shop, line_gov, line_mark;

    private RadioGroup rg_checked;
    private RadioButton rb_checked, rb_uncheck;

    /**
     * 1 loads businesses and 2 loads marks.
     */
    private int CHECK_TYPE = 1;
    /**
     * These two values are the cases of every switch on CHECK_TYPE and are also sent as the type
     * extra to the detail screen.
     */
    private final int CHECK_TYPE_BUSINESS = 1;
    private final int CHECK_TYPE_MAEK = 2;

    /**
     * Business requests send this as audit_status ("unaudit" or "audit"), while mark requests send
     * audit_mark_status (0 or 10) as status; the radio listener sets both together in every case,
     * so switching tabs keeps the chosen filter.
     */
    private String audit_status = "unaudit";
    private int audit_mark_status;

    /**
     * Sent as status on business requests only, as "all", "shop" or "gov" from the first three
     * tabs.
     */
    private String param_business_status = "all";
    /**
     * Index 0 to 3 into tvs and lines; it starts at 0 so the All tab is highlighted when
     * initListener runs.
     */
    private int TAB_POSITION = 0;

    private TextView[] tvs = new TextView[4];
    private View[] lines = new View[4];

    /**
     * Request codes for startActivityForResult; onActivityResult maps them back to the list that
     * should reload.
     */
    private static final int REQUEST_CODE_CHECK = 1;
    private static final int REQUEST_CODE_CHECK_MARK = 2;

    /**
     * Backing lists shared with the adapters built in initView; they are only cleared in place and
     * appended to, never reassigned, so the adapters keep seeing the same objects.
     */
    private List<Business> checkBusinessList = new ArrayList<Business>();
    private List<MarkBusiness> checkMarkList = new ArrayList<>();

    /**
     * One page counter serves both list types: each clearing load resets it to 1, and each
     * end-of-list scroll adds 1 before the request is built.
     */
    private int checkPage = 1;
    /**
     * True from the moment a next-page request is sent until a current handler receives any reply,
     * so repeated idle scroll events at the end do not request more pages.
     */
    private boolean onLoadData = false;
    /**
     * Page size used to detect the last page: a reply with fewer rows than this ends paging.
     */
    private final int maxDataSize = 8;

    private LayoutInflater inflater;
    private View moreView;
    private TextView tv_load_more;
    private ProgressBar pb_load_progress;
    /**
     * Written on every onScroll and read when scrolling stops.
     */
    private int lastItemIndex;

    /**
     * The handler that current requests deliver to; it is replaced on each clearing load, and each
     * handler compares itself with this field to drop replies meant for an older one.
     */
    private Handler getCheckBusinessHandler;
    private Handler getCheckMarkHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopchecklist);
        // initDate must run first because requests send site_id; initView must run before
        // initListener and before the first load because both use the views and adapters it
        // creates.
        initDate();
        initView();
        initListener();
        // First load: the business list for the All tab, unaudited, page 1.
        loadCheckData(CHECK_TYPE, true);
    }

    public void initDate()
    {
        site_id = getIntent().getLongExtra("select_siteid", 0);// 单位ID
    }

    public void initView()
    {

        headerBar = (HeaderBar) findViewById(R.id.shopcheck_header);
        headerBar.setTitle("审核管理");

        line_all = findViewById(R.id.shopcheck_tag_all_line);
        tv_all = (TextView) findViewById(R.id.shopcheck_tag_all_tv);
        rl_all = (RelativeLayout) findViewById(R.id.shopcheck_tag_all);
        line_shop = findViewById(R.id.shopcheck_tag_business_line);
        tv_shop = (TextView) findViewById(R.id.shopcheck_tag_business_tv);
        rl_shop = (RelativeLayout) findViewById(R.id.shopcheck_tag_business);
        line_gov = findViewById(R.id.shopcheck_tag_institution_line);
        tv_gov = (TextView) findViewById(R.id.shopcheck_tag_institution_tv);
        rl_gov = (RelativeLayout) findViewById(R.id.shopcheck_tag_institution);
        line_mark = findViewById(R.id.shopcheck_tag_mark_line);
        tv_mark = (TextView) findViewById(R.id.shopcheck_tag_mark_tv);
        rl_mark = (RelativeLayout) findViewById(R.id.shopcheck_tag_mark);

        tvs[0] = tv_all;
        tvs[1] = tv_shop;
        tvs[2] = tv_gov;
        tvs[3] = tv_mark;

        lines[0] = line_all;
        lines[1] = line_shop;
        lines[2] = line_gov;
        lines[3] = line_mark;

        rg_checked = (RadioGroup) findViewById(R.id.shopcheck_rg);
        rb_checked = (RadioButton) findViewById(R.id.shopcheck_checked_rg);
        rb_uncheck = (RadioButton) findViewById(R.id.shopcheck_uncheck_rg);

        ptrlistv = (PullToRefreshListView) findViewById(R.id.shopcheck_ptlv);
        // The footer and the item and scroll listeners go on this inner list, so positions and
        // counts refer to its own rows.
        checkDataLv = ptrlistv.getRefreshableView();

        checkDataLv.setDivider(getResources().getDrawable(R.color.gray));
        checkDataLv.setDividerHeight(1);
        checkDataLv
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), false, true));

        checkDataLv.setOnItemClickListener(new ListViewItemClickListener());
        // Both adapters exist for the whole life of the screen; switching tabs only swaps which
        // one the list shows.
        checkBusinessAdapter = new CheckBusinessListAdapter(
                ShopCheckListActivity.this, checkBusinessList,
                R.layout.item_check_data);
        checkMarkAdapter = new CheckMarkListAdapter(ShopCheckListActivity.this,
                checkMarkList, R.layout.item_check_data);

        checkDataLv.setAdapter(checkBusinessAdapter);

        // The footer holds the load-more text and the progress bar that the reply handlers update;
        // a short page removes it, and the scroll listener puts it back when the end is reached
        // again.
        inflater = LayoutInflater.from(getApplicationContext());
        moreView = inflater.inflate(R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView
                .findViewById(R.id.pb_load_progress);
        checkDataLv.addFooterView(moreView);

    }

    public void initListener()
    {

        // 添加按钮监听
        rl_all.setOnClickListener(new TabButtonListener());
        rl_shop.setOnClickListener(new TabButtonListener());
        rl_gov.setOnClickListener(new TabButtonListener());
        rl_mark.setOnClickListener(new TabButtonListener());

        // Highlights the starting tab before any click.
        changeViewStatus(TAB_POSITION);

        rg_checked
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        switch (checkedId)
                        {
                        // Either radio change starts a clearing reload of the list type on screen;
                        // the filter values set here are also passed to the detail screen on item
                        // click.
                        case R.id.shopcheck_uncheck_rg:
                            audit_status = "unaudit";
                            audit_mark_status = 0;
                            loadCheckData(CHECK_TYPE, true);
                            break;
                        case R.id.shopcheck_checked_rg:
                            audit_status = "audit";
                            audit_mark_status = 10;
                            loadCheckData(CHECK_TYPE, true);
                            break;
                        // Any other id resets the filter to pending without reloading.
                        default:
                            audit_status = "unaudit";
                            audit_mark_status = 0;
                            break;
                        }
                    }
                });

        // 监听滑动改变，包在图片加载器的暂停监听里，滑动时仍暂停加载图片
        checkDataLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true, new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == SCROLL_STATE_IDLE)
                {
                    // Picks the adapter that matches CHECK_TYPE, since the list may be showing
                    // either one.
                    int dataCount = (CHECK_TYPE == CHECK_TYPE_MAEK ? checkMarkAdapter
                            : checkBusinessAdapter).getCount();
                    // Compared with the count of the adapter that the current tab shows, which
                    // holds data rows only and no footer.
                    if (lastItemIndex == dataCount)
                    {
                        // A short page removes the footer, so it is added back here before more is
                        // loaded.
                        if (checkDataLv.getFooterViewsCount() == 0)
                        {
                            checkDataLv.addFooterView(moreView);
                        }
                        MyDebugUtils.i(TAG, "onScrollStateChanged");
                        if (!onLoadData)// 在加载过程中防止加载运行
                        {
                            // The page is advanced before the request is built, so the request
                            // asks for the next page; onLoadData is then set, so further idle
                            // events at the end wait for the reply.
                            checkPage++;
                            loadCheckData(CHECK_TYPE, false);
                            onLoadData = true;
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                // Index of the last visible row with footers excluded; for example, first visible
                // 2, 7 visible rows and one footer give 2 + 7 - 1 - 1 = 7, so a load fires when
                // the adapter holds 7 rows.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1
                        - checkDataLv.getFooterViewsCount();// 减去底部view
            }
        }));
    }

    /**
     * 控制tab的样式
     * 
     * @param position
     */
    private void changeViewStatus(int position)
    {
        // Relies on exactly four entries in tvs and lines, filled in initView; the selected tab
        // gets the theme color and a visible underline, the others get black text and an invisible
        // underline that still keeps its space.
        for (int i = 0; i < 4; i++)
        {
            if (i == position)
            {
                tvs[i].setTextColor(getResources().getColor(R.color.app_theme));
                lines[i].setVisibility(View.VISIBLE);
            } else
            {
                tvs[i].setTextColor(getResources()
                        .getColor(R.color.text_black));
                lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 数据加载
     * 
     * @param checkType
     * @param isClear
     */
    private void loadCheckData(int checkType, boolean isClear)
    {
        // Any value other than the two types does nothing.
        switch (checkType)
        {
        case CHECK_TYPE_BUSINESS:
            loadCheckBusinessData(isClear);
            break;
        case CHECK_TYPE_MAEK:
            loadCheckMarkData(isClear);
            break;
        default:
            break;
        }
    }

    /**
     * 加载审核商家机构数据
     * 
     * @param isClear
     *            是否清空原来数据
     */
    private void loadCheckBusinessData(boolean isClear)
    {
        // A clearing load first empties the list and refreshes the adapter so old rows vanish
        // before the reply arrives, then resets paging to page 1 and shows the loading footer.
        if (isClear)
        {
            checkBusinessList.clear();
            checkBusinessAdapter.notifyDataSetChanged();
            checkPage = 1;
            tv_load_more.setText("数据读取中");
            pb_load_progress.setVisibility(View.VISIBLE);

        }

        RequestParams params = new RequestParams();

        params.put("site_id", site_id);
        params.put("status", param_business_status);
        params.put("audit_status", audit_status);
        // The page number is sent as a string.
        params.put("page", checkPage + "");

        // Only logs the full URL with its query string; the request itself is sent below.
        MyDebugUtils.i(TAG + "请求审核商家机构数据：",
                AsyncHttpClient.getUrlWithQueryString(false,
                        ApiUrls.AGENT.CHECK_LIST + "", params));

        // Created anew with each clearing load, so replies to requests sent before it are
        // dropped; paging requests reuse it.
        if (getCheckBusinessHandler == null || isClear)
        {
            getCheckBusinessHandler = new GetCheckBusinessHandler(this);
        }

        // The reply is parsed as CheckBusinessListPespnse and routed through BaseBooleanHandler to
        // the handler that is current at send time.
        HttpUtil.getClient().get(ApiUrls.AGENT.CHECK_LIST, params,
                new BaseBooleanHandler(this, getCheckBusinessHandler,
                        CheckBusinessListPespnse.class));
    }

    /**
     * 加载审核标注数据
     * 
     * @param isClear
     *            是否清空原来数据
     */
    private void loadCheckMarkData(boolean isClear)
    {
        if (isClear)
        {
            checkMarkList.clear();
            checkMarkAdapter.notifyDataSetChanged();
            checkPage = 1;
            tv_load_more.setText("数据读取中");
            pb_load_progress.setVisibility(View.VISIBLE);
        }

        RequestParams params = new RequestParams();

        // Mark requests send the numeric audit_mark_status as status and no business type, so the
        // mark tab's param_business_status does not reach the server.
        params.put("site_id", site_id);
        params.put("status", audit_mark_status); // 0未审核，10审核通过
        params.put("page", checkPage + "");

        MyDebugUtils.i(TAG + "请求审核标注数据：",
                AsyncHttpClient.getUrlWithQueryString(false,
                        ApiUrls.AGENT.CHECK_MARK_LIST + "", params));

        // Same rule as for businesses: a clearing load installs a new handler, so replies to
        // earlier mark requests are dropped.
        if(getCheckMarkHandler == null || isClear)
        {
            getCheckMarkHandler = new GetCheckMarkHandler(this);
        }
        
        HttpUtil.getClient().get(ApiUrls.AGENT.CHECK_MARK_LIST, params,
                new BaseBooleanHandler(this, getCheckMarkHandler,
                        CheckMarkListPespnse.class));
    }

    /**
     * Static, with a weak reference to the activity, so a queued reply does not hold the activity;
     * if the activity has been collected, the reply is only logged.
     */
    private static class GetCheckBusinessHandler extends Handler
    {
        WeakReference<ShopCheckListActivity> weakReference;
        public GetCheckBusinessHandler(ShopCheckListActivity activity)
        {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            ShopCheckListActivity mActivity = weakReference.get();
            if (mActivity == null)
            {
                MyDebugUtils.e("ShopCheckListActivity", "ShopCheckListActivity 已经被回收");
                return;
            }
            // 列表清空重新加载之前发出的请求，回复不再加入列表
            if (mActivity.getCheckBusinessHandler != this)
            {
                return;
            }
            // 请求已返回，滑到底部可以再加载下一页
            mActivity.onLoadData = false;

            // Only LOAD_DATA_SUCCESS changes the list; other message codes only clear the busy
            // flag above.
            switch (msg.what)
            {
            case Constants.LOAD_DATA_SUCCESS:
                MyDebugUtils.i("getCheckBusinessHandler", "LOAD_DATA_SUCCESS");
                MyDebugUtils.i("getCheckBusinessHandler", msg.obj.toString());
                CheckBusinessListPespnse checkBusinessListPespnse = (CheckBusinessListPespnse) msg.obj;
                List<Business> checkDatasList = checkBusinessListPespnse
                        .getData();

                // Page 1 means the list was just cleared, so an empty reply shows "no data"; later
                // pages show "no more data" instead.
                int datePage = mActivity.checkPage;
                // A null list hides the progress bar, and only on page 1 does it also change the
                // text; otherwise the previous footer text stays.
                if (checkDatasList == null)// 无数据返回提示
                {
                    if (datePage == 1)
                    {
                        mActivity.tv_load_more.setText("没有数据");
                    }
                    mActivity.pb_load_progress.setVisibility(View.GONE);
                } else
                // 有数据显示，删除进度条
                {
                    int dataCount = checkDatasList.size();
                    if (dataCount == 0)
                    {
                        if (datePage == 1)
                        {
                            mActivity.tv_load_more.setText("没有数据");
                            mActivity.pb_load_progress.setVisibility(View.GONE);
                        } else
                        {
                            mActivity.tv_load_more.setText("没有更多数据");
                            mActivity.pb_load_progress.setVisibility(View.GONE);
                        }
                        // An empty page leaves the switch here, so nothing is appended and the
                        // adapter is not notified.
                        break;
                    } else if (dataCount < mActivity.maxDataSize)
                    {
                        // A short page, for example 5 rows against a page size of 8, is treated as
                        // the last one: the footer is removed, and its text is set for when the
                        // scroll listener adds it back.
                        mActivity.checkDataLv
                                .removeFooterView(mActivity.moreView);
                        mActivity.tv_load_more.setText("没有更多数据");
                        mActivity.pb_load_progress.setVisibility(View.GONE);
                    } else
                    {
                        // 满页，后面可能还有数据
                        mActivity.tv_load_more.setText("数据读取中");
                        mActivity.pb_load_progress.setVisibility(View.VISIBLE);
                    }

                    // Rows are appended after the footer state is set, then the adapter is told to
                    // redraw.
                    for (Business temp : checkDatasList)
                    {
                        mActivity.checkBusinessList.add(temp);
                    }
                    mActivity.checkBusinessAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        };

    }

    /**
     * Mirrors GetCheckBusinessHandler for mark replies: it parses CheckMarkListPespnse and appends
     * to checkMarkList, and its log tags reuse the business handler's name.
     */
    private static class GetCheckMarkHandler extends Handler
    {
        WeakReference<ShopCheckListActivity> weakReference;
        public GetCheckMarkHandler(ShopCheckListActivity activity)
        {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            ShopCheckListActivity mActivity = weakReference.get();
            if (mActivity == null)
            {
                MyDebugUtils.e("ShopCheckListActivity", "ShopCheckListActivity 已经被回收");
                return;
            }
            // Drops replies to mark requests sent before the latest clearing load.
            if (mActivity.getCheckMarkHandler != this)
            {
                return;
            }
            // 请求已返回，滑到底部可以再加载下一页
            mActivity.onLoadData = false;

            switch (msg.what)
            {
            case Constants.LOAD_DATA_SUCCESS:
                MyDebugUtils.i("getCheckBusinessHandler", "LOAD_DATA_SUCCESS");
                MyDebugUtils.i("getCheckBusinessHandler", msg.obj.toString());
                CheckMarkListPespnse checkMarkListPespnse = (CheckMarkListPespnse) msg.obj;
                List<MarkBusiness> checkDatasList = checkMarkListPespnse
                        .getData();

                int datePage = mActivity.checkPage;
                if (checkDatasList == null)// 无数据返回提示
                {
                    if (datePage == 1)
                    {
                        mActivity.tv_load_more.setText("没有数据");
                    }
                    mActivity.pb_load_progress.setVisibility(View.GONE);
                } else
                // 有数据显示，删除进度条
                {
                    int dataCount = checkDatasList.size();
                    if (dataCount == 0)
                    {
                        if (datePage == 1)
                        {
                            mActivity.tv_load_more.setText("没有数据");
                            mActivity.pb_load_progress.setVisibility(View.GONE);
                        } else
                        {
                            mActivity.tv_load_more.setText("没有更多数据");
                            mActivity.pb_load_progress.setVisibility(View.GONE);

                        }
                        // Empty page: nothing is appended and the adapter is not notified.
                        break;
                    } else if (dataCount < mActivity.maxDataSize)
                    {
                        // Fewer rows than maxDataSize means the last page, so the footer is
                        // removed.
                        mActivity.checkDataLv
                                .removeFooterView(mActivity.moreView);
                        mActivity.tv_load_more.setText("没有更多数据");
                        mActivity.pb_load_progress.setVisibility(View.GONE);
                    } else
                    {
                        // 满页，后面可能还有数据
                        mActivity.tv_load_more.setText("数据读取中");
                        mActivity.pb_load_progress.setVisibility(View.VISIBLE);
                    }
                    for (MarkBusiness temp : checkDatasList)
                    {
                        mActivity.checkMarkList.add(temp);
                    }
                    mActivity.checkMarkAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
            }

        };

    }

    // Tab切换监听
    class TabButtonListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Each tab sets its position, the business status filter and the list type, and swaps
            // the adapter before the shared reload below; the radio filter is kept.
            switch (view.getId())
            {
            case R.id.shopcheck_tag_all: // 全部
                TAB_POSITION = 0;
                param_business_status = "all";
                CHECK_TYPE = CHECK_TYPE_BUSINESS;
                checkDataLv.setAdapter(checkBusinessAdapter);
                break;
            case R.id.shopcheck_tag_business: // 商家
                TAB_POSITION = 1;
                param_business_status = "shop";
                CHECK_TYPE = CHECK_TYPE_BUSINESS;
                checkDataLv.setAdapter(checkBusinessAdapter);
                break;
            case R.id.shopcheck_tag_institution: // 机构
                TAB_POSITION = 2;
                param_business_status = "gov";
                CHECK_TYPE = CHECK_TYPE_BUSINESS;
                checkDataLv.setAdapter(checkBusinessAdapter);
                break;
            case R.id.shopcheck_tag_mark: // 标注
                TAB_POSITION = 3;
                // The mark tab stores "mark" here, but mark requests do not send this field.
                param_business_status = "mark";
                CHECK_TYPE = CHECK_TYPE_MAEK;
                checkDataLv.setAdapter(checkMarkAdapter);
                break;
            // An unknown id keeps the previous tab state, yet the code after the switch still
            // highlights and reloads that tab.
            default:
                break;
            }
            changeViewStatus(TAB_POSITION);
            loadCheckData(CHECK_TYPE, true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK reloads, from page 1, the list whose detail screen returned; cancel and
        // other codes are only logged.
        if (resultCode == RESULT_OK)
        {
            MyDebugUtils.i(TAG, "onActivityResult-->RESULT_OK");
            switch (requestCode)
            {
            case REQUEST_CODE_CHECK:
                loadCheckBusinessData(true);
                break;
            case REQUEST_CODE_CHECK_MARK:
                loadCheckMarkData(true);
                break;
            default:
                break;
            }
        } else if (resultCode == RESULT_CANCELED)
        {
            MyDebugUtils.e(TAG, "OnActivityResult-->" + resultCode + "用户取消了操作");

        } else
        {
            MyDebugUtils.e(TAG, "OnActivityResult-->" + resultCode);

        }
    }

    /**
     * 商家或标注列表项点击事件
     * 
     */
    private class ListViewItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            // 底部加载行（及下拉头部）没有数据，点击不打开审核
            if (parent.getAdapter().getItem(position) == null)
            {
                return;
            }
            // CHECK_TYPE decides how the item is cast; it matches the adapter set on the list
            // because tab clicks change both together.
            switch (CHECK_TYPE)
            {
            case CHECK_TYPE_BUSINESS: // 打开具体商家信息
                final Business business = (Business) parent.getAdapter()
                        .getItem(position);
                MyDebugUtils.i(TAG, "选取的商户id：" + business.getId() + "商户名称:"
                        + business.getName());
                Intent intent = new Intent();
                // Extras here are the Business object, the site, type 1 and the string filter; the
                // mark case sends markbusiness and the numeric filter as mark_status instead.
                intent.putExtra("business", business);
                intent.putExtra("site_id", site_id);
                intent.putExtra("type", CHECK_TYPE);
                intent.putExtra("audit_status", audit_status);
                intent.setClass(ShopCheckListActivity.this,
                        ShopCheckActivity.class);
                // Started for a result, so an OK return refreshes this list.
                startActivityForResult(intent, REQUEST_CODE_CHECK);
                break;
            case CHECK_TYPE_MAEK: // 打开标注信息
                final MarkBusiness markbusiness = (MarkBusiness) parent
                        .getAdapter().getItem(position);
                MyDebugUtils.i(TAG, "选取的商户id：" + markbusiness.getId()
                        + "商户名称:" + markbusiness.getName());
                Intent intentmark = new Intent();
                intentmark.putExtra("markbusiness", markbusiness);
                intentmark.putExtra("site_id", site_id);
                intentmark.putExtra("type", CHECK_TYPE);
                intentmark.putExtra("mark_status", audit_mark_status);
                intentmark.setClass(ShopCheckListActivity.this,
                        ShopCheckActivity.class);
                startActivityForResult(intentmark, REQUEST_CODE_CHECK_MARK);
                break;
            default:
                break;
            }

        }

    }
}
