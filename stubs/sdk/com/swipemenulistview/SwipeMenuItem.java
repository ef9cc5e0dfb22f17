// Stand-in for the swipe-menu list's SwipeMenuItem: one button of a row's menu (background, width, icon).
package com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Drawable resource id. */
    public void setIcon(int icon) {
        this.icon = icon;
    }
}
