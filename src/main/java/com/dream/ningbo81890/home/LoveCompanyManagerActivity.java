/*
 * Runs a screen where the user enters an original price, picks a service type, scans a QR code to
 * fetch discount details for the scanned id, chooses a discount and submits a discount record.
 * onCreate fills the header from the CompanyServer extra, seeds the discount spinner with one
 * prompt entry and starts GetServerTypeThread. A scan result sets vid and starts
 * GetDiscountThread, which either loads discount data or, when tag is "3", loads a list whose pick
 * (request 2) starts GetDiscountSecondThread. Every worker thread reports back through myHandler
 * message codes and shares the fields message, success, tag, discountInfo and the spinner lists. A
 * confirmed submission runs SaveDiscountInfoThread, and on success resetValues returns the screen
 * to its starting state.
 */
package com.dream.ningbo81890.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.CompanyServer;
import com.dream.ningbo81890.model.Discount;
import com.dream.ningbo81890.model.DiscountInfo;
import com.dream.ningbo81890.model.HelpInfo;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.google.zxing.CaptureActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Love Company Manager Activity
 */
public class LoveCompanyManagerActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values of msg.what dispatched by myHandler.handleMessage; they must stay distinct from one
	 * another.
	 */
	private static final int REFRESH_VIEW = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 4;

	private static final int REFRESH_SERVER_TYPE = 5;

	private static final int GET_DISCOUNT_SUCCESS = 6;

	private static final int SAVE_DISCOUNT_SUCCESS = 7;

	/**
	 * Cached in onCreate before any thread starts, because the worker threads read progress and
	 * error strings from it.
	 */
	private Resources resources;

	/**
	 * Only one dialog is kept. SHOW_PROGRESS_DIALOG dismisses and drops any existing one before
	 * creating the next.
	 */
	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	/**
	 * Extra key under which the caller passes a Serializable CompanyServer, read once in onCreate.
	 */
	public static String INTENT_KEY_COMPANY_SERVER = "company_server";

	@InjectView(R.id.textview_enterprisename)
	TextView mTextViewEnterprisename;
	@InjectView(R.id.spinner_discount)
	Spinner spinnerDiscount;
	@InjectView(R.id.textview_add_zh)
	TextView mTextViewAddZh;
	@InjectView(R.id.textview_workername)
	TextView mTextViewWorkername;
	@InjectView(R.id.textview_volname)
	TextView mTextViewVolname;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.spinner_server_type)
	Spinner spinnerType;
	@InjectView(R.id.textview_volstar)
	TextView mTextViewVolstar;

	@InjectView(R.id.layout_qiuzhu)
	LinearLayout mLayoutHelp;
	@InjectView(R.id.textview_qiuzhu_time)
	TextView mTextViewHelpTime;
	@InjectView(R.id.textview_qiuzhu_phone)
	TextView mTextViewHelpPhone;
	@InjectView(R.id.textview_qiuzhu_content)
	TextView mTextViewHelpContent;

	@InjectView(R.id.edittext_servercontent)
	EditText mEditTextServerContent;

	/**
	 * Three lists with the same indexing: spinner position i maps to mListServerType.get(i),
	 * mListServerTypeStr.get(i) and mListServerTypeCode.get(i). Index 0 is always a placeholder
	 * with an empty code.
	 */
	private List<ServerType> mListServerType = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr = new ArrayList<String>();

	private List<String> mListServerTypeCode = new ArrayList<String>();

	/**
	 * serverType is the code sent on submit. serverTypePosition 0 means the placeholder is
	 * selected, which blocks both scanning and submitting.
	 */
	private String serverType = "";
	private int serverTypePosition = 0;

	/**
	 * Scanned id, sent with the discount lookup and with the submitted record.
	 */
	private String vid = "";

	/**
	 * Tag from the last discount response. "3" opens the list screen, and "1" hides the help
	 * block.
	 */
	private String tag = "";

	@InjectView(R.id.textview_rlmoney)
	TextView mTextViewRlmoney;
	@InjectView(R.id.textview_zhmoney)
	TextView mTextViewZhmoney;
	@InjectView(R.id.edittext_yjmoney)
	EditText mEditTextYjmoney;

	@InjectView(R.id.textview_scan_qr)
	TextView mTextViewScanQr;

	/**
	 * Trimmed price text. It is stored when scanning starts, and the add click checks this stored
	 * value rather than the field's current text.
	 */
	private String money = "";
	/**
	 * Set once a scan yields a non-empty vid. It stays true even if the lookup then fails, so the
	 * add click also checks discountInfo.
	 */
	private boolean isScanedQR = false;

	/**
	 * Null until a successful lookup outside the "3" branch, and set back to null after a save.
	 */
	private DiscountInfo discountInfo;

	/**
	 * Filled when tag is "3" and handed to the list screen as a parcelable array list.
	 */
	private ArrayList<HelpInfo> mListHelpInfos = new ArrayList<HelpInfo>();

	/**
	 * Parallel discount lists. Index 0 is the prompt entry with code "-1", and
	 * discountChoosePostion indexes both lists.
	 */
	private List<Discount> mListDiscount = new ArrayList<Discount>();
	private List<String> mListDiscountStr = new ArrayList<String>();

	/**
	 * 0 means the prompt entry is selected, which blocks submission and blanks both amount fields.
	 */
	private int discountChoosePostion = 0;

	/**
	 * Stays null if the extra is absent or is not a CompanyServer; onCreate then leaves the header
	 * texts as laid out.
	 */
	private CompanyServer companyServer;

	/**
	 * Pick returned by the list screen; its transactionid keys GetDiscountSecondThread's request.
	 */
	private HelpInfo helpInfoChoose;

	/**
	 * All view changes run here on the main thread. The worker threads post message codes (list
	 * changes go through runOnUiThread), and each case catches its own exceptions so that one
	 * failing update does not stop the loop.
	 */
	private Handler myHandler = new Handler() {

		// Runs on the main thread, so it may touch views and the spinner adapters. The worker
		// threads only send codes here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:

				break;
			case SHOW_PROGRESS_DIALOG:

				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						mProgressDialog = null;
					}

					// msg.obj carries the dialog text. The old dialog was dismissed above, so two
					// dialogs never stack.
					mProgressDialog = Utils.getProgressDialog(
							LoveCompanyManagerActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case DISMISS_PROGRESS_DIALOG:

				try {
					// Only dismisses the dialog. The object is kept and replaced at the next
					// SHOW_PROGRESS_DIALOG.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj, for example a null message from a failed call, makes toString
					// throw; the catch then drops the toast.
					Utils.showToast(LoveCompanyManagerActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REFRESH_SERVER_TYPE:
				try {
					System.out.println("***type size="
							+ mListServerTypeStr.size());
					// The adapter wraps mListServerTypeStr itself, so it shows whatever the list
					// holds when this code runs. It is rebuilt on each REFRESH_SERVER_TYPE,
					// including after resetValues.
					ArrayAdapter<String> adapterP = new ArrayAdapter<String>(
							LoveCompanyManagerActivity.this,
							android.R.layout.simple_spinner_item,
							mListServerTypeStr);
					adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerType.setAdapter(adapterP);

					spinnerType
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// position indexes all three type lists, so choosing the
									// placeholder at 0 sets serverType to the empty code.
									serverTypePosition = position;
									serverType = mListServerType.get(position)
											.getCode();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_DISCOUNT_SUCCESS:

				try {
					// For tag "3" the list screen opens with mListHelpInfos under request code 2;
					// its pick returns through onActivityResult case 2.
					if ("3".equals(tag)) {
						Intent intent = new Intent();
						intent.setClass(LoveCompanyManagerActivity.this,
								LoveCompanyManagerServerListActivity.class);
						intent.putParcelableArrayListExtra(
								LoveCompanyManagerServerListActivity.INTENT_KEY_HELPINFOS,
								mListHelpInfos);
						startActivityForResult(intent, 2);
					} else {
						if (discountInfo != null) {
							mTextViewVolstar.setText(discountInfo.getVolstar());
							mTextViewVolname.setText(discountInfo.getVolname());

							// The adapter is rebuilt over mListDiscountStr, which the lookup
							// thread has refilled through runOnUiThread posts, and the
							// amount-computing listener below replaces the empty one from
							// onCreate.
							ArrayAdapter<String> adapterP = new ArrayAdapter<String>(
									LoveCompanyManagerActivity.this,
									android.R.layout.simple_spinner_item,
									mListDiscountStr);
							adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinnerDiscount.setAdapter(adapterP);

							spinnerDiscount
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											try {
												Discount discount = mListDiscount
														.get(position);

												discountChoosePostion = position;

												// Position 0 is the prompt entry, so the else branch
												// clears both amount fields instead of computing
												// them.
												if (position != 0) {
													money = mEditTextYjmoney
															.getText()
															.toString().trim();
													if (TextUtils
															.isEmpty(money)) {
														money = "0";
													}
													// The discounted amount is original price times the
													// discount code divided by ten, so the code reads as
													// "tenths of the price". For example, a price of 100
													// with code "8.5" gives 100 * 8.5 / 10 = 85, and the
													// amount given up is 100 - 85 = 15. A
													// non-numeric code or price makes parseFloat throw;
													// the catch below swallows that and leaves both
													// fields unchanged.
													float zhMoney = Utils
															.getFloatAccuracy(
																	Float.parseFloat(money),
																	2)
															* Utils
																	.getFloatAccuracy(
																			Float.parseFloat(discount
																					.getCode()),
																			2)
															/ 10;
													// Both results go through Utils.getFloatAccuracy
													// with 2 before display, and the difference uses the
													// parsed price, not the displayed text.
													mTextViewZhmoney
															.setText(""
																	+ Utils.getFloatAccuracy(
																			zhMoney,
																			2));
													mTextViewRlmoney
															.setText(""
																	+ Utils.getFloatAccuracy(
																			Float.parseFloat(money)
																					- zhMoney,
																			2));
												} else {
													mTextViewZhmoney
															.setText("");
													mTextViewRlmoney
															.setText("");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});

							mTextViewHelpContent.setText(discountInfo
									.getContent());
							mTextViewHelpPhone.setText(discountInfo.getPhone());
							mTextViewHelpTime.setText(discountInfo.getTime());
						}
					}

					// Only tag "1" hides the help block; any other tag, "3" included, shows it.
					if ("1".equals(tag)) {
						mLayoutHelp.setVisibility(View.GONE);
					} else {
						mLayoutHelp.setVisibility(View.VISIBLE);
					}

					// Applies the index that the lookup thread matched from the response's
					// servicetype; it is left unchanged when there was no match.
					spinnerType.setSelection(serverTypePosition, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SAVE_DISCOUNT_SUCCESS:

				try {
					// A successful save clears the screen for the next record.
					resetValues();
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
		// setContentView must come before ButterKnife.inject, which finds the views in this
		// layout, and resources must be set before GetServerTypeThread reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_company_manager_activity);

		ButterKnife.inject(this);

		resources = getResources();

		try {
			// Returns null when the extra is missing; a wrong type throws ClassCastException,
			// which is caught and leaves companyServer null.
			companyServer = (CompanyServer) getIntent().getSerializableExtra(
					INTENT_KEY_COMPANY_SERVER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();

		// The help block stays hidden until a discount lookup returns a tag other than "1".
		mLayoutHelp.setVisibility(View.GONE);

		if (companyServer != null) {
			// Empty names are written as "" so no stale text stays in the header.
			if (!TextUtils.isEmpty(companyServer.getEnterprisename())) {
				mTextViewEnterprisename.setText(companyServer
						.getEnterprisename());
			} else {
				mTextViewEnterprisename.setText("");
			}
			if (!TextUtils.isEmpty(companyServer.getWorkername())) {
				mTextViewWorkername.setText(companyServer.getWorkername());
			} else {
				mTextViewWorkername.setText("");
			}
		}

		// Seeds the spinner with just the prompt entry so it has content before any scan. Its "-1"
		// code is never submitted, because position 0 blocks the add click.
		mListDiscount.clear();
		mListDiscountStr.clear();
		Discount discount = new Discount();
		discount.setName("请选择折扣");
		discount.setCode("-1");
		mListDiscount.add(discount);
		mListDiscountStr.add(discount.getName());

		ArrayAdapter<String> adapterP = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mListDiscountStr);
		adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDiscount.setAdapter(adapterP);

		// A no-op listener until GET_DISCOUNT_SUCCESS installs the one that computes the amounts.
		spinnerDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// get server type list
		new GetServerTypeThread().start();
	}

	/**
	 * Sets the title and routes the back, scan and add clicks to onClick.
	 */
	private void initViews() {
		tvTitle.setText("爱心企业管理");

		mTextViewBack.setOnClickListener(this);
		mTextViewScanQr.setOnClickListener(this);
		mTextViewAddZh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		try {
			// One Intent serves every branch, and only the scan branch sets its target class.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_scan_qr:
				// Stores the price now. Editing it after scanning does not change the add-click
				// check, although the discount listener and SaveDiscountInfoThread read the field
				// again.
				money = mEditTextYjmoney.getText().toString().trim();

				if (TextUtils.isEmpty(money)) {
					Utils.showToast(this, "请输入原价");
				} else {
					if (serverTypePosition == 0) {
						Utils.showToast(this, "请选择服务类型");
					} else {
						intent.setClass(this, CaptureActivity.class);
						// Request code 1 routes the scanner's result to onActivityResult case 1.
						startActivityForResult(intent, 1);
					}
				}

				break;

			case R.id.textview_add_zh:
				// The checks run in a fixed order: price, service type, scan done, discountInfo
				// loaded, discount chosen. The first failure shows its toast and stops.
				if (TextUtils.isEmpty(money)) {
					Utils.showToast(this, "请输入原价");
				} else {
					if (serverTypePosition == 0) {
						Utils.showToast(this, "请选择服务类型");
					} else {
						if (!isScanedQR) {
							Utils.showToast(this, "请先扫描二维码");
						} else {
							if (discountInfo == null) {
								Utils.showToast(this, "请重新扫描二维码，获取优惠信息");
							} else {
								if (discountChoosePostion == 0) {
									Utils.showToast(this, "请选择折扣");
								} else {
									// The confirmation shows the chosen discount's name and both
									// amount texts exactly as they are displayed, and only the
									// positive button starts the save.
									new AlertDialog.Builder(this)
											.setMessage(
													"您本次享受折扣: "
															+ mListDiscountStr
																	.get(discountChoosePostion)
															+ ", 让利金额: "
															+ mTextViewRlmoney
																	.getText()
																	.toString()
															+ "元, 折扣金额: "
															+ mTextViewZhmoney
																	.getText()
																	.toString()
															+ "元")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															// submit the discount record
															new SaveDiscountInfoThread()
																	.start();
														}
													})
											.setNegativeButton("取消", null)
											.show();
								}
							}
						}
					}
				}

				break;

			case R.id.textview_back:
				// Closes the screen. Any thread still running keeps posting to myHandler.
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
		// Cancelled scans or list picks fall through and leave the
		// current state untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// A null data Intent throws here and is caught, so the scan is ignored. The
					// text arrives under the extra "result".
					String result = data.getExtras().getString("result");

					if (TextUtils.isEmpty(result)) {
						Utils.showToast(this,
								resources.getString(R.string.scan_retry));
					} else {
						// One fixed address maps to the fixed vid "10042". Text containing "ID="
						// keeps everything after its first occurrence, so "x?ID=123" gives "123".
						// Any other text is used whole. A trailing "ID=" gives an empty vid and
						// the retry toast.
						if ("http://www.81890.gov.cn/leader/".equals(result)) {
							vid = "10042";
						} else if (result.contains("ID=")) {
							vid = result.substring(result.indexOf("ID=") + 3);
						} else {
							vid = result;
						}

						if (!TextUtils.isEmpty(vid)) {
							Utils.logDebug("**scanner result=" + result);

							// Set before the lookup starts, so it stays true even if the lookup
							// fails.
							isScanedQR = true;

							new GetDiscountThread().start();
						} else {
							Utils.showToast(this, "二维码不对，请重新扫描");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// A missing pick leaves helpInfoChoose null. The thread's getTransactionid
					// then throws inside its try, and the failure is reported as a toast.
					helpInfoChoose = data.getExtras().getParcelable(
							LoveCompanyManagerServerListActivity.INTENT_KEY_HELPINFO);

					new GetDiscountSecondThread().start();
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
	 * Returns every input, amount and flag to its state before a scan and hides the help block.
	 * The type and discount lists are kept, so REFRESH_SERVER_TYPE rebuilds the spinner over the
	 * existing types without refetching them.
	 */
	private void resetValues() {
		try {
			mTextViewVolstar.setText("");
			mTextViewVolname.setText("");

			mTextViewZhmoney.setText("");
			mTextViewRlmoney.setText("");

			mTextViewHelpContent.setText("");
			mTextViewHelpPhone.setText("");
			mTextViewHelpTime.setText("");

			mEditTextServerContent.setText("");

			mEditTextYjmoney.setText("");

			money = "";
			vid = "";
			tag = "";

			isScanedQR = false;
			discountInfo = null;
			discountChoosePostion = 0;

			serverType = "";
			serverTypePosition = 0;

			mLayoutHelp.setVisibility(View.GONE);

			myHandler.sendEmptyMessage(REFRESH_SERVER_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the service type list into the three parallel lists, then asks the handler to bind the
	 * spinner.
	 */
	private class GetServerTypeThread extends Thread {
		@Override
		public void run() {
			super.run();

			// The dialog is requested through the handler, because this thread may not touch
			// views.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				// With no network the thread shows a toast, dismisses the dialog and returns
				// before the lists are touched, so the spinner stays unbound.
				boolean connected = Utils.getNetWorkStatus(LoveCompanyManagerActivity.this);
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

			// get data

			mListServerType.clear();
			// The lists are cleared and refilled on this thread with the placeholder first; the
			// adapter is built over them only later, when REFRESH_SERVER_TYPE runs.
			mListServerTypeStr.clear();
			mListServerTypeCode.clear();

			ServerType placeholderType = new ServerType();
			placeholderType.setType("请选择服务类");
			placeholderType.setCode("");
			mListServerType.add(placeholderType);
			mListServerTypeStr.add(placeholderType.getType());
			mListServerTypeCode.add(placeholderType.getCode());

			try {
				// success is a shared field, cleared before each request and read after
				// getServiceTypeList returns.
				success = false;

				HttpUtils
						.getServiceTypeList(accountLoveCompany,
								passwordLoveCompany,
								new JsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										try {
											LogUtils.logHttpResponse("*****onSuccess="
													+ response.toString());
											if (response != null) {
												String status = response
														.optString("status");
												// Status "1" marks success. An empty or literal
												// "null" showlist still counts as success, with only
												// the placeholder in the lists.
												if ("1"
														.equalsIgnoreCase(status)) {
													success = true;
													String showList = response
															.optString("showlist");
													if (!TextUtils
															.isEmpty(showList)
															&& !"null"
																	.equalsIgnoreCase(showList)) {
														// fastjson parses the array into ServerType objects,
														// and each one is appended to all three lists in the
														// same order, keeping their indexes aligned.
														List<ServerType> mListTmp = JSON
																.parseArray(
																		showList,
																		ServerType.class);
														if (mListTmp != null
																&& mListTmp
																		.size() > 0) {
															mListServerType
																	.addAll(mListTmp);
															for (ServerType serverType : mListTmp) {
																mListServerTypeStr
																		.add(serverType
																				.getType());
																mListServerTypeCode
																		.add(serverType
																				.getCode());
															}
														}
													}
												} else {
													// On a non-"1" status the server's message becomes
													// the toast text.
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
											String responseString,
											Throwable throwable) {
										LogUtils.logDebug("*****onFaile="
												+ responseString);

										// On an HTTP failure the raw response string is used as
										// the toast text.
										message = responseString;
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception from the request itself falls back to the generic unknown-error
				// string.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			// The toast appears only on failure, but REFRESH_SERVER_TYPE and the dismiss are sent
			// either way, so the spinner is bound with at least the placeholder.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			myHandler.sendEmptyMessage(REFRESH_SERVER_TYPE);

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Looks up discount data for the scanned vid. The response either fills mListHelpInfos (tag
	 * "3") or fills discountInfo and the discount lists.
	 */
	private class GetDiscountThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Preset to the generic error so that a failure without a server message still shows
			// text.
			message = resources.getString(R.string.error_code_message_unknown);

			try {
				boolean connected = Utils.getNetWorkStatus(LoveCompanyManagerActivity.this);
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get data

			try {
				success = false;

				HttpUtils
						.getDiscountInfo(accountLoveCompany,
								passwordLoveCompany, vid,
								new JsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										try {
											LogUtils.logHttpResponse("*****onSuccess="
													+ response.toString());
											if (response != null) {
												String status = response
														.optString("status");
												if ("1"
														.equalsIgnoreCase(status)) {
													success = true;

													// Stored in the shared field; GET_DISCOUNT_SUCCESS
													// branches on this value.
													tag = response
															.optString("tag");
													// showlist must be a JSON array here. If it is
													// missing, getJSONArray throws after success is
													// already true, so the list screen opens with
													// whatever entries were parsed.
													if ("3".equals(tag)) {
														mListHelpInfos.clear();

														JSONArray jsonArray = response
																.getJSONArray("showlist");

														for (int i = 0; i < jsonArray
																.length(); i++) {
															JSONObject jsonObjectItem = jsonArray
																	.getJSONObject(i);

															// Each field is copied only when its key is present;
															// absent keys leave the HelpInfo's defaults.
															HelpInfo helpInfo = new HelpInfo();

															if (jsonObjectItem
																	.has("transactionid")) {
																helpInfo.setTransactionid(jsonObjectItem
																		.getString("transactionid"));
															}
															if (jsonObjectItem
																	.has("helptime")) {
																helpInfo.setTime(jsonObjectItem
																		.getString("helptime"));
															}

															if (jsonObjectItem
																	.has("helpcontent")) {
																helpInfo.setContent(jsonObjectItem
																		.getString("helpcontent"));
															}

															if (jsonObjectItem
																	.has("called")) {
																helpInfo.setPhone(jsonObjectItem
																		.getString("called"));
															}

															mListHelpInfos
																	.add(helpInfo);
														}
													} else {

														// Replaces any earlier DiscountInfo. optString gives
														// "" for missing keys, so every field is non-null.
														discountInfo = new DiscountInfo();

														discountInfo
																.setTransactionid(response
																		.optString("transactionid"));
														discountInfo
																.setTime(response
																		.optString("helptime"));
														discountInfo
																.setContent(response
																		.optString("helpcontent"));
														discountInfo
																.setPhone(response
																		.optString("called"));
														discountInfo
																.setVolname(response
																		.optString("volname"));
														discountInfo
																.setVolstar(response
																		.optString("volstar"));

														discountInfo
																.setServicetype(response
																		.optString("servicetype"));
														discountInfo
																.setMoney(response
																		.optString("money"));
														discountInfo
																.setRlmoney(response
																		.optString("rlmoney"));

														// Changes to the discount lists are posted to the
														// main thread because the spinner adapter wraps
														// them. This first post resets the lists to the
														// single prompt entry.
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																mListDiscount.clear();
																mListDiscountStr.clear();
																Discount discount = new Discount();
																discount.setName("请选择折扣");
																discount.setCode("-1");
																mListDiscount
																		.add(discount);
																mListDiscountStr
																		.add(discount
																				.getName());
																if (spinnerDiscount.getAdapter() != null) {
																	((ArrayAdapter<?>) spinnerDiscount.getAdapter()).notifyDataSetChanged();
																}
															}
														});

														// The parsed discounts are appended in a second
														// post. Posts run in order on the main thread, so
														// the prompt entry stays at index 0.
														String discontList = response
																.optString("discountlist");
														if (!TextUtils
																.isEmpty(discontList)
																&& !"null"
																		.equalsIgnoreCase(discontList)) {
															final List<Discount> mListTmp = JSON
																	.parseArray(
																			discontList,
																			Discount.class);
															if (mListTmp != null
																	&& mListTmp
																			.size() > 0) {
																runOnUiThread(new Runnable() {

																	@Override
																	public void run() {
																		mListDiscount
																				.addAll(mListTmp);
																		for (Discount discount2 : mListTmp) {
																			mListDiscountStr
																					.add(discount2
																							.getName());
																		}
																		if (spinnerDiscount.getAdapter() != null) {
																			((ArrayAdapter<?>) spinnerDiscount.getAdapter()).notifyDataSetChanged();
																		}
																	}
																});
															}
														}

														// Finds the servicetype in mListServerTypeCode and
														// stores its index for setSelection in
														// GET_DISCOUNT_SUCCESS. For example, codes ["", "A",
														// "B"] and servicetype "B" give 2. When there is no
														// match the previous position is kept.
														String serviceType = discountInfo
																.getServicetype();

														if (!TextUtils
																.isEmpty(serviceType)
																&& mListServerTypeCode
																		.contains(serviceType)) {

															for (int j = 0; j < mListServerTypeCode
																	.size(); j++) {
																if (serviceType
																		.equals(mListServerTypeCode
																				.get(j))) {
																	serverTypePosition = j;
																	break;
																}
															}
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
											Header[] headers,
											String responseString,
											Throwable throwable) {
										LogUtils.logDebug("*****onFaile="
												+ responseString);

										message = responseString;
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// Success sends GET_DISCOUNT_SUCCESS; failure sends the toast instead. The dismiss is
			// sent in both cases.
			if (success) {
				myHandler.sendEmptyMessage(GET_DISCOUNT_SUCCESS);
			} else {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Repeats the lookup keyed by the picked entry's transactionid. It has no "3" branch, so a
	 * successful response always fills discountInfo and the discount lists.
	 */
	private class GetDiscountSecondThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = resources.getString(R.string.error_code_message_unknown);

			try {
				boolean connected = Utils.getNetWorkStatus(LoveCompanyManagerActivity.this);
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get data

			try {
				success = false;

				HttpUtils
						.getDiscountInfoSecond(accountLoveCompany,
								passwordLoveCompany,
								helpInfoChoose.getTransactionid(),
								new JsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										try {
											LogUtils.logHttpResponse("*****onSuccess="
													+ response.toString());
											if (response != null) {
												String status = response
														.optString("status");
												if ("1"
														.equalsIgnoreCase(status)) {
													success = true;

													// If this tag is "3" again, GET_DISCOUNT_SUCCESS
													// reopens the list screen.
													tag = response
															.optString("tag");

													discountInfo = new DiscountInfo();

													discountInfo
															.setTransactionid(response
																	.optString("transactionid"));
													discountInfo
															.setTime(response
																	.optString("helptime"));
													discountInfo
															.setContent(response
																	.optString("helpcontent"));
													discountInfo
															.setPhone(response
																	.optString("called"));
													discountInfo
															.setVolname(response
																	.optString("volname"));
													discountInfo
															.setVolstar(response
																	.optString("volstar"));

													discountInfo
															.setServicetype(response
																	.optString("servicetype"));
													discountInfo
															.setMoney(response
																	.optString("money"));
													discountInfo
															.setRlmoney(response
																	.optString("rlmoney"));

													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mListDiscount.clear();
															mListDiscountStr.clear();
															Discount discount = new Discount();
															discount.setName("请选择折扣");
															discount.setCode("-1");
															mListDiscount.add(discount);
															mListDiscountStr
																	.add(discount
																			.getName());
															if (spinnerDiscount.getAdapter() != null) {
																((ArrayAdapter<?>) spinnerDiscount.getAdapter()).notifyDataSetChanged();
															}
														}
													});

													String discontList = response
															.optString("discountlist");
													if (!TextUtils
															.isEmpty(discontList)
															&& !"null".equalsIgnoreCase(discontList)) {
														final List<Discount> mListTmp = JSON
																.parseArray(
																		discontList,
																		Discount.class);
														if (mListTmp != null
																&& mListTmp
																		.size() > 0) {
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	mListDiscount
																			.addAll(mListTmp);
																	for (Discount discount2 : mListTmp) {
																		mListDiscountStr
																				.add(discount2
																						.getName());
																	}
																	if (spinnerDiscount.getAdapter() != null) {
																		((ArrayAdapter<?>) spinnerDiscount.getAdapter()).notifyDataSetChanged();
																	}
																}
															});
														}
													}

													// Matches servicetype to a spinner index exactly as
													// GetDiscountThread does.
													String serviceType = discountInfo
															.getServicetype();

													if (!TextUtils
															.isEmpty(serviceType)
															&& mListServerTypeCode
																	.contains(serviceType)) {

														for (int j = 0; j < mListServerTypeCode
																.size(); j++) {
															if (serviceType
																	.equals(mListServerTypeCode
																			.get(j))) {
																serverTypePosition = j;
																break;
															}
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
											Header[] headers,
											String responseString,
											Throwable throwable) {
										LogUtils.logDebug("*****onFaile="
												+ responseString);

										message = responseString;
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// The outcome is reported exactly as in GetDiscountThread: the success code or a
			// toast, followed by the dismiss.
			if (success) {
				myHandler.sendEmptyMessage(GET_DISCOUNT_SUCCESS);
			} else {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shared by all four threads and their response callbacks. Each thread resets them before its
	 * request and reads them after the HttpUtils call returns.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Submits the chosen discount for the scanned id, then reports the result.
	 */
	private class SaveDiscountInfoThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = resources.getString(R.string.error_code_message_unknown);

			try {
				boolean connected = Utils.getNetWorkStatus(LoveCompanyManagerActivity.this);
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get data

			try {
				success = false;

				// The content and price are read at submit time, and an empty price is sent as
				// "0".
				String content = mEditTextServerContent.getText().toString()
						.trim();
				money = mEditTextYjmoney.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					money = "0";
				}

				// Sends the selected type code, content, price, the code of the chosen discount,
				// vid and the transactionid from discountInfo.
				HttpUtils.submitDiscountRecord(accountLoveCompany,
						passwordLoveCompany, serverType, content, money,
						mListDiscount.get(discountChoosePostion).getCode(),
						vid, discountInfo.getTransactionid(),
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

											// getString throws if "message" is missing. success is
											// already true by then, so the generic preset text is
											// shown instead.
											message = response
													.getString("message");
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
				message = e.getMessage();
			}

			// Unlike the lookup threads, this thread shows the toast on success too, carrying the
			// server's message.
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);

			// SAVE_DISCOUNT_SUCCESS runs resetValues on the main thread, and the dismiss is sent
			// last.
			if (success) {
				myHandler.sendEmptyMessage(SAVE_DISCOUNT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
