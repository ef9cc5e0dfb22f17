/*
 * Binds a site list row with the site's name, its domain and its name explanation.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.site.Site;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 站点列表item Adapter
 *
 */
public class SiteListAdapter extends BaseViewAdapter<Site>
{
    private int mitemLayoutId;
    private Context context;

    /**
     * The layout id passed in must contain the three text views that convert sets.
     */
    public SiteListAdapter(Context ctx, List<Site> data, int itemLayoutId)
    {
        super(ctx, data, itemLayoutId);
        this.mitemLayoutId = itemLayoutId;
        this.context = ctx;

    }

    @Override
    public void convert(BaseViewHolder holder, Site item)
    {

        holder.setTextViewText(R.id.item_site_name, item.getSite_name());
        holder.setTextViewText(R.id.item_site_web, item.getSite_domain());
        // The name explanation is shown in the view with the address id, item_site_addr.
        holder.setTextViewText(R.id.item_site_addr, item.getName_explain());

    }
}
