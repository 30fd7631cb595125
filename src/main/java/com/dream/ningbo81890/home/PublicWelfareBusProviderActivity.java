/*
 * Screen where a user offers to help a public welfare bus: they enter a name and phone, pick one
 * service type from a grid and submit. onCreate binds the views, reads the WelfareBus extra and
 * starts GetServerTypeThread, which fetches the type list and appends parsed items to
 * mListServerType on the UI thread. Tapping a grid cell stores its index in choosePosition; apply
 * validates the form and starts SubmitProvideThread, which sends name, linkphone and the chosen
 * type's code. Worker threads reach the UI through myHandler messages (dialog, toast, refresh,
 * finish) and through runOnUiThread, and they share outcomes in the message and success fields.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.model.WelfareBus;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.dream.ningbo81890.view.ExpandGridView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公益巴士提供
 * 
 */
public class PublicWelfareBusProviderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes that myHandler switches on; they only need to be distinct.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int REFRESH_VIEW = 1;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int APPLY_SUCCESS = 10;
	public static String INTENT_KEY_WELFARE = "welfare";
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.gridview_dep)
    ExpandGridView gvDep;
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.textview_apply)
	TextView tvApply;
	
	/**
	 * Created on the first REFRESH_VIEW message, not in onCreate.
	 */
	private ServerTypeAdapter adapter;
    /**
     * Only grows in this class: every successful fetch appends, so a repeated fetch adds its items
     * again. It is read by the adapter and by SubmitProvideThread.
     */
    private List<ServerType> mListServerType = new ArrayList<ServerType>();
    /**
     * Index of the highlighted type; it starts at 0, so the first type is preselected.
     */
    private int choosePosition = 0;
    private ProgressDialog mProgressDialog;
    private Resources resources;
    /**
     * Trimmed form values captured in onClick, read later by SubmitProvideThread.
     */
    private String name = "";
	private String linkphone = "";
	private WelfareBus welfareBus;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_welfare_bus_provider_activity);
		ButterKnife.inject(this);
		resources = getResources();
		// A missing extra yields null; a value of another type throws ClassCastException, which is
		// caught and leaves welfareBus null.
		try {
			welfareBus = (WelfareBus) getIntent().getSerializableExtra(INTENT_KEY_WELFARE);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Must follow ButterKnife.inject, because initViews uses the bound views.
		initViews();
		new GetServerTypeThread().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		tvTitle.setText("我要提供");
		mTextViewBack.setOnClickListener(this);
		tvApply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back: {
				finish();
				break;
			}
			
			case R.id.textview_apply: {
				// Input is trimmed, so whitespace alone counts as empty; the literal text "null"
				// in any case is rejected as well.
				name = etName.getText().toString().trim();
				linkphone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
					Utils.showToast(this, "请输入联系姓名");
					break;
				}
				if (TextUtils.isEmpty(linkphone) || "null".equalsIgnoreCase(linkphone)) {
					Utils.showToast(this, "请输入联系方式");
					break;
				}
				// An empty type list would make the get(choosePosition) in SubmitProvideThread fail,
				// so submission waits and the list is fetched again.
				if (mListServerType == null || mListServerType.size() < 1) {
					Utils.showToast(this, "请选择岗位");
					new GetServerTypeThread().start();
					break;
				}
				
				// choosePosition came from a grid position below the list size, and the list never
				// shrinks, so it is still a valid index here.
				new SubmitProvideThread().start();
				break;
			}

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code has a case, so every result is ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}
	
	/**
	 * Written by the worker threads and the HTTP callbacks, then sent as the toast text; whichever
	 * writes last wins.
	 */
	String message = null;
	/**
	 * Set false before each request and true by a callback on status "1".
	 */
	boolean success = false;
	/**
	 * Runs on the thread that created the activity, so all view and dialog work from the worker
	 * threads goes through here (the type list changes through runOnUiThread).
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any open dialog is dismissed and dropped first, so only one progress dialog exists;
			// its text comes from msg.obj.
			case SHOW_PROGRESS_DIALOG: {
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(PublicWelfareBusProviderActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			
			// The first refresh attaches a new adapter to the grid; later ones only redraw it.
			case REFRESH_VIEW: {
				try {
					if (adapter == null) {
						adapter = new ServerTypeAdapter();
						gvDep.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			case DISMISS_PROGRESS_DIALOG: {
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			// A null msg.obj throws on toString, which is caught, so no toast shows.
			case SHOW_TOAST_MESSAGE: {
				try {
					Utils.showToast(PublicWelfareBusProviderActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			
			// Returns RESULT_OK to the caller and closes the screen.
			case APPLY_SUCCESS: {
				try {
					setResult(RESULT_OK);
					finish();
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * A new holder is built on every getView call; it is not stored on the view.
	 */
	private class HolderView {
		private TextView mTextViewName;
	}
    
    private class GetServerTypeThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Steps run in this order: show the dialog, check the network, request the list,
			// report, refresh, dismiss.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(PublicWelfareBusProviderActivity.this);
				// When offline, the thread still sends REFRESH_VIEW so the grid gets its adapter
				// (empty), then dismisses the dialog and returns before any request.
				if (!connected) {
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				// The callbacks write success and message; the list itself changes only inside
				// runOnUiThread below.
				HttpUtils.getStaticCodeList("13", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Status "1" marks success; "showlist" holds a JSON array that
								// fastjson parses into ServerType items.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											// Appending runs on the UI thread because the adapter
											// reads the list there.
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													mListServerType.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
										}
									}
								} else {
									// On any other status, the server's own message becomes the
									// toast text.
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							message = getString(R.string.error_code_message_unknown);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// Overwritten on the next line with the generic error text, so
						// responseString only reaches the log.
						message = responseString;
						message = getString(R.string.error_code_message_unknown);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// Reads success as it stands when getStaticCodeList returns; it reflects the callback
			// only if that callback has already run.
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}

			// Sent on every path past the offline check, so the grid is bound and the dialog
			// closes either way.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
    
    private class SubmitProvideThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(PublicWelfareBusProviderActivity.this);
				if (!connected) {
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				// get(choosePosition) would throw on an empty list; onClick blocks that case, and
				// any exception here is caught and sets the generic message.
				HttpUtils.providerPublicWelfareBus(name,linkphone, mListServerType.get(choosePosition).getCode(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									message = response.optString("message");
								} else {
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							message = getString(R.string.error_code_message_unknown);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
						message = getString(R.string.error_code_message_unknown);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}

			// The toast is sent on both outcomes, so on success the server's message is shown too.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			
			// Sent after the toast, and the handler processes messages in order, so the toast is
			// queued before the screen finishes.
			if (success) {
				myHandler.sendEmptyMessage(APPLY_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

    private class ServerTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no cells.
			return mListServerType == null ? 0 : mListServerType.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ServerType; the data is read directly from
			// mListServerType in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			// A recycled convertView is reused and fully rebound below.
			if (convertView == null) {
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.list_item_public_welfare_bus_provider, null);
			} else {
				view = convertView;
			}

			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view.findViewById(R.id.textview_item_dep);

			try {
				ServerType serverType = mListServerType.get(position);
				holderView.mTextViewName.setText(serverType.getType());
				// Only the cell at choosePosition gets the yellow background and white text; every
				// other cell is reset to gray, which also clears styling left on recycled views.
				if (position == choosePosition) {
					holderView.mTextViewName.setBackgroundResource(R.drawable.btn_yellow_corner);
					holderView.mTextViewName.setTextColor(getResources().getColor(R.color.white));
				} else {
					holderView.mTextViewName.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
					holderView.mTextViewName.setTextColor(getResources().getColor(R.color.left_menu_gray));
				}

				// The listener is set again on each bind, so a recycled view always carries its
				// current position.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// position is captured per view. notifyDataSetChanged redraws every
							// item so the highlight moves to the tapped one.
							choosePosition = position;
							notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

	}

}
