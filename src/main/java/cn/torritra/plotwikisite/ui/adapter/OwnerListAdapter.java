/*
 * Backs a swipe-menu list of shop owners held in the given ArrayList, showing each owner's name
 * and avatar. A new row is inflated only when none is passed in, and its ViewHolder registers
 * itself as the view's tag. The getTag lookup that follows therefore works for new and reused rows
 * alike. Avatars are loaded through the shared Universal Image Loader instance, which must be
 * initialised before the first row is drawn.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.ShopOwner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.swipemenulistview.BaseSwipListAdapter;

import java.util.ArrayList;

/**
 * 店主列表item
 */
public class OwnerListAdapter extends BaseSwipListAdapter
{
    private ArrayList<ShopOwner> owners;
    private Context context;

    public OwnerListAdapter(Context context, ArrayList<ShopOwner> owners)
    {
        this.context = context;
        this.owners = owners;
    }

    @Override
    public int getCount()
    {
        return owners.size();
    }

    @Override
    public Object getItem(int position)
    {
        return owners.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so they shift when owners are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopowner, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ShopOwner owner = owners.get(position);

        holder.nameText.setText(owner.getUname());

        ImageLoader.getInstance().displayImage(owner.getAvatar(), holder.ownerImage);
        return convertView;
    }

    private class ViewHolder
    {
        private TextView nameText;
        private ImageView ownerImage;

        public ViewHolder(View view)
        {

            nameText = (TextView) view.findViewById(R.id.shopowner_item_tv);
            ownerImage = (ImageView) view.findViewById(R.id.shopowner_item_iv);
            view.setTag(this);
        }

    }
}
