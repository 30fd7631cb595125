package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for android-spinnerwheel's WheelViewAdapter (no registry serves that library). */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
