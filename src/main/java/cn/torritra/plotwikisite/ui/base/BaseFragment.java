package cn.torritra.plotwikisite.ui.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 所有Fragment的父类
 */
public class BaseFragment extends Fragment {
	/** 根布局，子类在onCreateView中创建一次后保留 */
	protected View rootView;
	/** 布局填充器，子类在onCreate中赋值 */
	protected LayoutInflater mInflater;
}
