/*
 * Supplies the ListView for the pull-to-refresh container, giving it the framework list id and an
 * empty, non-selectable header row.
 */
package cn.torritra.plotwikisite.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// Gives the created ListView the framework's standard list id.
		listView.setId(android.R.id.list);
		// 列表的首行是下拉头：使用者按位置分页、取项时都把它算作一行
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}
}
