/*
 * Team manager home screen. onCreate inflates the layout, injects the views, loads the saved team
 * manager JSON from preferences into the static teamManager, and then posts REFRESH_VIEW so the
 * handler fills a six-cell grid and the profile fields. Each grid cell opens one screen chosen by
 * its position. The back text finishes the activity, and the logout text asks for confirmation
 * before it starts LogoutThread. That thread shares the message and success fields with the
 * activity and reaches the UI only through myHandler, which shows or hides the progress dialog,
 * shows toasts and finishes the activity after a successful logout.
 */
package com.dream.ningbo81890.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManager;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 团队管理中心
 * 
 */
public class TeamManagerCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes handled by myHandler. REFRESH_VIEW is posted from onCreate, and the others
	 * from LogoutThread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int LOGOUT_SUCCESS = 10;
	/**
	 * This field is static, so all instances of the activity share one profile. If parsing throws,
	 * the assignment is skipped and the field keeps its previous value.
	 */
	public static TeamManager teamManager = null;
	/**
	 * At most one dialog is tracked here, and SHOW_PROGRESS_DIALOG replaces any existing one.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Filled by ButterKnife.inject in onCreate through the generated injector, so all of these
	 * views are null until then.
	 */
	@InjectView(R.id.textview_logout)
	TextView tvLogout = null;

	@InjectView(R.id.imageview_avatar)
	ImageView ivAvatar = null;
	@InjectView(R.id.gridview)
	GridView gridView = null;
	@InjectView(R.id.imageview_dangyuan)
	ImageView ivDangyuan = null;
	@InjectView(R.id.textview_title)
	TextView tvTitle = null;
	@InjectView(R.id.textview_hello_msg)
	TextView tvHelloMsg = null;
	@InjectView(R.id.textview_area)
	TextView tvArea = null;
	@InjectView(R.id.textview_back)
	TextView tvBack = null;
	@InjectView(R.id.ratingbar_star)
	RatingBar rbStar = null;
	private MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_center_activity);
		// Must come after setContentView, because the views are looked up in the inflated layout.
		// It must also come before initViews, which uses them.
		ButterKnife.inject(this);
		initViews();

		try {
			String json = preferencesSettings
					.getPreferenceValue(
							SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER,
							"");
			// Parse errors are caught below, so the screen still opens without profile values.
			teamManager = JSON.parseObject(json, TeamManager.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The grid and profile are filled in handleMessage rather than here, which keeps view
		// updates in one place.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("团队管理");
		tvBack.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
	}

	/**
	 * labels and icons are parallel arrays indexed by grid position. Their order must match the
	 * switch in getView's click listener; for example, position 3 shows 团队成员 and opens
	 * TeamManagerMemberListActivity.
	 */
	private String[] labels = new String[] { "发布项目", "项目管理", "团队信息", "团队成员",
			"服装申请", "通知中心" };

	private Integer[] icons = new Integer[] {
			R.drawable.team_manager_publish_project,
			R.drawable.team_manager_project_manager,
			R.drawable.team_manager_team_info,
			R.drawable.team_manager_team_member,
			R.drawable.team_manager_apply_volunteers_clothing,
			R.drawable.team_manager_notify, };

	private class MyAdapter extends BaseAdapter {

		/**
		 * labels is not reassigned anywhere, so the grid shows 6 cells.
		 */
		public int getCount() {
			return labels == null ? 0 : labels.length;
		}

		/**
		 * Returns the position itself rather than a data object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtils.logDebug("****position=" + position);
			View mRowView = convertView;
			// A recycled cell is reused as it is; only a new cell is inflated.
			if (mRowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mRowView = inflater.inflate(
						R.layout.list_item_tab_home_function, null);
			}
			HolderView holderView = new HolderView();
			holderView.mImageViewIcon = (ImageView) mRowView
					.findViewById(R.id.imageview_item_icon);
			holderView.mTextViewName = (TextView) mRowView
					.findViewById(R.id.textview_item_name);
			try {

				holderView.mTextViewName.setText(labels[position]);
				// A position past either array throws here and is caught below, which stops the
				// cell's setup and leaves it without a click listener.
				holderView.mImageViewIcon.setImageResource(icons[position]);

				// The listener captures position, so a recycled cell gets a fresh listener each
				// time it is bound to a new position.
				mRowView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							switch (position) {
							case 0:
								intent.setClass(TeamManagerCenterActivity.this,
										TeamManagerPublishProjectActivity.class);
								startActivity(intent);
								break;
							case 1:
								intent.setClass(TeamManagerCenterActivity.this,
										TeamManagerProjectManagerListActivity.class);
								startActivity(intent);
								break;
							case 2:
								intent.setClass(TeamManagerCenterActivity.this,
										TeamManagerTeamInfoActivity.class);
								startActivity(intent);
								break;
							case 3:
								intent.setClass(TeamManagerCenterActivity.this,
										TeamManagerMemberListActivity.class);
								startActivity(intent);
								break;
							case 4:
								intent.setClass(TeamManagerCenterActivity.this,
										MoreFunctionApplyVolunteersClothingActivity.class);
								startActivity(intent);
								break;
							case 5:
								intent.setClass(TeamManagerCenterActivity.this,
										TeamManagerNotificationListActivity.class);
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
			return mRowView;
		}
	}

	/**
	 * Holds the two child views of one grid cell, and lives only for a single getView call.
	 */
	private class HolderView {// 记住每个按钮
		private ImageView mImageViewIcon = null;
		private TextView mTextViewName = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// Handles only the logout and back texts registered in initViews. Grid cells have
			// their own listeners.
			switch (v.getId()) {
			case R.id.textview_logout:// 注销团队管理员登录
				// 1.弹出对话框，提示是否要退出
				new AlertDialog.Builder(TeamManagerCenterActivity.this)
						.setTitle("提示")
						.setMessage("确定要退出当前用户吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The logout work runs on its own thread, so the network
										// check and the request stay off the UI thread.
										new LogoutThread().start();

									}
								}).setNegativeButton("取消", null).create()
						.show();
				break;
			case R.id.textview_back:// 返回
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, checks connectivity, and then calls teamManagerLogout with the
	 * stored team manager account and password. It toasts message, posts LOGOUT_SUCCESS when
	 * success is true, and ends every path by posting DISMISS_PROGRESS_DIALOG.
	 */
	private class LogoutThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// Default text, used when neither a callback nor an exception sets message.
			message = getString(R.string.error_unknow);
			try {// 检测网络是否联通
				boolean connected = Utils.getNetWorkStatus(TeamManagerCenterActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message connectionErrorMsg = new Message();
					connectionErrorMsg.what = SHOW_TOAST_MESSAGE;
					connectionErrorMsg.obj = message;

					myHandler.sendMessage(connectionErrorMsg);
					// Dismiss is queued after the toast, so the handler processes them in that
					// order.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 2.清除某些缓存
			try {
				// success is an activity field shared across attempts, so it is reset before each
				// request.
				success = false;
				HttpUtils.teamManagerLogout(accountTeamManager,
						passwordTeamManager,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										// Json解析
										String status = response.optString("status");
										// status is compared as text, and optString turns a
										// numeric 1 into "1", so that also counts as success.
										if ("1".equalsIgnoreCase(status)) {// 退出成功
											success = true;
											// On success the saved account, password and profile
											// JSON are blanked, so the next onCreate parses an
											// empty string.
											preferencesSettings.setPreferenceValue(
															SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER,"");
											preferencesSettings.setPreferenceValue(
															SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER,"");
											preferencesSettings.setPreferenceValue(
															SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER,"");
											message = response.optString("message");
										} else {
											message = response.optString("message");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								// On failure, the raw response text becomes the toast message.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// The toast shows message as it stands when teamManagerLogout returns. LOGOUT_SUCCESS
			// is posted only if success is true at that point.
			Message resultMsg = new Message();
			resultMsg.what = SHOW_TOAST_MESSAGE;
			resultMsg.obj = message;
			myHandler.sendMessage(resultMsg);
			if (success) {// 退出成功，关闭当前Activity
				myHandler.sendEmptyMessage(LOGOUT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	String message = null;
	boolean success = false;

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread, and every
	 * view and dialog change happens here.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh creates and attaches the adapter, and later refreshes only
					// tell the grid to redraw.
					if (adapter == null) {
						adapter = new MyAdapter();
						gridView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					if (teamManager != null) {
						String tmp=teamManager.getHellomessage();
						// Empty values and the literal text null are shown as blank.
						if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
						tmp="";
						} 
						tvHelloMsg.setText(tmp);
						tmp=teamManager.getAreacode();
						if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
							tmp="";
							} 
						tvArea.setText(tmp);
						tmp=teamManager.getServicestar();
						if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
							// A missing rating becomes 0, and "3.5" is passed on as 3.5f. Text
							// that is not a number throws, is caught below, and skips the
							// ivDangyuan update.
							tmp="0";
							} 
						rbStar.setRating(Float.parseFloat(tmp));
						tmp=teamManager.getIsdy();
						if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
							tmp="N";
							} 
						// Only Y or y shows ivDangyuan. Any other value, including a missing one,
						// hides it.
						if("Y".equalsIgnoreCase(tmp)){
							ivDangyuan.setVisibility(View.VISIBLE);
						}else{
							ivDangyuan.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// The previous dialog is dismissed and dropped first, so no more than one is
					// on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							TeamManagerCenterActivity.this, (String) msg.obj);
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
					// msg.obj must be non-null. A null obj makes toString throw, which is caught,
					// and no toast is shown.
					Utils.showToast(TeamManagerCenterActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LOGOUT_SUCCESS:// 退出团队管理页面
				try {
					// Posted only after a successful logout, so it closes this screen once the
					// saved credentials are cleared.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

}
