/*
 * Generic ListView/GridView adapter over a list that may be null. In getView it gets a
 * BaseViewHolder, which either inflates mItemLayoutId or reuses the recycled row, and then hands
 * the binding to the subclass's convert. An exception in convert is printed and uploaded through
 * TestinAgent with the list's string form, so the row view is still returned. update replaces the
 * whole list and triggers a redraw.
 */
package cn.torritra.plotwikisite.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.testin.agent.TestinAgent;

import java.util.List;

/**
 * 通用列表适配器
 * @param <T> Model
 * ListView、GirdView通用适配器
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {
	/** 上下文环境 */
	protected Context mContext;
	/** 布局资源id */
	protected final int mItemLayoutId;
	/** 控件 */
	protected LayoutInflater mInflater;
	/** 数据源集合 */
	protected List<T> mDatas;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param datas 数据源
	 * @param itemLayoutId 布局资源id
	 */
	public BaseViewAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so an adapter built with null data shows nothing instead
		// of throwing.
		return (mDatas == null) ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return (mDatas == null) ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an item's id changes when the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder viewHolder = BaseViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		try {
			convert(viewHolder, getItem(position));
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(mContext, mDatas.toString(), e);
		}
		return viewHolder.getConvertView();
	}

	/**
	 * 填充不同的view，异常会被捕捉并上传到testinAgent
	 * @param holder 
	 * @param item
	 */
	public abstract void convert(BaseViewHolder holder, T item);

	/**
	 * 更新数据源
	 * @param datas 新的数据源
	 */
	public void update(List<T> datas) {
		// The reference is replaced, not copied, so later changes the caller makes to this list
		// appear on the next redraw.
		mDatas = datas;
		notifyDataSetChanged();
	}

}
