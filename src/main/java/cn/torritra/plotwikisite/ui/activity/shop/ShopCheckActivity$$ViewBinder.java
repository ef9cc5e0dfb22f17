/*
 * Connects each of ShopCheckActivity's 20 view fields to its view in the inflated layout and later
 * releases them. bind() fetches every view by resource id from source through the Finder, casts it
 * to the field's declared type and stores it on target; unbind() sets the same fields back to
 * null. ShopCheckActivity.onCreate reaches bind() through ButterKnife.bind(this) right after
 * setContentView. The layout must therefore already be set and must contain every id, or the
 * lookup fails before initDate runs.
 */
package cn.torritra.plotwikisite.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import cn.torritra.plotwikisite.R;

public class ShopCheckActivity$$ViewBinder<T extends ShopCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView returns the view with that id, or throws when the
   * layout lacks it, naming the field through the description string. castView then casts the view
   * to the type of the field being assigned, again naming the field in the error if the types
   * differ. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings carry the Java field names, not the ids, so an error points at the
    // field to check: a missing checkinfo_name_tv is reported as 'checkinfoNameTv'.
    view = finder.findRequiredView(source, R.id.checkinfo_name_tv, "field 'checkinfoNameTv'");
    target.checkinfoNameTv = finder.castView(view, R.id.checkinfo_name_tv, "field 'checkinfoNameTv'");
    view = finder.findRequiredView(source, R.id.checkinfo_addr_tv, "field 'checkinfoAddrTv'");
    target.checkinfoAddrTv = finder.castView(view, R.id.checkinfo_addr_tv, "field 'checkinfoAddrTv'");
    view = finder.findRequiredView(source, R.id.checkinfo_site_tv, "field 'checkinfoSiteTv'");
    target.checkinfoSiteTv = finder.castView(view, R.id.checkinfo_site_tv, "field 'checkinfoSiteTv'");
    view = finder.findRequiredView(source, R.id.header_iv_return, "field 'headerIvReturn'");
    target.headerIvReturn = finder.castView(view, R.id.header_iv_return, "field 'headerIvReturn'");
    view = finder.findRequiredView(source, R.id.checkinfo_title_tv, "field 'checkinfoTitleTv'");
    target.checkinfoTitleTv = finder.castView(view, R.id.checkinfo_title_tv, "field 'checkinfoTitleTv'");
    view = finder.findRequiredView(source, R.id.checkinfo_save_tv, "field 'checkinfoSaveTv'");
    target.checkinfoSaveTv = finder.castView(view, R.id.checkinfo_save_tv, "field 'checkinfoSaveTv'");
    view = finder.findRequiredView(source, R.id.checkinfo_name_et, "field 'checkinfoNameEt'");
    target.checkinfoNameEt = finder.castView(view, R.id.checkinfo_name_et, "field 'checkinfoNameEt'");
    view = finder.findRequiredView(source, R.id.checkinfo_phone_et, "field 'checkinfoPhoneEt'");
    target.checkinfoPhoneEt = finder.castView(view, R.id.checkinfo_phone_et, "field 'checkinfoPhoneEt'");
    view = finder.findRequiredView(source, R.id.checkinfo_category_tv, "field 'checkinfoCategoryTv'");
    target.checkinfoCategoryTv = finder.castView(view, R.id.checkinfo_category_tv, "field 'checkinfoCategoryTv'");
    view = finder.findRequiredView(source, R.id.checkinfo_maplocation_tv, "field 'checkinfoMaplocationTv'");
    target.checkinfoMaplocationTv = finder.castView(view, R.id.checkinfo_maplocation_tv, "field 'checkinfoMaplocationTv'");
    // Here the field name departs from the id: checkinfo_maplocation_iv lands in checkinfoMapIv,
    // the ImageView that initView later fills with the static map picture.
    view = finder.findRequiredView(source, R.id.checkinfo_maplocation_iv, "field 'checkinfoMapIv'");
    target.checkinfoMapIv = finder.castView(view, R.id.checkinfo_maplocation_iv, "field 'checkinfoMapIv'");
    view = finder.findRequiredView(source, R.id.checkinfo_map_ll, "field 'checkinfoMapLl'");
    target.checkinfoMapLl = finder.castView(view, R.id.checkinfo_map_ll, "field 'checkinfoMapLl'");
    // bind() attaches no listeners; the three buttons bound from here on get their click listener
    // in initListener.
    view = finder.findRequiredView(source, R.id.checkinfo_pass_btn, "field 'checkinfoPassBtn'");
    target.checkinfoPassBtn = finder.castView(view, R.id.checkinfo_pass_btn, "field 'checkinfoPassBtn'");
    view = finder.findRequiredView(source, R.id.checkinfo_unpass_btn, "field 'checkinfoUnpassBtn'");
    target.checkinfoUnpassBtn = finder.castView(view, R.id.checkinfo_unpass_btn, "field 'checkinfoUnpassBtn'");
    view = finder.findRequiredView(source, R.id.checkinfo_pass_mark_btn, "field 'checkinfoPassMarkBtn'");
    target.checkinfoPassMarkBtn = finder.castView(view, R.id.checkinfo_pass_mark_btn, "field 'checkinfoPassMarkBtn'");
    view = finder.findRequiredView(source, R.id.checkinfo_mark_pass_ll, "field 'checkinfoMarkPassLl'");
    target.checkinfoMarkPassLl = finder.castView(view, R.id.checkinfo_mark_pass_ll, "field 'checkinfoMarkPassLl'");
    view = finder.findRequiredView(source, R.id.checkinfo_pass_ll, "field 'checkinfoPassLl'");
    target.checkinfoPassLl = finder.castView(view, R.id.checkinfo_pass_ll, "field 'checkinfoPassLl'");
    view = finder.findRequiredView(source, R.id.checkinfo_status_pass_ll, "field 'checkinfoStatusPassLl'");
    target.checkinfoStatusPassLl = finder.castView(view, R.id.checkinfo_status_pass_ll, "field 'checkinfoStatusPassLl'");
    view = finder.findRequiredView(source, R.id.checkinfo_status_unpass_ll, "field 'checkinfoStatusUnpassLl'");
    target.checkinfoStatusUnpassLl = finder.castView(view, R.id.checkinfo_status_unpass_ll, "field 'checkinfoStatusUnpassLl'");
    view = finder.findRequiredView(source, R.id.checkinfo_category_ll, "field 'checkinfoCategoryLl'");
    target.checkinfoCategoryLl = finder.castView(view, R.id.checkinfo_category_ll, "field 'checkinfoCategoryLl'");
  }

  /**
   * Clears the same 20 fields that bind() set, so the activity stops referencing the views. Any
   * use of one of these fields after this point throws NullPointerException until bind() runs
   * again.
   */
  @Override public void unbind(T target) {
    target.checkinfoNameTv = null;
    target.checkinfoAddrTv = null;
    target.checkinfoSiteTv = null;
    target.headerIvReturn = null;
    target.checkinfoTitleTv = null;
    target.checkinfoSaveTv = null;
    target.checkinfoNameEt = null;
    target.checkinfoPhoneEt = null;
    target.checkinfoCategoryTv = null;
    target.checkinfoMaplocationTv = null;
    target.checkinfoMapIv = null;
    target.checkinfoMapLl = null;
    target.checkinfoPassBtn = null;
    target.checkinfoUnpassBtn = null;
    target.checkinfoPassMarkBtn = null;
    target.checkinfoMarkPassLl = null;
    target.checkinfoPassLl = null;
    target.checkinfoStatusPassLl = null;
    target.checkinfoStatusUnpassLl = null;
    target.checkinfoCategoryLl = null;
  }
}
