/*
 * UI tests under Robolectric against the test server for the map of listed businesses, the
 * business detail screen, its owner list and its coupons. Helpers start an activity and idle the
 * looper for 100 ms, wait until the detail title shows a given name, and read header text, icon
 * resources and the private score field of the star view. Each test moves between screens by
 * clicking and then building the next activity from the intent that nextStarted() returns, because
 * Robolectric only records started intents. Static helpers from DirectoryTest supply the directory
 * screen, its list, a drag gesture and view text.
 */
package cn.torritra.plotwikisite.ui;

import static cn.torritra.plotwikisite.ui.DirectoryTest.drag;
import static cn.torritra.plotwikisite.ui.DirectoryTest.list;
import static cn.torritra.plotwikisite.ui.DirectoryTest.directory;
import static cn.torritra.plotwikisite.ui.DirectoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.domain.shop.BusinessSimple;
import cn.torritra.plotwikisite.domain.shop.ShopOwner;
import cn.torritra.plotwikisite.ui.activity.coupon.CouponListActivity;
import cn.torritra.plotwikisite.ui.activity.coupon.CouponShopDetailActivity;
import cn.torritra.plotwikisite.ui.activity.other.LocationOverlayActivity;
import cn.torritra.plotwikisite.ui.activity.shop.BusinessesActivity;
import cn.torritra.plotwikisite.ui.activity.shop.SelectBusinessesActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopOwnerAddActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopOwnerManageActivity;

/** Jobs 12 to 15: the map of listed businesses, a business's detail, its owners and coupons. */
public class BusinessDetailTest extends AppTestBase {

	/**
	 * Advances only the looper clock, with no real-time sleep, unlike waitFor.
	 */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, and
	 * settle then runs what those steps posted.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The detail screen as BusinessesActivity.actionStart opens it, once it has loaded. */
	static BusinessesActivity detail(long id, String name) {
		BusinessesActivity detail = start(BusinessesActivity.class, new Intent().putExtra("business_id", id));
		// Waits on the header title rather than on time, because the screen fills only once its
		// reply arrives or is read from the cache.
		waitFor(() -> name.equals(title(detail)));
		return detail;
	}

	static String title(BusinessesActivity detail) {
		ViewGroup header = (ViewGroup) detail.findViewById(R.id.business_header);
		// The title is the header's second child; a change to the header layout breaks this
		// lookup.
		return ((TextView) header.getChildAt(1)).getText().toString();
	}

	static int icon(Activity a, int id) {
		// Compares the drawable resource that an ImageView was created from, read through its
		// shadow.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int stars(Activity a) {
		// Reads the private score field of the star view by reflection; as the cached reply in the
		// third test shows, score_summary 2.9 becomes 29.
		return (Integer) ReflectionHelpers.getField(a.findViewById(R.id.star_b), "score");
	}

