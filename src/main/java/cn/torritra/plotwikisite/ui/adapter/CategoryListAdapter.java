/*
 * Binds category rows and keeps a single-choice selection across them in the public states map,
 * keyed by row position. Rows with children show an arrow instead of the radio button, so only
 * leaf rows can be chosen. A click clears every stored entry, marks the clicked position true and
 * refreshes the list, which rebinds each visible row from the map.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.Category;
import cn.torritra.plotwikisite.ui.base.BaseViewAdapter;
import cn.torritra.plotwikisite.ui.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 分类列表item Adapter
 *
 */
public class CategoryListAdapter extends BaseViewAdapter<Category>
{
    // 用来控制RadioButton的选中状况
    public HashMap<Integer, Boolean> states = new HashMap<>();
    private int mitemLayoutId;
    private Context context;

    public CategoryListAdapter(Context ctx, List<Category> data, int itemLayoutId)
    {
        super(ctx, data, itemLayoutId);
        this.mitemLayoutId = itemLayoutId;
        this.context = ctx;

    }

    @Override
    public void convert(BaseViewHolder holder, final Category item)
    {
        holder.setTextViewText(R.id.item_category_name, item.getCategory_name());
        ImageView iv_arrow = holder.getView(R.id.item_category_arrow);
        final RadioButton rb_choose = holder.getView(R.id.item_category_check);
        if (item.isCategory_hasChildren())
        {
            iv_arrow.setVisibility(View.VISIBLE);
            rb_choose.setVisibility(View.GONE);
        } else
        {
            iv_arrow.setVisibility(View.GONE);
            rb_choose.setVisibility(View.VISIBLE);
        }

        // The position is captured for the click listener; a position missing from states counts
        // as unchecked, so nothing is selected before the first click.
        final int position = holder.getPosition();

        //根据states中存储的值来设置RadioButton的状态
        if (states.get(position) != null && states.get(position) == true)
        {
            // Setting the check both ways on each bind keeps a reused row view from showing
            // another row's check mark.
            rb_choose.setChecked(true);

        } else
        {
            rb_choose.setChecked(false);
        }

        //为每个RadioButton设置监听事件
        rb_choose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //将所有states都改为false
                for (Integer p : states.keySet())
                {
                    states.put(p, false);
                }

                //仅仅将当前行RadioButton设为true
                rb_choose.setChecked(true);
                // isChecked was just set to true, so the clicked position is always stored as
                // true.
                states.put(position, rb_choose.isChecked());
                //通知数据改变
                notifyDataSetChanged();
            }
        });

    }
}
