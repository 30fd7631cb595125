/*
 * Shows the detail page of one venture-philanthropy item passed in through the intent, loading its
 * page URL into a WebView and showing a join button only when the server's flag allows it.
 * onCreate binds the views, reads the item, configures the WebView and starts GetDetailThread,
 * which asks the server for the item's URL and button flag and writes them into the shared
 * venturePhilanthropy object. The thread changes no views itself; it posts messages to myHandler
 * to show the progress dialog, toast a failure, refresh the page and dismiss the dialog. A
 * RESULT_OK return from the role-choice screen runs the same fetch again.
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
import com.dream.ningbo81890.model.VenturePhilanthropy;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class VenturePhilanthropyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes handled by myHandler; GetDetailThread posts them from its background thread so
	 * that view changes happen in the handler instead.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private ProgressDialog mProgressDialog;
	/**
	 * Extra key under which the caller stores the serialized VenturePhilanthropy.
	 */
	public static String INTENT_KEY_VENTURE_PHILANTHROPY = "venture_philanthropy";
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	@InjectView(R.id.webView)
	WebView webView;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.venture_philanthropy_detail_activity);
		ButterKnife.inject(this);
		try {
			// If the extra is missing or of another type, venturePhilanthropy stays null;
			// REFRESH_VIEW then skips its body, and the fetch's getId call throws inside its try,
			// which produces the unknown-error toast.
			venturePhilanthropy = (VenturePhilanthropy) getIntent()
					.getSerializableExtra(INTENT_KEY_VENTURE_PHILANTHROPY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// Hidden from the start so the join action appears only after a REFRESH_VIEW has read the
		// button flag.
		tvSubmit.setVisibility(View.GONE);
		new GetDetailThread().start();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("公益创投详情");
		mTextViewBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// Starts the page at 90 percent scale; the zoom settings below let the user change it.
		webView.setInitialScale(90);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new WebViewClient());
		// 设置WebChromeClient类
		webView.setWebChromeClient(new WebChromeClient());

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				// 确认参加
				Intent intent = new Intent();
				intent.setClass(this,
						VenturePhilanthropyClaimRoleChooseActivity.class);
				intent.putExtra(
						VenturePhilanthropyClaimRoleChooseActivity.INTENT_KEY_VENTURE_PHILANTHROPY,
						venturePhilanthropy);
				// Request code 1 is the one onActivityResult matches to refetch the detail after a
				// successful claim.
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_back:
				// back
				this.finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any page load before destroying the WebView, since it is not used again once the
		// activity is gone.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code 1 refetches; any other result or request code leaves the
		// page as it is.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					// 认领成功，刷新详情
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

	/**
	 * Item being shown: read from the intent, updated in place by the fetch callback, and read by
	 * REFRESH_VIEW and by the submit click.
	 */
	private VenturePhilanthropy venturePhilanthropy;

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (null != venturePhilanthropy) {
						String url = venturePhilanthropy.getUrl();
						// Skips empty URLs and the literal text "null", which JSONObject.optString
						// returns for a JSON null field.
						if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
							webView.loadUrl(url);
						}
						// The flag is compared ignoring case, so "y" also shows the button; null
						// or any other value hides it.
						String button = venturePhilanthropy.getButton();
						// Y 显示
						// N 不显示
						if ("Y".equalsIgnoreCase(button)) {
							tvSubmit.setVisibility(View.VISIBLE);
						} else {
							tvSubmit.setVisibility(View.GONE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case (SHOW_PROGRESS_DIALOG):
				try {
					// Dismisses and drops any dialog still showing so that a second
					// SHOW_PROGRESS_DIALOG replaces it rather than stacking a new one on top.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							VenturePhilanthropyDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case (DISMISS_PROGRESS_DIALOG):
				try {
					// Dismisses only; the reference is kept until the next SHOW_PROGRESS_DIALOG
					// replaces it.
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case (SHOW_TOAST_MESSAGE):
				try {
					Utils.showToast(VenturePhilanthropyDetailActivity.this,
							msg.obj.toString());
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
	 * Background fetch of the item's URL and button flag; it reports through myHandler in the
	 * order: progress dialog, optional toast, refresh, dismiss.
	 */
	private class GetDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message dataMsg = new Message();
			dataMsg.what = SHOW_PROGRESS_DIALOG;
			dataMsg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(dataMsg);
			// Reset before each fetch so that error text from an earlier run is not carried over.
			message = null;

			try {
				boolean networkStatus = Utils
						.getNetWorkStatus(VenturePhilanthropyDetailActivity.this);
				// With no network it toasts the connection error, still refreshes with the item's
				// current data, dismisses the dialog and returns without a request.
				if (!networkStatus) {
					message = getString(R.string.connection_error);
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// success and message are outer fields shared with the response callbacks; the
				// check after the call reads whatever they hold at the moment the call returns.
				success = false;
				HttpUtils.getVenturePhilanthropyDetail(
						venturePhilanthropy.getId(),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {

								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (null != response) {
										String status = response
												.optString("status");
										// Status "1" copies the url and button fields into the
										// shared item; any other status stores the server's
										// message text for the toast.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											venturePhilanthropy.setUrl(response
													.optString("url"));
											venturePhilanthropy
													.setButton(response
															.optString("button"));
										} else {
											message = response
													.optString("message");
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								// The raw failure body becomes the toast text.
								message = responseString;
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while starting the request, including a null item, leads to the
				// generic unknown-error text.
				message = getString(R.string.error_code_message_unknown);
			}
			// If message is null here, msg.obj.toString() throws inside the handler's try and no
			// toast appears.
			if (!success) {
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// REFRESH_VIEW is sent whether or not the fetch succeeded, so the page shows whatever
			// URL and flag the item holds by then.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			// 取消进度条
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Written by the worker thread and the HTTP callbacks, and read when the thread builds its
	 * toast.
	 */
	String message = null;
	boolean success = false;

}
