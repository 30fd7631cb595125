package com.dream.ningbo81890;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Shows the feedback layout under a set title. Only the back text view is wired up, and tapping it
 * finishes the activity.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.textview_title)  TextView tvTitle;
	@InjectView(R.id.textview_back) TextView tvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		// Must follow setContentView, since ButterKnife finds the annotated ids in the inflated
		// layout before initViews uses them.
		ButterKnife.inject(this);
		initViews();
	}
	
	private void initViews(){
		tvTitle.setText("意见反馈");
		tvBack.setOnClickListener(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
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
