/*
 * Shows a web page whose URL and title arrive in the intent, falling back to defaults when either
 * is empty or the text "null". onCreate reads the extras and builds the connectivity receiver.
 * initalView then configures the WebView and loads the page only if the network is up. onResume
 * and onPause register and unregister the receiver, and start and stop cookie syncing and WebView
 * timers, so they must stay paired. The two client classes share mIsNetworkUp and mInLoad to mark
 * the view offline and drive the window and circle progress indicators.
 */
package com.dream.ningbo81890;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.ningbo81890.utils.Utils;

/**
 * 网页浏览器
 */
public class MyBrowserAcitivty extends BaseActivity implements OnClickListener {

	protected static final String TAG = "ZHMS";

	/**
	 * Intent extra keys callers use to pass the page address and the toolbar title.
	 */
	public static String INTENT_KEY_URL = "url";
	public static String INTENT_KEY_TITLE = "title";

	private WebView webView;
	public MyWebviewClient mWebViewClient;
	public MyWebChromeClient mWebChromeClient;
	private boolean mInLoad;
	/**
	 * The page to load: the intent's url, or this fallback when the intent gives no usable url.
	 */
	private String pageUrl = "http://www.baidu.com/";
	private String title = "浏览器";

	private ProgressDialog mProgressDialog = null;

	private ProgressBar mProgressBarCircle;

	/**
	 * Set to true on a back key in the progress dialog and in onPause.
	 */
	private volatile boolean need_Break = false;

	/**
	 * When true at a page start with the network up, that load is stopped, the WebView steps back,
	 * and the flag clears.
	 */
	private volatile boolean should_Goback = false;
	/**
	 * Starts false and is set by the connectivity receiver. CONNECTIVITY_ACTION is a sticky
	 * broadcast, so registering in onResume delivers the current state at once.
	 */
	private volatile boolean mIsNetworkUp;// 网络连接是否正常

	private IntentFilter mNetworkStateChangedFilter; // 网络变化监听事件
	private BroadcastReceiver mNetworkStateIntentReceiver; // 网络变化监听事件

	private TextView tvBack;
	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加进度条
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Both window features above have to be requested before setContentView, which is why they
		// come first.
		setContentView(R.layout.my_browser_activity);
		String url = getIntent().getStringExtra(INTENT_KEY_URL);
		title = getIntent().getStringExtra(INTENT_KEY_TITLE);

		// A url extra that is missing, empty or "null" in any letter case keeps the fallback
		// pageUrl.
		if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url))
			pageUrl = url;

		if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title))
			title = "浏览器";

		// 注册服务状态变化接收器
		mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Keeps the connectivity state in mIsNetworkUp; a page start while it is down marks the WebView offline.
		mNetworkStateIntentReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println(" dream--->mNetworkStateIntentReceiver Action=="
						+ intent.getAction().toString());

				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// A true value means there is no network at all; when the extra is absent, the
					// default false counts as up.
					boolean down = intent.getBooleanExtra(
							ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
					System.out
							.println("dream--->mNetworkStateIntentReceiver down== "
									+ down);
					mIsNetworkUp = !down;
				}
			}
		};

		initalView();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// 返回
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

	void initalView() {
		// 初始化控件
		tvBack = (TextView) findViewById(R.id.textview_back);
		tvTitle = (TextView) findViewById(R.id.textview_title);

		tvBack.setOnClickListener(this);

		tvTitle.setText(title);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog
				.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		// Returning false lets the dialog still handle the key normally after the flag is set.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				System.out.println("mProgressDialog happen key ");
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("mProgressDialog key back ");
					need_Break = true;
				}
				return false;
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		// 90 sets an initial zoom of 90 percent.
		webView.setInitialScale(90);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(ZoomDensity.MEDIUM);
		settings.setPluginState(PluginState.ON);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		mWebViewClient = new MyWebviewClient();
		mWebChromeClient = new MyWebChromeClient();

		webView.setWebViewClient(mWebViewClient);
		webView.setWebChromeClient(mWebChromeClient);
		// With no network, no load is started here.
		boolean networkUp = Utils.getNetWorkStatus(this);
		if (networkUp) {
			webView.loadUrl(pageUrl);
		}

		mProgressBarCircle = (ProgressBar) findViewById(R.id.circleProgressBar);
	}

	@Override
	protected void onResume() {
		System.out.println("dream--->GoldJinYuActivity onResmue");
		super.onResume();
		// 注册网络状态变化监听器
		registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		// createInstance must come before the getInstance calls in onPause and the page callbacks,
		// because getInstance throws if no instance exists.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		if (webView != null)
			webView.resumeTimers();// 全局恢复定时器
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("my browser onPause");

		try {

			need_Break = true;
			webView.stopLoading();
			webView.pauseTimers();// 全局暂停定时器
			CookieSyncManager.getInstance().stopSync();
			// 取消程序的网络状态变化监听器
			unregisterReceiver(mNetworkStateIntentReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("dream---->onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("dream--->back button pressed");
			// Back walks the WebView history first; only when there is none does the default
			// handling close the activity.
			if (webView.canGoBack()) {
				System.out.println("webView goBack");
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (webView != null) {
			// Passing false clears only the in-memory cache and keeps the disk files.
			webView.clearCache(false);
		}

		System.gc();
	}

	private class MyWebviewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			System.out.println("onPageStarted ");
			System.out.println("url:=" + url);
			CookieSyncManager.getInstance().resetSync();
			mInLoad = true;
			System.out.println("onPageStarted mIsNetworkUp=" + mIsNetworkUp);
			// With the network down, the view is told it is offline, which the page's scripts see
			// as navigator.onLine being false.
			if (!mIsNetworkUp) {
				if (view != null)
					view.setNetworkAvailable(false);
			} else {
				System.out
						.println("onPageStarted show Loading and disable webView ");
				if (should_Goback && mIsNetworkUp) {
					System.out.println(" onPageStarted should_Goback");
					webView.stopLoading();
					webView.goBack();
					should_Goback = false;
				} else {
					System.out.println(" onPageStarted should_Goback="
							+ should_Goback);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Log.d("dream", "***on page finished");
			// After each finished load, calls a script function named myFunction defined by the
			// loaded page.
			webView.loadUrl("javascript:myFunction()");
		}

	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			System.out
					.println("dream------>onProgressChanged progress==" + progress);
			// WebChromeClient reports 0 to 100, while the window progress bar spans 0 to 10000, so
			// 45 becomes 4500.
			MyBrowserAcitivty.this.setProgress(progress * 100);
			// At 100 the load is done, so cookies are synced and the circle is hidden. Any lower
			// value shows the circle and marks a load in progress.
			if (progress == 100) {
				// 页面载入完成
				if (mInLoad)
					mInLoad = false;
				CookieSyncManager.getInstance().sync();
				mProgressBarCircle.setVisibility(View.GONE);
			} else {
				if (!mInLoad)
					mInLoad = true;
				mProgressBarCircle.setVisibility(View.VISIBLE);
			}
		}
	}
}
