/*
 * Shows one team project's details on one tab and a paged, filterable list of the people who
 * joined it on another. Worker threads fetch the data through HttpUtils and report back only by
 * posting codes to myHandler. myHandler shows or dismisses the progress dialog, toasts errors,
 * fills the detail text views, or attaches or refreshes the JoinerAdapter. Search, a spinner
 * change and pull-down all clear mListJoiner and reset page before fetching again. Pull-up fetches
 * the next page with the same keyWords, stime, etime and pj filters. Both threads write the shared
 * message and success fields, and the joiner thread also writes page.
 */
package com.dream.ningbo81890.home;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.model.TeamManagerJoiner;
import com.dream.ningbo81890.model.TeamManagerProject;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TeamManagerProjectManagerDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.textview_title) TextView tvTitle; 
	
	@InjectView(R.id.textview_tab_detail) TextView tvTabDetail; 
	@InjectView(R.id.textview_tab_join) TextView tvTabJoin; 
	
	@InjectView(R.id.linearlayout_detail) LinearLayout llDetail; 
	@InjectView(R.id.linearlayout_join) LinearLayout llJoin; 
	
	@InjectView(R.id.pull_refresh_list_appeals) PullToRefreshListView mPullRefreshListViewAppeals;
	
	@InjectView(R.id.textview_back) TextView mTextViewBack; 
	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_volunteer_service_time) TextView tvVolunteerServiceTime; 

	/**
	 * Extra key under which the caller puts a serializable TeamManagerProject; onCreate reads it.
	 */
	public static String INTENT_KEY_TEAM_MANAGER_PROJECT = "team_manager_project"; 
	/**
	 * Starts as the intent extra. A successful detail response replaces it with the parsed object,
	 * which keeps the original project id.
	 */
	private TeamManagerProject teamManagerProject; 
	

	@InjectView(R.id.textview_name) TextView tvName; 
	@InjectView(R.id.textview_areacode) TextView tvAreacode; 
	@InjectView(R.id.textview_time) TextView tvTime; 
	@InjectView(R.id.textview_address) TextView tvAddress; 
	@InjectView(R.id.textview_nums) TextView tvNums; 

	/**
	 * Joiner rows from all pages loaded so far. JoinerAdapter reads this list directly, and every
	 * filter reset clears it.
	 */
	private List<TeamManagerJoiner> mListJoiner = new ArrayList<TeamManagerJoiner>(); 

	/**
	 * Null means the list view has no adapter yet; the REFRESH_JOINER message creates one when it
	 * is needed.
	 */
	private JoinerAdapter adapter;
	/**
	 * Next page to request. It is reset to DEFAULT_PAGE_START and goes up by one only after a page
	 * that returned at least one row.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	@InjectView(R.id.edittext_keywords) EditText etKeywords; 
	/**
	 * Keyword sent with every joiner request. It changes only when search is tapped, not as the
	 * user types.
	 */
	private String keyWords = ""; 
	@InjectView(R.id.textview_search) TextView tvSearch; 

	/**
	 * Today's date, taken in onCreate and used as the starting date of both date pickers.
	 */
	private int year;
	private int monthOfYear; 
	private int dayOfMonth; 
	/**
	 * Start and end filter dates as picked, or empty until a date is chosen; they are sent as they
	 * are.
	 */
	private String stime = ""; 
	private String etime = ""; 
	@InjectView(R.id.textview_start_time) TextView mTextViewStartTime; 
	@InjectView(R.id.textview_end_time) TextView mTextViewEndTime; 
	private DatePickerDialog datePickerDialogStart; 
	private DatePickerDialog datePickerDialogEnd; 
	/**
	 * Evaluation filter code from the spinner: "" for no filter, or "Y" or "N".
	 */
	private String pj = ""; 
	@InjectView(R.id.spinner_eva) Spinner spinnerEva; 
	/**
	 * mListEva and mListEvaStr run in parallel: the same index gives the ServerType and the label
	 * the spinner shows.
	 */
	private List<ServerType> mListEva = new ArrayList<ServerType>(); 
	private List<String> mListEvaStr = new ArrayList<String>(); 
	private Resources resources;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_project_manager_detail_activity);
        // Must run right after setContentView so that every @InjectView field is non-null before
        // initViews uses it.
        ButterKnife.inject(this); 
		
		resources = this.getResources();
		
		// A missing extra, or one of the wrong type, is caught here and leaves teamManagerProject
		// null; REFRESH_VIEW then skips filling the fields.
		try {
			teamManagerProject = (TeamManagerProject) this.getIntent().getSerializableExtra(INTENT_KEY_TEAM_MANAGER_PROJECT); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Calendar.MONTH is zero-based and is kept that way because DatePickerDialog takes its
		// month in the same form.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Has to come after the date fields are set, because initViews builds both pickers from
		// them.
		initViews();
		
		// Opens on the detail tab. Joiners load only when their tab is first opened or a filter
		// changes.
		llDetail.setVisibility(View.VISIBLE); 
		llJoin.setVisibility(View.GONE); 
		
		new GetDetailThread().start(); 
		
		try {
			// Entry 0 has an empty code and serves as the no-filter placeholder.
			ServerType serverType = new ServerType(); 
			serverType.setType("是否已评价"); 
			serverType.setCode(""); 
			mListEva.add(serverType); 
			mListEvaStr.add(serverType.getType()); 
			
			serverType = new ServerType(); 
			serverType.setType("是"); 
			serverType.setCode("Y"); 
			mListEva.add(serverType); 
			mListEvaStr.add(serverType.getType()); 
			
			serverType = new ServerType(); 
			serverType.setType("否"); 
			serverType.setCode("N"); 
			mListEva.add(serverType); 
			mListEvaStr.add(serverType.getType()); 
			
			ArrayAdapter<String> evaluatedAdapter = new ArrayAdapter<String>(TeamManagerProjectManagerDetailActivity.this, android.R.layout.simple_spinner_item, mListEvaStr);  
			evaluatedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			spinnerEva.setAdapter(evaluatedAdapter);  
			// Selects the placeholder so that pj starts as "", before the listener is attached.
			spinnerEva.setSelection(0, false); 
			spinnerEva.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The spinner position indexes mListEva: for example, position 1 gives pj "Y"
					// and position 0 gives "".
					pj = mListEva.get(arg2).getCode();
					
					// Clears the rows, notifies, then drops the adapter so that the next
					// REFRESH_JOINER builds a fresh one for the new result set.
					mListJoiner.clear();
					if(adapter != null) {
						adapter.notifyDataSetChanged();  
						adapter = null; 
						mPullRefreshListViewAppeals.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetJoinersThread().start(); 
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
	
	private void initViews() {
		tvTitle.setText("项目详情"); 
		
		tvTabDetail.setOnClickListener(this); 
		tvTabJoin.setOnClickListener(this); 
		tvVolunteerServiceTime.setOnClickListener(this); 
		mTextViewBack.setOnClickListener(this); 
		tvSearch.setOnClickListener(this); 
		
		// BOTH enables pull-down, which restarts from the first page, and pull-up, which loads the
		// next page.
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");  
				
				mListJoiner.clear();
				if(adapter != null) {
					adapter.notifyDataSetChanged();  
					
					adapter = null; 
					
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				
				// The page must be reset before the thread starts, because the thread reads page
				// when it builds the request.
				page = MyApplication.DEFAULT_PAGE_START;
				
				new GetJoinersThread().start(); 
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");  
				
				// Keeps the list and page as they are, so new rows are appended; page was already
				// advanced after the last page that had rows.
				new GetJoinersThread().start(); 
			}
		});
		
		mTextViewStartTime.setOnClickListener(this); 
		mTextViewEndTime.setOnClickListener(this); 
		
		// The pickers only set stime or etime and their label; they start no fetch. A new date
		// takes effect on the next search, spinner change or pull.
		datePickerDialogStart = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					// Adds 1 because the picker's month is zero-based, and pads nothing:
					// monthOfYear 2 with day 5 becomes year-3-5.
					stime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					mTextViewStartTime.setText(stime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		}, year, monthOfYear, dayOfMonth); 
		
		datePickerDialogEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					etime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					mTextViewEndTime.setText(etime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		}, year, monthOfYear, dayOfMonth); 
		
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent; 
			switch (v.getId()) {
			case R.id.textview_search:
				// Trims surrounding whitespace; an empty result means no keyword filter.
				keyWords = etKeywords.getText().toString().trim(); 
				
				mListJoiner.clear();
				if(adapter != null) {
					adapter.notifyDataSetChanged();  
					adapter = null; 
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetJoinersThread().start(); 
				break;
			case R.id.textview_start_time:
				if(datePickerDialogStart != null) {
					datePickerDialogStart.show();  
				}
				break;
			case R.id.textview_end_time:
				if(datePickerDialogEnd != null) {
					datePickerDialogEnd.show();
				}
				break;
			case R.id.textview_tab_detail:
				resetTab(); 
				// resetTab first hides both panels and sets both labels to black, so only the
				// chosen tab ends up highlighted and visible.
				tvTabDetail.setTextColor(this.getResources().getColor(R.color.red_tab)); 
				llDetail.setVisibility(View.VISIBLE); 
				break;
			case R.id.textview_tab_join:
				resetTab(); 
				tvTabJoin.setTextColor(this.getResources().getColor(R.color.red_tab)); 
				llJoin.setVisibility(View.VISIBLE); 
				
				// Fetches only while the list is empty, so switching tabs back and forth does not
				// reload rows already held.
				if(mListJoiner == null || mListJoiner.size() < 1) {
					new GetJoinersThread().start(); 
				}
				break;
			case R.id.textview_volunteer_service_time:
				intent = new Intent(); 
				intent.setClass(this, TeamManagerProjectManagerVolunteerServiceTimeActivity.class); 
				// Passes the current project, which is the parsed detail version once that request
				// has succeeded.
				intent.putExtra(TeamManagerProjectManagerVolunteerServiceTimeActivity.INTENT_KEY_TEAM_MANAGER_PROJECT, teamManagerProject); 
				startActivity(intent); 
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
	 * Puts both tabs into the unselected state; callers then highlight and show one of them.
	 */
	private void resetTab() {
		tvTabDetail.setTextColor(this.getResources().getColor(R.color.black)); 
		tvTabJoin.setTextColor(this.getResources().getColor(R.color.black)); 
		
		llDetail.setVisibility(View.GONE); 
		llJoin.setVisibility(View.GONE); 
	}
	
	/**
	 * Codes for msg.what. Worker threads post these so that view work happens in handleMessage
	 * (joiner rows are added through runOnUiThread).
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	private final static int REFRESH_JOINER = 5; 
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread; the
	 * worker threads touch views only through it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// For each field, an empty value or the literal text "null" in any case is
					// shown as blank.
					if(teamManagerProject != null){
						String str = teamManagerProject.getProjecttitle() ;  
						if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)){
							str = ""; 
						}
						tvName.setText(str); 
						
						str = teamManagerProject.getAreacode() ; 
						if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)){
							str = ""; 
						}
						tvAreacode.setText(str);
						
						str = teamManagerProject.getProjecttime() ; 
						if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)){
							str = ""; 
						}
						tvTime.setText(str);
						
						str = teamManagerProject.getAddress() ; 
						if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)){
							str = ""; 
						}
						tvAddress.setText(str);
						
						str = teamManagerProject.getVolnum() ; 
						if(TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)){
							str = ""; 
						}
						tvNums.setText(str);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and replaced, so only one progress dialog is
					// held at a time; its text comes from msg.obj.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							TeamManagerProjectManagerDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				}catch(Exception e) {
					e.printStackTrace(); 
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Only hides the dialog and keeps the reference; the next SHOW_PROGRESS_DIALOG
					// replaces it.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}catch(Exception e) {
					e.printStackTrace(); 
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// The text is whatever message held when the thread posted: a server message,
					// a failure body or a resource string.
					Utils.showToast(TeamManagerProjectManagerDetailActivity.this,
							msg.obj.toString());
				}catch(Exception e) {
					e.printStackTrace(); 
				}
				break;
			case REFRESH_JOINER:
				try {
					// The first batch after a reset creates and attaches the adapter; later
					// batches only notify it. onRefreshComplete stops the pull indicator whether
					// or not rows arrived.
					if(adapter == null) {
						adapter = new JoinerAdapter(); 
						
						mPullRefreshListViewAppeals.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
					mPullRefreshListViewAppeals.onRefreshComplete();
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shared by both worker threads and their HTTP callbacks; each run resets message, and success
	 * just before its request.
	 */
	String message = null ; 
    boolean success = false ; 
	
	/**
	 * Posts in a fixed order: show the dialog, an optional toast, REFRESH_VIEW, then dismiss. The
	 * handler runs them in that order.
	 */
	private class GetDetailThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg;

			msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerDetailActivity.this);
				// When offline, it toasts the connection error, still fills the view from the
				// project passed in, closes the dialog and returns without a request.
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);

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
				success = false ; 
				
				
				HttpUtils.getTeamManagerProjectManagerDetail(accountTeamManager, passwordTeamManager, teamManagerProject.getProjectid(), new JsonHttpResponseHandler() {
				
				    @Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				        try {
				        	LogUtils.logHttpResponse("*****onSuccess=" + response.toString()); 
				        	if(response != null) {
				        		String status = response.optString("status"); 
				        		// Only status "1" counts as success; any other status takes its
				        		// toast text from the response's message field.
				        		if( "1".equalsIgnoreCase(status)) {
				        			success = true ; 
				        			
					        		TeamManagerProject tmp = JSON.parseObject(response.toString(), TeamManagerProject.class); 
					        		if(tmp != null) {
					        			// Copies the original project id onto the parsed object,
					        			// because later joiner requests and the service-time
					        			// screen use getProjectid.
					        			tmp.setProjectid(teamManagerProject.getProjectid());
					        			
					        			teamManagerProject = tmp ;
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
				// An exception while sending the request turns into the generic unknown-error
				// text.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// A toast is posted whenever success is still false when the thread reaches this
			// point.
			if(!success) {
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
	 * Follows the same post order as GetDetailThread, but sends REFRESH_JOINER in place of
	 * REFRESH_VIEW.
	 */
	private class GetJoinersThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg;

			msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerDetailActivity.this);
				if (!connected) {
					message = resources
							.getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);

					// REFRESH_JOINER is still sent when offline so that the pull-to-refresh
					// indicator stops.
					myHandler.sendEmptyMessage(REFRESH_JOINER);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false ; 
				
				// Sends the current page and all four filters, so every reset must update them
				// before the thread starts.
				HttpUtils.getTeamManagerProjectJoinMemberList(accountTeamManager, passwordTeamManager, teamManagerProject.getProjectid(), page, keyWords, stime, etime, pj, new JsonHttpResponseHandler() {
				
				    @Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				        try {
				        	LogUtils.logHttpResponse("*****onSuccess=" + response.toString()); 
				        	if(response != null) {
				        		String status = response.optString("status"); 
				        		if( "1".equalsIgnoreCase(status)) {
				        			success = true ; 
				        			final String showList = response.optString("showlist"); 
				        			
				        			// showlist is a JSON array string. When it is empty or "null",
				        			// no rows are added and page stays the same, so the next
				        			// pull-up asks for the same page again.
				        			if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
				        				final List<TeamManagerJoiner> mListTmp = JSON.parseArray(showList, TeamManagerJoiner.class);
						        		if(mListTmp != null && mListTmp.size() > 0) {
						        			// Rows are added on the UI thread because the adapter
						        			// reads mListJoiner there. page moves on at once: a
						        			// fetch of DEFAULT_PAGE_START leaves page at
						        			// DEFAULT_PAGE_START + 1.
						        			runOnUiThread(new Runnable() {

						        				@Override
						        				public void run() {
						        					mListJoiner.addAll(mListTmp);
						        					if (adapter != null) {
						        						adapter.notifyDataSetChanged();
						        					}
						        				}
						        			});
						        			
						        			page += 1;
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
				    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				    	LogUtils.logDebug("*****onFaile=" + responseString); 
				    	message = responseString; 
				    }
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			if(!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			} 
            
			myHandler.sendEmptyMessage(REFRESH_JOINER);

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Reads mListJoiner live. getItem and getItemId both return the position rather than the
	 * joiner.
	 */
	private class JoinerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListJoiner == null ? 0 : mListJoiner.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no view to recycle, but looks up the child views
			// again on every call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_team_manager_project_manager_detail_joiner, null);
			}

			HolderView holder = new HolderView();
			holder.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_textview_name);
			holder.mTextViewServerTime = (TextView) convertView
					.findViewById(R.id.item_textview_server_time);
			holder.mTextViewPj = (TextView) convertView
					.findViewById(R.id.item_textview_pj);
			holder.mTextViewId = (TextView) convertView
					.findViewById(R.id.item_textview_id);
			holder.mTextViewStartTime = (TextView) convertView
					.findViewById(R.id.item_textview_start_time);
			holder.mTextViewEndTime = (TextView) convertView
					.findViewById(R.id.item_textview_end_time);
			try {
				TeamManagerJoiner tmp = mListJoiner.get(position); 
				
				holder.mTextViewName.setText(tmp.getVolname());
				holder.mTextViewId.setText(tmp.getVolcode()); 
				holder.mTextViewStartTime.setText(tmp.getStime());
				holder.mTextViewEndTime.setText(tmp.getEtime());
				holder.mTextViewServerTime.setText(tmp.getServicetimes());
				holder.mTextViewPj.setText(tmp.getIfpj());
				
				// Tapping a joiner opens the evaluation screen for that joiner
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(); 
							intent.setClass(TeamManagerProjectManagerDetailActivity.this, TeamManagerProjectManagerEvaluationActivity.class); 
							// Reads the joiner at click time by its captured position, from the
							// list as it is at that moment.
							intent.putExtra(TeamManagerProjectManagerEvaluationActivity.INTENT_KEY_JOINER, mListJoiner.get(position)); 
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
	
	/**
	 * A new holder is filled on each getView call; it is not stored on the row view.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewServerTime;
		private TextView mTextViewPj;
		private TextView mTextViewStartTime;
		private TextView mTextViewEndTime;
		private TextView mTextViewId;
	}
}
