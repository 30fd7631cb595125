/*
 * Base PagerAdapter backed by a List: the page count follows the list, destroyed pages are removed
 * from the ViewPager, and after a data change every page is rebuilt rather than kept.
 */
package com.dream.ningbo81890;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 以List为数据的ViewPager适配器；子类实现instantiateItem，返回加到容器中的View
 */
public class PagerAdapterList<T> extends PagerAdapter {
	protected Context mContext;
	protected List<T> mList;

	public PagerAdapterList(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * notifyDataSetChanged后重新生成所有页面，以显示列表的新内容
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
