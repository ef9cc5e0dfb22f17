/*
 * Binds the back arrow, the name field and the submit button of the add-owner screen. bind finds
 * each view by id in the source and casts it into the target's field. unbind clears those fields.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;

public class ShopOwnerAddActivity$$ViewBinder<T extends ShopOwnerAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field, so a layout without this id is reported against
    // headerIvReturn.
    view = finder.findRequiredView(source, R.id.header_iv_return, "field 'headerIvReturn'");
    target.headerIvReturn = finder.castView(view, R.id.header_iv_return, "field 'headerIvReturn'");
    view = finder.findRequiredView(source, R.id.shop_owner_add_name_et, "field 'shopOwnerAddNameEt'");
    target.shopOwnerAddNameEt = finder.castView(view, R.id.shop_owner_add_name_et, "field 'shopOwnerAddNameEt'");
    view = finder.findRequiredView(source, R.id.shop_owner_add_submit_btn, "field 'shopOwnerAddSubmitBtn'");
    target.shopOwnerAddSubmitBtn = finder.castView(view, R.id.shop_owner_add_submit_btn, "field 'shopOwnerAddSubmitBtn'");
  }

  /**
   * Releases exactly the fields bind set, so the activity keeps no stale views.
   */
  @Override public void unbind(T target) {
    target.headerIvReturn = null;
    target.shopOwnerAddNameEt = null;
    target.shopOwnerAddSubmitBtn = null;
  }
}
