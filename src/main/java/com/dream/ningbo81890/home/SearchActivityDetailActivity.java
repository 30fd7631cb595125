/*
 * Shows the details of one event as a web page. onCreate reads the SearchActivity from the intent
 * extra, binds and configures the views, hides the submit button and posts REFRESH_VIEW. The
 * handler then loads the event's URL into the WebView and shows submit only when the event's
 * button flag is "Y". Submit opens the apply-join chooser with the same SearchActivity, and back
 * closes the screen.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.utils.Utils;

public class SearchActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int REFRESH_VIEW = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;

	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Callers store a Serializable SearchActivity under this key; onCreate reads it back.
	 */
	public static String INTENT_KEY_SEARCH_ACTIVITY = "search_activity";

	// progress dialog
	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	private SearchActivity searchActivity;

	@InjectView(R.id.textview_submit)
	TextView tvSubmit;

	@InjectView(R.id.webView)
	WebView webView;

	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	/**
	 * Runs on the main thread; the REFRESH_VIEW that onCreate posts is handled only after onCreate
	 * returns.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							SearchActivityDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(SearchActivityDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// With no SearchActivity, no page is loaded and the submit button stays
					// hidden.
					if (searchActivity != null) {
						String tmp = searchActivity.getUrl();
						// An empty URL, or the literal word null in any case, leaves the WebView
						// blank.
						if (TextUtils.isEmpty(tmp) == false
								&& "null".equalsIgnoreCase(tmp) == false) {
							webView.loadUrl(tmp);
						}
						tmp = searchActivity.getButton();
						// The match ignores case, so "y" also shows the button; null or any other
						// value hides it.
						if ("Y".equalsIgnoreCase(tmp)) {
							tvSubmit.setVisibility(View.VISIBLE);
						} else {
							tvSubmit.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_detail_activity);
		ButterKnife.inject(this);
		try {
			searchActivity = (SearchActivity) getIntent().getSerializableExtra(
					INTENT_KEY_SEARCH_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// Submit stays hidden until REFRESH_VIEW decides, so it never shows for an event whose
		// flag is not "Y".
		tvSubmit.setVisibility(View.GONE);
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("活动详情");
		mTextViewBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// The page opens at 90 percent scale.
		webView.setInitialScale(90);

		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSaveFormData(true);// 设置webview保存表单数据

		webSettings.setSavePassword(false);// 设置webview不保存密码
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 设置默认缩放级别
		webSettings.setPluginState(WebSettings.PluginState.ON);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置Web视图
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				// The chooser is started without a result, so this detail screen stays open
				// underneath it.
				Intent intent = new Intent();
				intent.setClass(this, SearchActivityApplyJoinChooseActivity.class);
				intent.putExtra(SearchActivityApplyJoinChooseActivity.INTENT_KEY_SEARCH_ACTIVITY,
						searchActivity);
				startActivity(intent);
				break;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code has a case, so every result returned to this screen is ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

}
