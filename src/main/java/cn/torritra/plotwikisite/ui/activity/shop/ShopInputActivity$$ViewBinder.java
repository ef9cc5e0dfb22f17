/*
 * Connects each view field of a ShopInputActivity to the view with the matching layout id. bind
 * looks up all eleven ids in the source and stores each view, cast to the field's type, in the
 * target. unbind sets the same eleven fields back to null. ButterKnife.bind(this) in the
 * activity's onCreate reaches bind, and it runs after setContentView, so every required id can be
 * found in the inflated layout.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;

public class ShopInputActivity$$ViewBinder<T extends ShopInputActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field. findRequiredView finds the id in source and fails with
   * the quoted field description when the id is absent; castView then converts the view to the
   * field's declared type. The single view local is reused by every pair, and the fields are set
   * in the order they appear here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_iv_return, "field 'headerIvReturn'");
    target.headerIvReturn = finder.castView(view, R.id.header_iv_return, "field 'headerIvReturn'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_title_tv, "field 'shopInputinfoTitleTv'");
    target.shopInputinfoTitleTv = finder.castView(view, R.id.shop_inputinfo_title_tv, "field 'shopInputinfoTitleTv'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_save_tv, "field 'shopInputinfoSaveTv'");
    target.shopInputinfoSaveTv = finder.castView(view, R.id.shop_inputinfo_save_tv, "field 'shopInputinfoSaveTv'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_banner_iv, "field 'shopInputinfoBannerIv'");
    target.shopInputinfoBannerIv = finder.castView(view, R.id.shop_inputinfo_banner_iv, "field 'shopInputinfoBannerIv'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_banner_ll, "field 'shopInputinfoBannerLl'");
    target.shopInputinfoBannerLl = finder.castView(view, R.id.shop_inputinfo_banner_ll, "field 'shopInputinfoBannerLl'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_name_et, "field 'shopInputinfoNameEt'");
    target.shopInputinfoNameEt = finder.castView(view, R.id.shop_inputinfo_name_et, "field 'shopInputinfoNameEt'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_category_tv, "field 'shopInputinfoCategoryTv'");
    target.shopInputinfoCategoryTv = finder.castView(view, R.id.shop_inputinfo_category_tv, "field 'shopInputinfoCategoryTv'");
    // The layout id is spelled with a double underscore while the field name has a single one. The
    // id must match the layout resource and the quoted name must match the field, so neither can
    // be changed without the other side.
    view = finder.findRequiredView(source, R.id.shop_inputinfo__addr_et, "field 'shopInputinfoAddrEt'");
    target.shopInputinfoAddrEt = finder.castView(view, R.id.shop_inputinfo__addr_et, "field 'shopInputinfoAddrEt'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_phone_et, "field 'shopInputinfoPhoneEt'");
    target.shopInputinfoPhoneEt = finder.castView(view, R.id.shop_inputinfo_phone_et, "field 'shopInputinfoPhoneEt'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_maplocation_iv, "field 'shopInputinfoMaplocationIv'");
    target.shopInputinfoMaplocationIv = finder.castView(view, R.id.shop_inputinfo_maplocation_iv, "field 'shopInputinfoMaplocationIv'");
    view = finder.findRequiredView(source, R.id.shop_inputinfo_submit_btn, "field 'shopInputinfoSubmitBtn'");
    target.shopInputinfoSubmitBtn = finder.castView(view, R.id.shop_inputinfo_submit_btn, "field 'shopInputinfoSubmitBtn'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity holds no view references afterwards.
   * The views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.headerIvReturn = null;
    target.shopInputinfoTitleTv = null;
    target.shopInputinfoSaveTv = null;
    target.shopInputinfoBannerIv = null;
    target.shopInputinfoBannerLl = null;
    target.shopInputinfoNameEt = null;
    target.shopInputinfoCategoryTv = null;
    target.shopInputinfoAddrEt = null;
    target.shopInputinfoPhoneEt = null;
    target.shopInputinfoMaplocationIv = null;
    target.shopInputinfoSubmitBtn = null;
  }
}
