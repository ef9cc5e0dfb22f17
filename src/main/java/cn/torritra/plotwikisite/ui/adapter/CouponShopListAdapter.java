/*
 * Binds a coupon list row with the coupon title, the total quantity published and the quantity
 * already received.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.coupon.CouponListItem;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 优惠券商店列表Adapter
 */
public class CouponShopListAdapter extends BaseViewAdapter<CouponListItem>
{
    private int mitemLayoutId;
    private Context context;

    public CouponShopListAdapter(Context ctx, List<CouponListItem> data, int itemLayoutId)
    {
        super(ctx, data, itemLayoutId);
        this.mitemLayoutId = itemLayoutId;
        this.context = ctx;

    }

    @Override
    public void convert(BaseViewHolder holder, CouponListItem item)
    {

        holder.setTextViewText(R.id.coupon_manager_list_title_tv, item.getTitle());

        // String concatenation turns each count into its decimal text, so 50 becomes "50", before
        // it reaches the holder's text setter.
        holder.setTextViewText(R.id.coupon_manager_list_totle_tv, item.getTotal_publish_quantity() + "");

        holder.setTextViewText(R.id.coupon_manager_list_received_tv, item.getReceived_quantity() + "");
    }
}
