package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-spinnerwheel's AbstractWheelTextAdapter (no registry serves that library).
 * 条目由 itemResource 布局生成，getItemText(index) 填入其中 id 为 itemTextResource 的 TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 无资源：条目布局本身就是 TextView（或条目就是新建的 TextView） */
	public static final int NO_RESOURCE = 0;

	private final Context mContext;
	private final int mItemResource;
	private int mItemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		mContext = context;
		mItemResource = itemResource;
		mItemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = mItemResource == NO_RESOURCE ? new TextView(mContext)
					: LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
		}
		TextView text = (TextView) (mItemTextResource == NO_RESOURCE ? view
				: view.findViewById(mItemTextResource));
		text.setText(getItemText(index));
		return view;
	}

	protected abstract CharSequence getItemText(int index);
}
