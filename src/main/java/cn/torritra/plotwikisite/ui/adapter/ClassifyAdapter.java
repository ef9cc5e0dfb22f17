/*
 * Lists plain strings as main-category rows, one classify_item row per string. A holder object is
 * stored in each row view's tag, so recycled views skip the findViewById lookup.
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
 *分类列表主分类Adapter
 */
public class ClassifyAdapter extends BaseAdapter
{
	private List<String> list;
	private LayoutInflater inflater;

	public ClassifyAdapter(Context context, List<String> list)
	{
		inflater = LayoutInflater.from(context);
		this.list = list;

	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The row id is just the position, so it changes whenever items are added or removed
		// before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		CalssifyViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// comes back from the tag and only the text is reset.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.classify_item, null);
			holder = new CalssifyViewHolder();
			holder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
			convertView.setTag(holder);
		} else
		{
			holder = (CalssifyViewHolder) convertView.getTag();
		}
		holder.tv_classify.setText(list.get(position));

		return convertView;
	}

	/**
	 * 主分类布局视图
	 */
	private class CalssifyViewHolder
	{
		public TextView tv_classify;
	}
}
