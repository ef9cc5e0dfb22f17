/*
 * Wraps a list supplied by the subclass under a text header that grows as the user pulls down.
 * onInterceptTouchEvent takes over a gesture only when the finger moves down past the touch slop
 * while the list is at its top. onTouchEvent then sizes the header to half the pull distance. On
 * release beyond the threshold, it enters the refreshing state and calls the listener. While
 * refreshing, or when no listener is set, touches go straight to the list until onRefreshComplete
 * resets the state.
 */
package cn.torritra.plotwikisite.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新基类：顶部提示文字 + 可刷新的列表。
 * 列表停在首项时向下拉过阈值并松手，回调OnRefreshListener.onRefresh()，直到onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView headerView;// 顶部提示
	private final T refreshableView;
	/**
	 * 60 dp in pixels, compared against the halved pull distance.
	 */
	private final int threshold;// 触发刷新的下拉距离
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;
	private boolean isRefreshing;
	private boolean isBeingDragged;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
		// Starts at height 0 and hidden; setHeaderHeight changes height and visibility together.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// Called from this constructor, so the subclass's own fields are not yet initialized when
		// it runs.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 子类创建被包裹的列表 */
	protected abstract T createRefreshableView(Context context);

	/** 获得被包裹的列表 */
	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** 刷新完成，收起顶部提示 */
	public void onRefreshComplete() {
		isRefreshing = false;
		setHeaderHeight(0);
		headerView.setText("下拉刷新");
	}

	/** 列表是否停在最顶部(空列表也算) */
	private boolean isReadyForPull() {
		// With no children there is nothing to scroll, so a pull is always allowed.
		if (refreshableView.getChildCount() == 0) {
			return true;
		}
		// Counts as at the top only when the first item is visible and not scrolled above the
		// list's top padding.
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	private void setHeaderHeight(int height) {
		headerView.getLayoutParams().height = height;
		headerView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		headerView.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing || onRefreshListener == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Downward movement beyond the slop while at the top starts a pull; upward or small
			// moves leave scrolling to the list.
			if (ev.getY() - downY > touchSlop && isReadyForPull()) {
				isBeingDragged = true;
			}
			break;
		}
		// Once this returns true, the framework cancels the gesture for the list and sends the
		// rest of it to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing || onRefreshListener == null) {
			return false;
		}
		// 下拉距离减半，拉动更有阻尼感
		int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 列表没有接收按下事件时从这里开始
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			isBeingDragged = true;
			// The header is capped at twice the threshold. At density 2 the threshold is 120 px,
			// so a 300 px drag gives pull 150, which is past the threshold and switches the text
			// to the release prompt.
			setHeaderHeight(Math.min(pull, threshold * 2));
			headerView.setText(pull >= threshold ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an UP past the threshold refreshes; CANCEL always collapses the header.
			boolean refresh = isBeingDragged && pull >= threshold && ev.getAction() == MotionEvent.ACTION_UP;
			isBeingDragged = false;
			if (refresh) {
				isRefreshing = true;
				// The header stays at threshold height until onRefreshComplete is called.
				setHeaderHeight(threshold);
				headerView.setText("正在刷新...");
				onRefreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
