/*
 * Finds the device's position, loads nearby activities page by page over HTTP, and shows them both
 * as list rows and as map markers. onCreate starts a location client and sets up the map; the
 * first good fix stores lat and lng, stops the client and starts GetActivitiesThread. That thread
 * drives the screen only through myHandler messages (dialog, toast, refresh, dismiss), while the
 * HTTP callback appends rows and markers on the UI thread. Each marker carries its item's fields
 * packed into the snippet, which render unpacks to fill the info window and to rebuild the item
 * for the detail screen.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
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
 * Screen listing activities near the device's position, with a list and a map. The first
 * successful location fix starts the first page load; later pages come from pull-up, and pull-down
 * restarts at the first page. Each loaded item adds one marker, so mListMark and mListActivity grow
 * together and share indexes.
 */
public class SearchActivityNearbyListActivity extends BaseActivity implements OnClickListener,
		AMapLocationListener, OnMarkerClickListener, OnInfoWindowClickListener, OnMapLoadedListener,
		InfoWindowAdapter, LocationSource{

	/**
	 * Intent extra key for from; with 1, also the default when the extra is absent, the right
	 * title button shows a list icon and simply closes this screen.
	 */
	public static String INTENT_KEY_FROM = "from";

	// Handler message
	private static final int REFRESH_VIEW = 1;
	/**
	 * Each code is handled by myHandler on the main thread; a load sends them in the order show
	 * dialog, optional toast, refresh, dismiss.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Assigned by the generated injector during ButterKnife.inject, which is why these fields
	 * cannot be private.
	 */
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_next)
	TextView tvNext;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.map)
	MapView mapView;
	
	/**
	 * Map controller taken from mapView in onCreate; every marker and camera call goes through it.
	 */
	private AMap aMap;

	private ProgressDialog mProgressDialog;
	/**
	 * Appended only on the UI thread, where the adapter and row clicks read it.
	 */
	private List<SearchActivity> mListActivity = new ArrayList<SearchActivity>();
	/**
	 * Row clicks reach their marker through the row position, so the add order here must match
	 * mListActivity.
	 */
	private List<Marker> mListMark = new ArrayList<Marker>();
	/**
	 * Next page to request; it moves up by one only when a response brings at least one row, and
	 * pull-down puts it back to the start value.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Coordinates of the last good fix as decimal strings, empty until onLocationChanged succeeds,
	 * and sent with every page request.
	 */
	private String lng = "";
	private String lat = "";
	/**
	 * Copied from the intent in onCreate; decides the right button's look and click behavior.
	 */
	private int from = 1;
	
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Callback of the map's location layer, handed in by activate and cleared by deactivate;
	 * onLocationChanged passes the fix to it so the blue dot is drawn.
	 */
	private OnLocationChangedListener mListener;

	/**
	 * Null until the first REFRESH_VIEW and again after pull-down; REFRESH_VIEW treats null as the
	 * sign to attach a new adapter and center the map.
	 */
	private ActivityAdapter adapter;
	private Resources resources;
	/**
	 * Created on the main thread, so its messages run there and worker threads can change views
	 * only by sending them.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					// Any earlier dialog is dismissed and dropped first so repeated loads never
					// stack dialogs; msg.obj carries the text to show.
					mProgressDialog = Utils.getProgressDialog(SearchActivityNearbyListActivity.this, (String) msg.obj);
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
			case REFRESH_VIEW:
				try {
					if (adapter == null) {
						adapter = new ActivityAdapter();
						mPullRefreshListViewAppeals.setAdapter(adapter);
						if (mListActivity.size() > 0) {
							SearchActivity searchActivity = mListActivity.get(0);
							// The first row's strings are parsed as numbers, e.g. lat "29.87" and
							// lng "121.55" become LatLng(29.87, 121.55) at zoom 12; a parse
							// failure is caught below.
							LatLng latLng = new LatLng(Double.parseDouble(searchActivity.getLat()), 
									Double.parseDouble(searchActivity.getLng()));
							aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
							aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
						}
					} else {
						adapter.notifyDataSetChanged();
					}
					// Ends the pull gesture's spinner whether or not any rows arrived.
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj is null when no message text was set; toString then throws, the
					// catch takes it and no toast appears.
					Utils.showToast(SearchActivityNearbyListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * Shared with GetActivitiesThread and its HTTP callback, which write them from other threads
	 * without synchronization.
	 */
	String message = null;
	/**
	 * Reset to false before each request and set true in onSuccess only when the status is "1".
	 */
	boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject so the views exist to be bound.
		setContentView(R.layout.search_activity_nearby_list_activity);
		ButterKnife.inject(this);
		resources = getResources();

		try {
			// Falls back to 1 when the extra is missing.
			from = getIntent().getIntExtra(INTENT_KEY_FROM, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 不需要地址信息，优先使用GPS
		locationOption.setNeedAddress(false);
		locationOption.setGpsFirst(true);
		// Asks for a fix every 2000 ms until onLocationChanged stops the client after the first
		// good one.
		locationOption.setInterval(2000L);
		
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
		
		// MapView needs the saved state before getMap is used; the lifecycle methods below forward
		// the rest of the calls.
		mapView.onCreate(savedInstanceState);
		// Listener registration and map setup run only while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
			
			MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置定位蓝点图标
			myLocationStyle.strokeColor(Color.BLACK);//设置定位蓝点精度圆圈的边框颜色的方法。
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置定位蓝点精度圆圈的填充颜色的方法。
			myLocationStyle.strokeWidth(1.0f);//设置定位蓝点精度圆圈的边框宽度的方法。
			aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
			
			// Registering this as LocationSource makes the map call activate, which hands over the
			// listener that draws the blue dot.
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Also stops and destroys the location client; after a pause a new client is only built
		// when the map calls activate again.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client may already be null if deactivate ran in onPause.
		if (null != locationClient){
			locationClient.stopLocation();//停止定位
			locationClient.onDestroy();//销毁定位客户端。
			locationClient = null;
			locationOption = null;
		}
		mapView.onDestroy();
	}

	private void initViews() {
		tvTitle.setText("附近的活动");
		// Only with from equal to 1 is a click listener attached to the right button; otherwise it
		// is blank and gets none.
		if (1 == from) {
			tvNext.setText("列表");
			tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_list), null, null, null);
			tvNext.setOnClickListener(this);
		}else {
			tvNext.setText("");
			tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		mTextViewBack.setOnClickListener(this);

		// BOTH enables pull-down to reload from the first page and pull-up to fetch the next one.
		mPullRefreshListViewAppeals.setMode(Mode.BOTH);
		mPullRefreshListViewAppeals.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Clearing the list and detaching the adapter makes the next REFRESH_VIEW build a
				// new adapter and re-center the map. The markers go too, so mListMark stays in step
				// with mListActivity.
				mListActivity.clear();
				for (Marker marker : mListMark) marker.remove();
				mListMark.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetActivitiesThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Requests page at its current value; since the callback advances it only when
				// rows arrive, a pull-up that gets nothing asks for the same page next time.
				new GetActivitiesThread().start();
			}
		});

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_next:
				// With from equal to 1 the list button only closes this screen; the other branch
				// opens the list screen and then closes this one.
				if (from==1) {
					finish();
				}else {
					Intent intent = new Intent();
					intent.setClass(this, SearchActivityListActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 marks a good fix; any other code is only logged and the client is left
			// running to try again.
			if (amapLocation.getErrorCode() == 0) {
				//定位成功回调信息，设置相关消息
				Utils.logDebug("***position-->lat="+amapLocation.getLatitude()+",lng="+amapLocation.getLongitude()
						+"\n,detail="+amapLocation.getAddress());
				// Concatenating with "" turns 29.87 into "29.87", the form sent with each page
				// request.
				lat = amapLocation.getLatitude() + "";
				lng = amapLocation.getLongitude() + "";
				// 停止定位
				locationClient.stopLocation();
				new GetActivitiesThread().start();
				mListener.onLocationChanged(amapLocation);
			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Utils.logDebug(errText);
			}
		}
	}
	
	/**
	 * Runs one page request off the main thread and reports back through myHandler; every fix or
	 * pull starts a new instance.
	 */
	private class GetActivitiesThread extends Thread {

		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Cleared so text from an earlier load is not shown for this one.
			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(SearchActivityNearbyListActivity.this);
				// Offline, the toast, refresh and dismiss are sent and the request is skipped, so
				// page and the list stay as they were.
				if (!connected) {
					message = resources.getString(R.string.connection_error);
					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = message;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				success = false;
				// The request carries page, lng and lat; its callbacks write message, success and
				// page.
				HttpUtils.getSearchActivityNearbyListByPage(page, lng, lat, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// success
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									message = response.optString("message");
									final String showList = response.optString("showlist");
									// showlist may be absent or the literal text "null"; either
									// leaves page and the list unchanged.
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<SearchActivity> mListTmp = JSON.parseArray(showList, SearchActivity.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											// Advanced here, before the rows are added on the UI
											// thread, so a response with rows moves page from,
											// say, the start value to start plus one.
											++page;
											// Rows and markers are added together on the UI
											// thread, item by item, so marker i stays tied to item
											// i.
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													mListActivity.addAll(mListTmp);
													for (int i = 0; i < mListTmp.size(); i++) {
														addMarkersToMap(mListTmp.get(i));
													}
													// When no adapter exists yet, the REFRESH_VIEW
													// message attaches one later.
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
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
						// The raw response text becomes the toast text for this load.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from starting the request leaves success false, so the generic
				// error text is shown.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			// An error toast is shown when the request failed or the whole list is still empty,
			// even if this page was the one that came back empty. The rows are added on the UI
			// thread, so an empty list is told by page, which moves only when rows come.
			if (!success || page == MyApplication.DEFAULT_PAGE_START) {
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = message;
				myHandler.sendMessage(errorMsg);
			}
			// Refresh and dismiss are sent after every attempt, in this order, so the pull spinner
			// ends and the dialog closes.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Builds each row from mListActivity by position; its count follows the list size, so clearing
	 * the list empties the view.
	 */
	private class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// getItem returns the position, not the item. Rows read mListActivity directly.
			return mListActivity == null ? 0 : mListActivity.size();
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
			View view = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row uses default layout parameters.
				view = inflater.inflate(R.layout.list_item_search_activity_nearby, null);
			} else {
				view = convertView;
			}
			// The holder only groups this call's three lookups, which are repeated for recycled
			// rows too.
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
			holderView.mTextViewPhone = (TextView) view.findViewById(R.id.item_textview_phone);
			holderView.mTextViewAddress = (TextView) view.findViewById(R.id.item_textview_address);
			try {
				SearchActivity project = mListActivity.get(position);
				holderView.mTextViewName.setText(project.getProjecttitle());
				holderView.mTextViewPhone.setText(project.getPhone());
				holderView.mTextViewAddress.setText(project.getProjectaddress());
				// Tapping a row centers the map on that item at zoom 12 and opens the marker with
				// the same index.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							SearchActivity searchActivity = mListActivity.get(position);
							LatLng latLng = new LatLng(Double.parseDouble(searchActivity.getLat()), 
									Double.parseDouble(searchActivity.getLng()));
							aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
							aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
							mListMark.get(position).showInfoWindow();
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
	 * Plain container for a row's three text views.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewPhone;
		private TextView mTextViewAddress;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}

	@Override
	public void onMapLoaded() {
	}
	
	/**
	 * Packs seven fields into the snippet, each followed by ",,", e.g. time "9:00" and address
	 * "Park" start it as "9:00,,Park,,"; render reads the fields by position, so this order must
	 * match its indexes.
	 */
	private void addMarkersToMap(SearchActivity searchActivity){
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(new LatLng(Double.parseDouble(searchActivity.getLat()), 
				Double.parseDouble(searchActivity.getLng())));
		markerOption.title(searchActivity.getProjecttitle());
		//时间，地点，电话，活动id，省市id，是否报名，第三方url
		String snippet = searchActivity.getProjecttime() + ",,";
		snippet += searchActivity.getProjectaddress() + ",,";
		snippet += searchActivity.getPhone() + ",,";
		snippet += searchActivity.getProjectid() + ",,";
		snippet += searchActivity.getAreacode() + ",,";
		snippet += searchActivity.getButton() + ",,";
		snippet += searchActivity.getUrl() + ",,";
		markerOption.snippet(snippet);
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_market));
		Marker marker = aMap.addMarker(markerOption);
		// Appended in the same order as the rows, keeping marker i in step with item i.
		mListMark.add(marker);
		LogUtils.logDebug("****list mark size="+mListMark.size());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the tap to the map's own marker handling.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * Fills the title and the first three snippet fields; empty values and the literal "null" show
	 * as blank.
	 */
	public void render(Marker marker, View view) {
		try {
			final TextView tvTitle = (TextView) view.findViewById(R.id.textview_title);
			TextView tvTime = (TextView) view.findViewById(R.id.textview_time);
			TextView tvAddress = (TextView) view.findViewById(R.id.textview_address);
			TextView tvPhone = (TextView) view.findViewById(R.id.textview_phone);
			TextView tvDetail = (TextView) view.findViewById(R.id.textview_detail);
			final Marker mMarker = marker;
			String tmp = marker.getTitle();
			if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
				tmp = "";
			}
			tvTitle.setText(tmp);
			// Limit -1 keeps trailing empty parts, so "a,,b,,c,,d,,e,,f,,g,," splits into eight
			// parts, the last empty and arrs[6] the url.
			final String[] arrs = marker.getSnippet().split(",,", -1);
			if (arrs != null && arrs.length > 0) {
				tmp = arrs[0];
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				tvTime.setText(tmp);
			}
			if (arrs != null && arrs.length > 1) {
				tmp = arrs[1];
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				tvAddress.setText(tmp);
			}
			if (arrs != null && arrs.length > 2) {
				tmp = arrs[2];
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				tvPhone.setText(tmp);
			}
			// The detail tap rebuilds the item from the marker alone, using its snippet fields,
			// position and title.
			tvDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						Intent intent = new Intent();
						SearchActivity searchActivity = new SearchActivity();
						// Reads all seven fields; the split keeps empty ones, so an empty url is
						// read as "".
						searchActivity.setProjecttime(arrs[0]);
						searchActivity.setProjectaddress(arrs[1]);
						searchActivity.setPhone(arrs[2]);
						searchActivity.setProjectid(arrs[3]);
						searchActivity.setAreacode(arrs[4]);
						searchActivity.setButton(arrs[5]);
						searchActivity.setUrl(arrs[6]);
						// Coordinates come from the marker's position turned back into strings,
						// e.g. 29.87 becomes "29.87".
						searchActivity.setLat(new StringBuilder(String.valueOf(mMarker.getPosition().latitude)).toString());
						searchActivity.setLng(new StringBuilder(String.valueOf(mMarker.getPosition().longitude)).toString());
						searchActivity.setProjecttitle(mMarker.getTitle());
						intent.setClass(SearchActivityNearbyListActivity.this, SearchActivityDetailActivity.class);
						// Putting a SearchActivity into an extra requires the type to be
						// Serializable or Parcelable.
						intent.putExtra(SearchActivityDetailActivity.INTENT_KEY_SEARCH_ACTIVITY, searchActivity);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			//设置定位监听
			locationClient.setLocationListener(this);
			//设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			locationClient.setLocationOption(locationOption);
			//启动定位
			locationClient.startLocation();
		}		
		
	}

	@Override
	public void deactivate() {
		mListener = null;
        if (locationClient != null) {
        	locationClient.stopLocation();
        	locationClient.onDestroy();
        }
        locationClient = null;
	}

}
