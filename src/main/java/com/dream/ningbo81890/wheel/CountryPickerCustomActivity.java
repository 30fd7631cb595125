/*
 * Shows a bottom-anchored, full-width window with three linked wheels for province, city and
 * district, and returns the picked names and ids to the caller. The region data and the selected
 * positions live in static fields, so they outlive one instance and are reused by the next. When
 * that data is empty, GetOpenRegionThread loads JSON from SharedPreferences or, failing that, from
 * WrapperInterFace. parseRegion then rebuilds the lists and maps and posts GET_CITY_SUCCESS to
 * myHandler. On that message the handler binds the wheels, which cascade province → city →
 * district through updateCities and updateAreas.
 */
package com.dream.ningbo81890.wheel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Region;
import com.dream.ningbo81890.net.WrapperInterFace;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryPickerCustomActivity extends Activity implements View.OnClickListener {
	/**
	 * Carries the result built in onClick as "province|city|district|districtId|cityId".
	 */
	public static String INTENT_KEY_EXTRA = "extra";
	/**
	 * When true, parseRegion puts a "全部" entry with id "0" at the head of every district list.
	 */
	public static String INTENT_KEY_IS_CIRCLE_SET = "is_circle_set";
	
	/**
	 * Codes handled by myHandler; the loader thread only posts these, so dialogs, toasts and
	 * wheels are touched in handleMessage rather than on the thread.
	 */
	private static final int GET_CITY_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	/**
	 * Positions in mListRegionProvince, in the selected province's city list and in the selected
	 * city's district list; being static, a later instance restores them.
	 */
	public static int mActiveCountry = 0;
	public static int mActiveCity = 0;
	public static int mActiveArea = 0;
	/**
	 * Flat list of every parsed region. mListRegionCity and mListRegionArea are not filled here
	 * but reassigned to lists taken from the two maps.
	 */
	public static List<Region> mListRegion = new ArrayList<Region>(); 
	public static List<Region> mListRegionProvince = new ArrayList<Region>(); // 省列表
	public static List<Region> mListRegionCity = new ArrayList<Region>(); // 市列表
	public static List<Region> mListRegionArea = new ArrayList<Region>(); // 区列表
	
	/**
	 * hashMapCity is keyed by province id string and hashMapArea by city id string; both are built
	 * only in parseRegion.
	 */
	public static HashMap<String, List<Region>> hashMapCity = new HashMap<String, List<Region>>();
	public static HashMap<String, List<Region>> hashMapArea = new HashMap<String, List<Region>>();
	
	private AbstractWheel country;
	private AbstractWheel city;
	private AbstractWheel area;
	private TextView tvCancel;
	private TextView tvNext;
	private boolean isCircleSet = false; // 是否是设置圈子 
	
	private String countryName;// 国家名称 
	private String cityName;// 城市名称 
	private String areaName;// 区域名称 
	private SharedPreferencesSettings preferencesSettings;
	/**
	 * Shared by the country and city wheels: while a drag or fling runs, onChanged skips the
	 * cascade, and onScrollingFinished does it once with the final position.
	 */
	private boolean scrolling = false; // wheeView是否正在滚动中

	private ProgressDialog mProgressDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_picker_custom);
		// Window is pinned to the bottom and its width set to the display width.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		WindowManager.LayoutParams param = dialogWindow.getAttributes();
		param.width =  d.getWidth(); 
		dialogWindow.setAttributes(param);
		preferencesSettings = new SharedPreferencesSettings(this);
		
		// With no extras, getExtras() returns null and the call throws; the catch then leaves
		// isCircleSet false.
		try {
			isCircleSet = getIntent().getExtras().getBoolean(INTENT_KEY_IS_CIRCLE_SET, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tvCancel = (TextView) findViewById(R.id.textview_cancel);
		tvNext = (TextView) findViewById(R.id.textview_next);
		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		
		// Any empty list or map triggers a fresh load. Otherwise the wheels are built at once from
		// data kept by an earlier instance, whose district lists keep whatever "全部" setting that
		// load used.
		if (mListRegion == null
				|| mListRegion.size() < 1
				|| mListRegionProvince == null
				|| mListRegionProvince.size() < 1
				|| mListRegionCity == null
				|| mListRegionCity.size() < 1
				|| mListRegionArea == null
				|| mListRegionArea.size() < 1
				|| hashMapCity == null
				|| hashMapCity.size() < 1
				|| hashMapArea == null
				|| hashMapArea.size() < 1) {
			new GetOpenRegionThread().start();
		} else {
			myHandler.sendEmptyMessage(GET_CITY_SUCCESS);
		}
	}
	
	/**
     * Updates the city wheel
     */
    private void updateCities(AbstractWheel city, int index) {
    	// Makes province index the selection, resets city and district to 0 and swaps
    	// mListRegionCity for that province's list. A new CityAdapter makes the wheel re-read the
    	// count, and the first city's districts are loaded. For example, index 2 takes
    	// hashMapCity.get(id of province 2). Any failure, such as a missing map entry, is printed
    	// and the wheels stay as they were.
    	try {
    		LogUtils.logDebug("***update cities--index=" + index);
    		mActiveCountry = index;
    		mActiveCity = 0;
    		mActiveArea = 0;
    		countryName = mListRegionProvince.get(mActiveCountry).getName();
        	mListRegionCity = hashMapCity.get(mListRegionProvince.get(mActiveCountry).getId() + "");
        	cityName = mListRegionCity.get(mActiveCity).getName();
       	
            city.setViewAdapter(new CityAdapter(this));
            city.setCurrentItem(0); // index = 0
            updateAreas(area, 0); // 更新区
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Updates the area wheel
     */
    private void updateAreas(AbstractWheel area, int index) {
    	// Same pattern one level down: selects the city, resets the district to 0 and takes that
    	// city's list from hashMapArea.
    	try {
    		mActiveCity = index;
    		mActiveArea = 0;
        	countryName = mListRegionProvince.get(mActiveCountry).getName();
        	mListRegionArea = hashMapArea.get(mListRegionCity.get(mActiveCity).getId() + "");
        	// An empty district list gives an empty name instead of an index error.
        	areaName = mListRegionArea.isEmpty() ? "" : mListRegionArea.get(0).getName();
        	area.setViewAdapter(new AreaAdapter(this));
        	area.setCurrentItem(0); // index = 0
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * 国家滚动 滚轮适配器
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

        /**
         * All three adapters inflate country_item and write their text into its country_name view.
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
        
        @Override
        public int getItemsCount() {
        	// Read from the static list on every call, so the wheel only sees a swapped list after
        	// a new adapter is set.
        	return mListRegionProvince == null ? 0 : mListRegionProvince.size();
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            return mListRegionProvince.get(index).getName();
        }
    }
    
    /**
     * 城市滚动 滚轮适配器
     */
    private class CityAdapter extends AbstractWheelTextAdapter {

        protected CityAdapter(Context context) {
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
        
        @Override
        public int getItemsCount() {
        	return mListRegionCity == null ? 0 : mListRegionCity.size();
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            return mListRegionCity.get(index).getName();
        }
    }
    
    /**
     * 区域滚动 滚轮适配器
     */
    private class AreaAdapter extends AbstractWheelTextAdapter {

        protected AreaAdapter(Context context) {
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
        
        @Override
        public int getItemsCount() {
        	return mListRegionArea == null ? 0 : mListRegionArea.size();
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            return mListRegionArea.get(index).getName();
        }
    }
    
    private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CITY_SUCCESS:
				try {
					// Binds all three wheels. The province wheel shows 3 rows and the other two
					// show 5.
					country = (AbstractWheel) findViewById(R.id.country);
					country.setVisibleItems(3);
			        country.setViewAdapter(new CountryAdapter(
			        		CountryPickerCustomActivity.this));
			        
			        city = (AbstractWheel) findViewById(R.id.city);
			        city.setVisibleItems(5);
			        city.setViewAdapter(new CityAdapter(
			        		CountryPickerCustomActivity.this));
			        
			        area = (AbstractWheel) findViewById(R.id.area);
			        area.setVisibleItems(5);
			        area.setViewAdapter(new AreaAdapter(
			        		CountryPickerCustomActivity.this));
			        
			        // A tap or programmatic change cascades immediately; during a scroll the
			        // cascade waits for onScrollingFinished.
			        country.addChangingListener(new OnWheelChangedListener() {
			            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			                if (!scrolling) {
			                	LogUtils.logDebug("***country--onChanged--" + newValue);
			                    updateCities(city, newValue);
			                }
			            }
			        });
			        
			        country.addScrollingListener(new OnWheelScrollListener() {
			            public void onScrollingStarted(AbstractWheel wheel) {
			                scrolling = true;
			            }
			            public void onScrollingFinished(AbstractWheel wheel) {
			                scrolling = false;
			                LogUtils.logDebug("***country--onScrollingFinished--" 
			                		+ country.getCurrentItem());
			                updateCities(city, country.getCurrentItem());
			            }
			        });
			        
			        city.addChangingListener(new OnWheelChangedListener() {
			            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			                if (!scrolling) {
			                	updateAreas(area, newValue);
			                }
			            }
			        });
			        
			        city.addScrollingListener(new OnWheelScrollListener() {
			            public void onScrollingStarted(AbstractWheel wheel) {
			                scrolling = true;
			            }
			            public void onScrollingFinished(AbstractWheel wheel) {
			                scrolling = false;
			                updateAreas(area, city.getCurrentItem());
			            }
			        });
			        
			        // District changes only record the index; there is nothing below to refresh.
			        area.addChangingListener(new OnWheelChangedListener() {
			            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			                if (!scrolling) {
			                	mActiveArea = newValue;
			                }
			            }
			        });
			        LogUtils.logDebug("***country--select--" + mActiveCountry 
			        		+ ",city select=" + mActiveCity 
			        		+ ",area select=" + mActiveArea);
			        // Restores the saved selection in parent-to-child order. Setting country first
			        // can fire onChanged, which calls updateCities and resets mActiveCity and
			        // mActiveArea to 0, so both are kept beforehand.
			        int savedCity = mActiveCity;
			        int savedArea = mActiveArea;
			        country.setCurrentItem(mActiveCountry);
			        city.setCurrentItem(savedCity);
			        area.setCurrentItem(savedArea);
			        
			        // Names follow the restored indices. An index beyond its list throws here and
			        // is caught, leaving the names unset.
			        countryName = mListRegionProvince.get(mActiveCountry).getName();
			        cityName = mListRegionCity.get(mActiveCity).getName();
			        areaName = mListRegionArea.get(mActiveArea).getName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				// Any earlier dialog is dismissed and dropped first, so at most one progress
				// dialog is held.
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(CountryPickerCustomActivity.this, (String)msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Posted after every load attempt, so it must tolerate a dialog that is
					// already gone.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null msg.obj throws in toString and is caught, so no toast appears.
					Utils.showToast(CountryPickerCustomActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	};
    
	/**
	 * Order: show progress, try the stored JSON, check the network, fetch, store, parse. Every
	 * path out posts DISMISS_PROGRESS_DIALOG.
	 */
	private class GetOpenRegionThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String result = preferencesSettings.getPreferenceValue(
					SharedPreferencesSettings.KEY_REGION, "");
			
			// A good cached parse ends the thread. A failed one has already posted its toast and
			// dismiss, and the network path then runs.
			if (!TextUtils.isEmpty(result)) {
				boolean success = parseRegion(result);
				if (success) {
					return;
				}
			}
			
			try {
				// 检测网络是否连接
				boolean connected = Utils.getNetWorkStatus(CountryPickerCustomActivity.this);
				// Offline, the thread stops after a toast and dismiss, without a fetch.
				if (!connected) {
					String message = getString(R.string.connection_error);
					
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
				// The response is stored before parsing, so the next load reads it from
				// preferences. On a timeout or JSON error, result keeps the earlier cached string,
				// possibly empty, and that is parsed.
				result = WrapperInterFace.getAPKVersion();
				preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_REGION, result);
			} catch (ConnectTimeoutException cte) {
				cte.printStackTrace();
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			parseRegion(result);
		}
	}
	
	/**
	 * Returns true only when status is 0 and every building step completes. It posts either
	 * GET_CITY_SUCCESS or an error toast, and always a dismiss.
	 */
	private boolean parseRegion(String result) {
		boolean isSuccess = false;
		// Used when the response has no error text; a caught exception replaces it with the
		// exception message.
		String message = getString(R.string.error_code_message_unknown);
		
		// The shared static lists and maps are cleared before parsing, so the wheels never mix
		// entries from two responses.
		mListRegion.clear();
		mListRegionProvince.clear();
		hashMapCity.clear();
		hashMapArea.clear();
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int status = jsonObject.getInt("status");
				// Any non-zero status is a failure whose toast text comes from the "error" field.
				if (status == 0) {
					isSuccess = true;
					JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
					// Example: {region_id "2", parent_id "1", name "江西"}, {region_id "30",
					// parent_id "2", name "南昌"}, {region_id "300", parent_id "30"}. These give
					// provinces [江西], hashMapCity {"2": [南昌]} and hashMapArea {"30": [region
					// 300]}.
					for (int i=0; i<jsonArrayResult.length(); i++) {
						JSONObject jsonObjectRegion = (JSONObject)jsonArrayResult.get(i);
						Region region = new Region();
						region.setId(jsonObjectRegion.optString("region_id"));
						region.setParentId(jsonObjectRegion.optString("parent_id"));
						region.setName(jsonObjectRegion.optString("region_name"));
						region.setSortOrder(jsonObjectRegion.optString("sort_order"));
						// mListRegion was cleared above, so it holds only this response's entries.
						mListRegion.add(region);
					}
				} else {
					message = jsonObject.getString("error");
				}
			}
			
			LogUtils.logDebug("***queryOpenRegions--response size=" + 
					(mListRegion == null ? 0 : mListRegion.size()));
			
			/* 省 */
			for (int i=0; i<mListRegion.size(); i++) {
				Region region = mListRegion.get(i);
				// A region whose parent_id is "1" is treated as a province; mActiveCountry is its
				// position in mListRegionProvince.
				if ("1".equals(region.getParentId())) {
			    	mListRegionProvince.add(region);
			    	// 使江西选中
			    	if ("江西".equalsIgnoreCase(region.getName())) {
			    		// mActiveCountry is not reset first, so with no match it keeps its earlier
			    		// value. With repeated names the last match wins.
			    		mActiveCountry = mListRegionProvince.size() - 1;
			    	}
				}
			}
			
			/* 市 */
			for (int i=0; i<mListRegionProvince.size(); i++) {
				Region regionProvince = mListRegionProvince.get(i);
				List<Region> listRegions = new ArrayList<Region>();
				for (int j=0; j<mListRegion.size(); j++) {
					Region region = mListRegion.get(j);
					// Each province scans the whole flat list, so the cost is provinces × regions.
					if (regionProvince.getId().equals(region.getParentId())) {
						listRegions.add(region);
						// 如果选的是江西，则使南昌选中
						if (i == mActiveCountry) {
							if ("南昌".equalsIgnoreCase(region.getName())) {
								// mActiveCity is the position in the chosen province's city list.
								mActiveCity = listRegions.size() - 1;
							}
						}
					}
				}
				hashMapCity.put(regionProvince.getId() + "", listRegions);
			}
			
			/* 区 */
			Iterator<Map.Entry<String, List<Region>>> iter = hashMapCity.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<Region>> entry = iter.next();
				String key = entry.getKey();
				List<Region> val = entry.getValue();
				for (int i=0; i<val.size(); i++) {
					Region regionCity = val.get(i);
					// When isCircleSet is on, a fresh "全部" Region is put before the city's districts.
					Region regionAreaAll = new Region();
					List<Region> listRegions = new ArrayList<Region>();
					for (int j=0; j<mListRegion.size(); j++) {
						Region region = mListRegion.get(j);
						if (regionCity.getId().equals(region.getParentId())) {
							listRegions.add(region);
						}
					}
					
					if (isCircleSet) { // 如果是设置圈子列表，加“全部”选项
						regionAreaAll.setName("全部");
						regionAreaAll.setId("0");
						listRegions.add(0, regionAreaAll);
					}
					hashMapArea.put(regionCity.getId() + "", listRegions);
				}
			}
			// Starts the wheels on the selected province and city. An empty province list or an
			// out-of-range index throws here, which turns the result into failure.
			mListRegionCity = hashMapCity.get(mListRegionProvince.get(mActiveCountry).getId() + "");
	    	mListRegionArea = hashMapArea.get(mListRegionCity.get(mActiveCity).getId() + "");
	    			
			LogUtils.logDebug("***province size=" + mListRegionProvince.size() 
					+ ",city size=" + mListRegionCity.size()
					+ ",area size=" + mListRegionArea.size()
					);
		} catch (Exception e) {
			e.printStackTrace();
			message = e.getMessage();
			isSuccess = false;
		}
		
		if (isSuccess) {
			myHandler.sendEmptyMessage(GET_CITY_SUCCESS);
		} else {
			Message msg2 = new Message();
    		msg2.what = SHOW_TOAST_MESSAGE;
    		msg2.obj = message;
    		myHandler.sendMessage(msg2);
		}
		
		myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		return isSuccess;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_cancel:
				finish();
				break;
				
			case R.id.textview_next:
				Intent intent = new Intent();
				// Reads the wheels' current positions rather than the mActive fields. An empty
				// district list makes get throw; the catch then prints it and the window stays
				// open without a result.
				intent.putExtra(INTENT_KEY_EXTRA, mListRegionProvince.get(country.getCurrentItem()).getName() + "|"
						+ mListRegionCity.get(city.getCurrentItem()).getName() + "|"
						+ mListRegionArea.get(area.getCurrentItem()).getName() + "|"
						+ mListRegionArea.get(area.getCurrentItem()).getId() + "|"
						+ mListRegionCity.get(city.getCurrentItem()).getId()
						);
				// The caller receives RESULT_OK with the joined string under INTENT_KEY_EXTRA.
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

}