	@Test
	public void mapMarksEachListedBusinessAndItsBubbleOpensTheDetail() {
		loginAsAgent();
		SelectBusinessesActivity dir = directory();
		dir.findViewById(R.id.select_business_searchbar_map_iv).performClick();
		Intent request = nextStarted();
		LocationOverlayActivity map = start(LocationOverlayActivity.class, request);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The map receives the directory's businesses in the bussinList extra.
		List<BusinessSimple> listed = request.getParcelableArrayListExtra("bussinList");
		assertEquals(20, listed.size());

		Button bubble = null;
		for (BusinessSimple b : listed) {
			// Each business's position is projected to screen pixels and tapped there with a down
			// and an up 50 ms apart.
			Point p = view.getMap().getProjection().toScreenLocation(new LatLng(b.getLat(), b.getLng()));
			long t = SystemClock.uptimeMillis();
			view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
			view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
			// The map view's newest child is taken as the bubble for the marker just tapped.
			bubble = (Button) view.getChildAt(view.getChildCount() - 1);
			assertEquals(b.getBusiness_name(), bubble.getText().toString());
		}
		// After the loop the bubble belongs to the last business, index 19, whose business_id the
		// opened intent has to carry.
		bubble.performClick();
		Intent opened = nextStarted();
		assertEquals(BusinessesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(listed.get(19).getBusiness_id(), opened.getLongExtra("business_id", 0));

		map.findViewById(R.id.iv_return_headbar).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void directoryRowOpensTheDetailAndItsPhoneRowTheDialler() {
		loginAsAgent();
		SelectBusinessesActivity dir = directory();
		ListView rows = list(dir);
		settle();
		// Header rows come first in a ListView, so the first data row is at position first, and
		// its child index is shifted back by the first visible position.
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(rows.getChildAt(first - rows.getFirstVisiblePosition()), first, 0);
		BusinessesActivity detail = start(BusinessesActivity.class, nextStarted());
		waitFor(() -> "牛排家".equals(title(detail)));
		assertEquals("11:00-22:00", text(detail, R.id.openinghours));
		assertEquals("文一路 50 号", text(detail, R.id.tv_business_addr));
		assertEquals("0571-87000022", text(detail, R.id.tv_business_phone));
		assertEquals("牛排、红酒", text(detail, R.id.tv_business_majorbusiness));
		assertEquals(39, stars(detail));
		assertEquals(Arrays.asList(R.drawable.card0, R.drawable.vip0, R.drawable.takeout0, R.drawable.delivery0,
				R.drawable.appointment), icons(detail));

		// The phone row opens a chooser titled 拨打电话; picking an item starts ACTION_CALL with a
		// tel: address.
		detail.findViewById(R.id.business_tophone_ll).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话", shadowOf(dialog).getTitle().toString());
		assertEquals("0571-87000022", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-87000022", call.getDataString());
	}

	/**
	 * Returns each flag icon's drawable in a fixed order: league card, VIP, takeout, delivery,
	 * appointment. As the cached 4242 reply shows, allow_ondoor 1 and allow_reserve 1 give
	 * delivery and appointment, and each unset flag gives the drawable with the 0 suffix.
	 */
	static List<Integer> icons(Activity a) {
		List<Integer> icons = new ArrayList<Integer>();
		for (int id : new int[] { R.id.iv_shop_icon_league, R.id.iv_shop_icon_vip, R.id.iv_shop_icon_tackout,
				R.id.iv_shop_icon_delivery, R.id.iv_shop_icon_appointment }) {
			icons.add(icon(a, id));
		}
		return icons;
	}

	@Test
	public void secondOpeningComesFromTheCacheAndEmptyHoursFallBack() throws Exception {
		// Counts the dialogs already shown, so the test can check that the first opening adds
		// exactly one loading dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		BusinessesActivity first = detail(1001, "知味小笼");
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(48, stars(first));
		assertEquals(Arrays.asList(R.drawable.card, R.drawable.vip, R.drawable.takeout, R.drawable.delivery0,
				R.drawable.appointment0), icons(first));

		// Filled while it is created, with no loading dialog: the reply kept for 300 s.
		Intent intent = new Intent().putExtra("business_id", 1001L);
		// Only create() runs, so the cached reply has to fill the screen inside onCreate with no
		// looper idle and no new dialog.
		BusinessesActivity second = Robolectric.buildActivity(BusinessesActivity.class, intent).create().get();
		assertEquals("知味小笼", title(second));
		assertEquals("06:30-21:00", text(second, R.id.openinghours));
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		// A kept reply with empty hours and only the delivery and booking flags.
		RequestParams params = new RequestParams();
		params.put("busid", 4242L);
		params.put("ischecked", 1);
		params.put("page", 1);
		ACache.get(first).put(AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.BUSINESS.GET_BUS, params),
				new JSONObject("{isSuccess:'1',errorMessage:'',business:{id:4242,business_name:'新店',"
						+ "business_hour:'',score_summary:2.9,allow_ondoor:1,allow_reserve:1}}"), 300);
		BusinessesActivity fresh = Robolectric.buildActivity(BusinessesActivity.class,
				new Intent().putExtra("business_id", 4242L)).create().get();
		// Empty business_hour falls back to 10:00-20:00.
		assertEquals("10:00-20:00", text(fresh, R.id.openinghours));
		assertEquals(29, stars(fresh));
		assertEquals(Arrays.asList(R.drawable.card0, R.drawable.vip0, R.drawable.takeout0, R.drawable.delivery,
				R.drawable.appointment), icons(fresh));
	}

	/**
	 * Reads owner user names through the adapter, so rows that are not laid out are included too.
	 */
	static List<String> owners(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((ShopOwner) list.getItemAtPosition(i)).getUname());
		}
		return names;
	}

