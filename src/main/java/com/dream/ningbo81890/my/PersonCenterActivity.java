/*
 * Runs the personal-center screen: it shows the signed-in user's profile from MyApplication.user,
 * a grid of eight shortcuts to other screens, a logout action and an avatar change. Worker threads
 * do the network work and report to myHandler by message code. myHandler shows and hides the
 * progress dialog, shows toasts, redraws the profile or closes the screen. The fields message and
 * success carry each request's outcome from the HTTP callbacks to the thread's closing steps.
 * Changing the avatar goes through ChangeIconActivity, then the gallery or camera, then a crop,
 * then UploadAvatarThread, which starts UpdateUserInfoThread, which in turn starts LoginThread to
 * reload the user.
 */
package com.dream.ningbo81890.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseChoosePictureActivity;
import com.dream.ningbo81890.ChangeIconActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.home.ConsultListActivity;
import com.dream.ningbo81890.home.MoreFunctionApplyServiceCertificateActivity;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonCenterActivity extends BaseChoosePictureActivity
		implements View.OnClickListener {

	/**
	 * Filled by ButterKnife.inject in onCreate; every view field is null before that call.
	 */
	@InjectView(R.id.ratingbar_star)
	RatingBar rbStar;
	@InjectView(R.id.gridview)
	GridView gridView;
	@InjectView(R.id.textview_next_level)
	TextView tvNextLevel;
	@InjectView(R.id.imageview_dangyuan)
	ImageView ivDangyuan;
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.imageview_avatar)
	ImageView ivAvatar;
	
	@InjectView(R.id.textview_logout)
	TextView tvLogout;

	@InjectView(R.id.textview_server_time)
	TextView tvServerTime;

	@InjectView(R.id.textview_user_name)
	TextView tvUsername;

	@InjectView(R.id.textview_back)
	TextView tvBack;


	/**
	 * Only one dialog is kept here: SHOW_PROGRESS_DIALOG replaces the old one, and
	 * DISMISS_PROGRESS_DIALOG only hides it.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Message codes switched on in myHandler; they only need to differ from one another.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int LOGOUT_SUCCESS = 10;

	private SharedPreferencesSettings preferencesSettings;

	/**
	 * labels and icons are parallel arrays indexed by grid position, and the click switch in
	 * MyAdapter uses the same index. An entry added or moved must change all three together.
	 * getCount reads only labels, so icons must be at least as long.
	 */
	private String[] labels = {"我的项目", "我的团队", "我的资料", "我的二维码", "修改密码", "服务证明", "我的咨询", "通知中心"};
	private Integer[] icons = {R.drawable.person_center_my_project, R.drawable.person_center_my_team, R.drawable.person_center_my_resource,
			R.drawable.person_center_my_qrcode, R.drawable.person_center_change_password, R.drawable.person_center_service_certificate,
			R.drawable.person_center_my_consult, R.drawable.person_center_notify};
	private MyAdapter adapter;

	/**
	 * Holds the path the server returns after an upload. UpdateUserInfoThread takes a substring of
	 * it, so it starts empty rather than null.
	 */
	private String avatarUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, and inject must run before initViews,
		// which uses the injected views.
		setContentView(R.layout.person_center_activity);
		ButterKnife.inject(this);

		preferencesSettings = new SharedPreferencesSettings(this);

		initViews();

		// The first profile render is queued rather than run here, so it happens after onCreate
		// returns.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("个人中心");
		tvBack.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created while the activity is being constructed, so it runs on that thread's looper. Every
	 * view change requested by the worker threads goes through here.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case REFRESH_VIEW:
				try {
					// The adapter is built once; later refreshes only tell the grid that its data
					// changed.
					if (adapter == null) {
						adapter = new MyAdapter();
						gridView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
						
					// With no user set, only the grid is filled and the profile views are left as
					// they are.
					if (MyApplication.user != null) {
						String tmp = MyApplication.user.getName();
						// Empty text and the literal string "null", in any case, are shown as
						// blank.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvUsername.setText(tmp);
						
						tmp = MyApplication.user.getServicetimes();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTime.setText(tmp);
						
						tmp = MyApplication.user.getNextstar();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvNextLevel.setText(tmp);
						
						tmp = MyApplication.user.getServicestar();
						// A missing star count becomes "0" so parseFloat gets a number. Text that
						// is not a number throws NumberFormatException, and then the badge and
						// avatar updates below are skipped.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "0";
						}
						rbStar.setRating(Float.parseFloat(tmp));
						
						tmp = MyApplication.user.getIsdy();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "N";
						}
						// Only "Y", in any case, shows the ivDangyuan image. Empty, "null" and
						// every other value hide it with GONE.
						if ("Y".equalsIgnoreCase(tmp)) {
							ivDangyuan.setVisibility(View.VISIBLE);
						} else {
							ivDangyuan.setVisibility(View.GONE);
						}
						
						String avatar = MyApplication.user.getPic();
						// A usable URL is loaded asynchronously with avatar_yello as the
						// placeholder; otherwise that drawable is set directly.
						if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
							ImageLoader
							.getInstance()
							.displayImage(
									avatar, ivAvatar,
									ImageLoadOptions.getOptions(R.drawable.avatar_yello),
									ImageLoadListenerUtils.getImageLoadingListener());
						} else {
							ivAvatar.setImageResource(R.drawable.avatar_yello);
						}
					}
				} catch (Exception e) {
					// Any exception ends this refresh, leaving the views after the failing step
					// unchanged.
					e.printStackTrace();
				}

				break;

			case SHOW_PROGRESS_DIALOG:

				try {
					// A dialog that is still showing is dismissed and dropped first, so a second
					// request doesn't stack a second dialog on top.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}

					// msg.obj must be the dialog text as a String; any other type fails the cast,
					// and no dialog appears.
					mProgressDialog = Utils.getProgressDialog(
							PersonCenterActivity.this, (String) msg.obj);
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
					// A null msg.obj throws on toString, and the catch drops the toast.
					Utils.showToast(PersonCenterActivity.this,
							msg.obj.toString());
				} catch (Exception e) {

					e.printStackTrace();
				}

				break;

			case LOGOUT_SUCCESS:
				try {
					// Closes the screen after the server has accepted a logout.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_logout:
				// Logout starts only from the positive button. The negative button has no listener
				// and just closes the dialog.
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要退出当前用户吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new LogoutThread().start();
							}

						}).setNegativeButton("取消", null).create().show();
				break;
			case R.id.imageview_avatar:

				Intent intent = new Intent();
				intent.setClass(this, ChangeIconActivity.class);
				// The answer comes back through onActivityResult under REQUEST_CHANGE_ICON.
				PersonCenterActivity.this
				.startActivityForResult(intent, REQUEST_CHANGE_ICON);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the current user out and clears the stored credentials.
	 */
	private class LogoutThread extends Thread {

		/**
		 * Shows the progress dialog first. Each path out of run, including the offline return,
		 * posts DISMISS_PROGRESS_DIALOG.
		 */
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Default text, kept when no later step overwrites it.
			message = getString(R.string.error_unknow);

			try {
				boolean connected = Utils
						.getNetWorkStatus(PersonCenterActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

					return;
				}
			} catch (Exception e) {

				// If the network check itself throws, the request is still sent.
				e.printStackTrace();
			}

			try {
				// Reset before the request so a result left by an earlier thread isn't reused.
				success = false;
				HttpUtils.getLogoutVolunteer(account, password,
						new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="
									+ response.toString());

							if (response != null) {
								String status = response.optString("status");
								// Status "1" marks success. The stored account, password and user
								// info are then overwritten with empty strings, and the server's
								// message is kept for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;

									preferencesSettings
									.setPreferenceValue(
											SharedPreferencesSettings.KEY_ACCOUNT,
											"");
									preferencesSettings
									.setPreferenceValue(
											SharedPreferencesSettings.KEY_PASSWORD,
											"");
									preferencesSettings
									.setPreferenceValue(
											SharedPreferencesSettings.KEY_USER_INFO,
											"");

									message = response
											.optString("message");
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
						// The raw response body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
				message = e.getMessage();
			}

			// The toast is posted in every case. LOGOUT_SUCCESS follows only when success is true
			// at this point, and the dismiss comes last, so the handler processes it after the
			// toast and the close.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			
			if (success) {
				myHandler.sendEmptyMessage(LOGOUT_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Shared by the worker threads and their HTTP callbacks: message holds the toast text and
	 * success the outcome of the latest request. There is one pair for the whole activity, so
	 * threads running at the same time see each other's values.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Signs in again with account, password and the fixed value "2". On status "1" it saves the
	 * credentials and the parsed user; it posts no toast, only the final dismiss.
	 */
	private class LoginThread extends Thread {

		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = getString(R.string.error_unknow);

			try {
				boolean connected = Utils
						.getNetWorkStatus(PersonCenterActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);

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
				HttpUtils.getLoginVolunteer(account, password, "2",
						new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="
									+ response.toString());

							if (response != null) {
								String status = response.optString("status");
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

									// fastjson maps the response's top-level JSON keys onto User.
									// Only when this gives a User is the global user replaced and
									// the raw JSON saved under KEY_USER_INFO.
									User userTmp = JSON.parseObject(response.toString(),
											User.class);
									if (userTmp != null) {
										MyApplication.user = userTmp;

										preferencesSettings.setPreferenceValue(
												SharedPreferencesSettings.KEY_USER_INFO,
												response.toString());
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

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Builds the grid: one cell per entry in labels, with the matching icon and a click action
	 * chosen by position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return labels == null ? 0 : labels.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are plain positions; each cell's content comes straight from labels and icons.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View mView = view;

			LogUtils.logDebug("****position=" +  position);


			// A recycled cell is reused. A new one is inflated only when the grid passes none, and
			// it is inflated with no parent.
			if (mView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = inflater
						.inflate(R.layout.list_item_tab_home_function, null);
			}

			// A new HolderView is made and both child views are looked up on every call, because
			// nothing is stored on the cell.
			HolderView holderView = new HolderView();
			holderView.mImageViewIcon = (ImageView) mView
					.findViewById(R.id.imageview_item_icon);
			holderView.mTextViewName = (TextView) mView
					.findViewById(R.id.textview_item_name);
			try {
				holderView.mTextViewName.setText(labels[position]);
				holderView.mImageViewIcon.setImageResource(icons[position]);

				// The listener is replaced on every bind, so a recycled cell opens the destination
				// for its current position.
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							// Positions follow labels: 0 projects, 1 team, 2 profile, 3 QR code, 4
							// password, 5 service certificate, 6 consultations, 7 notifications.
							// Any other position does nothing.
							switch (position) {
							case 0:
								intent.setClass(PersonCenterActivity.this,
										MyProjectListActivity.class);
								startActivity(intent);
								break;
							case 1:
								intent.setClass(PersonCenterActivity.this,
										MyTeamListActivity.class);
								startActivity(intent);
								break;
							case 2:
								intent.setClass(PersonCenterActivity.this,
										PersonInfoActivity.class);
								startActivity(intent);
								break;
							case 3:
								intent.setClass(PersonCenterActivity.this,
										MyQRcodeActivity.class);
								startActivity(intent);
								break;
							case 4:
								intent.setClass(PersonCenterActivity.this,
										ChangePasswordActivity.class);
								startActivity(intent);
								break;
							case 5:
								intent.setClass(PersonCenterActivity.this,
										MoreFunctionApplyServiceCertificateActivity.class);
								startActivity(intent);
								break;
							case 6:
								intent.setClass(PersonCenterActivity.this,
										ConsultListActivity.class);
								// Only the consultation list gets an extra: INTENT_KEY_FROM set to
								// 1.
								intent.putExtra(ConsultListActivity.INTENT_KEY_FROM, 1);
								startActivity(intent);
								break;
							case 7:
								intent.setClass(PersonCenterActivity.this,
										PersonNotificationListActivity.class);
								startActivity(intent);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return mView;
		}
	}

	/**
	 * Holds a cell's icon and name views for the length of one getView call.
	 */
	private class HolderView {
		private ImageView mImageViewIcon;
		private TextView mTextViewName;
	}

	/**
	 * Sends the new avatar to the profile with account, password, the fixed value "6" and the file
	 * name taken from avatarUrl. On success it starts LoginThread to fetch the updated user;
	 * otherwise it shows the error as a toast.
	 */
	private class UpdateUserInfoThread extends Thread {
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = getString(R.string.error_code_message_unknown);

			try {
				boolean connected = Utils.getNetWorkStatus(PersonCenterActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);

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
				// Only the part after the last slash is sent: "a/b/c.jpg" gives "c.jpg". With no
				// slash, lastIndexOf returns -1, so substring(0) sends the whole string, and ""
				// stays "".
				HttpUtils.changeUserInfo(account, password, "6",
						avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1),
						new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="
									+ response.toString());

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
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			} else {
				new LoginThread().start();
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Uploads the photo in mTempFile with type "1". On status "1" the returned message is stored
	 * in avatarUrl for UpdateUserInfoThread, which this thread starts when success is true.
	 */
	private class UploadAvatarThread extends Thread {
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils.getNetWorkStatus(PersonCenterActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);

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
				// With no temp file the upload is skipped and success is set to true, so the
				// profile update still runs with the current avatarUrl.
				if (mTempFile != null && mTempFile.exists()) {
					success = false;
					HttpUtils.uploadFile("1", mTempFile.getName(),
							mTempFile.getAbsolutePath(),
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									try {
										LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
										if (response != null) {
											String status = response.optString("status");
											if ("1".equalsIgnoreCase(status)) {
												success = true;
												message = "上传成功！";
												avatarUrl = response.optString("message");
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
				} else {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// The toast is posted on every path that reaches here, including success.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);

			if (success) {
				new UpdateUserInfoThread().start();
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled picks, photos and crops are ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CHANGE_ICON:
				try {
					// ChangeIconActivity reports 1 for the gallery and 2 for the camera, and other
					// values do nothing. A missing extras bundle throws and is caught.
					int returnresult = data.getExtras().getInt("changeicon");
					if (returnresult == 1) {//从相册中获取

						doPickPhotoFromGallery();
					} else if (returnresult == 2) {
						//照个人头像
						doTakePhoto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case CAMERA_WITH_DATA:
				if (resultCode == RESULT_OK) {
					try {
						LogUtils.logDebug("*****camera with data-current photo file exit=" + mCurrentPhotoFile.exists());
						// The camera wrote into mCurrentPhotoFile, and that file is passed to the
						// crop step.
						doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			case PHOTO_PICKED_WITH_DATA:
				if (resultCode == RESULT_OK && data != null) {
					try {
						Uri mTempUri = data.getData();
						if (mTempUri != null) {
							// The picked image is copied into a new .jpg under PHOTO_DIR, named by
							// the current time in milliseconds. The parent folder is created if
							// missing, and an existing file with that name is replaced by an empty
							// one.
							mTempFile = new File(PHOTO_DIR + "/" + System.currentTimeMillis() + ".jpg");
							File mParentFile = new File(mTempFile.getParent());
							if (!mParentFile.exists()) {
								mParentFile.mkdirs();
							}
							if (mTempFile.exists()) {
								mTempFile.delete();
							}
							mTempFile.createNewFile();

							Uri mUri = Uri.fromFile(mTempFile);
							// The copy is made before cropping so the crop works on a local file;
							// its result arrives under PHOTO_CROP_REQUEST.
							savaPhotoFromUriToUri(PersonCenterActivity.this, mTempUri, mUri, false);
							doCropPhoto(mUri);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case PHOTO_PICKED_WITH_CAMERA_DATA:

				try {
					// The image in mTempFile is shown at once, and then the upload starts.
					mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
					ivAvatar.setImageBitmap(mBitmap);
					new UploadAvatarThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_CROP_REQUEST:
				try {
					// A crop result needs data as well as RESULT_OK. The cropped image is read
					// back from mTempFile, shown and uploaded.
					if (resultCode == RESULT_OK && data != null) {
						mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
						ivAvatar.setImageBitmap(mBitmap);
						new UploadAvatarThread().start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

}
