/*
 * Fills a review-list row for a Business with its name, address, creation date and audit memo,
 * hiding the memo label while the audit status is 0.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.Business;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 审核列表界面 Adapter
 */
public class CheckBusinessListAdapter extends BaseViewAdapter<Business> {

	public CheckBusinessListAdapter(Context ctx,List<Business> data,
			int itemLayoutId) {
		super(ctx, data, itemLayoutId);
	}

	@Override
	public void convert(BaseViewHolder holder, Business item) {

		holder.setTextViewText(R.id.item_check_name,  item.getName());
		holder.setTextViewText(R.id.item_check_addr, item.getAddress());
		holder.setTextViewText(R.id.item_check_createtime, item.getCreateddate());

		if (item.getAudit_status() == 0){ //审核还未通过
			// INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout
			// whatever the status.
			holder.setViewVisibale(R.id.item_check_passstatus, View.INVISIBLE);//设置状态为不可见
		}else {
			holder.setViewVisibale(R.id.item_check_passstatus, View.VISIBLE);//设置状态为可见
		}

		// The memo text is written even while the label is hidden.
		holder.setTextViewText(R.id.item_check_passstatus,
				item.getAudit_memo());


	}
}