	@Test
	public void ownersAreDeletedBySwipeAndAddedByUserName() {
		loginAsAgent();
		detail(1001, "知味小笼").findViewById(R.id.business_shopinfo_owner_ll).performClick();
		ActivityController<ShopOwnerManageActivity> manage =
				Robolectric.buildActivity(ShopOwnerManageActivity.class, nextStarted()).setup();
		ListView list = (ListView) manage.get().findViewById(R.id.shop_owner_manange_smlv);
		waitFor(() -> owners(list).equals(Arrays.asList("owner01", "owner02")));
		// Lets the list lay out its rows before the swipe reads their positions.
		settle();

		View row = list.getChildAt(0);
		// Starts 10 px inside the right edge at mid-row and moves by 20 minus the list width,
		// which is a leftward swipe across almost the whole row.
		drag(list, list.getWidth() - 10, row.getTop() + row.getHeight() / 2, 20 - list.getWidth(), 0);
		// The swiped row's second child is its menu, whose first child deletes the owner.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		waitFor(() -> owners(list).equals(Arrays.asList("owner02")));

		manage.get().findViewById(R.id.shop_owner_title_add_iv).performClick();
		ShopOwnerAddActivity add = start(ShopOwnerAddActivity.class, nextStarted());
		// The manage screen is paused and stopped while the add screen is in front, as on a
		// device, so its later restart and resume are expected to reload the list.
		manage.pause().stop();
		EditText name = (EditText) add.findViewById(R.id.shop_owner_add_name_et);
		name.setText("nobody");
		add.findViewById(R.id.shop_owner_add_submit_btn).performClick();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown user name leaves the add screen open; a known one finishes it.
		assertFalse(add.isFinishing());
		name.setText("user02");
		add.findViewById(R.id.shop_owner_add_submit_btn).performClick();
		waitFor(() -> "添加成功~！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());

		manage.restart().resume();
		waitFor(() -> owners(list).equals(Arrays.asList("owner02", "user02")));
	}

	/** Opens the delete menu of that row at once, with no pause that would let replies in. */
	static View swipeOpen(ListView list, int row) {
		// The down 10 px inside the right edge and the up at x 20, 200 ms later, make the swipe;
		// the returned view is the first child of the row's menu.
		View r = list.getChildAt(row);
		float y = r.getTop() + r.getHeight() / 2, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, y, 0));
		return ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(0);
	}

	@Test
	public void twoOwnersDeletedBeforeTheFirstReplyBothGo() {
		loginAsAgent();
		detail(1001, "知味小笼").findViewById(R.id.business_shopinfo_owner_ll).performClick();
		ShopOwnerManageActivity manage = start(ShopOwnerManageActivity.class, nextStarted());
		ListView list = (ListView) manage.findViewById(R.id.shop_owner_manange_smlv);
		waitFor(() -> owners(list).equals(Arrays.asList("owner01", "owner02")));
		settle();
		// The second delete is clicked before the first delete's reply is handled, and both owners
		// still have to disappear, so neither reply may bring back the other row.
		swipeOpen(list, 0).performClick();
		swipeOpen(list, 1).performClick();
		waitFor(() -> owners(list).isEmpty());
	}

	@Test
	public void couponsAreListedAndOneOpensItsDetail() {
		loginAsAgent();
		detail(1001, "知味小笼").findViewById(R.id.business_shopinfo_coupon_ll).performClick();
		CouponListActivity coupons = start(CouponListActivity.class, nextStarted());
		ListView list = (ListView) coupons.findViewById(R.id.coupon_manager_list_lv);
		// Waits for both coupons, then settles so that the rows exist as child views.
		waitFor(() -> list.getCount() == 2);
		settle();
		View row = list.getChildAt(0);
		assertEquals("满 50 减 10", ((TextView) row.findViewById(R.id.coupon_manager_list_title_tv)).getText());
		assertEquals("200", ((TextView) row.findViewById(R.id.coupon_manager_list_totle_tv)).getText());
		assertEquals("58", ((TextView) row.findViewById(R.id.coupon_manager_list_received_tv)).getText());

		list.performItemClick(row, 0, 0);
		CouponShopDetailActivity detail = start(CouponShopDetailActivity.class, nextStarted());
		waitFor(() -> "满 50 减 10".equals(text(detail, R.id.coupon_shop_detail_title_tv)));
		// The detail labels put a prefix before each value, such as 总数： before the total that the
		// list row shows as 200.
		assertEquals("总数：200", text(detail, R.id.coupon_shop_detail_totle_tv));
		assertEquals("领取：58", text(detail, R.id.coupon_shop_detail_received_tv));
		assertEquals("核销：21", text(detail, R.id.coupon_shop_detail_consumed_tv));
		assertEquals("时间：2015/06/01 - 2015/12/31", text(detail, R.id.coupon_shop_detail_time_tv));
		assertEquals("使用说明：单笔消费满 50 元可用，不与其他优惠同享",
				text(detail, R.id.coupon_shop_detail_description_tv));
	}

	@Test
	public void couponTimeKeepsTheDatesAndConvertsThemWhole() {
		// Built without setup, so no lifecycle method runs and only getTime is exercised.
		CouponShopDetailActivity detail = Robolectric.buildActivity(CouponShopDetailActivity.class).get();
		// Dashes become slashes, and the end value's time of day is dropped.
		assertEquals("时间：2015/06/01 - 2015/12/31", detail.getTime("2015-06-01", "2015-12-31 23:59:59"));
	}
}
