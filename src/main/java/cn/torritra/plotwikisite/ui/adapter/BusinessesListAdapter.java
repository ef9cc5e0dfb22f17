/*
 * Fills one business row of a list from a BusinessSimple: name, address, main-business tag, logo,
 * a star rating, a distance label and a set of badge icons. The base adapter calls convert for
 * each row it shows, and row views may be reused. So every badge is explicitly made visible or
 * gone rather than left as a previous row had it. Badge images are assigned first, and their
 * visibility is then decided from the league flag, the VIP flag and the subtitle.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.BusinessSimple;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.text.NumberFormat;
import java.util.List;

/**
 * 商家列表item adapter
 *
 */
public class BusinessesListAdapter extends BaseViewAdapter<BusinessSimple>
{

    public BusinessesListAdapter(Context ctx, List<BusinessSimple> data, int itemLayoutId)
    {
        super(ctx, data, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, BusinessSimple item)
    {
        holder.setTextViewText(R.id.item_business_name, item.getBusiness_name());
        holder.setTextViewText(R.id.item_business_addr, item.getAddress());
        holder.setTextViewText(R.id.item_business_tag, item.getMajorbusiness());
        holder.setRoundedImageViewImage(R.id.item_business_img, item.getLogo());
        holder.setImageViewImageResource(R.id.iv_icon_league, R.drawable.card);
        holder.setImageViewImageResource(R.id.iv_icon_vip, R.drawable.vip);
        holder.setImageViewImageResource(R.id.iv_icon_takeout, R.drawable.takeout);
        holder.setImageViewImageResource(R.id.iv_icon_delivery, R.drawable.delivery);
        holder.setImageViewImageResource(R.id.iv_icon_appointment, R.drawable.appointment);

        // The summary score is scaled by ten and truncated toward zero, so 4.36 becomes 43 and
        // 4.99 becomes 49.
        int score = (int) (item.getScore_summary() * 10);
        holder.setPoiStar(R.id.star_b, score);

        double dd = item.getDistance();
        String distance;
        // Distance is in metres: anything under 100, negatives included, reads "< 100m"; from 100
        // up to just under 1000 it is truncated to whole metres, so 350.7 gives "350m".
        if (dd < 100)
        {
            distance = "< 100m";
        } else if (dd < 1000)
        {
            distance = (int) dd + "m";

        } else
        {
            // From 1000 up the value is shown in kilometres with at most one decimal and trailing
            // zeros dropped, in the device locale's number format: 1234 gives "1.2km" and 12000
            // gives "12km".
            NumberFormat df = NumberFormat.getNumberInstance();
            df.setMaximumFractionDigits(1);
            String d = df.format(dd / 1000d);
            distance = d + "km";
        }
        holder.setTextViewText(R.id.tv_distance, distance);

        // Only a flag equal to 1 shows the badge; 0 or any other value hides it and frees its
        // space.
        if (item.getIs_league() == 1)
        {

            holder.getView(R.id.iv_icon_league).setVisibility(View.VISIBLE);

        } else
        {

            holder.getView(R.id.iv_icon_league).setVisibility(View.GONE);

        }
        if (item.getIs_vip() == 1)
        {

            holder.getView(R.id.iv_icon_vip).setVisibility(View.VISIBLE);

        } else
        {

            holder.getView(R.id.iv_icon_vip).setVisibility(View.GONE);

        }

        // Each of the three known subtitles shows exactly one service icon and hides the other
        // two. Any other subtitle, empty or missing, hides all three.
        String title = item.getSub_title() == null ? "" : item.getSub_title();
        if (title != null)
        {

            if (title.equals("外卖送餐"))
            {

                holder.getView(R.id.iv_icon_takeout).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_icon_delivery).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_appointment).setVisibility(View.GONE);

            } else if (title.equals("送货上门"))
            {

                holder.getView(R.id.iv_icon_delivery).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_icon_takeout).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_appointment).setVisibility(View.GONE);

            } else if (title.equals("在线预约"))
            {

                holder.getView(R.id.iv_icon_appointment).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_icon_takeout).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_delivery).setVisibility(View.GONE);

            } else
            {

                holder.getView(R.id.iv_icon_takeout).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_delivery).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_appointment).setVisibility(View.GONE);

            }
        }

    }

}
