/*
 * Shows the owners of one shop in a swipe-to-delete list and lets the user add or remove owners;
 * the shop is named by a business_id passed in the launching intent. Each onStart sends a list
 * request, so the list is fetched again whenever the screen returns. Replies go through a
 * BaseBooleanHandler to one of two static Handler subclasses. These hold the activity only weakly,
 * write into the shared ownersList, and notify the adapter that wraps that same list. onCreate
 * must bind views before initView and initListener use them.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.BaseBooleanResponse;
import cn.torritra.plotwikisite.domain.shop.OwnerListResponse;
import cn.torritra.plotwikisite.domain.shop.ShopOwner;
import cn.torritra.plotwikisite.engine.handler.BaseBooleanHandler;
import cn.torritra.plotwikisite.ui.adapter.OwnerListAdapter;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.DisplayUtil;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShopOwnerManageActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	@Bind(R.id.header_iv_return)
	ImageView headerIvReturn;
	@Bind(R.id.shop_owner_manange_smlv)
	SwipeMenuListView shopOwnerManangeSmlv;
	@Bind(R.id.shop_owner_title_add_iv)
	ImageView shopOwnerTitleAddIv;

	/**
	 * The adapter is built over this very list object, so the handlers change it in place;
	 * assigning a new list would not reach the adapter.
	 */
	private ArrayList<ShopOwner> ownersList = new ArrayList<ShopOwner>();
	private BaseAdapter mOwnerListAdapter;
	/**
	 * ownerListHandler is created once and reused for every reload, while deleteOwnerHandler is
	 * replaced on every delete.
	 */
	private Handler ownerListHandler, deleteOwnerHandler;
	/**
	 * Read once in initDate; it is 0 when the intent has no such extra, and it is sent unchanged
	 * with every request.
	 */
	private long business_id;

	/**
	 * Name of the owner last swiped for deletion; it is set just before deleteOwnerData reads it.
	 */
	private String user_name;

	public static void activityStart(Activity activity, long business_id) {
		Intent intent = new Intent();
		// initDate reads the id back under this same key.
		intent.putExtra("business_id", business_id);
		intent.setClass(activity, ShopOwnerManageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopowner_manage);
		// Fills headerIvReturn, shopOwnerManangeSmlv and shopOwnerTitleAddIv, which initListener
		// dereferences; moving this after initListener would throw a NullPointerException there.
		ButterKnife.bind(this);
		initDate();
		initView();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate fetches the list on first show and again on each
		// return to the foreground, so owners added in ShopOwnerAddActivity appear.
		loadOwnerData();
	}

	public void initDate() {
		business_id = getIntent().getLongExtra("business_id", 0);
	}

	public void initView() {
		shopOwnerManangeSmlv = (SwipeMenuListView) this
				.findViewById(R.id.shop_owner_manange_smlv);

		mOwnerListAdapter = new OwnerListAdapter(this, ownersList);
		shopOwnerManangeSmlv.setAdapter(mOwnerListAdapter);

		// Every row gets exactly one item, a delete button 90 dp wide converted to pixels for this
		// display, so the listener sees index 0 for it.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(DisplayUtil.dp2px(ShopOwnerManageActivity.this, 90));
				deleteItem.setIcon(R.drawable.delete_white);
				menu.addMenuItem(deleteItem);
			}
		};
		shopOwnerManangeSmlv.setMenuCreator(creator);
	}

	public void initListener() {
		headerIvReturn.setOnClickListener(this);
		shopOwnerTitleAddIv.setOnClickListener(this);

		shopOwnerManangeSmlv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// The request identifies the owner by user_name, and its
							// DeleteOwnerHandler removes the row of that name when the server
							// replies.
							user_name = ownersList.get(position).getUname();
							deleteOwnerData();
							break;
						}
						return true;
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_return:
			finish();
			break;
		case R.id.shop_owner_title_add_iv:
			// The same business_id goes along, so the new owner is added to this shop; the list is
			// refreshed by onStart on return.
			ShopOwnerAddActivity.activityStart(this, business_id);
			break;
		}
	}

	private void loadOwnerData() {
		RequestParams params = new RequestParams();
		params.put("business_id", business_id);// 实体店id
		if (ownerListHandler == null)
			ownerListHandler = new OwnerListHandler(this);
		// The URL with its query string is built only for the log; the actual GET below sends the
		// same params.
		MyDebugUtils.i(TAG + "请求店主列表：",
				AsyncHttpClient.getUrlWithQueryString(false,
						ApiUrls.AGENT.SHOP_OWNER_LIST + "", params));
		HttpUtil.getClient().get(ApiUrls.AGENT.SHOP_OWNER_LIST, params,
				new BaseBooleanHandler(this, ownerListHandler,
						OwnerListResponse.class));
	}

	/**
	 * While a reply is pending, only a weak reference to the activity is held; once the activity
	 * has been collected, a message is logged and dropped.
	 */
	private static class OwnerListHandler extends Handler {
		WeakReference<ShopOwnerManageActivity> weakReference;

		public OwnerListHandler(ShopOwnerManageActivity activity) {
			weakReference = new WeakReference<ShopOwnerManageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ShopOwnerManageActivity mActivity = weakReference.get();
			if (mActivity == null) {
				MyDebugUtils.e(ShopOwnerManageActivity.class.getSimpleName(), "ShopOwnerManageActivity 已经被回收");
				return;
			}
			switch (msg.what) {
			// Only what == LOAD_DATA_SUCCESS is handled. Every other message is ignored.
			case Constants.LOAD_DATA_SUCCESS:
				OwnerListResponse ownerListResponse = (OwnerListResponse) msg.obj;
				// The cast requires getData to return an ArrayList; any other List type throws
				// ClassCastException here.
				ArrayList<ShopOwner> tempList = (ArrayList<ShopOwner>) ownerListResponse.getData();
				// A null result leaves the rows already on screen untouched; an empty one clears them.
				if (tempList != null) {
					// Clearing and copying keeps the adapter's list reference; for example, a
					// reply of 3 owners after 5 were shown leaves exactly those 3 rows.
					mActivity.ownersList.clear();
					for (ShopOwner owner : tempList) {
						mActivity.ownersList.add(owner);
					}
					mActivity.mOwnerListAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	/**
	 * Sends business_id and the user_name field, so user_name must be set first, as the menu
	 * listener does.
	 */
	private void deleteOwnerData() {
		RequestParams params = new RequestParams();
		params.put("business_id", business_id);// 实体店id
		params.put("user_name", user_name);// 用户名
		// 每次删除各用一个handler，记住本次删除的用户名
		deleteOwnerHandler = new DeleteOwnerHandler(this, user_name);
		MyDebugUtils.i(TAG + "删除店主：",
				AsyncHttpClient.getUrlWithQueryString(false,
						ApiUrls.AGENT.SHOP_OWNER_DELETE + "", params));
		HttpUtil.getClient().get(ApiUrls.AGENT.SHOP_OWNER_DELETE, params,
				new BaseBooleanHandler(this, deleteOwnerHandler,
						BaseBooleanResponse.class));
	}

	/**
	 * Same weak-reference pattern as OwnerListHandler, used for the delete reply of one user name.
	 */
	private static class DeleteOwnerHandler extends Handler {
		WeakReference<ShopOwnerManageActivity> weakReference;
		private final String user_name;

		public DeleteOwnerHandler(ShopOwnerManageActivity activity, String user_name) {
			weakReference = new WeakReference<ShopOwnerManageActivity>(activity);
			this.user_name = user_name;
		}

		@Override
		public void handleMessage(Message msg) {
			ShopOwnerManageActivity mActivity = weakReference.get();
			if (mActivity == null) {
				MyDebugUtils.e(ShopOwnerManageActivity.class.getSimpleName(), "DeleteOwnerHandler 已经被回收");
				return;
			}
			// Only a success reply removes a row; any other what leaves the list as it was, so a
			// failed delete shows no change.
			switch (msg.what) {
			case Constants.LOAD_DATA_SUCCESS:
				// Removes the row of the deleted user name, wherever it is now: the list may have
				// been reloaded, or lost other rows, since the swipe.
				for (int i = 0; i < mActivity.ownersList.size(); i++) {
					if (TextUtils.equals(mActivity.ownersList.get(i).getUname(), user_name)) {
						mActivity.ownersList.remove(i);
						// Stops at the first match, so when two rows share a name only one is
						// removed per reply.
						break;
					}
				}
				// The adapter is notified even if no row matched, for example when a reload had
				// already dropped that owner.
				mActivity.mOwnerListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
