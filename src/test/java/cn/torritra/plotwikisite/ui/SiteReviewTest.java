package cn.torritra.plotwikisite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.MainSiteActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopCheckActivity;
import cn.torritra.plotwikisite.ui.activity.shop.ShopCheckListActivity;
import cn.torritra.plotwikisite.ui.view.pulltorefresh.PullToRefreshListView;
import cn.torritra.plotwikisite.utils.HttpUtil;

/** Jobs 6-9: pick a site, the review list, reviewing a shop or institution, reviewing a mark. */
public class SiteReviewTest extends AppTestBase {

	/** Logs in as the agent; the main screen's site-info tab lists the agent's two sites. */
	static MainSiteActivity mainScreen() {
		MainSiteActivity main = Robolectric.buildActivity(MainSiteActivity.class, loginAsAgent()).setup().get();
		waitFor(() -> main.findViewById(R.id.siteinfo_select_lv) != null
				&& ((ListView) main.findViewById(R.id.siteinfo_select_lv)).getCount() == 2);
		return main;
	}

	/** Picks the site in that row of the site list and opens its review list (审核). */
	static ShopCheckListActivity reviewList(int siteRow) {
		MainSiteActivity main = mainScreen();
		clickRow((ListView) main.findViewById(R.id.siteinfo_select_lv), siteRow);
		main.findViewById(R.id.siteinfo_menu_check).performClick();
		return Robolectric.buildActivity(ShopCheckListActivity.class, nextStarted()).setup().get();
	}

