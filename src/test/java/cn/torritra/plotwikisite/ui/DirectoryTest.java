/*
 * Drives the business directory and category screens under Robolectric. Each test builds an
 * activity, waits until its list fills, acts on it through clicks, drags and key events, and then
 * checks the rows, labels and footer it shows. directory() opens the list the way the site's
 * manage menu does and waits for the first page of 20 rows. names, text and list read back what is
 * shown. drag and scrollToEnd feed touch gestures and then advance the main looper so the list can
 * react. Constants.ORDER is static state that the order test changes, so restoreOrder puts it back
 * to 1 after each test, and the cache test builds its key from that value.
 */
package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.config.ApiUrls;
import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.domain.shop.BusinessSimple;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ClassifyBusinessActivity;
import cn.torritra.plotwikisite.ui.activity.shop.SelectBusinessesActivity;
import cn.torritra.plotwikisite.ui.adapter.BusinessesListAdapter;
import cn.torritra.plotwikisite.ui.view.pulltorefresh.PullToRefreshListView;

/** Jobs 10 and 11: the business directory of site 1 and its categories. */
public class DirectoryTest extends AppTestBase {

	@After
	public void restoreOrder() {
		// Resets the shared sort order after every test. The order buttons change it, and the
		// cache test folds its value into the request URL it primes, so a leftover value would
		// change that key.
		Constants.ORDER = 1;
	}

	/** The directory as 管理 opens it for site 1, once its first page has loaded. */
	static SelectBusinessesActivity directory() {
		// These extras mirror the intent the manage menu starts in the first test: category 美食餐饮,
		// site id 1 passed as a long, and url type nine.
		Intent manage = new Intent().putExtra("dataType", 4).putExtra("cat", "美食餐饮")
				.putExtra("select_siteid", 1L).putExtra("urltype", "nine");
		SelectBusinessesActivity dir = Robolectric.buildActivity(SelectBusinessesActivity.class, manage)
				.setup().get();
		// Setup only starts the request. Returning before the first 20 rows arrive would leave
		// callers working on an empty list.
		waitFor(() -> names(dir).size() == 20);
		return dir;
	}

	static String text(Activity a, int id) {
		// Casts to TextView, so id must name a TextView or a subclass. The text comes back as a
		// plain String for equality checks.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(SelectBusinessesActivity dir) {
		// The layout id names the pull-to-refresh wrapper. Rows, headers and footers live on the
		// ListView it wraps, which is what the helpers inspect.
		return ((PullToRefreshListView) dir.findViewById(R.id.lv_select_business)).getRefreshableView();
	}

