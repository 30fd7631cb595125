/*
 * Shows a paged list of companies, filtered by a keyword and by three chained service-type
 * spinners, and opens a detail screen for a tapped row. Network work runs on short-lived threads:
 * GetServerTypeThread fills one spinner level and GetLoveCompanyListThread appends one page of
 * companies. Results reach the UI through runOnUiThread and through myHandler, whose message codes
 * show and hide the progress dialog, show toasts, and build or refresh the list and spinner
 * adapters. The threads, their HTTP callbacks and the main thread share the lists, the selected
 * codes, the page counter and the message and success fields. Picking a level loads the level
 * below it. A type chosen on the type-query screen is split into its three levels and applied one
 * level at a time as each level loads.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.LoveCompany;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoveCompanyQueryListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra read in onCreate; when it is absent or empty, from falls back to "1".
	 */
	public static String INTENT_KEY_FROM = "from";

	/**
	 * Message codes handled by myHandler. Codes 1 to 4 serve the company list, the dialog and
	 * toasts. Codes 10 to 12 build or refresh spinner levels 1 to 3.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
	private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;
	private static final int REFRESH_SERVE_TYPE_3_VIEW = 12;

	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.spinner_server_type_2)
	Spinner spinnerType2;
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.spinner_server_type_3)
	Spinner spinnerType3;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_type_query)
	TextView tvTypeQuery;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.spinner_server_type_1)
	Spinner spinnerType1;

	/**
	 * While this is null, the next REFRESH_VIEW creates a new adapter and attaches it. Search and
	 * pull-down null it so the list starts over.
	 */
	private LoveCompanyAdapter loveCompanyAdapter;

	/**
	 * Each level keeps two parallel lists: ServerType objects and their display strings. The same
	 * index refers to the same item in both, because a spinner position taken from the string
	 * adapter is used to index the object list. Index 0 is always the placeholder, whose code is
	 * empty.
	 */
	private List<ServerType> mListServerType1 = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr1 = new ArrayList<String>();
	private List<ServerType> mListServerType2 = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr2 = new ArrayList<String>();
	private List<ServerType> mListServerType3 = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr3 = new ArrayList<String>();

	/**
	 * Companies from every page loaded so far. Search and pull-down clear it.
	 */
	private List<LoveCompany> mListLoveCompany = new ArrayList<LoveCompany>();

	/**
	 * At most one dialog is held. SHOW_PROGRESS_DIALOG dismisses any current one before it creates
	 * the next.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Taken from the edit box only when search is tapped, so later typing has no effect on pull
	 * refreshes until search is tapped again.
	 */
	private String keywords = "";
	/**
	 * Codes currently selected in spinners 1 to 3. GetLoveCompanyListThread sends the most specific
	 * non-empty one.
	 */
	private String code1 = "";
	private String code2 = "";
	private String code3 = "";

	private int choosePosition1 = 0;
	/**
	 * Pending spinner positions for levels 2 and 3, found once a level's items arrive. Zero means
	 * nothing is pending, since index 0 is the placeholder. The handler applies a pending position
	 * and then sets it back to zero.
	 */
	private int choosePosition2 = 0;
	private int choosePosition3 = 0;
	/**
	 * Level codes of the type picked on the type-query screen. They are matched against each
	 * level's items as that level loads.
	 */
	private String code1Result = "";
	private String code2Result = "";
	private String code3Result = "";

	/**
	 * Page for the next list request. It advances only after a page with at least one company
	 * arrives.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	private Resources resources;
	private String from = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which finds the ids in it. initViews
		// must come after inject because it uses the injected fields.
		setContentView(R.layout.love_company_query_list_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		from = getIntent().getStringExtra(INTENT_KEY_FROM);
		if (TextUtils.isEmpty(from)) {
			from = "1";
		}

		// Each level starts with only its placeholder, whose empty code means no filter at that
		// level.
		mListServerType1.clear();
		mListServerTypeStr1.clear();
		ServerType serverType = new ServerType();
		serverType.setType("服务大类");
		serverType.setCode("");
		mListServerType1.add(serverType);
		mListServerTypeStr1.add(serverType.getType());

		mListServerType2.clear();
		mListServerTypeStr2.clear();
		ServerType serverType2 = new ServerType();
		serverType2.setType("服务小类");
		serverType2.setCode("");
		mListServerType2.add(serverType2);
		mListServerTypeStr2.add(serverType2.getType());

		mListServerType3.clear();
		mListServerTypeStr3.clear();
		ServerType serverType3 = new ServerType();
		serverType3.setType("服务细项");
		serverType3.setCode("");
		mListServerType3.add(serverType3);
		mListServerTypeStr3.add(serverType3.getType());

		// These messages are handled later on the main thread, where they create the three spinner
		// adapters over the placeholder lists.
		myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
		myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
		myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_3_VIEW);

		// Both threads start at once and each asks for the progress dialog. Because
		// SHOW_PROGRESS_DIALOG replaces the current dialog, only one dialog is on screen at a
		// time.
		new GetLoveCompanyListThread().start();

		new GetServerTypeThread("1", "").start();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initViews() {
		tvTitle.setText("爱心企业列表");

		tvSearch.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvTypeQuery.setOnClickListener(this);

		// BOTH enables pull-down (reload from the first page) and pull-up (load the next page).
		mPullRefreshListViewAppeals.setMode(Mode.BOTH);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// Pull-down restarts the list: it clears the loaded companies, detaches
						// the adapter and resets the page before loading.
						mListLoveCompany.clear();

						if (loveCompanyAdapter != null) {
							loveCompanyAdapter.notifyDataSetChanged();
							loveCompanyAdapter = null;
							// Detaching here lets REFRESH_VIEW, which sees a null adapter, attach
							// a new one once the first page is loaded.
							mPullRefreshListViewAppeals.setAdapter(null);
						}

						page = MyApplication.DEFAULT_PAGE_START;

						new GetLoveCompanyListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// Uses the current page as it is. If the last request returned no
						// companies, page did not advance, and the same page is requested again.
						new GetLoveCompanyListThread().start();
					}
				});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_search:
				// The search also uses whatever codes the spinners currently hold.
				keywords = etKeywords.getText().toString().trim();

				mListLoveCompany.clear();

				if (loveCompanyAdapter != null) {
					loveCompanyAdapter.notifyDataSetChanged();
					loveCompanyAdapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}

				page = MyApplication.DEFAULT_PAGE_START;
				new GetLoveCompanyListThread().start();
				break;
			case R.id.textview_type_query:
				Intent intent = new Intent();
				intent.setClass(LoveCompanyQueryListActivity.this,
						LoveCompanyServerTypeQueryListActivity.class);
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(intent, 1);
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
		try {
			// A cancelled or failed pick leaves the spinners and codes as they are.
			if (Activity.RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:

					ServerType serverType = (ServerType) data
							.getSerializableExtra(LoveCompanyServerTypeQueryListActivity.INTENT_KEY_RESULT);
					String code = serverType.getCode();
					Utils.logDebug("***choose code=" + code);
					spinnerType1.setSelection(0, false);

					int choosePosition = 0;
					// The code's length gives its level, and each level adds three characters. For
					// example, "101202303" has length 9, giving code1Result "101", code2Result
					// "101202" and code3Result "101202303". Lengths other than 3, 6 or 9 match no
					// case and only reset spinner 1.
					switch (code.length()) {
					case 3:
						code1Result = code;
						code2Result = "";
						code3Result = "";
						// The search takes the first level-1 item whose code equals code1Result,
						// ignoring case. If none matches, choosePosition stays 0 and spinner 1
						// shows the placeholder.
						for (int i = 0; i < mListServerType1.size(); i++) {
							if (code1Result
									.equalsIgnoreCase(mListServerType1.get(i)
											.getCode())) {
								choosePosition = i;
								break;
							}
						}
						Utils.logDebug("***choose postion 1=" + choosePosition);
						spinnerType1.setSelection(choosePosition, false);
						break;
					case 6:
						// The levels below are reset to their placeholders before level 1 is
						// selected; code2Result and code3Result then choose their positions when
						// those levels reload.
						spinnerType2.setSelection(0, false);

						code1Result = code.substring(0, 3);
						code2Result = code;
						code3Result = "";
						for (int i = 0; i < mListServerType1.size(); i++) {
							if (code1Result
									.equalsIgnoreCase(mListServerType1.get(i)
											.getCode())) {
								choosePosition = i;
								break;
							}
						}
						Utils.logDebug("***choose postion 1=" + choosePosition);
						spinnerType1.setSelection(choosePosition, false);
						break;
					case 9:
						spinnerType2.setSelection(0, false);
						spinnerType3.setSelection(0, false);

						code1Result = code.substring(0, 3);
						code2Result = code.substring(0, 6);
						code3Result = code;
						for (int i = 0; i < mListServerType1.size(); i++) {
							if (code1Result
									.equalsIgnoreCase(mListServerType1.get(i)
											.getCode())) {
								choosePosition = i;
								break;
							}
						}
						Utils.logDebug("***choose postion 1=" + choosePosition);
						spinnerType1.setSelection(choosePosition, false);
						break;
					}

					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles every message on the main thread, where all adapter, dialog and spinner changes must
	 * happen. The threads send here instead of touching views themselves.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is created only after the first page, or after a reset, so
					// detaching it on reset leaves an empty list in the meantime.
					if (loveCompanyAdapter == null) {
						loveCompanyAdapter = new LoveCompanyAdapter();
						mPullRefreshListViewAppeals
								.setAdapter(loveCompanyAdapter);
					} else {
						loveCompanyAdapter.notifyDataSetChanged();
					}

					// Also sent on the offline path, so the pull indicator stops even when nothing
					// loads.
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							LoveCompanyQueryListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj ends in the catch below, and no toast is shown.
					Utils.showToast(LoveCompanyQueryListActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_SERVE_TYPE_1_VIEW:
				try {
					// The adapter and listener are created only once. Later messages only notify,
					// because the adapter wraps the same string list that the threads refill.
					if (adapter1 == null) {
						adapter1 = new ArrayAdapter<String>(
								LoveCompanyQueryListActivity.this,
								android.R.layout.simple_spinner_item,
								mListServerTypeStr1);
						adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerType1.setAdapter(adapter1);
						// Position 0 is selected before the listener is attached.
						spinnerType1.setSelection(0, false);
						spinnerType1
								.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										Utils.logDebug("****1--on item selected-"
												+ position);
										// The spinner position indexes the object list, which is
										// kept in step with the string list. The placeholder's
										// empty code starts no load.
										code1 = mListServerType1.get(position)
												.getCode();
										if (!TextUtils.isEmpty(code1)
												&& !"null"
														.equalsIgnoreCase(code1)) {
											// As for a picked type, the level below goes back to
											// its placeholder before it reloads.
											spinnerType2.setSelection(0, false);
											// Loads level 2 for the chosen level-1 code.
											new GetServerTypeThread("2", code1)
													.start();
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					} else {
						adapter1.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_SERVE_TYPE_2_VIEW:
				try {
					if (adapter2 == null) {
						adapter2 = new ArrayAdapter<String>(
								LoveCompanyQueryListActivity.this,
								android.R.layout.simple_spinner_item,
								mListServerTypeStr2);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerType2.setAdapter(adapter2);
						spinnerType2.setSelection(0, false);
						spinnerType2
								.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// As in level 1, a real code loads level 3 under it, and
										// the placeholder loads nothing.
										code2 = mListServerType2.get(position)
												.getCode();
										if (!TextUtils.isEmpty(code2)
												&& !"null"
														.equalsIgnoreCase(code2)) {
											// As for a picked type, the level below goes back to
											// its placeholder before it reloads.
											spinnerType3.setSelection(0, false);
											new GetServerTypeThread("3", code2)
													.start();
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					} else {
						adapter2.notifyDataSetChanged();
					}
					// Applies the position found from code2Result, then clears it so a later
					// refresh does not select it again.
					if (choosePosition2 != 0) {
						spinnerType2.setSelection(choosePosition2, true);
						choosePosition2 = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// With no pending level-3 pick, level 3 drops back to its placeholder whenever
				// level 2 refreshes, so detail items under an earlier level-2 choice do not
				// remain.
				if (choosePosition3 == 0) {
					mListServerType3.clear();
					mListServerTypeStr3.clear();
					ServerType serverType3 = new ServerType();
					serverType3.setType("服务细项");
					serverType3.setCode("");
					mListServerType3.add(serverType3);
					mListServerTypeStr3.add(serverType3.getType());
					sendEmptyMessage(REFRESH_SERVE_TYPE_3_VIEW);
				}
				break;
			case REFRESH_SERVE_TYPE_3_VIEW:
				try {
					if (adapter3 == null) {
						adapter3 = new ArrayAdapter<String>(
								LoveCompanyQueryListActivity.this,
								android.R.layout.simple_spinner_item,
								mListServerTypeStr3);
						adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerType3.setAdapter(adapter3);
						spinnerType3.setSelection(0, false);
						spinnerType3
								.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Level 3 is the last level, so picking an item only
										// records its code.
										code3 = mListServerType3.get(position)
												.getCode();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					} else {
						adapter3.notifyDataSetChanged();
					}
					// Applies the position found from code3Result once, then clears it.
					if (choosePosition3 != 0) {
						spinnerType3.setSelection(choosePosition3, true);
						choosePosition3 = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Shared by both thread classes and their HTTP callbacks. Each run sets success to false
	 * before its request, and a callback that sees status "1" sets it to true.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Loads one spinner level: type "1", "2" or "3", with the parent level's code (empty for level
	 * 1). When it finishes it sends that level's refresh message, which also applies any pending
	 * position.
	 */
	private class GetServerTypeThread extends Thread {
		String type;
		String code;

		public GetServerTypeThread(String type, String code) {
			this.type = type;
			this.code = code;
		}

		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				// When offline, the thread shows the connection error, stops the pull indicator,
				// hides the dialog and returns before any list is changed.
				boolean connected = Utils.getNetWorkStatus(LoveCompanyQueryListActivity.this);
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The target level is cut back to its placeholder on the main thread before the
			// request, because these lists back live spinner adapters.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("1".equalsIgnoreCase(type)) {
						mListServerType1.clear();
						mListServerTypeStr1.clear();
						ServerType serverType = new ServerType();
						serverType.setType("服务大类");
						serverType.setCode("");
						mListServerType1.add(serverType);
						mListServerTypeStr1.add(serverType.getType());
						if (adapter1 != null) {
							adapter1.notifyDataSetChanged();
						}

					} else if ("2".equalsIgnoreCase(type)) {
						mListServerType2.clear();
						mListServerTypeStr2.clear();
						ServerType serverType = new ServerType();
						serverType.setType("服务小类");
						serverType.setCode("");
						mListServerType2.add(serverType);
						mListServerTypeStr2.add(serverType.getType());
						if (adapter2 != null) {
							adapter2.notifyDataSetChanged();
						}
					} else if ("3".equalsIgnoreCase(type)) {
						mListServerType3.clear();
						mListServerTypeStr3.clear();
						ServerType serverType = new ServerType();
						serverType.setType("服务细项");
						serverType.setCode("");
						mListServerType3.add(serverType);
						mListServerTypeStr3.add(serverType.getType());
						if (adapter3 != null) {
							adapter3.notifyDataSetChanged();
						}
					}
				}
			});

			try {
				success = false;
				HttpUtils.getLoveCompanyServerTypeList(type, code,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										// Only status "1" counts as success. Any other status
										// takes its text from the response's "message" field for
										// the toast.
										if ("1".equalsIgnoreCase(status)) {
											success = true;

											String showList = response
													.optString("showlist");
											if (!TextUtils.isEmpty(showList)
													&& !"null"
															.equalsIgnoreCase(showList)) {

												// showlist is a JSON array string that fastjson
												// parses into ServerType objects. An empty array
												// leaves the level with just its placeholder.
												final List<ServerType> mListTmp = JSON
														.parseArray(showList,
																ServerType.class);
												if (mListTmp != null
														&& mListTmp.size() > 0) {
													// Appends on the main thread and adds to the object
													// list and the string list in the same order, so
													// their indexes stay aligned.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if ("1"
																	.equalsIgnoreCase(type)) {
																mListServerType1
																		.addAll(mListTmp);
																for (ServerType serverType : mListTmp) {
																	mListServerTypeStr1
																			.add(serverType
																					.getType());
																}
																if (adapter1 != null) {
																	adapter1.notifyDataSetChanged();
																}
															} else if ("2"
																	.equalsIgnoreCase(type)) {
																mListServerType2
																		.addAll(mListTmp);
																for (ServerType serverType : mListTmp) {
																	mListServerTypeStr2
																			.add(serverType
																					.getType());
																}
																// For example, if code2Result is "101202" and it
																// matches the item at index 4, choosePosition2
																// becomes 4. With no match, it stays 0.
																choosePosition2 = 0;
																if (!TextUtils
																		.isEmpty(code2Result)) {
																	for (int j = 0; j < mListServerType2
																			.size(); j++) {
																		if (code2Result
																				.equalsIgnoreCase(mListServerType2
																						.get(j)
																						.getCode())) {
																			choosePosition2 = j;
																			break;
																		}
																	}
																}
																Utils.logDebug("***choosePosition2="
																		+ choosePosition2);
																if (adapter2 != null) {
																	adapter2.notifyDataSetChanged();
																}
															} else if ("3"
																	.equalsIgnoreCase(type)) {
																mListServerType3
																		.addAll(mListTmp);
																for (ServerType serverType : mListTmp) {
																	mListServerTypeStr3
																			.add(serverType
																					.getType());
																}
																choosePosition3 = 0;
																if (!TextUtils
																		.isEmpty(code3Result)) {
																	for (int j = 0; j < mListServerType3
																			.size(); j++) {
																		if (code3Result
																				.equalsIgnoreCase(mListServerType3
																						.get(j)
																						.getCode())) {
																			choosePosition3 = j;
																			break;
																		}
																	}
																}
																Utils.logDebug("***choosePosition3="
																		+ choosePosition3);
																if (adapter3 != null) {
																	adapter3.notifyDataSetChanged();
																}
															}
														}
													});
												}
											}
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
								// The failure text becomes the toast message if success is still
								// false below.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			// Tests success as it stands when the request call returns, and posts message as the
			// toast text.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			// Sends the refresh message for the level this thread loaded.
			if ("1".equalsIgnoreCase(type)) {
				myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
			} else if ("2".equalsIgnoreCase(type)) {
				myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
			} else if ("3".equalsIgnoreCase(type)) {
				myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_3_VIEW);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Created lazily by the REFRESH_SERVE_TYPE handlers and kept for the activity's life.
	 */
	private ArrayAdapter adapter1;
	private ArrayAdapter adapter2;
	private ArrayAdapter adapter3;

	/**
	 * Requests one page of companies for the current page, keywords and type code, and appends any
	 * results to the list.
	 */
	private class GetLoveCompanyListThread extends Thread {
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils.getNetWorkStatus(LoveCompanyQueryListActivity.this);
				if (!connected) {
					message = LoveCompanyQueryListActivity.this
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;

				// Sends the most specific real code. For example, code1 "101", code2 "101202" and
				// code3 "" send "101202". With all three empty or "null", it sends "" for no type
				// filter.
				String code = "";
				if (!TextUtils.isEmpty(code3) && !"null".equalsIgnoreCase(code3)) {
					code = code3;
				} else {
					if (!TextUtils.isEmpty(code2)
							&& !"null".equalsIgnoreCase(code2)) {
						code = code2;
					} else {
						if (!TextUtils.isEmpty(code1)
								&& !"null".equalsIgnoreCase(code1)) {
							code = code1;
						}
					}
				}

				HttpUtils.getLoveCompanyListByPage(page, keywords, code,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());

									if (response != null) {
										String status = response
												.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;

											String showList = response
													.optString("showlist");
											if (!TextUtils.isEmpty(showList)
													&& !"null"
															.equalsIgnoreCase(showList)) {

												final List<LoveCompany> mListTmp = JSON
														.parseArray(showList,
																LoveCompany.class);
												if (mListTmp != null
														&& mListTmp.size() > 0) {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// Appended on the main thread because
															// mListLoveCompany backs the list adapter.
															mListLoveCompany.addAll(mListTmp);
															if (loveCompanyAdapter != null) {
																loveCompanyAdapter.notifyDataSetChanged();
															}
														}
													});
													// Advances only after a page with at least one
													// company, so pull-up asks for the next page. An
													// empty page leaves page unchanged.
													page++;
												}
											}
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
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			// Always sent, so the first page after a reset attaches a new adapter and the pull
			// indicator stops.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Rows come straight from mListLoveCompany, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	private class LoveCompanyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListLoveCompany == null ? 0 : mListLoveCompany.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the company; the click handler reads the company
			// from mListLoveCompany directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class HolderView {
			private TextView mTextViewTitle;
			private TextView mTextViewPhone;
			private TextView mTextViewAddress;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row only when no recycled row is given, with no parent passed to
			// inflate.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.list_item_love_company_query, null);
			}

			// The holder is built anew on every call and the three views are looked up each time;
			// the holder is not stored on the row.
			HolderView holderView = new HolderView();
			holderView.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.item_textview_title);
			holderView.mTextViewPhone = (TextView) convertView
					.findViewById(R.id.item_textview_phone);
			holderView.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.item_textview_address);

			try {
				LoveCompany loveCompany = mListLoveCompany.get(position);

				holderView.mTextViewTitle.setText(loveCompany.getName());
				holderView.mTextViewPhone.setText(loveCompany.getLinkphone());
				holderView.mTextViewAddress.setText(loveCompany.getAddress());

				// Each call sets a new listener, so a recycled row opens the company at its
				// current position, passing that company to the detail screen as an extra.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(LoveCompanyQueryListActivity.this,
									LoveCompanyQueryDetailActivity.class);
							intent.putExtra(
									LoveCompanyQueryDetailActivity.INTENT_KEY_LOVE_COMPANY,
									mListLoveCompany
											.get(position));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