	static ListView rowsOf(ShopCheckListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.shopcheck_ptlv)).getRefreshableView();
	}

	static void clickRow(ListView lv, int row) {
		int pos = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	/** Taps a row of the review list and opens the review screen that it starts. */
	static ShopCheckActivity open(ListView lv, int row) {
		clickRow(lv, row);
		return Robolectric.buildActivity(ShopCheckActivity.class, nextStarted()).setup().get();
	}

	/** Hands the closed review screen's result back to the list, as the system does. */
	static void returnTo(ShopCheckListActivity list, ShopCheckActivity check) {
		waitFor(check::isFinishing);
		shadowOf(list).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
	}

	/** What each data row shows: its name, then its status when that is visible. */
	static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<>();
		for (int p = lv.getHeaderViewsCount(); p < lv.getCount() - lv.getFooterViewsCount(); p++) {
			View v = lv.getAdapter().getView(p, null, lv);
			TextView status = (TextView) v.findViewById(R.id.item_check_passstatus);
			rows.add(((TextView) v.findViewById(R.id.item_check_name)).getText()
					+ (status.getVisibility() == View.VISIBLE ? " " + status.getText() : ""));
		}
		return rows;
	}

	static void assertRows(ListView lv, String... expected) {
		List<String> want = Arrays.asList(expected);
		try {
			waitFor(() -> rows(lv).equals(want));
		} catch (AssertionError e) {
			assertEquals(want, rows(lv));
		}
	}

	/** The footer's text, or null when the list has no footer. */
	static String footer(ListView lv) {
		if (lv.getFooterViewsCount() == 0) {
			return null;
		}
		View f = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		return ((TextView) f.findViewById(R.id.tv_load_more)).getText().toString();
	}

	/**
	 * Drags the list up by its last row, slowly so that no fling starts, until its end shows;
	 * then lets the list settle.
	 */
	static void scrollToEnd(ListView lv) {
		for (int i = 0; i < 20; i++) {
			float x = lv.getWidth() / 2f;
			float y = Math.min(lv.getHeight(), lv.getChildAt(lv.getChildCount() - 1).getBottom()) - 5;
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			boolean atEnd = false;
			for (int s = 1; s <= 10 && !atEnd; s++) {
				t += 1000;
				y -= 25;
				lv.dispatchTouchEvent(MotionEvent.obtain(t - 1000 * s, t, MotionEvent.ACTION_MOVE, x, y, 0));
				atEnd = lv.getLastVisiblePosition() == lv.getCount() - 1;
			}
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			if (atEnd) {
				return;
			}
		}
	}

	static View dialogView(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ArrayList<View> found = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	static int dialogImage() {
		ViewGroup content = (ViewGroup) dialogView("确认").getParent().getParent();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ImageView) {
				return shadowOf(((ImageView) content.getChildAt(i)).getDrawable()).getCreatedFromResId();
			}
		}
		return 0;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pickSite() {
		MainSiteActivity main = mainScreen();
		ListView sites = (ListView) main.findViewById(R.id.siteinfo_select_lv);
		View row = sites.getAdapter().getView(1, null, sites);
		assertEquals("运河人家", ((TextView) row.findViewById(R.id.item_site_name)).getText().toString());

		main.findViewById(R.id.siteinfo_return_iv).performClick();
		assertEquals("请选择分站", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main, R.id.main_siteinfo_ll_selectsite));

		clickRow(sites, 1);
		assertEquals(2L, MyApplication.getInstance().getUserinfoSharedPreferences().getLong("select_siteid", 0));
		assertEquals("运河人家 杭州市拱墅区湖墅南路 20 号 yunhe.example.com", text(main, R.id.siteinfo_name_tv)
				+ " " + text(main, R.id.siteinfo_addr_tv) + " " + text(main, R.id.siteinfo_web_tv));
		assertTrue(shown(main, R.id.main_siteinfo_ll_manage));
		assertFalse(shown(main, R.id.main_siteinfo_ll_selectsite));

		// The header brings the list back and reloads it; the reply titles the header.
		ViewGroup header = (ViewGroup) main.findViewById(R.id.main_siteinfo_header);
		header.performClick();
		assertTrue(shown(main, R.id.main_siteinfo_ll_selectsite));
		waitFor(() -> "运河人家".equals(((TextView) header.getChildAt(0)).getText().toString()));
		main.findViewById(R.id.siteinfo_return_iv).performClick();
		assertTrue(shown(main, R.id.main_siteinfo_ll_manage));

		// The stored choice shows its panel on the next start.
		MainSiteActivity next = Robolectric.buildActivity(MainSiteActivity.class).setup().get();
		waitFor(() -> next.findViewById(R.id.siteinfo_name_tv) != null
				&& "运河人家".equals(text(next, R.id.siteinfo_name_tv)));
		assertTrue(shown(next, R.id.main_siteinfo_ll_manage));
		assertFalse(shown(next, R.id.main_siteinfo_ll_selectsite));
	}

	@Test
	public void siteListReloadThatFailsKeepsNoOldRows() {
		MainSiteActivity main = mainScreen();
		ListView sites = (ListView) main.findViewById(R.id.siteinfo_select_lv);
		assertEquals(2, sites.getChildCount());
		MyApplication.getInstance().clearCookieStore();// the session has ended
		main.findViewById(R.id.main_siteinfo_header).performClick();
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(0, sites.getChildCount());
	}

	@Test
	public void reviewList() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		assertEquals("社区老年活动中心", rows(lv).get(0));
		// a full page: more may follow; tapping the footer opens nothing
		assertEquals("数据读取中", footer(lv));
		clickRow(lv, 8);
		assertNull(shadowOf(list).getNextStartedActivity());
		scrollToEnd(lv);
		waitFor(() -> rows(lv).size() == 12);
		assertEquals("街角面馆", rows(lv).get(11));
		assertNull(footer(lv));

		list.findViewById(R.id.shopcheck_tag_business).performClick();
		waitFor(() -> rows(lv).size() == 8 && rows(lv).get(0).equals("康宁大药房"));
		list.findViewById(R.id.shopcheck_tag_institution).performClick();
		assertRows(lv, "社区老年活动中心", "西湖花园物业服务中心", "西湖花园社区卫生服务站");
		list.findViewById(R.id.shopcheck_checked_rg).performClick();
		assertRows(lv, "文三路少儿培训站 审核未通过");
		list.findViewById(R.id.shopcheck_tag_all).performClick();
		assertRows(lv, "文三路少儿培训站 审核未通过", "一品茶楼 审核通过");
		list.findViewById(R.id.shopcheck_tag_mark).performClick();
		assertRows(lv, "社区图书角 审核通过");
		list.findViewById(R.id.shopcheck_uncheck_rg).performClick();
		assertRows(lv, "早点摊", "快递代收点", "张记修鞋摊", "文三路公共自行车点");
	}

	@Test
	public void pagingAfterTabSwitchAndEmptyPages() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		scrollToEnd(lv);
		waitFor(() -> rows(lv).size() == 12);
		// After a tab switch the next page still loads on scrolling to the end.
		list.findViewById(R.id.shopcheck_tag_business).performClick();
		waitFor(() -> rows(lv).size() == 8);
		scrollToEnd(lv);
		waitFor(() -> rows(lv).size() == 9);
		assertEquals("街角面馆", rows(lv).get(8));

		// Site 2: one row, a short page, so the footer goes; scrolling to the end brings it back
		// with an empty second page; an empty first page says 没有数据.
		ShopCheckListActivity list2 = reviewList(1);
		ListView lv2 = rowsOf(list2);
		assertRows(lv2, "运河边小酒馆");
		assertNull(footer(lv2));
		scrollToEnd(lv2);
		assertEquals("没有更多数据", footer(lv2));
		list2.findViewById(R.id.shopcheck_checked_rg).performClick();
		waitFor(() -> "没有数据".equals(footer(lv2)));
		assertEquals(0, rows(lv2).size());

		// The mark tab pages by its own rows (8, then the rest), not by the business tab's 1.
		list2.findViewById(R.id.shopcheck_uncheck_rg).performClick();
		assertRows(lv2, "运河边小酒馆");
		list2.findViewById(R.id.shopcheck_tag_mark).performClick();
		waitFor(() -> rows(lv2).size() == 8);
		scrollToEnd(lv2);
		waitFor(() -> rows(lv2).size() == 9);
		assertEquals("运河码头", rows(lv2).get(8));
	}

	@Test
	public void tabSwitchedWhileItsPageLoadsShowsTheNewTabOnly() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		// 机构 is picked while the page of 商家 is still on its way
		list.findViewById(R.id.shopcheck_tag_business).performClick();
		list.findViewById(R.id.shopcheck_tag_institution).performClick();
		waitFor(() -> rows(lv).contains("社区老年活动中心"));
		ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtil.getClient().getThreadPool();
		waitFor(() -> requests.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("社区老年活动中心", "西湖花园物业服务中心", "西湖花园社区卫生服务站"), rows(lv));
	}

	@Test
	public void reviewShop() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		ShopCheckActivity check = open(lv, 3);
		assertEquals("店铺审核 西湖花园 康宁大药房 0571-86000009 药房药店 古翠路 6 号", text(check, R.id.checkinfo_title_tv)
				+ " " + text(check, R.id.checkinfo_site_tv) + " " + text(check, R.id.checkinfo_name_et)
				+ " " + text(check, R.id.checkinfo_phone_et) + " " + text(check, R.id.checkinfo_category_tv)
				+ " " + text(check, R.id.checkinfo_addr_tv));
		assertTrue(shown(check, R.id.checkinfo_pass_ll));
		assertFalse(shown(check, R.id.checkinfo_status_pass_ll));

		check.findViewById(R.id.checkinfo_pass_btn).performClick();
		assertEquals(R.drawable.img_pass, dialogImage());
		dialogView("确认").performClick();
		returnTo(list, check);
		assertEquals("审核成功~！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(lv).size() == 8 && !rows(lv).contains("康宁大药房"));

		list.findViewById(R.id.shopcheck_checked_rg).performClick();
		assertRows(lv, "文三路少儿培训站 审核未通过", "一品茶楼 审核通过", "康宁大药房 审核通过");
		ShopCheckActivity audited = open(lv, 2);
		assertTrue(shown(audited, R.id.checkinfo_status_pass_ll));
		assertFalse(shown(audited, R.id.checkinfo_pass_ll));
	}

	@Test
	public void rejectInstitutionAndDecideTwice() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		list.findViewById(R.id.shopcheck_tag_institution).performClick();
		assertRows(lv, "社区老年活动中心", "西湖花园物业服务中心", "西湖花园社区卫生服务站");
		ShopCheckActivity check = open(lv, 0);
		ShopCheckActivity again = open(lv, 0);
		assertEquals("机构审核 机构名称", text(check, R.id.checkinfo_title_tv) + " " + text(check, R.id.checkinfo_name_tv));
		assertFalse(shown(check, R.id.checkinfo_category_ll));

		// Cancel sends nothing: the reject confirmed next is the first decision the server gets.
		check.findViewById(R.id.checkinfo_pass_btn).performClick();
		dialogView("取消").performClick();
		check.findViewById(R.id.checkinfo_unpass_btn).performClick();
		assertEquals(R.drawable.img_unpass, dialogImage());
		dialogView("确认").performClick();
		returnTo(list, check);
		assertRows(lv, "西湖花园物业服务中心", "西湖花园社区卫生服务站");

		// A second screen on the decided application shows the server's refusal and stays open.
		again.findViewById(R.id.checkinfo_pass_btn).performClick();
		dialogView("确认").performClick();
		waitFor(() -> "该申请已审核".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		list.findViewById(R.id.shopcheck_checked_rg).performClick();
		assertRows(lv, "文三路少儿培训站 审核未通过", "社区老年活动中心 审核未通过");
		ShopCheckActivity audited = open(lv, 1);
		assertTrue(shown(audited, R.id.checkinfo_status_unpass_ll));
		assertFalse(shown(audited, R.id.checkinfo_status_pass_ll));
		assertFalse(shown(audited, R.id.checkinfo_pass_ll));
	}

	@Test
	public void reviewMark() {
		ShopCheckListActivity list = reviewList(0);
		ListView lv = rowsOf(list);
		waitFor(() -> rows(lv).size() == 8);
		list.findViewById(R.id.shopcheck_tag_mark).performClick();
		assertRows(lv, "早点摊", "快递代收点", "张记修鞋摊", "文三路公共自行车点");
		ShopCheckActivity check = open(lv, 0);
		assertEquals("标注审核 早点摊 文二路 48 号 小吃快餐", text(check, R.id.checkinfo_title_tv) + " "
				+ text(check, R.id.checkinfo_name_et) + " " + text(check, R.id.checkinfo_addr_tv) + " "
				+ text(check, R.id.checkinfo_category_tv));
		assertFalse(shown(check, R.id.checkinfo_pass_ll));

		check.findViewById(R.id.checkinfo_pass_mark_btn).performClick();
		returnTo(list, check);
		assertEquals("审核成功~！", ShadowToast.getTextOfLatestToast());
		assertRows(lv, "快递代收点", "张记修鞋摊", "文三路公共自行车点");

		list.findViewById(R.id.shopcheck_checked_rg).performClick();
		assertRows(lv, "社区图书角 审核通过", "早点摊 审核通过");
		ShopCheckActivity passed = open(lv, 1);
		assertTrue(shown(passed, R.id.checkinfo_status_pass_ll));
		assertFalse(shown(passed, R.id.checkinfo_mark_pass_ll));
	}
}
