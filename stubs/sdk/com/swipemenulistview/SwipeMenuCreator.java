// Stand-in for the swipe-menu list's SwipeMenuCreator: fills the menu each row gets.
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