	/** The names of the business rows the directory lists, in order. */
	static List<String> names(SelectBusinessesActivity dir) {
		ListView list = list(dir);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// getItemAtPosition also covers header and footer views. Keeping only BusinessSimple
			// items drops the load-more footer, so the result holds business rows alone, whatever
			// the list count.
			Object row = list.getItemAtPosition(i);
			if (row instanceof BusinessSimple) {
				names.add(((BusinessSimple) row).getBusiness_name());
			}
		}
		return names;
	}

	/** A finger put down at (x, y), moved by (dx, dy) and lifted after a pause, so nothing flings. */
	static void drag(View v, float x, float y, float dx, float dy) {
		// Every event shares the down time t, so together they form one gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 20 ms apart, split the distance evenly. With dy of -5000, each step adds -500
		// and the last move reaches y + dy at t + 200.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x + dx * i / 10, y + dy * i / 10, 0));
		}
		// The lift comes 800 ms after the last move, at the same point, so no velocity is left and
		// nothing flings.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Advancing the main looper by 100 ms lets posted scroll, refresh and load callbacks run
		// before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** Drags the directory's list up to its end (the footer included). */
	static void scrollToEnd(SelectBusinessesActivity dir) {
		View ptr = dir.findViewById(R.id.lv_select_business);
		// The drag starts 20 px above the bottom and moves 5000 px up, far more than the list's
		// height. That passes any page of rows and brings the footer into view, after which the
		// next page loads.
		drag(ptr, 100, ptr.getHeight() - 20, 0, -5000);
	}

	@Test
	public void directoryListsTheSiteCategoryAndPagesOnScroll() {
		// loginAsAgent supplies the intent that opens the main screen for the logged-in agent,
		// whose site list then loads two sites.
		MainSiteActivity main = Robolectric.buildActivity(MainSiteActivity.class, loginAsAgent()).setup().get();
		ListView sites = (ListView) main.findViewById(R.id.siteinfo_select_lv);
		waitFor(() -> sites.getAdapter().getCount() == 2);
		// Picking row 0 selects the first site, and its name then shows in the header.
		sites.performItemClick(null, 0, 0);
		assertEquals("西湖花园", text(main, R.id.siteinfo_name_tv));
		main.findViewById(R.id.siteinfo_menu_manage).performClick();
		// The manage button only asks to start the directory. nextStarted takes that intent, so
		// the directory is built from exactly what the main screen sent.
		SelectBusinessesActivity dir = Robolectric.buildActivity(SelectBusinessesActivity.class, nextStarted())
				.setup().get();
		waitFor(() -> names(dir).size() == 20);
		assertEquals("美食餐饮", text(dir, R.id.tv_classify));
		assertEquals("牛排家", names(dir).get(0));
		// the footer row opens no business
		ListView rows = list(dir);
		// Clicks the last row, which is the footer, using a real view from the adapter. No started
		// activity shows that a footer tap opens nothing.
		rows.performItemClick(rows.getAdapter().getView(rows.getCount() - 1, null, rows), rows.getCount() - 1, 0);
		assertNull(shadowOf(dir).getNextStartedActivity());

		scrollToEnd(dir);
		// Page 2 adds two rows, so 20 + 2 = 22. After this short page the footer is gone, hence
		// zero footer views.
		waitFor(() -> names(dir).size() == 22);
		assertEquals(Arrays.asList("新丰小吃", "星巴克黄龙店"), names(dir).subList(20, 22));
		assertEquals(0, list(dir).getFooterViewsCount());

		// At the end again: the footer comes back and page 3 is empty.
		scrollToEnd(dir);
		// Scrolling again requests page 3. Its empty reply brings the footer back with the
		// no-more-data text and the spinner hidden.
		waitFor(() -> list(dir).getFooterViewsCount() == 1 && "没有更多数据".equals(text(dir, R.id.tv_load_more)));
		assertEquals(View.GONE, dir.findViewById(R.id.pb_load_progress).getVisibility());

		// Back at the top, pulling it down reloads from page 1.
		View ptr = dir.findViewById(R.id.lv_select_business);
		// The first drag returns the list to its top. The second, 400 px down from there, pulls
		// the header, which reloads from page 1 and replaces the 22 rows with 20.
		drag(ptr, 100, 30, 0, 5000);
		drag(ptr, 100, 30, 0, 400);
		waitFor(() -> names(dir).size() == 20);
		assertEquals("牛排家", names(dir).get(0));
	}

	@Test
	public void pageServedFromTheCacheStillLetsTheNextPageLoad() throws Exception {
		// Builds the same parameters, in the same order, that page 2 of the directory sends.
		// getUrlWithQueryString then yields the same string the response is looked up under.
		RequestParams p = new RequestParams();
		p.put("lng", "116.502436");
		p.put("lat", "39.92141");
		p.put("page", "2");
		p.put("order", Constants.ORDER + "");
		p.put("type", "nine");
		// All six feature flags are off, which matches the unfiltered list.
		for (String flag : new String[] { "league", "takeout", "send", "reserve", "group", "online" }) {
			p.put(flag, 0);
		}
		p.put("site_id", 1L);
		p.put("ondoor", "0");
		p.put("cat", "美食餐饮");
		// Stores a one-business reply under that URL for 300 seconds, ACache's time unit.
		ACache.get(RuntimeEnvironment.getApplication()).put(
				AsyncHttpClient.getUrlWithQueryString(false, ApiUrls.BUSINESS.GET_BUS_LIST_V4, p),
				new JSONObject("{isSuccess:'1',errorMessage:'',business:[{business_name:'巷口小馆'}]}"), 300);
		SelectBusinessesActivity dir = directory();
		scrollToEnd(dir);
		// Row 20 is the first row of page 2, so finding the cached name there shows that page 2
		// came from the cache and not from the server.
		assertEquals("巷口小馆", names(dir).get(20));
		// page 3 still comes from the server, which has no more
		scrollToEnd(dir);
		// Page 3 is not cached. This only passes if serving page 2 from the cache still advanced
		// the page counter and left loading enabled.
		waitFor(() -> "没有更多数据".equals(text(dir, R.id.tv_load_more)));
	}

	@Test
	public void orderAndFiltersReloadTheListWithTheirLabels() {
		SelectBusinessesActivity dir = directory();
		// Opening the order panel shows it. Choosing the rating order closes it, relabels the bar
		// and reloads page 1 in the new order.
		dir.findViewById(R.id.orderby).performClick();
		assertEquals(View.VISIBLE, dir.findViewById(R.id.view_selectbusines_order).getVisibility());
		dir.findViewById(R.id.rb_order_comment).performClick();
		assertEquals("按评价排序", text(dir, R.id.ordercontent));
		assertEquals(View.GONE, dir.findViewById(R.id.view_selectbusines_order).getVisibility());
		// Waits on the first name as well as the count, because the old rows also number 20.
		waitFor(() -> names(dir).size() == 20 && "知味小笼".equals(names(dir).get(0)));
		assertEquals("海底捞西溪店", names(dir).get(1));
		dir.findViewById(R.id.orderby).performClick();
		dir.findViewById(R.id.rb_order_distance).performClick();
		assertEquals("按距离排序", text(dir, R.id.ordercontent));
		waitFor(() -> names(dir).size() == 20 && "牛排家".equals(names(dir).get(0)));

		dir.findViewById(R.id.filter_feature).performClick();
		assertEquals(View.VISIBLE, dir.findViewById(R.id.bt_selectbusiness_submit).getVisibility());
		int[] boxes = { R.id.checkbox_leagues, R.id.checkbox_takeout, R.id.checkbox_delivery,
				R.id.checkbox_appointment, R.id.checkbox_groupbuy, R.id.checkbox_talkboss };
		// Each tick raises the count in the label: after box i it reads 已筛选(i+1)项, up to 6.
		for (int i = 0; i < boxes.length; i++) {
			dir.findViewById(boxes[i]).performClick();
			assertEquals("已筛选" + (i + 1) + "项", text(dir, R.id.ordercont_order_feature));
		}
		// Clicking every box again unticks them all, which returns the label to 筛选. getFilterCount
		// reports the same string.
		for (int box : boxes) {
			dir.findViewById(box).performClick();
		}
		assertEquals("筛选", text(dir, R.id.ordercont_order_feature));
		assertEquals("筛选", dir.getFilterCount());

		dir.findViewById(R.id.checkbox_takeout).performClick();
		dir.findViewById(R.id.checkbox_groupbuy).performClick();
		assertEquals("已筛选2项", dir.getFilterCount());
		// Submitting with two boxes ticked closes the panel and reloads. The two matching rows
		// fill less than a page, so no footer remains.
		dir.findViewById(R.id.bt_selectbusiness_submit).performClick();
		assertEquals(View.GONE, dir.findViewById(R.id.view_selectbusines_checkboxs).getVisibility());
		waitFor(() -> names(dir).equals(Arrays.asList("重庆老火锅", "知味小笼")));
		assertEquals(0, list(dir).getFooterViewsCount());
	}

	@Test
	public void keywordSearchByIconAndEnterAndBackClosesPanelsFirst() {
		SelectBusinessesActivity dir = directory();
		EditText search = (EditText) dir.findViewById(R.id.select_business_searchbar_et);
		// A keyword with no match empties the list, and the footer reads 没有数据. An empty later page
		// shows 没有更多数据 instead.
		search.setText("没有这家店");
		dir.findViewById(R.id.select_business_searchbar_iv).performClick();
		waitFor(() -> "没有数据".equals(text(dir, R.id.tv_load_more)));
		assertTrue(names(dir).isEmpty());
		search.setText("小笼包");
		dir.findViewById(R.id.select_business_searchbar_iv).performClick();
		waitFor(() -> names(dir).equals(Arrays.asList("知味小笼")));

		search.setText("火锅");
		// Enter, sent as a down and up pair, runs the search just as the icon click does.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> names(dir).size() == 3);
		// The three hot-pot rows are checked with containsAll because their order is not asserted.
		assertTrue(names(dir).containsAll(Arrays.asList("小肥羊火锅", "海底捞西溪店", "重庆老火锅")));

		dir.findViewById(R.id.orderby).performClick();
		// Back first closes whichever panel is open. Only once both are closed does a third back
		// finish the screen.
		dir.onBackPressed();
		assertEquals(View.GONE, dir.findViewById(R.id.view_selectbusines_order).getVisibility());
		dir.findViewById(R.id.filter_feature).performClick();
		dir.onBackPressed();
		assertEquals(View.GONE, dir.findViewById(R.id.view_selectbusines_checkboxs).getVisibility());
		assertFalse(dir.isFinishing());
		dir.onBackPressed();
		assertTrue(dir.isFinishing());
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Casts each item to String, so this helper only serves lists backed by plain strings,
			// such as the category lists.
			rows.add((String) list.getItemAtPosition(i));
		}
		return rows;
	}

	@Test
	public void chosenCategoryReloadsTheDirectory() {
		loginAsAgent();
		SelectBusinessesActivity dir = directory();
		// The category row starts the picker. The same request intent is used later to hand the
		// picker's result back.
		dir.findViewById(R.id.rl_classify).performClick();
		Intent request = nextStarted();
		ClassifyBusinessActivity classify = Robolectric.buildActivity(ClassifyBusinessActivity.class, request)
				.setup().get();
		ListView top = (ListView) classify.findViewById(R.id.lv_classify);
		ListView sub = (ListView) classify.findViewById(R.id.lv_subseries);
		// Before the top-level categories arrive, the sub list already shows Constants.hot.
		assertEquals(Constants.hot, rows(sub));
		waitFor(() -> top.getCount() == 5);
		assertEquals(Arrays.asList("热门分类", "美食餐饮", "购物超市", "生活服务", "医疗健康"), rows(top));

		// Row 1 is 美食餐饮, and its subcategories load. Picking row 2 of those, 火锅, finishes the
		// picker.
		top.performItemClick(null, 1, 1);
		waitFor(() -> rows(sub).equals(Arrays.asList("小吃快餐", "中餐", "火锅", "西餐", "甜点饮品")));
		sub.performItemClick(null, 2, 2);
		assertTrue(classify.isFinishing());

		Intent result = shadowOf(classify).getResultIntent();
		// The picker's result code and intent go back to the directory through receiveResult,
		// matched to the original request.
		shadowOf(dir).receiveResult(request, shadowOf(classify).getResultCode(), result);
		assertEquals("火锅", text(dir, R.id.tv_classify));
		waitFor(() -> names(dir).size() == 3);
		assertTrue(names(dir).containsAll(Arrays.asList("小肥羊火锅", "海底捞西溪店", "重庆老火锅")));
	}

	@Test
	public void secondVisitToCategoriesComesFromTheCacheAndHotRowRestoresTheHotList() {
		Intent intent = new Intent().putExtra("type", 1);
		ClassifyBusinessActivity first = Robolectric.buildActivity(ClassifyBusinessActivity.class, intent)
				.setup().get();
		ListView firstTop = (ListView) first.findViewById(R.id.lv_classify);
		waitFor(() -> firstTop.getCount() == 5);
		// The first visit loads the three subcategories of row 2, which fills what the second
		// visit reads.
		firstTop.performItemClick(null, 2, 2);
		waitFor(() -> ((ListView) first.findViewById(R.id.lv_subseries)).getCount() == 3);

		// Served from the cache: filled while the screen is created, before any reply could be read.
		ActivityController<ClassifyBusinessActivity> second =
				Robolectric.buildActivity(ClassifyBusinessActivity.class, intent);
		// Only create runs and the looper is not idled, so anything shown here must come from the
		// cache and not from a network reply.
		second.create();
		ListView top = (ListView) second.get().findViewById(R.id.lv_classify);
		ListView sub = (ListView) second.get().findViewById(R.id.lv_subseries);
		assertEquals(5, top.getAdapter().getCount());
		assertEquals(View.GONE, second.get().findViewById(R.id.pb_load).getVisibility());
		top.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("超市/便利店", "水果/干果店", "农贸菜场"), rows(sub));
		top.performItemClick(null, 0, 0);
		// Row 0, the hot row, puts Constants.hot back in the sub list.
		assertEquals(Constants.hot, rows(sub));
	}

	@Test
	public void rowShowsDistanceTextTruncatedStarsAndOneServiceIcon() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The distances cover the formatting edges. Anything below 100 m shows < 100m, and whole
		// metres are cut, not rounded, so 999.9 shows 999m. Kilometres take one decimal with
		// grouping: 2345 shows 2.3km, 12960 shows 13km and 1234567 shows 1,234.6km.
		double[] metres = { 99.9, 100, 356.8, 999.9, 2345, 12960, 1234567 };
		String[] shown = { "< 100m", "100m", "356m", "999m", "2.3km", "13km", "1,234.6km" };
		// Sub-titles cycle through the three service names, with an empty one at index 3. Row i
		// should therefore show icon i % 4, and row 3 none.
		String[] titles = { "外卖送餐", "送货上门", "在线预约", "", "外卖送餐", "送货上门", "在线预约" };
		List<BusinessSimple> data = new ArrayList<BusinessSimple>();
		for (int i = 0; i < metres.length; i++) {
			BusinessSimple b = new BusinessSimple();
			b.setDistance(metres[i]);
			b.setSub_title(titles[i]);
			// Odd rows are league members. Only row 2 is a VIP, because is_vip 2 does not show the
			// VIP icon.
			b.setIs_league(i % 2);
			b.setIs_vip(i == 2 ? 1 : 2);
			b.setScore_summary(4.36);
			data.add(b);
		}
		BusinessesListAdapter adapter = new BusinessesListAdapter(a, data, R.layout.item_select_business);
		int[] icons = { R.id.iv_icon_takeout, R.id.iv_icon_delivery, R.id.iv_icon_appointment };
		for (int i = 0; i < metres.length; i++) {
			View row = adapter.getView(i, null, new ListView(a));
			assertEquals(shown[i], ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
			assertEquals(i % 2 == 1, row.findViewById(R.id.iv_icon_league).getVisibility() == View.VISIBLE);
			assertEquals(i == 2, row.findViewById(R.id.iv_icon_vip).getVisibility() == View.VISIBLE);
			for (int k = 0; k < icons.length; k++) {
				assertEquals(i % 4 == k, row.findViewById(icons[k]).getVisibility() == View.VISIBLE);
			}
			// A summary of 4.36 gives the star view a score of 43, so the tenths are cut off.
			// Rounding would have given 44.
			assertEquals(43, (int) (Integer) ReflectionHelpers.getField(row.findViewById(R.id.star_b), "score"));
		}
	}
}
