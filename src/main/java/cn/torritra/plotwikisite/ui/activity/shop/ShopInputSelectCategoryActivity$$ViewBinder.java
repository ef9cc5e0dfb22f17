/*
 * Binds the three views of the category screen and later releases them. bind finds each required
 * view by its layout id in the source and casts it into the matching field of the target. unbind
 * sets those same fields back to null.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;

public class ShopInputSelectCategoryActivity$$ViewBinder<T extends ShopInputSelectCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries the field name, so a missing or mismatched view in the layout is
    // reported against the field that needed it.
    view = finder.findRequiredView(source, R.id.shopinput_selectcategory_choose_tv, "field 'shopinputSelectcategoryChooseTv'");
    target.shopinputSelectcategoryChooseTv = finder.castView(view, R.id.shopinput_selectcategory_choose_tv, "field 'shopinputSelectcategoryChooseTv'");
    view = finder.findRequiredView(source, R.id.shopinput_selectcategory_list_lv, "field 'shopinputSelectcategoryListLv'");
    target.shopinputSelectcategoryListLv = finder.castView(view, R.id.shopinput_selectcategory_list_lv, "field 'shopinputSelectcategoryListLv'");
    view = finder.findRequiredView(source, R.id.shopinput_selectcategory_save_tv, "field 'shopinputSelectcategorySaveTv'");
    target.shopinputSelectcategorySaveTv = finder.castView(view, R.id.shopinput_selectcategory_save_tv, "field 'shopinputSelectcategorySaveTv'");
  }

  /**
   * Clears the same three fields that bind filled, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.shopinputSelectcategoryChooseTv = null;
    target.shopinputSelectcategoryListLv = null;
    target.shopinputSelectcategorySaveTv = null;
  }
}
