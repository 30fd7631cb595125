/*
 * A form screen for publishing a project. On creation it binds the views, reads an int "from"
 * extra, and starts a worker thread that loads the selectable types into a spinner. The location
 * and the three times are filled in by child activities through startActivityForResult and
 * onActivityResult. Five Y/N button pairs set string flags. Publish copies the text fields,
 * validates them in a fixed order, and starts a second worker thread that sends the form. Both
 * worker threads report back only by posting codes to myHandler. They share the message and
 * success fields with the HTTP callbacks. When publishing succeeds, the screen either returns
 * RESULT_OK or opens the project list, depending on "from".
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.model.LatLng;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.TimeUtil;
import com.dream.ningbo81890.utils.Utils;
import com.dream.ningbo81890.wheel.FullTimePickerCustomActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TeamManagerPublishProjectActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Handler message codes. Worker threads never touch views directly; they post one of these
	 * codes, and myHandler acts on it on the main thread. The type lists change through runOnUiThread.
	 */
	private static final int REFRESH_VIEW = 1;
	/**
	 * SHOW_PROGRESS_DIALOG expects the dialog text in msg.obj as a String. SHOW_TOAST_MESSAGE
	 * expects msg.obj to be non-null, because the handler calls toString on it.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int PUBLISH_SUCCESS = 5;
	/**
	 * REFRESH_SERVE_TYPE_1_VIEW creates and attaches the spinner adapter the first time it
	 * arrives; on every later arrival it only notifies the adapter.
	 */
	private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
	
	/**
	 * Selecting an item in this spinner sets voltype. Until a selection event arrives, voltype
	 * stays empty and publish is refused.
	 */
	@InjectView(R.id.spinner_type)
	Spinner spinnerType;
	
	@InjectView(R.id.edittext_members)
	EditText etMembers;
	
	@InjectView(R.id.edittext_linkphone)
	EditText etLinkphone;
	
	@InjectView(R.id.edittext_linkname)
	EditText etLinkname;
	
	@InjectView(R.id.edittext_activity_title)
	EditText etActivityTitle;
	
	@InjectView(R.id.edittext_address)
	EditText etAddress;
	
	@InjectView(R.id.edittext_organize)
	EditText etOrganize;
	
	@InjectView(R.id.edittext_intro)
	EditText etIntro;
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	
	@InjectView(R.id.textview_jz_time)
	TextView tvJzTime;
	
	@InjectView(R.id.textview_start_time)
	TextView tvStartTime;
	
	@InjectView(R.id.textview_end_time)
	TextView tvEndTime;
	
	@InjectView(R.id.textview_position)
	TextView tvPosition;
	
	@InjectView(R.id.imageview_position)
	ImageView ivPosition;
	
	@InjectView(R.id.textview_cqhd_y)
	TextView tvCqhdY;
	
	@InjectView(R.id.textview_cqhd_n)
	TextView tvCqhdN;
	
	@InjectView(R.id.textview_sfzm_y)
	TextView tvSfzmY;
	
	@InjectView(R.id.textview_sfzm_n)
	TextView tvSfzmN;
	
	@InjectView(R.id.textview_xybx_y)
	TextView tvXybxY;
	
	@InjectView(R.id.textview_xybx_n)
	TextView tvXybxN;
	
	@InjectView(R.id.textview_zjjj_y)
	TextView tvZjjjY;
	
	@InjectView(R.id.textview_zjjj_n)
	TextView tvZjjjN;
	
	@InjectView(R.id.textview_cqzm_y)
	TextView tvCqzmY;
	
	@InjectView(R.id.textview_cqzm_n)
	TextView tvCqzmN;
	
	/**
	 * Shown when sfzm is "Y" and hidden when it is "N". The field sfzm starts as "Y".
	 */
	@InjectView(R.id.linearlayout_sfzm_model)
	LinearLayout llSfzmModel;
	
	@InjectView(R.id.textview_publish)
	TextView tvPublish;
	
	private ProgressDialog mProgressDialog;
	private Resources resources;
	
	/**
	 * Form values sent by PublishThread. The text fields are filled from the EditTexts only when
	 * publish is tapped. The times and coordinates are filled from onActivityResult.
	 */
	private String zmrs = "";
	private String linkphone = "";
	private String linkname = "";
	private String voltype = "";
	/**
	 * The Y/N flags start as cqhd N, sfzm Y, xybx Y, zjjj Y, cqzm N. Only clicks change them; the
	 * initial highlighting of the buttons is not set in this class.
	 */
	private String cqhd = "N";
	private String sfzm = "Y";
	private String xybx = "Y";
	private String zjjj = "Y";
	private String cqzm = "N";
	private String jzTime = "";
	private String projecttitle = "";
	private String sTime = "";
	private String eTime = "";
	private String address = "";
	private String areacode = "";
	private String intro = "";
	/**
	 * Longitude and latitude are stored as decimal strings. Publishing is refused while either of
	 * them is empty.
	 */
	private String lngX = "";
	private String latY = "";
	
	/**
	 * These two lists run in parallel: entry i of mListServerTypeStr is the label of
	 * mListServerType.get(i), and the spinner position indexes both. They are changed only inside
	 * runOnUiThread, and always together.
	 */
	private List<ServerType> mListServerType = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr = new ArrayList<String>();
	
	/**
	 * Stays null until the first REFRESH_SERVE_TYPE_1_VIEW message. The adapter is backed directly
	 * by mListServerTypeStr, so later changes to that list appear after notifyDataSetChanged.
	 */
	private ArrayAdapter typeAdapter;
	
	public static String INTENT_KEY_FROM = "from";
	
	/**
	 * Set from the INTENT_KEY_FROM extra, with 0 when the extra is absent. A value of 1 makes a
	 * successful publish return RESULT_OK to the caller; any other value opens the project list
	 * instead.
	 */
	private int from = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_publish_project_activity);
		// Must follow setContentView, because injection looks up the ids in the layout that was
		// just set. resources is assigned before the thread starts, because the thread reads its
		// strings at once.
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		try {
			from = getIntent().getIntExtra(INTENT_KEY_FROM, 0);
		} catch (Exception e) {
			
		}
		(new GetServerTypeThread()).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		tvTitle.setText("发布项目");
		mTextViewBack.setOnClickListener(this);
		tvJzTime.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		tvPosition.setOnClickListener(this);
		ivPosition.setOnClickListener(this);
		tvCqhdY.setOnClickListener(this);
		tvCqhdN.setOnClickListener(this);
		tvSfzmY.setOnClickListener(this);
		tvSfzmN.setOnClickListener(this);
		tvXybxY.setOnClickListener(this);
		tvXybxN.setOnClickListener(this);
		tvZjjjY.setOnClickListener(this);
		tvZjjjN.setOnClickListener(this);
		tvCqzmY.setOnClickListener(this);
		tvCqzmN.setOnClickListener(this);
		tvPublish.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_start_time:
				Intent startTimeIntent = new Intent();
				startTimeIntent.setClass(TeamManagerPublishProjectActivity.this, FullTimePickerCustomActivity.class);
				// The request codes are 11 for the start time, 12 for the end time, 13 for the
				// deadline and 1 for the location. onActivityResult uses the same numbers to
				// decide which field to fill.
				startActivityForResult(startTimeIntent, 11);
				break;
			case R.id.textview_end_time:
				Intent endTimeIntent = new Intent();
				endTimeIntent.setClass(TeamManagerPublishProjectActivity.this, FullTimePickerCustomActivity.class);
				startActivityForResult(endTimeIntent, 12);
				break;
			case R.id.textview_position:
			case R.id.imageview_position:
				Intent intent = new Intent();
				intent.setClass(TeamManagerPublishProjectActivity.this, PoiKeywordSearchActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_cqhd_y:
				// Each Y/N pair works the same way. It stores the flag, gives the chosen button
				// white text on the yellow background, and turns the other button gray.
				cqhd = "Y";
				tvCqhdY.setTextColor(getResources().getColor(R.color.white));
				tvCqhdN.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvCqhdY.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvCqhdN.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_cqhd_n:
				cqhd = "N";
				tvCqhdN.setTextColor(getResources().getColor(R.color.white));
				tvCqhdY.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvCqhdN.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvCqhdY.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_sfzm_y:
				sfzm = "Y";
				// The sfzm pair also shows or hides llSfzmModel. It is the only pair that changes
				// the layout as well as the flag.
				llSfzmModel.setVisibility(View.VISIBLE);
				tvSfzmY.setTextColor(getResources().getColor(R.color.white));
				tvSfzmN.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSfzmY.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSfzmN.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_sfzm_n:
				sfzm = "N";
				llSfzmModel.setVisibility(View.GONE);
				tvSfzmN.setTextColor(getResources().getColor(R.color.white));
				tvSfzmY.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSfzmN.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSfzmY.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_xybx_y:
				xybx = "Y";
				tvXybxY.setTextColor(getResources().getColor(R.color.white));
				tvXybxN.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvXybxY.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvXybxN.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_xybx_n:
				xybx = "N";
				tvXybxN.setTextColor(getResources().getColor(R.color.white));
				tvXybxY.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvXybxN.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvXybxY.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_zjjj_y:
				zjjj = "Y";
				tvZjjjY.setTextColor(getResources().getColor(R.color.white));
				tvZjjjN.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvZjjjY.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvZjjjN.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_zjjj_n:
				zjjj = "N";
				tvZjjjN.setTextColor(getResources().getColor(R.color.white));
				tvZjjjY.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvZjjjN.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvZjjjY.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_cqzm_y:
				cqzm = "Y";
				tvCqzmY.setTextColor(getResources().getColor(R.color.white));
				tvCqzmN.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvCqzmY.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvCqzmN.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_cqzm_n:
				cqzm = "N";
				tvCqzmN.setTextColor(getResources().getColor(R.color.white));
				tvCqzmY.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvCqzmN.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvCqzmY.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				break;
			case R.id.textview_jz_time:
				Intent deadlineIntent = new Intent();
				deadlineIntent.setClass(TeamManagerPublishProjectActivity.this, FullTimePickerCustomActivity.class);
				startActivityForResult(deadlineIntent, 13);
				break;
			case R.id.textview_publish:
				// The text fields are copied, trimmed, only at this point, so an input made only
				// of spaces counts as empty in the checks below.
				zmrs = etMembers.getText().toString().trim();
				linkphone = etLinkphone.getText().toString().trim();
				linkname = etLinkname.getText().toString().trim();
				projecttitle = etActivityTitle.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				areacode = etOrganize.getText().toString().trim();
				intro = etIntro.getText().toString().trim();
				
				// The checks run in a fixed order and stop at the first failure, each with its own
				// toast. For example, with a type chosen but no location, only the location toast
				// appears.
				if (TextUtils.isEmpty(voltype)) {
					Utils.showToast(TeamManagerPublishProjectActivity.this, "请选择活动类型");
					// When no type can be chosen because the list is still empty, the type list is
					// fetched again.
					if (mListServerType == null || mListServerType.size() < 1) {
						(new GetServerTypeThread()).start();
					}
				} else if (TextUtils.isEmpty(lngX) || TextUtils.isEmpty(latY)) {
					Utils.showToast(TeamManagerPublishProjectActivity.this, "请选择活动位置");
				} else {
					// When sfzm is "Y", four more fields are required: deadline, member count,
					// phone and contact name. Each break leaves the whole switch, so none of the
					// later checks run. When sfzm is "N", these four checks are skipped.
					if ("Y".equalsIgnoreCase(sfzm)) {
						if (TextUtils.isEmpty(jzTime)) {
							Utils.showToast(TeamManagerPublishProjectActivity.this, "请选择截止时间");
							break;
						} else if (TextUtils.isEmpty(zmrs)) {
							Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入招募人数");
							break;
						} else if (TextUtils.isEmpty(linkphone)) {
							Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入报名电话");
							break;
						} else if (TextUtils.isEmpty(linkname)) {
							Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入联系人姓名");
							break;
						}
					}
					
					// These checks apply whatever the value of sfzm. A PublishThread starts only
					// when every check above has passed.
					if (TextUtils.isEmpty(projecttitle)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入活动主题");
					} else if (TextUtils.isEmpty(sTime)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请选择开始时间");
					} else if (TextUtils.isEmpty(eTime)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请选择结束时间");
					} else if (TextUtils.isEmpty(address)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入活动地址");
					} else if (TextUtils.isEmpty(areacode)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入活动组织者");
					} else if (TextUtils.isEmpty(intro)) {
						Utils.showToast(TeamManagerPublishProjectActivity.this, "请输入活动介绍");
					} else {
						(new PublishThread()).start();
					}
				}
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared between the worker threads, their HTTP callbacks and the toast messages. Each thread
	 * resets message at its start and success just before its request.
	 */
	String message = null;
	boolean success = false;
	
	/**
	 * Built during construction of the activity, on the main thread, so handleMessage runs on the
	 * main thread. This is where all dialog, toast and navigation work is done.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any existing dialog is dismissed and dropped before a new one is made with
					// the text from msg.obj, so at most one dialog is referenced at a time.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(TeamManagerPublishProjectActivity.this, (String) msg.obj);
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
					// If msg.obj is null, toString throws, the catch prints it, and no toast
					// appears.
					Utils.showToast(TeamManagerPublishProjectActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PUBLISH_SUCCESS:
				try {
                    // When from is 1, the caller gets RESULT_OK and this screen closes. Otherwise
                    // the project list is opened and this screen closes.
                    if(1 == from){
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(TeamManagerPublishProjectActivity.this,
                                TeamManagerProjectManagerListActivity.class);
                        startActivity(intent);
                        finish();
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_SERVE_TYPE_1_VIEW:
				try {
					// The adapter is created only once, on the first refresh. Later refreshes only
					// notify it, which also keeps the spinner's selection listener from being
					// attached more than once.
					if (typeAdapter == null) {
						typeAdapter = new ArrayAdapter<String>(TeamManagerPublishProjectActivity.this,
								android.R.layout.simple_spinner_item, mListServerTypeStr);
						typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerType.setAdapter(typeAdapter);
						spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// The position indexes mListServerType, the list parallel to the
								// labels shown. The code of the selected type becomes voltype.
								voltype = mListServerType.get(position).getCode();
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
					} else {
						typeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Loads the type list. The order of steps is: show the progress dialog, check the network,
	 * clear both lists on the main thread, request code list "03", then post the toast, refresh
	 * and dismiss messages.
	 */
	private class GetServerTypeThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerPublishProjectActivity.this);
				// When offline, the thread toasts the connection error, dismisses the dialog and
				// returns before the lists are cleared or any request is made.
				if (connected == false) {
					message = resources.getString(R.string.connection_error);
					msg = new Message();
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
			// Both lists and the adapter are cleared on the main thread before the request, so a
			// repeated fetch does not append duplicate entries.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mListServerType.clear();
					mListServerTypeStr.clear();
					if (typeAdapter != null) {
						typeAdapter.notifyDataSetChanged();
					}
				}
			});
			try {
				success = false;
				HttpUtils.getStaticCodeList("03", new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statuCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An empty showlist, or the literal string "null", returns
									// with success already true. The lists stay empty and no error
									// toast is posted.
									if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {
										return;
									}
									final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
									if (mListTmp != null && mListTmp.size() > 0) {
										// Parsed types are appended on the main thread. Labels are
										// appended in the same order, which keeps the two lists
										// index-aligned.
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												mListServerType.addAll(mListTmp);
												for (ServerType serverType : mListTmp) {
													mListServerTypeStr.add(serverType.getType());
												}
												if (typeAdapter != null) {
													typeAdapter.notifyDataSetChanged();
												}
											}
										});
									}
								} else {
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statuCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// The error toast is sent only when success is false at this point. It uses message,
			// which may come from the server's "message" field, the failure body, or the
			// unknown-error string.
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// The refresh and dismiss messages are sent whether or not the load succeeded.
			myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Sends the form. It follows the same pattern as GetServerTypeThread: progress dialog, network
	 * check, request, then posting the toast, success and dismiss messages.
	 */
	private class PublishThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerPublishProjectActivity.this);
				if (connected == false) {
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				success = false;
				// The form values are passed in this fixed order. The flags are "Y"/"N" strings,
				// the times are "yyyy-MM-dd HH:mm" strings, and the coordinates are decimal
				// strings.
				HttpUtils.teamManagerPublishProject(accountTeamManager, passwordTeamManager, voltype, cqhd, sfzm,
						xybx, zjjj, cqzm, jzTime, zmrs, linkphone, linkname, projecttitle, sTime, eTime, address,
						areacode, intro, lngX, latY, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statuCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										String status = response.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
										} else {
											message = response.optString("message");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(int statuCode, Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// The toast is posted whether or not the publish succeeded. When message is still
			// null, the handler's toString fails and no toast is shown.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			
			// PUBLISH_SUCCESS is queued after the toast and before the dismiss, so the handler
			// processes them in that order.
			if (success) {
				myHandler.sendEmptyMessage(PUBLISH_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					LatLng latLng = data.getParcelableExtra(PoiKeywordSearchActivity.INTENT_KEY_LATLNG);
					// For example, latitude 30.5 and longitude 120.25 give latY "30.5" and lngX
					// "120.25", shown as "(120.25, 30.5)".
					latY = latLng.latitude + "";
					lngX = latLng.longitude + "";
					tvPosition.setText("(" + lngX + ", " + latY + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11:
				try {
					// If the result has no time extra, the current time is used. The value is
					// formatted to minute precision and shown as it will be sent.
					sTime = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA,
							System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvStartTime.setText(sTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12:
				try {
					eTime = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA,
							System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvEndTime.setText(eTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				try {
					// The deadline is only checked when sfzm is "Y", but once chosen it is sent in
					// every case.
					jzTime = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA,
							System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvJzTime.setText(jzTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
