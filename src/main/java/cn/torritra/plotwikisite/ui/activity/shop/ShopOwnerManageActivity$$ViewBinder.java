/*
 * Copies the three bound view fields of ShopOwnerManageActivity out of a source layout, and clears
 * them again. bind looks up each id as a required view, so a missing id fails at that point with
 * the quoted field name in its message, then casts the view to the field's type. unbind nulls the
 * same three fields so the views are no longer held.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;

import com.swipemenulistview.SwipeMenuListView;

public class ShopOwnerManageActivity$$ViewBinder<T extends ShopOwnerManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_iv_return, "field 'headerIvReturn'");
    target.headerIvReturn = finder.castView(view, R.id.header_iv_return, "field 'headerIvReturn'");
    view = finder.findRequiredView(source, R.id.shop_owner_manange_smlv, "field 'shopOwnerManangeSmlv'");
    target.shopOwnerManangeSmlv = finder.castView(view, R.id.shop_owner_manange_smlv, "field 'shopOwnerManangeSmlv'");
    view = finder.findRequiredView(source, R.id.shop_owner_title_add_iv, "field 'shopOwnerTitleAddIv'");
    target.shopOwnerTitleAddIv = finder.castView(view, R.id.shop_owner_title_add_iv, "field 'shopOwnerTitleAddIv'");
  }

  @Override public void unbind(T target) {
    target.headerIvReturn = null;
    target.shopOwnerManangeSmlv = null;
    target.shopOwnerTitleAddIv = null;
  }
}
