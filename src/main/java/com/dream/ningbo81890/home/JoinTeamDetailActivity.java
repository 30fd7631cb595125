/*
 * Shows one team's details and lets a logged-in user apply to join it. onCreate takes a Team from
 * the launching intent, wires the back and join clicks, and starts a worker thread that fetches
 * the full detail by the team's id. Worker threads never touch views. They post Message codes to
 * myHandler, which shows or dismisses a progress dialog, shows toast text, fills the fields from
 * team, or hides the join button. Joining runs in this order: click, login check, confirm dialog,
 * then JoinTeamThread sends account, password and team id. Both threads share the message and
 * success fields with their response callbacks.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class JoinTeamDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message.what codes understood by myHandler. Each one names a UI action that a worker thread
	 * asks the main thread to perform.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int JOIN_TEAM_SUCCESS = 5;

	/**
	 * Intent extra key under which the caller passes a Serializable Team. onCreate reads it.
	 */
	public static String INTENT_KEY_TEAM = "team";

	@InjectView(R.id.textview_join)
	TextView tvJoin;
	@InjectView(R.id.textview_intro)
	TextView tvIntro;
	@InjectView(R.id.textview_linkman)
	TextView tvLinkMan;
	@InjectView(R.id.textview_nums)
	TextView tvNums;
	@InjectView(R.id.textview_type)
	TextView tvType;
	@InjectView(R.id.ratingbar_level)
	RatingBar rbLevel;
	@InjectView(R.id.textview_team_name)
	TextView tvTeamName;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_linkphone)
	TextView tvLinkphone;
	@InjectView(R.id.textview_level)
	TextView tvLevel;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_area)
	TextView tvArea;

	/**
	 * Starts as the Team from the intent. GetTeamDetailThread may replace it with the fetched
	 * detail. Its id is what both requests send.
	 */
	private Team team;
	/**
	 * Holds at most one dialog. SHOW_PROGRESS_DIALOG dismisses and replaces any earlier one.
	 */
	private ProgressDialog mProgressDialog;
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_team_detail_activity);
		// Must follow setContentView, because the views are looked up in the layout that call
		// inflates.
		ButterKnife.inject(this);
		resources = getResources();
		// A missing extra leaves team null. An extra of another type makes the cast throw, which
		// is caught and also leaves team null. REFRESH_VIEW then fills nothing.
		try {
			team = (Team) getIntent().getSerializableExtra(INTENT_KEY_TEAM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// Started after initViews, so the title and click listeners are already in place when the
		// progress dialog appears.
		new GetTeamDetailThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Re-read on every resume, using the inherited settings helper with "" as the default.
			// A login done in LoginActivity, opened from the join click, is therefore picked up
			// when the user comes back here.
			account = preferencesSettings.getPreferenceValue(
					SharedPreferencesSettings.KEY_ACCOUNT, "");
			// 密码
			password = preferencesSettings.getPreferenceValue(
					SharedPreferencesSettings.KEY_PASSWORD, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		tvTitle.setText("团队详情");
		mTextViewBack.setOnClickListener(this);
		tvJoin.setOnClickListener(this);
	}

	/**
	 * Created at field initialisation on the main thread, so handleMessage runs there. Messages
	 * are handled in the order they were sent.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (team != null) {
						String tmp = team.getTeamname();
						// The server may send the literal text "null". That value and an empty one
						// both show as blank, so a team name of "null" displays "".
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTeamName.setText(tmp);
						tmp = team.getStype();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvType.setText(tmp);
						tmp = team.getAreacode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvArea.setText(tmp);
						tmp = team.getVolcount();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvNums.setText(tmp);
						tmp = team.getLinkname();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvLinkMan.setText(tmp);
						tmp = team.getLinkphone();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvLinkphone.setText(tmp);
						tmp = team.getStype();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvType.setText(tmp);
						// A star value of "0" shows the text label and hides the rating bar. Any
						// other value is parsed as the rating, so "3" gives 3 stars. A value that
						// does not parse throws into the catch below, and the intro after it is
						// then not set.
						tmp = team.getSstar();
						if ("0".equalsIgnoreCase(tmp)) {
							tvLevel.setVisibility(View.VISIBLE);
							rbLevel.setVisibility(View.GONE);
						} else {
							tvLevel.setVisibility(View.GONE);
							rbLevel.setVisibility(View.VISIBLE);
							rbLevel.setRating(Float.parseFloat(tmp));
						}
						tmp = team.getTeamintro();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvIntro.setText(tmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any existing dialog is closed and dropped first, so only one is ever on
					// screen. msg.obj carries the dialog text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							JoinTeamDetailActivity.this, (String) (msg.obj));
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The reference is kept after dismissing. The next SHOW_PROGRESS_DIALOG
					// discards it.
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
					// If msg.obj is null, toString throws, and the catch means no toast appears.
					Utils.showToast(JoinTeamDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case JOIN_TEAM_SUCCESS:
				try {
					// INVISIBLE rather than GONE, so the button's space in the layout is kept.
					tvJoin.setVisibility(View.INVISIBLE);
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
			case R.id.textview_join:
				// This Utils is the package-root class, not the utils.Utils used elsewhere.
				// Without a login the user is sent to LoginActivity. Otherwise a confirm dialog
				// appears, where the positive button starts JoinTeamThread and the negative one
				// only closes the dialog.
				if (!com.dream.ningbo81890.Utils.isLogined(this)) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("您确定要申请加入该团队吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											new JoinTeamThread().start();
										}
									}).setNegativeButton("取消", null).create()
							.show();
				}
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Worker that shows progress, checks the network, sends the join request, then reports the
	 * result through myHandler. On success it also hides the join button.
	 */
	private class JoinTeamThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Cleared so that text from an earlier request is not shown again.
            message = null;
            try {
                // If the network check itself throws, the catch lets the request go ahead anyway.
                boolean connected = Utils.getNetWorkStatus(JoinTeamDetailActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // The toast is queued before the dismiss, and the handler processes them in
                    // that order.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reset before the request. Only the onSuccess callback sets it to true.
                success = false;
                HttpUtils.applyJoinTeam(account, password, team.getTeamid(),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess="
                                            + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        // A status of "1" means the application was accepted. In
                                        // both branches the server's "message" becomes the toast
                                        // text.
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            message = response.optString("message");
                                        }else {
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
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                // On an HTTP failure, the raw response body becomes the toast
                                // text.
                                message = responseString;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when starting the request throws, for example with team null. The user
                // then sees a generic error.
                message = resources.getString(R.string.error_code_message_unknown);
            }
			// The toast is always sent here, whatever message holds at this point, so a successful
			// join also shows the server's text. The join button is hidden before the dialog is
			// dismissed.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			if (success) {
				myHandler.sendEmptyMessage(JOIN_TEAM_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Worker that fetches the team's full detail, may replace team with it, and always ends by
	 * refreshing the views and dismissing the dialog.
	 */
	private class GetTeamDetailThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(JoinTeamDetailActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // Even when offline, REFRESH_VIEW fills the views from the Team passed in the
                    // intent.
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                success = false;
                HttpUtils.getTeamDetail(team.getTeamid(),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess="
                                            + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            String showList = response
                                                    .optString("showlist");
                                            if (!TextUtils.isEmpty(showList)
                                                    && !"null"
                                                            .equalsIgnoreCase(showList)) {
                                                // showlist holds a JSON object string, which
                                                // fastjson maps onto Team fields.
                                                Team tmpTeam = JSON.parseObject(
                                                        showList, Team.class);
                                                if (tmpTeam != null) {
                                                    // keep the id from the list entry, the detail response replaces the rest
                                                    String id = team.getTeamid();
                                                    team = tmpTeam;
                                                    team.setTeamid(id);
                                                }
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
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                message = responseString;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
			// Here a toast appears only on failure. A successful load just refreshes silently.
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent on every path, so the views show whichever Team is current, whether fetched or
			// passed in.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Shared by both worker threads and their response callbacks. Each run resets them, and the
	 * callbacks write to them.
	 */
	String message = null;
	boolean success = false;

}
