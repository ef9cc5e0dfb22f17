package cn.torritra.plotwikisite.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torritra.plotwikisite.ui.view.PoiStar;
import cn.torritra.plotwikisite.ui.view.RoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用适配器的ViewHolder
 */
public class BaseViewHolder {
	/** 缓存中item View的位置 */
	private int mPosition;
	/** 缓存的view容器 */
	private final SparseArray<View> mViews;
	/** 缓存中item的View */
	private View mConvertView;

	/**
	 * 通过构造创建ViewHolder
	 * @param context 上下文环境
	 * @param parent ViewGroup
	 * @param layoutId 布局id
	 * @param position 位置
	 */
	private BaseViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// attachToRoot is false so the list attaches the row itself, while the parent's layout
		// params still apply. The tag set below is how get finds this holder again.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		//设置tag为this，以便可以从其中获取其它信息
		mConvertView.setTag(this);
	}
	
	/**
	 * 实例化BaseViewHolder
	 * @param context 上下文环境
	 * @param convertView 上一个convertView
	 * @param parent 
	 * @param layoutId 布局id
	 * @param position 位置
	 * @return BaseViewHolder
	 */
	public static BaseViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		BaseViewHolder holder = null;
		//如果不存在则新建
		if (convertView == null) {
			// A new holder is made only for a fresh row. A recycled view must carry a
			// BaseViewHolder tag, or the cast below fails.
			holder = new BaseViewHolder(context, parent, layoutId, position);
		} 
		//获取复用convertView的Tag
		else {
			holder = (BaseViewHolder) convertView.getTag();
			// The layoutId is not applied to a recycled view, so all rows of one adapter must
			// share one layout. The position is refreshed because the row now shows another item.
			holder.mPosition = position;
		}
		return holder;
	}
	/**
	 * 获得当前viewHolder的视图
	 * @return 视图对象
	 */
	public View getConvertView() {
		return mConvertView;
	}
	
	/**
	 * 通过viewId获取控件
	 * @param viewId 控件Id
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		//调用sparseArray的get()方法获取view
		View view = mViews.get(viewId);
		// Each id is looked up in the row once, and later calls return the cached child. An id not
		// found caches null and is searched again on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: a wrong target type throws ClassCastException at the caller's
		// assignment, not here.
		return (T) view;
	}
	/**
	 * 设置textView控件得text
	 * @param textViewId
	 * @param text
	 */
	public void setTextViewText(int textViewId, String text) {
		TextView textView = getView(textViewId);
		textView.setText(text);
	}
	
	/**
	 * 设置textView控件得text
	 * @param textViewId
	 * @param text
	 * @param color 字体颜色
	 */
	public void setTextViewText(int textViewId, String text,int color) {
		TextView textView = getView(textViewId);
		textView.setText(text);
		textView.setTextColor(color);
	}
	
	/**
	 * 设置BaseAdapter的adapter到gridView
	 * @param gridViewtId
	 * @param adapter
	 */
	public void setGridView(int gridViewtId, BaseAdapter adapter){
		GridView gridView = getView(gridViewtId);
		gridView.setAdapter(adapter); 
	}
	
	/**
	 * 设置网络图片
	 * @param imageViewId ImageView资源id
	 * @param imgHttpPath 图片链接地址
	 */
	public void setImageViewImage(int imageViewId, String imgHttpPath) {
		ImageView imageView = getView(imageViewId);
		// ImageLoader must already be initialised, otherwise displayImage throws.
		ImageLoader.getInstance().displayImage(imgHttpPath, imageView);
	}
	
	/** 设置drawable中的资源图片 */
	public void setImageViewImageResource(int imageViewId, int drawableResId) {
		ImageView imageView = getView(imageViewId);
		imageView.setImageResource(drawableResId);
	}
	
	/** 动态设置view是否可见 */
	public void setViewVisibale(int viewId,int visibility)
	{
		View view = getView(viewId);
		view.setVisibility(visibility);
	}
	
	/** 设置view的OnClick方法 */
	public void setViewOnClickListener(int viewId, View.OnClickListener listener){
		View v = getView(viewId);
		v.setOnClickListener(listener);
	}
	
	/**
	 * 返回当前位置
	 * @return
	 */
	public int getPosition() {
		// This is the position from the latest get call, not the one the row was first created
		// for.
		return mPosition;
	}
	
	/**
	 * 设置网络图片
	 * @param imageViewId ImageView资源id
	 * @param imgHttpPath 图片链接地址
	 */
	public void setRoundedImageViewImage(int imageViewId, String imgHttpPath){
		RoundedImageView imageView = getView(imageViewId);
		ImageLoader.getInstance().displayImage(imgHttpPath, imageView);
	}
	
	
	public void setPoiStar(int viewId, int score){
		PoiStar poiStar = getView(viewId);
		// Stars are cleared first because a recycled row may still show the previous item's stars.
		poiStar.StarClear();
		poiStar.setStar(score);
	}
}
