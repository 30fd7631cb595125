/*
 * Lets the user type a keyword, searches places on a background thread and returns the tapped
 * place's coordinates to the caller. A search click stores the trimmed keyword in keyWords, which
 * SearchThread then reads. The thread only posts messages to myHandler, which owns the progress
 * dialog, mListPoi and the adapter on the main thread. All messages go through one Handler, so
 * they are handled in the order sent: show progress, then a toast or the new results, then
 * dismiss.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import poisearch.PlaceSearch;

/**
 * 关键字搜索地点，点选后返回其经纬度（LatLng）
 */
public class PoiKeywordSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key under which the chosen place's latLng is returned with RESULT_OK.
	 */
	public static String INTENT_KEY_LATLNG = "latlng";

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.listview_parent)
	ListView lvPoi;

	/**
	 * Written on the main thread by onClick and read by SearchThread when it calls the search.
	 */
	private String keyWords = "";
	/**
	 * Backing list of PoiAdapter and of the item click listener; the handler refills it in place
	 * on the main thread.
	 */
	private List<PlaceSearch.Place> mListPoi = new ArrayList<PlaceSearch.Place>();
	private PoiAdapter adapter;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poikeywordsearch_activity);
		ButterKnife.inject(this);

		tvTitle.setText("选择位置");
		tvBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		adapter = new PoiAdapter();
		lvPoi.setAdapter(adapter);
		lvPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes mListPoi directly because PoiAdapter shows that list one row
				// per item.
				intent.putExtra(INTENT_KEY_LATLNG, mListPoi.get(position).latLng);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_search:
			keyWords = etKeywords.getText().toString().trim();
			// Whitespace-only input trims to empty, so it is rejected here and no thread is
			// started.
			if (TextUtils.isEmpty(keyWords)) {
				Utils.showToast(this, "请输入搜索关键字");
				break;
			}
			new SearchThread().start();
			break;
		case R.id.textview_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				// Replaces the old results rather than appending, then refreshes the list; an
				// empty result also shows the no-result toast.
				mListPoi.clear();
				mListPoi.addAll((List<PlaceSearch.Place>) msg.obj);
				adapter.notifyDataSetChanged();
				if (mListPoi.isEmpty()) {
					Utils.showToast(PoiKeywordSearchActivity.this, getString(R.string.no_result));
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still showing is dismissed before a new one is created, so
					// repeated searches do not stack dialogs.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					mProgressDialog = Utils.getProgressDialog(PoiKeywordSearchActivity.this, (String) msg.obj);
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
				Utils.showToast(PoiKeywordSearchActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private class PoiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListPoi.size();
		}

		@Override
		public Object getItem(int position) {
			return mListPoi.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflates a row only when no recycled view is passed in; false as the last
				// argument keeps the row from being attached to parent here.
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.poikeywordsearch_uri, parent, false);
			}
			PlaceSearch.Place poi = mListPoi.get(position);
			((TextView) view.findViewById(R.id.title)).setText(poi.name);
			((TextView) view.findViewById(R.id.snippet)).setText(poi.address);
			return view;
		}
	}

	// 按关键字搜索地点
	private class SearchThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			if (!Utils.getNetWorkStatus(PoiKeywordSearchActivity.this)) {
				Message msg1 = new Message();
				msg1.what = SHOW_TOAST_MESSAGE;
				msg1.obj = getString(R.string.connection_error);
				myHandler.sendMessage(msg1);
			} else {
				Message msg1 = new Message();
				msg1.what = REFRESH_VIEW;
				// PlaceSearch.search is called on this background thread, and its list becomes
				// msg.obj for the REFRESH_VIEW case.
				msg1.obj = PlaceSearch.search(keyWords);
				myHandler.sendMessage(msg1);
			}
			// Sent after both branches, so the progress dialog closes after either the toast or
			// the results.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
