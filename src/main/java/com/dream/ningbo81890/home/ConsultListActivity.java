/*
 * Runs one screen with three tabs: a paged, searchable list of consultations, a form for sending a
 * new consultation, and a paged, searchable list of common questions. Clicks and pull gestures
 * arrive on the UI thread and start one of three worker threads. Each worker shows a progress
 * dialog, checks the network, calls an HttpUtils request with a JSON callback, and then posts
 * codes to myHandler to update the views and dismiss the dialog. Callbacks append parsed rows to
 * mListConsult or mListQuestion through runOnUiThread and advance the matching page counter. The
 * tab type, page counters, keywords and the shared message and success fields carry state between
 * the UI thread, the workers and the callbacks.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ConsultModel;
import com.dream.ningbo81890.model.QuestionModel;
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

/**
 * The activity is its own click listener. onClick dispatches on view id for every control
 * registered in initViews.
 */
public class ConsultListActivity extends BaseActivity implements OnClickListener {
	@InjectView(R.id.pull_refresh_list_consult)
	PullToRefreshListView mPullRefreshListViewConsult;

	@InjectView(R.id.pull_refresh_list_normal_question)
	PullToRefreshListView mPullRefreshListViewNormalQuestion;

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	// 顶部功能按钮
	@InjectView(R.id.textview_tab_consult)
	TextView tvTabConsult;

	/**
	 * Despite its name, this field is bound to the ask-consult tab id, and clicking it opens the
	 * submission form with type "2".
	 */
	@InjectView(R.id.textview_tab_ask_consult)
	TextView tvTabMyConsult;

	@InjectView(R.id.textview_tab_normal_question)
	TextView tvTabNormalQuestion;
	
	@InjectView(R.id.textview_search)
	TextView tvSearch;//查询按钮

	@InjectView(R.id.textview_submit_consult)
	TextView tvSubmitConsult;//提交咨询

	@InjectView(R.id.linearlayout_ask_consult)
	LinearLayout llAskConsult;// 我要咨询layout

	@InjectView(R.id.linearlayout_search)
	LinearLayout llSearch;// 搜索key words的layout

	@InjectView(R.id.edittext_name)
	EditText etName;

	@InjectView(R.id.edittext_phone)
	EditText etPhone;

	@InjectView(R.id.edittext_detail)
	EditText etContent;

	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	
	@InjectView(R.id.textview_sex_male)
	TextView tvSexMale;
	
	@InjectView(R.id.textview_sex_female)
	TextView tvSexFemale;

	/**
	 * Built lazily by REFRESH_CONSULT_VIEW and set back to null whenever the list is reset. A null
	 * adapter therefore means the list view has no adapter attached.
	 */
	private ConsultAdapter adapterConsult;// 咨询adapter
	/**
	 * Passed by reference to the adapter, so clearing or appending here changes what the adapter
	 * shows once notified. It is only modified on the UI thread: clear runs in the click and pull
	 * handlers, and addAll runs inside runOnUiThread.
	 */
	private List<ConsultModel> mListConsult = new ArrayList<ConsultModel>();

	private MyAdapterNormalQuestion adapterQuestion;// 一般问题adapter
	private List<QuestionModel> mListQuestion = new ArrayList<QuestionModel>();
	
	/**
	 * The next page to request. It is reset to the start page on pull-down and on a new search,
	 * and raised by one for each non-empty page received. For example, after two non-empty pages
	 * it is DEFAULT_PAGE_START + 2, and that is what the next pull-up asks for.
	 */
	private int pageConsult = MyApplication.DEFAULT_PAGE_START;
	private int pageQuestion = MyApplication.DEFAULT_PAGE_START;

	/**
	 * Search reloads only when type is "1" or "3". Tab "2" hides the search bar and has no list.
	 */
	private String type = "1";// "1":咨询,"2"为我要咨询,"3"为一般疑问。
	/**
	 * Kept separately per list, so switching tabs puts each list's own keyword back into
	 * etKeywords. It is set only when the search button is pressed, not while the user types.
	 */
	private String keyWordsConsult = "";// 问题搜索的关键字
	private String keyWordsQuestion = "";
	
