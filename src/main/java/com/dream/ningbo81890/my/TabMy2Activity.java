/*
 * Shows the logged-in user's profile in a tab and lets the user log in or replace the avatar.
 * Background threads do the network work and post integer codes to myHandler, which updates views,
 * dialogs and toasts on the thread that created the activity. Picking and cropping a photo starts
 * a chain: UploadAvatarThread, then UpdateUserInfoThread, then GetUserInfoThread, then a view
 * refresh. The threads and their HTTP callbacks share the fields message, success and avatarUrl.
 */
package com.dream.ningbo81890.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseChoosePictureActivity;
import com.dream.ningbo81890.ChangeIconActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.Utils;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class TabMy2Activity extends BaseChoosePictureActivity implements
		View.OnClickListener {
	/**
	 * Values for Message.what. Worker threads send these codes instead of touching views
	 * themselves.
	 */
	private static final int REFRESH_VIEW = 0x1;
	private static final int SHOW_PROGRESS_DIALOG = 0x2;
	private static final int DISMISS_PROGRESS_DIALOG = 0x3;
	private static final int SHOW_TOAST_MESSAGE = 0x4;
	@InjectView(R.id.textview_card)
	TextView tvCard;
	@InjectView(R.id.textview_num)
	TextView tvNum;
	@InjectView(R.id.imageview_avatar)
	ImageView ivAvatar;
	@InjectView(R.id.textview_phone)
	TextView tvPhone;
	@InjectView(R.id.textview_activity_num)
	TextView tvActivityNum;
	@InjectView(R.id.textview_user_name)
	TextView tvUsername;
	@InjectView(R.id.textview_true_name)
	TextView tvTruename;
	@InjectView(R.id.textview_add_team)
	TextView tvAddTeam;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_server_time)
	TextView tvServerTime;
	@InjectView(R.id.textview_sex)
	TextView tvSex;
	@InjectView(R.id.linearlayout_user_info)
	LinearLayout llUserInfo;
	@InjectView(R.id.textview_login)
	TextView tvLogin;
	private ProgressDialog mProgressDialog;
	/**
	 * Built with no looper argument while the activity is constructed, so handleMessage runs on
	 * that thread's looper. Each case has its own try, so a failing view update does not affect
	 * the other messages.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// A logged-in user sees the info panel and the login prompt is hidden;
					// otherwise the reverse. If the user is logged in but MyApplication.user is
					// null, the panel shows whatever text it already had.
					if (Utils.isLogined(TabMy2Activity.this)) {
						llUserInfo.setVisibility(View.VISIBLE);
						tvLogin.setVisibility(View.INVISIBLE);
						if (null != MyApplication.user) {
							String tmp = MyApplication.user.getUsername();
							// The text "null" in any case counts as empty. For example, a
							// getUsername() of "NULL" shows as blank.
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvUsername.setText(tmp);
							tmp = MyApplication.user.getVolcode();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvNum.setText(tmp);

							tmp = MyApplication.user.getName();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvTruename.setText(tmp);

							tmp = MyApplication.user.getSex();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvSex.setText(tmp);

							tmp = MyApplication.user.getIdcardnum();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvCard.setText(tmp);

							tmp = MyApplication.user.getMobile();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvPhone.setText(tmp);

							tmp = MyApplication.user.getInteam();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvAddTeam.setText(tmp);

							tmp = MyApplication.user.getServicetimes();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvServerTime.setText(tmp);

							tmp = MyApplication.user.getServicecount();
							if (TextUtils.isEmpty(tmp)
									|| "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvActivityNum.setText(tmp);

							// With no picture URL the default drawable is shown. Otherwise
							// ImageLoader loads the URL and uses the same drawable in its options.
							String avatar = MyApplication.user.getPic();
							if (TextUtils.isEmpty(avatar)
									|| "null".equalsIgnoreCase(avatar)) {
								ivAvatar.setImageResource(R.drawable.avatar_yello);
							} else {
								ImageLoader
										.getInstance()
										.displayImage(
												avatar,
												ivAvatar,
												ImageLoadOptions
														.getOptions(R.drawable.avatar_yello),
												ImageLoadListenerUtils
														.getImageLoadingListener());
							}

						}
					} else {
						llUserInfo.setVisibility(View.INVISIBLE);
						tvLogin.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				// 显示等待窗体
				try {
					// Any previous dialog is dismissed and dropped before a new one is made, so
					// two SHOW requests in a row leave one dialog. msg.obj must be a String, or
					// the cast fails.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = com.dream.ningbo81890.utils.Utils.getProgressDialog(
							TabMy2Activity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				// 删除等待窗体
				try {
					// The reference is kept after dismissing; the next SHOW replaces it.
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
					// A null msg.obj throws here; the exception is caught and no toast appears.
					com.dream.ningbo81890.utils.Utils.showToast(TabMy2Activity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	/**
	 * Shared by all worker threads and their callbacks. Each thread resets success before its
	 * request and reads both fields afterwards. avatarUrl holds the URL that the upload returns
	 * and UpdateUserInfoThread reads.
	 */
	String message = null;
	boolean success = false;
	private String avatarUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_my2_activity);
		ButterKnife.inject(this);
		initViews();
		try {
			if (Utils.isLogined(this)) {
				if (null == MyApplication.user
						|| TextUtils.isEmpty(MyApplication.user.getUsername())
						|| "null".equalsIgnoreCase(MyApplication.user
								.getUsername())) {
					new GetUserInfoThread().start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Refreshing here redraws the profile every time the tab comes back, including after other
		// screens.
		super.onResume();
		try {
			myHandler.sendEmptyMessage(REFRESH_VIEW);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// Clears the title text; the two listeners route into onClick.
		tvTitle.setText("");
		ivAvatar.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// The avatar and the login text act the same. A logged-out user gets LoginActivity
			// with request code 1, handled by case 1 below; a logged-in user gets
			// ChangeIconActivity.
			switch (v.getId()) {
			case R.id.imageview_avatar:
			case R.id.textview_login:
				if (!Utils.isLogined(TabMy2Activity.this)) {
					Intent intent = new Intent();
					intent.setClass(TabMy2Activity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(TabMy2Activity.this,
							ChangeIconActivity.class);
					startActivityForResult(intent, REQUEST_CHANGE_ICON);
				}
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
		// Only RESULT_OK results are handled; cancelled or failed results fall through.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CHANGE_ICON:
				try {
					Bundle bundle = data.getExtras();
					// The "changeicon" extra chooses the source: 1 is the gallery, 2 the camera,
					// and any other value does nothing. If data or its extras are null, the
					// exception is caught.
					int returnresult = bundle.getInt("changeicon");
					if (returnresult == 1) {
						doPickPhotoFromGallery();
					} else if (returnresult == 2) {
						doTakePhoto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_PICKED_WITH_DATA:
				try {
					if (resultCode == Activity.RESULT_OK && data != null) {
						final Uri mTempUri = data.getData();
						if (mTempUri != null) {
							// Copies the picked image into a new file under PHOTO_DIR, named by
							// the current milliseconds. The parent folder is created if needed,
							// and any old file is deleted before an empty one is made. The copy is
							// cropped, and mTempFile is the file that the crop and upload steps
							// read.
							mTempFile = new File(PHOTO_DIR
									+ "/"
									+ (System.currentTimeMillis())
									+ ".jpg");

							File mParentFile = new File(mTempFile.getParent());
							if (!mParentFile.exists()) {
								mParentFile.mkdirs();
							}
							if (mTempFile.exists()) {
								mTempFile.delete();
							}
							mTempFile.createNewFile();
							Uri mUri = Uri.fromFile(mTempFile);
							savaPhotoFromUriToUri(TabMy2Activity.this,
									mTempUri, mUri, false);
							doCropPhoto(mUri);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CAMERA_WITH_DATA:
				try {
					if (resultCode == Activity.RESULT_OK) {
						// Crops the camera file mCurrentPhotoFile; data is not used here.
						LogUtils.logDebug("*****camera with data-current photo file exit="
								+ mCurrentPhotoFile.exists());
						doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_CROP_REQUEST:
				try {
					if (resultCode == Activity.RESULT_OK && data != null) {
						// Reads the cropped image from mTempFile, shows it at once and then starts
						// the upload chain.
						mBitmap = BitmapFactory.decodeFile(mTempFile
								.toString());
						ivAvatar.setImageBitmap(mBitmap);
						new UploadAvatarThread().start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_PICKED_WITH_CAMERA_DATA:
				// Same as the crop case, but with no check on data.
				try {
					mBitmap = BitmapFactory.decodeFile(mTempFile
							.toString());
					ivAvatar.setImageBitmap(mBitmap);
					new UploadAvatarThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Request code 1 comes from LoginActivity; a successful login only needs a view
			// refresh.
			case 1:
				try {
					myHandler.sendEmptyMessage(REFRESH_VIEW);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	// 登录的线程
	private class GetUserInfoThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			message = getString(R.string.error_code_message_unknown);
			try {
				// With no network it posts a toast, closes the dialog and returns without a
				// request. If the check itself throws, the exception is swallowed and the request
				// still goes ahead.
				boolean connected = com.dream.ningbo81890.utils.Utils.getNetWorkStatus(TabMy2Activity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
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
			try {
				success = false;
				// Status "1" marks success: account and password are saved, the whole response is
				// parsed into User, set as MyApplication.user and cached as raw JSON. Any other
				// status puts the server's "message" text into message.
				HttpUtils.getLoginVolunteer(account, password, "2",
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// success
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											preferencesSettings
													.setPreferenceValue(
															SharedPreferencesSettings.KEY_ACCOUNT,
															account);
											preferencesSettings
													.setPreferenceValue(
															SharedPreferencesSettings.KEY_PASSWORD,
															password);
											User userTmp = JSON
													.parseObject(
															response
																	.toString(),
															User.class);
											if (userTmp != null) {
												MyApplication.user = userTmp;
												preferencesSettings
														.setPreferenceValue(
																SharedPreferencesSettings.KEY_USER_INFO,
																response.toString());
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
				message = e.getMessage();
			}
			// Messages sent without delay are handled in the order sent, so the error toast, the
			// view refresh and the dialog dismissal happen in that order.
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

	/**
	 * Sends the new avatar's file name with "6": the part of avatarUrl after its last "/". For
	 * example, "x/img/a1.jpg" gives "a1.jpg"; a URL with no "/" gives lastIndexOf -1, so the whole
	 * string is sent, and an empty URL sends "". On success it starts GetUserInfoThread to reload
	 * the profile.
	 */
	private class UpdateUserInfoThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			message = getString(R.string.error_code_message_unknown);
			try {
				boolean connected = com.dream.ningbo81890.utils.Utils.getNetWorkStatus(TabMy2Activity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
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
			try {
				success = false;
				HttpUtils.changeUserInfo(
						account,
						password,
						"6",
						avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1),
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// success
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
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
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			} else {
				new GetUserInfoThread().start();
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Uploads mTempFile with type "1". On status "1", the response's "message" field becomes
	 * avatarUrl. If there is no temp file, success is set to true without any upload, so
	 * UpdateUserInfoThread still runs with the current avatarUrl.
	 */
	private class UploadAvatarThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			try {
				boolean connected = com.dream.ningbo81890.utils.Utils.getNetWorkStatus(TabMy2Activity.this);
				if (!connected) {
					// Unlike the other threads, this one does not preset message, so a failure the
					// server does not describe shows the last text any thread left there.
					message = getString(R.string.connection_error);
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
			try {
				if (null != mTempFile && mTempFile.exists()) {
					success = false;
					HttpUtils.uploadFile("1", mTempFile.getName(),
							mTempFile.getAbsolutePath(),
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									// success
									try {
										LogUtils.logHttpResponse("*****onSuccess="
												+ response.toString());
										if (response != null) {
											String status = response
													.optString("status");
											if ("1".equalsIgnoreCase(status)) {
												success = true;
												message = "上传成功！";
												avatarUrl = response.optString("message");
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
										String responseString, Throwable throwable) {
									LogUtils.logDebug("*****onFaile="
											+ responseString);
									message = responseString;
								}
							});
				} else {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// A toast is posted whether or not the upload worked, showing either the success text
			// or the error.
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			// Only a successful upload moves on to updating the profile; the dialog is dismissed
			// either way.
			if (success) {
				new UpdateUserInfoThread().start();
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
