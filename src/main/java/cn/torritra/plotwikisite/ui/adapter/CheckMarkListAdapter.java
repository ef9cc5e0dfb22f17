/*
 * Fills a review-list row for a MarkBusiness with its name, address and creation time, and shows a
 * fixed approval label unless the status code is 0.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.MarkBusiness;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 采集点  --审核列表界面 Adapter
 */
public class CheckMarkListAdapter extends BaseViewAdapter<MarkBusiness> {

	public CheckMarkListAdapter(Context ctx, List<MarkBusiness> data,
								int itemLayoutId) {
		super(ctx, data, itemLayoutId);
	}

	@Override
	public void convert(BaseViewHolder holder, MarkBusiness item) {

		holder.setTextViewText(R.id.item_check_name,  item.getName());
		holder.setTextViewText(R.id.item_check_addr, item.getAddress());
		holder.setTextViewText(R.id.item_check_createtime, item.getCreated_time());

		if (item.getStatus_code() == 0){ //审核还未通过
			// INVISIBLE keeps the label's space; the label text is left as it was, since it is
			// only written when the status is non-zero.
			holder.setViewVisibale(R.id.item_check_passstatus, View.INVISIBLE);//设置状态为不可见
		}else {
			holder.setViewVisibale(R.id.item_check_passstatus, View.VISIBLE);//设置状态为可见
			holder.setTextViewText(R.id.item_check_passstatus,
					 "审核通过");
		}




	}
}