	/**
	 * name, phone and content are copied from the form on submit, so SubmitConsultThread reads
	 * plain strings instead of touching EditTexts off the UI thread. sex starts as "男" and changes
	 * only through the two sex buttons.
	 */
	private String name="";
	private String sex="男";
	private String phone="";
	private String content="";

	private ProgressDialog mProgressDialog;

	/**
	 * Message codes handled by myHandler. Worker threads send these instead of touching views
	 * themselves.
	 */
	private static final int REFRESH_CONSULT_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_QUESTION_VIEW = 5;
	private static final int SUBMIT_CONSULT_SUCCESS = 6;

	/**
	 * Read from the INTENT_KEY_FROM extra. A value of 1 selects the "我的咨询" title and the
	 * getMyConsultByPage request; any other value, including 0 when the extra is absent, selects
	 * the general list.
	 */
	private int from = 0;
	public static String INTENT_KEY_FROM = "from";// 我的咨询

	/**
	 * Runs on the thread that created the activity, so the worker threads below may touch views
	 * only by sending these message codes (list rows change through runOnUiThread).
	 */
	private Handler myHandler = new Handler() {
		// Each case catches and prints its own exception, so a failed view update does not escape
		// the Handler.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_CONSULT_VIEW:
				try {
					// The adapter is created on the first refresh and again after any reset has
					// nulled it; later refreshes only notify. onRefreshComplete ends the pull
					// animation whether or not new rows arrived.
					if (adapterConsult == null) {
						adapterConsult = new ConsultAdapter(mListConsult);
						mPullRefreshListViewConsult.setAdapter(adapterConsult);
					} else {
						adapterConsult.notifyDataSetChanged();
					}
					
					mPullRefreshListViewConsult.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_QUESTION_VIEW:
				try {
					if (adapterQuestion == null) {
						adapterQuestion = new MyAdapterNormalQuestion(
								mListQuestion);
						mPullRefreshListViewNormalQuestion
								.setAdapter(adapterQuestion);
					} else {
						adapterQuestion.notifyDataSetChanged();
					}
					mPullRefreshListViewNormalQuestion.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open from an earlier worker is dismissed and dropped before
					// a new one is made, so overlapping loads leave a single dialog on screen.
					// msg.obj must be the String text for the dialog.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						mProgressDialog = null;
					}

					mProgressDialog = Utils
							.getProgressDialog(ConsultListActivity.this,
									(String) msg.obj);

					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Only hides the dialog. The instance is kept until the next
					// SHOW_PROGRESS_DIALOG replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_CONSULT_SUCCESS:// 提交咨询成功
				try {
					// Clears the three form fields after a successful submit. The sex choice and
					// the copied name, phone and content strings are left as they were.
					etName.setText("");
					etPhone.setText("");
					etContent.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// If msg.obj is null, toString throws and the catch ends the case without a
					// toast.
					Utils.showToast(ConsultListActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The layout must be set before ButterKnife.inject looks up its views,
		// and inject must run before initViews registers listeners on them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_list_activity);
		ButterKnife.inject(this);

		try {
			// On any failure reading the extra, from stays 0.
			from = getIntent().getIntExtra(INTENT_KEY_FROM, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		// The screen starts on the consult list: the form and the question list are hidden, and
		// the first consult page is requested.
		llAskConsult.setVisibility(View.GONE);
		mPullRefreshListViewNormalQuestion.setVisibility(View.GONE);
		// 获取咨询数据(列表)
		new GetConsultListThread().start();
	}

	private void initViews() {
		// Both lists use Mode.BOTH. Pulling down empties the list, drops its adapter and restarts
		// from the first page; pulling up requests the next page into the existing list.
		if (1 == from) {
			tvTitle.setText("我的咨询");
		} else {
			tvTitle.setText("我要咨询");
		}

		tvBack.setOnClickListener(this);
		tvTabConsult.setOnClickListener(this);
		tvTabMyConsult.setOnClickListener(this);
		tvTabNormalQuestion.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		tvSubmitConsult.setOnClickListener(this);
		tvSexMale.setOnClickListener(this);
		tvSexFemale.setOnClickListener(this);

		mPullRefreshListViewConsult.setMode(Mode.BOTH);
		mPullRefreshListViewConsult
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// The adapter is notified of the emptied list before it is discarded. The
						// list view's adapter is set to null so the next REFRESH_CONSULT_VIEW
						// builds a fresh one. The search button uses the same reset sequence.
						mListConsult.clear();
						if (adapterConsult != null) {
							adapterConsult.notifyDataSetChanged();
							adapterConsult = null;
							mPullRefreshListViewConsult.setAdapter(null);
						}

						pageConsult = MyApplication.DEFAULT_PAGE_START;
						new GetConsultListThread().start();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// pageConsult is left as is, because it already holds the page after the
						// last non-empty one received.
						new GetConsultListThread().start();
					}
				});

		mPullRefreshListViewNormalQuestion.setMode(Mode.BOTH);
		mPullRefreshListViewNormalQuestion
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListQuestion.clear();
						if (adapterQuestion != null) {
							adapterQuestion.notifyDataSetChanged();
							adapterQuestion = null;
							mPullRefreshListViewNormalQuestion.setAdapter(null);
						}

						pageQuestion = MyApplication.DEFAULT_PAGE_START;
						// Uses pageQuestion and keyWordsQuestion, so question paging and search
						// are independent of the consult list's.
						new GetQuesionListThread().start();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetQuesionListThread().start();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_tab_consult:
				// resetTab hides all three panes and turns every tab label black, so each case
				// only highlights its own label and shows its own pane.
				resetTab();
				tvTabConsult.setTextColor(getResources().getColor(
						R.color.red_tab));
				mPullRefreshListViewConsult.setVisibility(View.VISIBLE);
				llSearch.setVisibility(View.VISIBLE);

				etKeywords.setText(keyWordsConsult);
				type = "1";
				// Data is fetched only when the list is empty, so returning to a tab keeps its
				// loaded pages without a new request.
				if (mListConsult == null || mListConsult.size() < 1) {
					// 获取咨询数据
					new GetConsultListThread().start();
				}
				break;
			case R.id.textview_tab_ask_consult:
				resetTab();
				tvTabMyConsult.setTextColor(getResources().getColor(
						R.color.red_tab));
				llAskConsult.setVisibility(View.VISIBLE);
				// The form tab hides the search bar and has nothing to load.
				llSearch.setVisibility(View.GONE);
				type = "2";
				break;
			case R.id.textview_tab_normal_question:
				resetTab();
				tvTabNormalQuestion.setTextColor(getResources().getColor(
						R.color.red_tab));
				mPullRefreshListViewNormalQuestion.setVisibility(View.VISIBLE);
				llSearch.setVisibility(View.VISIBLE);

				etKeywords.setText(keyWordsQuestion);

				type = "3";
				if (mListQuestion == null || mListQuestion.size() < 1) {
					// 获取一般问题数据
					new GetQuesionListThread().start();
				}
				break;
			case R.id.textview_search:
				// The trimmed keyword is stored only for the active tab's list, and that list is
				// reloaded from the first page; with type "2" nothing happens. For example, on tab
				// "3" a search for "abc" sets keyWordsQuestion to "abc", clears mListQuestion and
				// requests page DEFAULT_PAGE_START with that keyword.
				String keyWords = etKeywords.getText().toString().trim();
				if ("1".equalsIgnoreCase(type)) {
					pageConsult = MyApplication.DEFAULT_PAGE_START;
					keyWordsConsult = keyWords;
					mListConsult.clear();
					if (adapterConsult != null) {
						adapterConsult.notifyDataSetChanged();
						adapterConsult = null;
						mPullRefreshListViewConsult.setAdapter(null);
					}
					new GetConsultListThread().start();
				} else if ("3"
						.equalsIgnoreCase(type)) {
					pageQuestion = MyApplication.DEFAULT_PAGE_START;
					keyWordsQuestion = keyWords;
					mListQuestion.clear();
					if (adapterQuestion != null) {
						adapterQuestion.notifyDataSetChanged();
						adapterQuestion = null;
						mPullRefreshListViewNormalQuestion.setAdapter(null);
					}
					new GetQuesionListThread().start();
				}

				break;
			case R.id.textview_sex_male:
				// The two sex buttons act as a pair. The chosen one gets white text on the yellow
				// background and the other gets gray text on the gray background. sex holds the
				// value sent with the submission.
				tvSexMale.setTextColor(getResources().getColor(
						R.color.white));
				tvSexFemale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				tvSexMale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				sex="男";
				break;
			case R.id.textview_sex_female:
				tvSexMale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				tvSexFemale.setTextColor(getResources().getColor(
						R.color.white));
				tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
				sex="女";
				break;
			case R.id.textview_submit_consult:
				// Fields are checked in the order name, phone, content, and only the first empty
				// one is reported. A submit thread starts only when all three are non-empty after
				// trimming. For example, with a name entered and the phone blank, only the
				// "请输入联系方式" toast appears and nothing is sent.
				name=etName.getText().toString().trim();
				phone=etPhone.getText().toString().trim();
				content=etContent.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					Utils.showToast(this, "请输入姓名");
				}else if(TextUtils.isEmpty(phone)){
					Utils.showToast(this, "请输入联系方式");
				}else if(TextUtils.isEmpty(content)){
					Utils.showToast(this, "请输入咨询内容");
				}else{
					new SubmitConsultThread().start();
				}
				
				break;
			case R.id.textview_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// An exception in any click branch is printed and that click has no further effect.
			e.printStackTrace();
		}
	}

