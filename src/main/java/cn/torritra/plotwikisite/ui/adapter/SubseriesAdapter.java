/*
 * Lists plain strings as sub-category rows, one classify_subseries_item row per string. Rows reuse
 * their views the same way as the main-category adapter, with the holder kept in the tag.
 */
package cn.torritra.plotwikisite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torritra.plotwikisite.R;

import java.util.List;

/**
 *分类列表子分类Adapter
 */
public class SubseriesAdapter extends BaseAdapter
{
	private List<String> list;
	private LayoutInflater inflater;

	public SubseriesAdapter(Context context, List<String> list)
	{
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount()
	{
		return list.size();
	}

	/**
	 * The String return type lets callers read the chosen sub-category without a cast.
	 */
	public String getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubseriesViewHolder holder;
		// Only a missing convertView leads to inflation; a reused view already carries its holder,
		// so only the text is reset.
		if (convertView == null)
		{
			holder = new SubseriesViewHolder();
			convertView = inflater.inflate(R.layout.classify_subseries_item, null);
			holder.tv_subseries = (TextView) convertView.findViewById(R.id.tv_subseries);
			convertView.setTag(holder);
		} else
		{
			holder = (SubseriesViewHolder) convertView.getTag();
		}
		holder.tv_subseries.setText(list.get(position));
		return convertView;
	}

	/**
	 * 子分类布局视图
	 */
	public class SubseriesViewHolder
	{
		public TextView tv_subseries;
	}
}
