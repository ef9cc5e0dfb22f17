// Stand-in for the swipe-menu list's adapter base: a plain BaseAdapter whose rows SwipeMenuListView wraps.
package com.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
}
