package antistatic.spinnerwheel;

/** Stand-in for android-spinnerwheel's OnWheelChangedListener (no registry serves that library). */
public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
