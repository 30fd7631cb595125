/*
 * Shows a TinyWish's detail page in a WebView and offers a claim button when the server allows it.
 * onCreate reads the wish from the intent, configures the views, hides the button and starts
 * GetDetailThread. That thread fetches the wish's url and button flag, then posts codes to
 * myHandler. On the handler's thread, REFRESH_VIEW loads the url and sets the button's visibility
 * from the wish. Tapping the button opens TinyWishClaimActivity for a result, and a RESULT_OK from
 * it triggers another fetch.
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
import com.dream.ningbo81890.model.TinyWish;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 微心愿详情页面 同步数据
 *
 */
public class TinyWishDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key that onCreate reads for the serialized TinyWish.
	 */
	public static String INTENT_KEY_TINY_WISH = "tiny_wish";
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Request code for the claim screen, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_CLAIM_WISH = 1;

	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_submit)
	TextView tvSubmit;

	@InjectView(R.id.webView)
	WebView webView;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	private TinyWish tinyWish;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiny_wish_detail_activity);
		ButterKnife.inject(this);

		try {
			tinyWish = (TinyWish) getIntent().getSerializableExtra(INTENT_KEY_TINY_WISH);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();

		// Hidden until REFRESH_VIEW finds a button flag that allows it.
		tvSubmit.setVisibility(View.GONE);
		new GetDetailThread().start();
	}

	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("微心愿详情");

		mTextViewBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// The page starts at 90% scale with JavaScript and zoom controls on. The plain
		// WebViewClient keeps link navigation inside this WebView instead of handing it to another
		// app.
		webView.setInitialScale(90);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_submit:
					Intent intent = new Intent();
					intent.setClass(this, TinyWishClaimActivity.class);
					// Passes the same TinyWish object on, including any url and button values this
					// screen fetched.
					intent.putExtra(TinyWishClaimActivity.INTENT_KEY_TINY_WISH, tinyWish);
					startActivityForResult(intent, REQUEST_CODE_CLAIM_WISH);
					break;
				case R.id.textview_back:
					finish();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK from the claim screen triggers a refetch, so the page and button
		// reflect the claim. A claim screen left with back keeps the page as it is.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_CLAIM_WISH://我要认领微心愿
					try {
						new GetDetailThread().start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_VIEW:
					try {

						// Does nothing when no wish arrived. A url that is empty or the literal
						// text "null" is not loaded.
						if (tinyWish != null) {
							String tmp = tinyWish.getUrl();
							if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
								webView.loadUrl(tmp);
							}

							tmp = tinyWish.getButton();
							// The button shows only for "Y" in any case. For example, "y" shows
							// it, while "N", "" or null hide it.
							if ("Y".equalsIgnoreCase(tmp)) {
								tvSubmit.setVisibility(View.VISIBLE);
							}else{
								tvSubmit.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case SHOW_PROGRESS_DIALOG://显示进度对话框
					try {
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}

						mProgressDialog = Utils.getProgressDialog(TinyWishDetailActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG://退出进度对话框
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE://显示吐司信息
					try {
						Utils.showToast(TinyWishDetailActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shared by GetDetailThread and its callbacks. message is the toast text when the fetch fails,
	 * and success records whether the server answered with status "1".
	 */
	String message = null;
	boolean success = false;

	//获取资料
	private class GetDetailThread extends Thread {
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Cleared on each run so that an earlier run's text is not reused.
			message = null;

			//1、检测是否有网络
			try {
				boolean isNetWorkExist = Utils.getNetWorkStatus(TinyWishDetailActivity.this);
				// Without network, it toasts the error, still refreshes from the wish as received,
				// and closes the progress dialog.
				if (!isNetWorkExist) {
					message = getString(R.string.connection_error);
					Message msg3 = new Message();
					msg3.what = SHOW_TOAST_MESSAGE;
					msg3.obj = message;
					myHandler.sendMessage(msg3);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			//2、连接网络
			try {
				success = false;
				HttpUtils.getTinyWishDetail(tinyWish.getId(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// On status "1", the wish's url and button are overwritten with
								// the server's values, or with empty strings when a field is
								// absent. Otherwise the server's message is kept for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;

									tinyWish.setUrl(response.optString("url"));
									tinyWish.setButton(response.optString("button"));
								} else {
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception while starting the request sets a generic error text for the toast.
				message=getString(R.string.error_code_message_unknown);
			}

			// Only a failure shows a toast. REFRESH_VIEW and dismiss follow in both cases, so the
			// page shows whatever the wish holds at that point.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