	/**
	 * llSearch is not touched here; each tab case sets it for itself.
	 */
	private void resetTab() {
		tvTabConsult.setTextColor(getResources().getColor(R.color.black));
		tvTabMyConsult.setTextColor(getResources().getColor(R.color.black));
		tvTabNormalQuestion.setTextColor(getResources().getColor(R.color.black));
		
		mPullRefreshListViewConsult.setVisibility(View.GONE);
		mPullRefreshListViewNormalQuestion.setVisibility(View.GONE);
		llAskConsult.setVisibility(View.GONE);
	}

	/**
	 * Shared by all three worker types and their HTTP callbacks. Each worker sets success to false
	 * before its request and reads both fields after the request call returns. Callbacks set
	 * message from the response's "message" field or from the failure body.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Loads one page of consultations for the current pageConsult and keyWordsConsult. Both the
	 * offline path and the normal path end by posting REFRESH_CONSULT_VIEW and
	 * DISMISS_PROGRESS_DIALOG, so the pull animation and the dialog are closed.
	 */
	private class GetConsultListThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The dialog is requested first, so it appears even when the network check then fails.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				// When offline, the connection error is toasted and the list is still refreshed so
				// a running pull gesture finishes; the thread then returns without a request. If
				// the check itself throws, the request is attempted anyway.
				boolean connected = Utils.getNetWorkStatus(ConsultListActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(REFRESH_CONSULT_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Reset for each request, so a previous load's success does not suppress this
				// load's error toast.
				success = false;
				// A from value of 1 requests the user's own consultations with the account and
				// password; otherwise the general list is requested.
				if (1 == from) {
					// 获取我的咨询
					HttpUtils.getMyConsultByPage(account, password, pageConsult,
							keyWordsConsult, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									try {
										LogUtils.logHttpResponse("*****onSuccess="
												+ response.toString());

										// A response counts as a success only when its "status"
										// field is "1". A success whose showlist is empty or the
										// text "null" adds nothing and leaves pageConsult
										// unchanged, so the next pull-up asks for the same page
										// again.
										if (null != response) {
											String status = response
													.optString("status");
											if ("1"
													.equalsIgnoreCase(status)) {
												success = true;
												// 获取成功
												String showList = response
														.optString("showlist");
												if (!TextUtils.isEmpty(showList)
														&& !"null"
																.equalsIgnoreCase(showList)) {
													// fastjson parses the showlist JSON array into
													// ConsultModel objects. Rows are appended on the UI
													// thread because mListConsult backs the visible
													// adapter. pageConsult is advanced here in the
													// callback without waiting for the append.
													final List<ConsultModel> mListTmp = JSON
															.parseArray(
																	showList,
																	ConsultModel.class);
													if (mListTmp != null
															&& mListTmp.size() > 0) {
														runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																mListConsult
																		.addAll(mListTmp);
																// If no adapter exists yet, the rows only enter the
																// list, and a later REFRESH_CONSULT_VIEW builds the
																// adapter over them.
																if (adapterConsult != null) {
																	adapterConsult.notifyDataSetChanged();
																}
															}
														});
														pageConsult++;
													}
												}
											} else {
												// 获取失败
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
										Header[] headers,
										String responseString, Throwable throwable) {
									// 失败回调
									LogUtils.logDebug("*****onFaile="
											+ responseString);
									// The failure body becomes the toast text posted by the
									// thread; success stays false.
									message = responseString;
								}
							});
				} else {
					// Same response handling as the branch above, sent to the general consultation
					// list without credentials.
					HttpUtils.getConsultListByPage(pageConsult, keyWordsConsult,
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
											if ("1"
													.equalsIgnoreCase(status)) {
												success = true;
												// 获取成功
												String showList = response
														.optString("showlist");
												if (!TextUtils.isEmpty(showList)
														&& !"null"
																.equalsIgnoreCase(showList)) {
													final List<ConsultModel> mListTmp = JSON
															.parseArray(
																	showList,
																	ConsultModel.class);
													if (mListTmp != null
															&& mListTmp.size() > 0) {
														runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																mListConsult
																		.addAll(mListTmp);
																if (adapterConsult != null) {
																	adapterConsult.notifyDataSetChanged();
																}
															}
														});
														pageConsult++;
													}
												}
											} else {
												// 获取失败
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
										Header[] headers,
										String responseString, Throwable throwable) {
									// 失败回调
									LogUtils.logDebug("*****onFaile="
											+ responseString);
									message = responseString;
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only a load that did not succeed shows a toast, using whatever text was last stored
			// in message.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			myHandler.sendEmptyMessage(REFRESH_CONSULT_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Follows the same steps as GetConsultListThread for common questions, using pageQuestion,
	 * keyWordsQuestion, mListQuestion and REFRESH_QUESTION_VIEW, with a single endpoint that does
	 * not depend on from.
	 */
	private class GetQuesionListThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils.getNetWorkStatus(ConsultListActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(REFRESH_QUESTION_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				HttpUtils.getNormalErrorListByPage(pageQuestion, keyWordsQuestion,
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
										if ("1"
												.equalsIgnoreCase(status)) {
											success = true;
											// 获取成功
											String showList = response
													.optString("showlist");
											if (!TextUtils.isEmpty(showList)
													&& !"null"
															.equalsIgnoreCase(showList)) {
												final List<QuestionModel> mListTmp = JSON
														.parseArray(
																showList,
																QuestionModel.class);
												if (mListTmp != null
														&& mListTmp.size() > 0) {
													// Same append-then-notify as the consult loader.
													// While adapterQuestion is null, the rows appear
													// once REFRESH_QUESTION_VIEW creates the adapter.
													runOnUiThread(new Runnable() {
														
														@Override
														public void run() {
															mListQuestion
																	.addAll(mListTmp);
															if (adapterQuestion != null) {
																adapterQuestion.notifyDataSetChanged();
															}
														}
													});
													pageQuestion++;
												}
											}
										} else {
											// 获取失败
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
								// 失败回调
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

			myHandler.sendEmptyMessage(REFRESH_QUESTION_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}

	/**
	 * Holds the two text views of a consult row. getView builds a new holder on every call instead
	 * of storing one on the row view.
	 */
	private class HolderViewConsult {
		private TextView mTextViewQuestion;
		private TextView mTextViewAnswer;
	}

	/**
	 * Reads rows straight from the list it was given, which is mListConsult, so it reflects later
	 * clear and addAll calls once notified. getItem returns the position itself, not the model.
	 */
	private class ConsultAdapter extends BaseAdapter {
		private List<ConsultModel> mListConsultModels;

		public ConsultAdapter(List<ConsultModel> mListConsultModels) {
			this.mListConsultModels = mListConsultModels;
		}

		@Override
		public int getCount() {
			// A null list counts as empty; the activity passes a list that is never reassigned.
			return mListConsultModels == null ? 0 : mListConsultModels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;
			HolderViewConsult holderView;

			// A row is inflated from list_item_consult only when no recycled view is offered. A
			// recycled view is refilled with the row at this position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_consult, null);
			} else {
				view = convertView;
			}

			holderView = new HolderViewConsult();
			holderView.mTextViewQuestion = (TextView) view
					.findViewById(R.id.textview_item_question);
			holderView.mTextViewAnswer = (TextView) view
					.findViewById(R.id.textview_item_answer);

			try {
				ConsultModel consultModel = mListConsultModels
						.get(position);
				holderView.mTextViewQuestion.setText(consultModel.getHelpcontent());
				holderView.mTextViewAnswer.setText(consultModel.getReplycontent());

				// A new listener is set on each bind, replacing the one from the view's previous
				// row. The captured position is looked up again at click time: if the list is
				// cleared and reloaded first, the click opens whatever model now sits at that
				// index.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConsultListActivity.this,
									ConsultDetailActivity.class);
							intent.putExtra(
									ConsultDetailActivity.INTENT_KEY_CONSULT,
									mListConsultModels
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

			return view;
		}

	}
	
	private class HolderViewNormalQuestion {
		private TextView mTextViewQuestion;
	}

	/**
	 * Same pattern as ConsultAdapter for questions, with one text view per row and
	 * QuestionDetailActivity as the click target. Its mListQuestion field shadows the activity's
	 * field of that name but refers to the same list object passed in by REFRESH_QUESTION_VIEW.
	 */
	private class MyAdapterNormalQuestion extends BaseAdapter {
		private List<QuestionModel> mListQuestion;

		public MyAdapterNormalQuestion(List<QuestionModel> mListQuestion) {
			this.mListQuestion = mListQuestion;
		}

		@Override
		public int getCount() {
			return mListQuestion == null ? 0 : mListQuestion.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;
			HolderViewNormalQuestion holderView;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_consult_normal_question, null);
			} else {
				view = convertView;
			}

			holderView = new HolderViewNormalQuestion();
			holderView.mTextViewQuestion = (TextView) view
					.findViewById(R.id.textview_item_question);

			try {
				QuestionModel questionModel = mListQuestion.get(position);
				holderView.mTextViewQuestion.setText(questionModel.getQuestion());

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConsultListActivity.this,
									QuestionDetailActivity.class);
							intent.putExtra(
									QuestionDetailActivity.INTENT_KEY_QUESTION,
									mListQuestion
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

			return view;
		}

	}
	
	/**
	 * Sends the form values copied in onClick. Unlike the list loaders, it always toasts message,
	 * whether or not the submit succeeded, and posts SUBMIT_CONSULT_SUCCESS to clear the form only
	 * when success is true. It never refreshes either list.
	 */
	private class SubmitConsultThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			// Uses the set-data progress text instead of the get-data text used by the list loads.
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils.getNetWorkStatus(ConsultListActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// When offline, only the dialog is dismissed, and the form keeps its contents.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				success = false;
				HttpUtils.submitConsult(account, password, name, sex, phone, content,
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
										if ("1"
												.equalsIgnoreCase(status)) {
											// On success, the server's own message is the text
											// shown in the toast.
											success = true;
											// 提交成功
											message = response.optString("message");
										} else {
											// 提交失败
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
								// 失败回调
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			
			if(success){//提交咨询成功,要刷新界面
				myHandler.sendEmptyMessage(SUBMIT_CONSULT_SUCCESS);
			}
			

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
