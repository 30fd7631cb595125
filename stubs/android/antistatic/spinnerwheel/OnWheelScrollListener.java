package antistatic.spinnerwheel;

/** Stand-in for android-spinnerwheel's OnWheelScrollListener (no registry serves that library). */
public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
