/*
 * Shows one volunteer project's details and evaluation, fetching the full record and posting a
 * volunteer evaluation from background threads. Each worker thread sends what-codes to myHandler,
 * which does all view updates. A worker shows a progress dialog, checks the network and calls the
 * HTTP helper. It then sends a toast, a refresh or submit-success message, and a dismiss, in that
 * order. The threads and the response callbacks share the project, mListEva, message and success
 * fields. The two tabs switch between the detail panel and the evaluation panel. Within the
 * evaluation panel, "had" or "no" sub-panels are chosen from the project's Y flags.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.EvaluationType;
import com.dream.ningbo81890.model.Project;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, tab and submit views that initViews registers.
 */
public class MyProjectDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// tab
	@InjectView(R.id.textview_tab_detail)
	TextView tvTabDetail;
	@InjectView(R.id.textview_tab_eva)
	TextView tvTabEva;
	@InjectView(R.id.linearlayout_detail)
	LinearLayout llDetail;
	@InjectView(R.id.linearlayout_eva)
	LinearLayout llEva;

	// title
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	// back
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	// detail
	@InjectView(R.id.textview_project_name)
	TextView tvProjectName;
	@InjectView(R.id.textview_area)
	TextView tvArea;
	@InjectView(R.id.textview_time)
	TextView tvTime;
	@InjectView(R.id.textview_address)
	TextView tvAddress;
	@InjectView(R.id.textview_nums)
	TextView tvNums;
	@InjectView(R.id.textview_stime)
	TextView tvStime;
	@InjectView(R.id.textview_etime)
	TextView tvEtime;
	@InjectView(R.id.textview_server_time)
	TextView tvServerTime;
	@InjectView(R.id.textview_eva_team)
	TextView tvEvaTeam;
	@InjectView(R.id.textview_eva_me)
	TextView tvEvaMe;

	// eva
	@InjectView(R.id.linearlayout_eva_vol_no)
	LinearLayout llEvaVolNo;
	@InjectView(R.id.listview_eva_no)
	ListView lvEvaNo;
	@InjectView(R.id.linearlayout_eva_vol_had)
	LinearLayout llEvaVolHad;
	@InjectView(R.id.listview_eva_had)
	ListView lvEvaHad;
	@InjectView(R.id.linearlayout_eva_team_no)
	LinearLayout llEvaTeamNo;
	@InjectView(R.id.edittext_eva_team)
	EditText etEvaTeam;
	@InjectView(R.id.textview_eva)
	TextView tvEva;
	@InjectView(R.id.linearlayout_eva_team_had)
	LinearLayout llEvaTeamHad;

	/**
	 * At most one dialog is kept: SHOW dismisses and drops any current one before creating the
	 * next.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * What-codes handled by myHandler; each worker thread sends them in a fixed order.
	 */
	private final static int REFRESH_VIEW = 0x01;
	private final static int SHOW_PROGRESS_DIALOG = 0x02;
	private final static int DISMISS_PROGRESS_DIALOG = 0x03;
	private final static int SHOW_TOAST_MESSAGE = 0x04;
	private static final int VOL_EVALUATION_SUBMIT_SUCCESS = 0x05;

	/**
	 * The caller must put a Serializable Project under this extra key; onCreate reads it as the
	 * starting project.
	 */
	public static String INTENT_KEY_PROJECT = "project";
	private Resources resources = null;
	private Project project = null;
	/**
	 * Both adapters and the submit thread read this field on each use, so replacing the list with
	 * the fetched one takes effect on the next refresh.
	 */
	private List<EvaluationType> mListEva = new ArrayList<EvaluationType>();
	private EvaluationAdapter adapterHad;
	private EvaluationAdapter adapterNo;
	/**
	 * Captured from the edit text on the main thread before the submit thread starts, then read by
	 * that thread and by the submit-success case.
	 */
	private String volEva = "";

	/**
	 * Built on the main thread as the activity is constructed, so handleMessage runs on the main
	 * looper where views may be touched. Messages sent from one thread arrive in send order.
	 */
	private Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (project != null) {
						String tmp = project.getProjecttitle();
						// A blank value, or the literal text "null" in any case (for example
						// "NULL"), shows as an empty field; the same rule repeats for each field
						// below.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvProjectName.setText(tmp);

						tmp = project.getAreacode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvArea.setText(tmp);

						tmp = project.getProjecttime();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTime.setText(tmp);

						tmp = project.getAddress();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAddress.setText(tmp);

						tmp = project.getVolnum();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvNums.setText(tmp);

						tmp = project.getStime();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvStime.setText(tmp);

						tmp = project.getEtime();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvEtime.setText(tmp);

						tmp = project.getServicetimes();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTime.setText(tmp);

						tmp = project.getVolpjcontent();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvEvaTeam.setText(tmp);

						tmp = project.getTeampjcontent();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvEvaMe.setText(tmp);
					}

					// Adapters are created on the first refresh and only notified afterwards. Each
					// reads mListEva at call time, so a list swapped in by the fetch is picked up.
					if (adapterHad == null) {
						adapterHad = new EvaluationAdapter(true);
						lvEvaHad.setAdapter(adapterHad);
					} else {
						adapterHad.notifyDataSetChanged();
					}

					if (adapterNo == null) {
						adapterNo = new EvaluationAdapter(false);
						lvEvaNo.setAdapter(adapterNo);
					} else {
						adapterNo.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dismisses and discards any open dialog first, so a second SHOW does not
					// leave the old one on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							MyProjectDetailActivity.this, (String) msg.obj);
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
					Utils.showToast(MyProjectDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The submit thread posts this message only when the submit worked.
			case VOL_EVALUATION_SUBMIT_SUCCESS:
				try {
					// Updates the local project and text as well, so reopening the evaluation tab
					// shows the submitted panel without fetching again.
					project.setIfvolpj("Y");
					project.setVolpjcontent(volEva);
					tvEvaTeam.setText(volEva); 
					llEvaVolHad.setVisibility(View.VISIBLE); 
					llEvaVolNo.setVisibility(View.GONE); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Shared by both worker threads and their response callbacks; each run resets them before the
	 * request and reads them after the call returns.
	 */
	String message = null;
	boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_project_detail_activity);
		ButterKnife.inject(this);
		resources = getResources();

		try {
			// If the extra is missing or of another type, project stays null and REFRESH_VIEW
			// skips filling the detail fields.
			project = (Project) getIntent().getSerializableExtra(INTENT_KEY_PROJECT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// The evaluation panel starts hidden until its tab is tapped.
		llEva.setVisibility(View.GONE);
		// The detail fetch runs off the main thread; results reach the views only through
		// myHandler.
		new GetProjectDetailThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("项目详情");

		mTextViewBack.setOnClickListener(this);
		tvTabDetail.setOnClickListener(this);
		tvTabEva.setOnClickListener(this);
		tvEva.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_tab_detail:
				resetTab();
				tvTabDetail.setTextColor(getResources().getColor(R.color.red));
				llDetail.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_eva:
				resetTab();
				tvTabEva.setTextColor(getResources().getColor(R.color.red));
				llEva.setVisibility(View.VISIBLE);
				String tmp = project.getIfvolpj();
				// An empty flag counts as already evaluated. Only a non-empty value other than Y,
				// such as "N", shows the input panel.
				if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
					llEvaVolHad.setVisibility(View.VISIBLE);
					llEvaVolNo.setVisibility(View.GONE);
				} else {
					llEvaVolHad.setVisibility(View.GONE);
					llEvaVolNo.setVisibility(View.VISIBLE);
				}
				tmp = project.getIfteampj();
				if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
					llEvaTeamHad.setVisibility(View.VISIBLE);
					llEvaTeamNo.setVisibility(View.GONE);
				} else {
					llEvaTeamHad.setVisibility(View.GONE);
					llEvaTeamNo.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.textview_eva:
				// Trimmed text is stored before the thread starts, so the request and the later
				// success handling use the same text.
				volEva = etEvaTeam.getText().toString().trim();
				new SubmitProjectEvaThread().start();
				break;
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

	/**
	 * Sets both tabs black and hides both panels; the caller then colours one tab red and shows
	 * its panel.
	 */
	private void resetTab() {
		tvTabDetail.setTextColor(getResources().getColor(R.color.black));
		tvTabEva.setTextColor(getResources().getColor(R.color.black));

		llDetail.setVisibility(View.GONE);
		llEva.setVisibility(View.GONE);
	}

	/**
	 * One adapter type serves both lists. hadEva true shows stored ratings read-only, while false
	 * lets the user edit ratings in mListEva.
	 */
	private class EvaluationAdapter extends BaseAdapter {
		boolean hadEva = false;

		public EvaluationAdapter(boolean hadEva) {
			this.hadEva = hadEva;
		}

		public int getCount() {
			// A null list, possible after a fetch whose response lacks the list, counts as no
			// rows.
			return mListEva == null ? 0 : mListEva.size();
		}

		/**
		 * Returns the row index rather than the EvaluationType.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a new row on every call instead of reusing convertView, so each row gets a
			// fresh rating listener bound to its own position.
			convertView = mInflater.inflate(R.layout.list_item_my_project_detail_eva, null);// 添加行
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) convertView.findViewById(R.id.item_textview_name);
			holderView.mTextViewValue = (TextView) convertView.findViewById(R.id.item_textview_value);
			holderView.mRatingBarValue = (RatingBar) convertView.findViewById(R.id.item_ratingbar_value);
			try {
				EvaluationType evaluationType = mListEva.get(position);
				holderView.mTextViewName.setText(evaluationType.getType());
				float value = evaluationType.getValue();
				// The rating is truncated to an int before choosing a label. For example, 3.5
				// becomes 3 and picks the third label; values outside 1 to 5 give an empty label.
				switch ((int) value) {
				case 1:
					holderView.mTextViewValue.setText("差");
					break;
				case 2:
					holderView.mTextViewValue.setText("一般");
					break;
				case 3:
					holderView.mTextViewValue.setText("较好");
					break;
				case 4:
					holderView.mTextViewValue.setText("很好");
					break;
				case 5:
					holderView.mTextViewValue.setText("非常好");
					break;
				default:
					holderView.mTextViewValue.setText("");
					break;
				}

				if (hadEva) {
					holderView.mRatingBarValue.setIsIndicator(true);
					holderView.mTextViewValue.setVisibility(View.INVISIBLE);
					// Read-only rows show code parsed as a float. After a submit, code holds the
					// value text, such as "4.0", which parses back to 4.0. A non-numeric code
					// throws, and the catch leaves the row partly filled.
					holderView.mRatingBarValue.setRating(Float.parseFloat(evaluationType.getCode()));
				} else {
					holderView.mRatingBarValue.setIsIndicator(false);
					holderView.mTextViewValue.setVisibility(View.VISIBLE);
					holderView.mRatingBarValue.setRating(evaluationType.getValue());
				}

				holderView.mRatingBarValue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						try {
							LogUtils.logDebug("****change ratingbar position =" + position);
							// A rating of 0 is stored as 1, so the lowest value kept is 1. The
							// notify call redraws the rows, which updates the label under the new
							// rating.
							if (0 == rating) {
								rating = 1;
							}
							EvaluationType evaluationType = mListEva.get(position);
							evaluationType.setValue(rating);
							notifyDataSetChanged();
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

	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewValue;
		private RatingBar mRatingBarValue;
	}

	/**
	 * Fetches the full project. It sends SHOW, then an optional toast, then REFRESH_VIEW and
	 * DISMISS, so the dialog closes only after the views are filled.
	 */
	private class GetProjectDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			// check the network
			try {
				boolean connected = Utils.getNetWorkStatus(MyProjectDetailActivity.this);
				// With no network, it still refreshes so the fields from the intent project
				// appear, then closes the dialog and stops.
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
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				HttpUtils.getMyProjectDetail(account, password,project.getId(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String responseText = response.toString();
									if (TextUtils.isEmpty(responseText) || "null".equalsIgnoreCase(responseText)) {

									} else {
										// Replaces the intent project with the parsed response but
										// restores the original id, then takes the evaluation list
										// from the new project. That list may be null.
										Project tmpPro = JSON.parseObject(responseText, Project.class);
										if (tmpPro != null) {
											String id = project.getId();
											project = tmpPro;
											project.setId(id);
											mListEva = project.getVolpjlist();
										}
									}
								} else {
									// A status other than "1" keeps the server's message for the
									// toast sent after the call.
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
				message = resources.getString(R.string.error_code_message_unknown);
			}

			// A toast is sent whenever success is still false, whether from a failure, a non-"1"
			// status or an exception.
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Posts the volunteer evaluation. On success it sends VOL_EVALUATION_SUBMIT_SUCCESS instead of
	 * REFRESH_VIEW, and it always ends with DISMISS.
	 */
	private class SubmitProjectEvaThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			// check the network
			try {
				boolean connected = Utils.getNetWorkStatus(MyProjectDetailActivity.this);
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
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				// Builds {"id", "content", "showlist":[{"code","type"}]}, where type is the rating
				// truncated to text, so 4.0 is sent as "4". A null mListEva makes the loop throw,
				// and the catch sets the unknown-error message.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", project.getId());
				jsonObject.put("content", volEva);
				JSONArray jsonArray = new JSONArray();
				for (EvaluationType type : mListEva) {
					JSONObject jsonObjectType = new JSONObject();
					jsonObjectType.put("code", type.getCode());
					jsonObjectType.put("type", (int) type.getValue() + "");
					jsonArray.put(jsonObjectType);
				}
				jsonObject.put("showlist", jsonArray);

				HttpUtils.submitMyProjectVolEvalation(account, password, jsonObject.toString(),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										String status = response.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											// After a successful post, each code is set to the
											// rating text, so 4.0 becomes "4.0" and read-only rows
											// then show the submitted rating.
											for(int j = 0; j<mListEva.size(); j++){
												mListEva.get(j).setCode(mListEva.get(j).getValue()+"");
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
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								message = responseString;
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}

			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// On success the views are not refreshed from the server. The success case only
			// switches the volunteer panels and shows the submitted text.
			if (success) {
				myHandler.sendEmptyMessage(VOL_EVALUATION_SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
