/*
 * A chooser docked at the bottom of the screen at full width that returns the user's picture
 * source to the activity that started it. The native button returns RESULT_OK with "changeicon"
 * set to 1, and the camera button returns 2. Cancel returns RESULT_CANCELED with no data. Each
 * button finishes the activity, and BaseChoosePictureActivity maps 1 to the gallery and 2 to the
 * camera.
 */
package com.dream.ningbo81890;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ChangeIconActivity extends Activity implements View.OnClickListener{
	private Button btnCamera; 
	private Button btnNative;
	private Button btnCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_icon_activity);
		 Window dialogWindow = getWindow();
	     dialogWindow.setGravity(Gravity.BOTTOM);
	     WindowManager windowManager = getWindowManager();
	     Display display = windowManager.getDefaultDisplay();
	     WindowManager.LayoutParams lp = getWindow().getAttributes();
	     // The width comes from the display so the window spans the screen. It takes effect only
	     // through setAttributes below.
	     lp.width = display.getWidth(); //定义宽度
	     WindowManager.LayoutParams p = dialogWindow.getAttributes();
	     p.width = display.getWidth();
	     dialogWindow.setAttributes(p);
		initViews();
	}

	private void initViews(){
		btnNative = (Button) findViewById(R.id.change_icon_native);
		btnCamera = (Button) findViewById(R.id.change_icon_camera);
		btnCancel = (Button) findViewById(R.id.change_icon_cancel);
		btnNative.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		try {
			Intent resultIntent = new Intent();
			switch (v.getId()) {
			case R.id.change_icon_native:
				// 1 must stay in step with BaseChoosePictureActivity, which opens the gallery for
				// this value.
				resultIntent.putExtra("changeicon", 1);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				break;
				case R.id.change_icon_camera:
					resultIntent.putExtra("changeicon", 2);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				break;
				case R.id.change_icon_cancel:
					// No extra is needed here because BaseChoosePictureActivity acts only on
					// RESULT_OK, so cancelling starts nothing.
					setResult(Activity.RESULT_CANCELED);
					finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
