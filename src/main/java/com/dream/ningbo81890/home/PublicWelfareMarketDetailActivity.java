/*
 * Shows one public-welfare market item. It takes the WelfareMarket passed in the starting Intent,
 * fetches its full details by id on a background thread, and fills text fields, three tabbed
 * intros and a top banner from the result. The thread reports progress, toasts and refreshes as
 * messages to myHandler, and shares the welfareMarket, message, success and mListUrl fields with
 * it. The apply button opens the buy screen, and an OK result from it reloads the details. After
 * the first banner refresh, a self-rescheduling SHOW_NEXT message advances the pager until
 * onDestroy clears the queue.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.PagerAdapterList;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.WelfareMarket;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareMarketDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Extra key under which the caller puts a serializable WelfareMarket; its id is what the
	 * detail request sends.
	 */
	public static String INTENT_KEY_WELFARE_MARKET = "welfare_market";
	
	/**
	 * Reference banner size: heights are width*405/720, e.g. a 1080-pixel screen gives
	 * 1080*405/720 = 607.5, truncated to 607 by integer division.
	 */
	public static int PIC_WIDTH_BIG = 720;
	public static int PIC_HEIGHT_BIG = 405;
	
	/**
	 * Codes switched on in myHandler.handleMessage; each one names the UI action the worker thread
	 * asks for.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_TOP_BAR = 10;
	private static final int SHOW_NEXT = 11;
	
	/**
	 * Filled by ButterKnife.inject in onCreate, before initViews uses them.
	 */
	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_apply) TextView tvApply;
	@InjectView(R.id.textview_price) TextView tvPrice;
	@InjectView(R.id.textview_type) TextView tvType; //产品类别
	@InjectView(R.id.textview_name) TextView tvName; //产品名字
	@InjectView(R.id.textview_inventory) TextView tvInventory;//库存
	@InjectView(R.id.textview_address) TextView tvAddress; //地址
	@InjectView(R.id.textview_phone) TextView tvPhone; //联系电话
	@InjectView(R.id.textview_contact) TextView tvContact; //联系人
	@InjectView(R.id.textview_team_intro) TextView tvTeamIntro; //成员简介
	@InjectView(R.id.textview_store_intro) TextView tvStoreIntro;
	@InjectView(R.id.textview_use_intro) TextView tvUseIntro;
	
	@InjectView(R.id.textview_tab_team) TextView tvTabTeam;
	@InjectView(R.id.textview_tab_store) TextView tvTabStore;
	@InjectView(R.id.textview_tab_use) TextView tvTabUse;
	
	@InjectView(R.id.viewpage_top_ad) ViewPager vpTopAd;
	@InjectView(R.id.linearylayout_point) LinearLayout llPoint;
	
	/**
	 * Built lazily on the first REFRESH_TOP_BAR that finds mListUrl non-empty; it shares that
	 * list, so later list changes show after notifyDataSetChanged.
	 */
	private TopADAdapter adAdapterDynamic;
	/**
	 * Banner image URLs; after a successful load it holds just the item's single pic.
	 */
	private List<String> mListUrl = new ArrayList<String>();
	private ProgressDialog mProgressDialog;
	/**
	 * Starts as the object from the Intent, then is replaced by the parsed response, which keeps
	 * the original id.
	 */
	private WelfareMarket welfareMarket;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_welfare_market_detail_activity);
		ButterKnife.inject(this);
		
		try {
			// A missing extra leaves welfareMarket null, and a wrong type is caught here; either
			// way REFRESH_VIEW then fills nothing.
			welfareMarket = (WelfareMarket) getIntent().getSerializableExtra(INTENT_KEY_WELFARE_MARKET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initViews();
		
		// Index 0 of Utils.getWidthHeight is the width; TopADAdapter also uses it to size every
		// banner image.
		screenWidth = Utils.getWidthHeight(this)[0];
		
		// Copies the pager's margins into FrameLayout params, then sets the width to the screen
		// width and the height to the 720:405 ratio.
		ViewGroup.MarginLayoutParams marginLayoutParamsHorizontal = new ViewGroup.MarginLayoutParams(vpTopAd.getLayoutParams());
		FrameLayout.LayoutParams layoutParamsHorizontal = new FrameLayout.LayoutParams(marginLayoutParamsHorizontal);
		layoutParamsHorizontal.width = screenWidth;
		layoutParamsHorizontal.height = (screenWidth*PIC_HEIGHT_BIG)/PIC_WIDTH_BIG;
		vpTopAd.setLayoutParams(layoutParamsHorizontal);
		
		// Selects the team tab at start by going through onClick, which hides the other two intros
		// and shows tvTeamIntro.
		tvTabTeam.performClick();
		// Loading runs on a worker thread; every view change goes back through myHandler (the
		// banner list through runOnUiThread) so it happens on the main thread.
		new GetMarketDetailThread().start();
	}
	
	/**
	 * Sets the fixed title and routes back, the three tabs and apply to onClick.
	 */
	private void initViews(){
		tvTitle.setText("公益集市详情");
		tvBack.setOnClickListener(this);
		tvTabTeam.setOnClickListener(this);
		tvTabStore.setOnClickListener(this);
		tvTabUse.setOnClickListener(this);
		tvApply.setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Drops pending messages, including the self-rescheduling SHOW_NEXT, so the handler stops
		// touching views once the activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 拦截所有的点击事件
	@Override
	public void onClick(View v) {
		try {
			// Each tab case calls resetTab first, so exactly one tab ends up underlined in black
			// with its intro visible.
			switch (v.getId()) {
			case R.id.textview_apply:
				Intent intent = new Intent();
				intent.setClass(this, PublicWelfareMarketBuyActivity.class);
				// Passes the current welfareMarket, which after a load is the parsed server object
				// with the original id.
				intent.putExtra(PublicWelfareMarketBuyActivity.INTENT_KEY_WELFARE_MARKET, welfareMarket);
				// Request code 1 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_tab_team:
				resetTab();
				tvTabTeam.setCompoundDrawablesWithIntrinsicBounds(null, null,null, getResources().getDrawable( R.drawable.line_blue));
				tvTabTeam.setTextColor(getResources().getColor(R.color.black));
				tvTeamIntro.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_store:
				resetTab();
				tvTabStore.setCompoundDrawablesWithIntrinsicBounds(null, null,null, getResources().getDrawable( R.drawable.line_blue));
				tvTabStore.setTextColor(getResources().getColor(R.color.black));
				tvStoreIntro.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_use:
				resetTab();
				tvTabUse.setCompoundDrawablesWithIntrinsicBounds(null, null,null, getResources().getDrawable( R.drawable.line_blue));
				tvTabUse.setTextColor(getResources().getColor(R.color.black));
				tvUseIntro.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 清除tab的选中下划线，文字恢复为灰色，并隐藏所有简介
	private void resetTab() {
		tvTabTeam.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		tvTabStore.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		tvTabUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		
		tvTabTeam.setTextColor(this.getResources().getColor(R.color.left_menu_gray));
		tvTabStore.setTextColor(this.getResources().getColor(R.color.left_menu_gray));
		tvTabUse.setTextColor(this.getResources().getColor(R.color.left_menu_gray));
		
		tvTeamIntro.setVisibility(View.GONE);
		tvStoreIntro.setVisibility(View.GONE);
		tvUseIntro.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1 reloads; a cancelled buy screen leaves the shown
		// data unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					// A fresh thread each time, so the progress dialog, toasts and refresh
					// messages all repeat.
					new GetMarketDetailThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private class GetMarketDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The dialog goes up first so it covers both the network check and the request.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = PublicWelfareMarketDetailActivity.this
					.getString(R.string.progress_message_get_data);
			 myHandler.sendMessage(msg);

			
			try {
				// 网络没有连接
				boolean networkAvailable = Utils
						.getNetWorkStatus(PublicWelfareMarketDetailActivity.this);
				// Without a network the thread still sends REFRESH_VIEW and
				// DISMISS_PROGRESS_DIALOG, so the Intent data shows and the dialog closes, but
				// REFRESH_TOP_BAR is skipped, so the banner stays as it was and no auto-scroll
				// starts.
				if (!networkAvailable) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					 myHandler.sendMessage(msg2);
					// 刷新视图
					 myHandler.sendEmptyMessage(REFRESH_VIEW);
					// 取消进度条
					 myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			
			
			try {
				// Reset before each request so an earlier success cannot hide a new failure.
				success = false;
				// The response handler runs inside this call, on this thread, so success and message
				// are set before the checks below. mListUrl is changed on the UI thread, in a
				// Runnable posted ahead of the refresh messages.
				HttpUtils.getPublicWelfareMarketDetail(welfareMarket.getId(), new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");

								// Only status "1" counts as success; any other status keeps the
								// server's message for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String detail = response.toString();
									if(!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)){
										// The whole response object is parsed as a WelfareMarket,
										// so its fields are read from the top level of the JSON.
										WelfareMarket parsedMarket = JSON.parseObject(detail, WelfareMarket.class);
										if(parsedMarket != null){
											// The id sent in the request is kept on the new
											// object, whatever the response holds for it; reloads
											// and the buy screen use this id.
											String tmpId = welfareMarket.getId();
											welfareMarket = parsedMarket;
											welfareMarket.setId(tmpId);
											//图片滚动，实质为静态数据
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													mListUrl.clear();
													mListUrl.add(welfareMarket.getPic());
													if (adAdapterDynamic != null) {
														adAdapterDynamic.notifyDataSetChanged();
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
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// A failure leaves success false, so the generic error text is toasted
						// after the call.
						message = getString(R.string.error_code_message_unknown);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message =getString(R.string.error_code_message_unknown);
			}

			// The toast shows whatever text the request step left in message: the server's
			// message, the failure text or the exception text.
			if (!success) {// 操作失败
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				 myHandler.sendMessage(msg2);
			}

		

			 // Sent whether or not the request succeeded: an empty mListUrl hides the pager, and
			 // REFRESH_VIEW redraws from whatever welfareMarket holds.
			 myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
			 myHandler.sendEmptyMessage(REFRESH_VIEW);
			 myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Written by the worker thread and its response handler, then read when the toast message is
	 * built.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the main
	 * looper.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every field treats null, empty or the literal text "null" as
			// blank so no "null" ever shows on screen.
			case REFRESH_VIEW: // 刷新视图
				try {
					if(welfareMarket!=null){
						String tmp = welfareMarket.getAddress();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvAddress.setText(tmp);
						
						tmp = welfareMarket.getTitle();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvName.setText(tmp);
						
						tmp = welfareMarket.getPrice();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvPrice.setText(tmp);
						
						tmp = welfareMarket.getStock();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						// Stock and type get fixed labels in front of the value; a blank value
						// leaves just the label.
						tvInventory.setText("库存:"+tmp);
						
						tmp = welfareMarket.getType();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvType.setText("类别:"+tmp);
						
						
						tmp = welfareMarket.getAddress();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvAddress.setText(tmp);
						
						tmp = welfareMarket.getLinkphone();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvPhone.setText(tmp);
						
						tmp = welfareMarket.getLinkname();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvContact.setText(tmp);
						
						tmp = welfareMarket.getIntro();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvTeamIntro.setText(tmp);
						
						tmp = welfareMarket.getStory();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvStoreIntro.setText(tmp);
						
						tmp = welfareMarket.getPurpose();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "";
						}
						tvUseIntro.setText(tmp);
						
						// Apply shows only for "Y" in any letter case; blank or "null" counts as
						// "N" and hides it.
						tmp = welfareMarket.getButton();
						if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
							tmp = "N";
						}
						if("Y".equalsIgnoreCase(tmp)){
							tvApply.setVisibility(View.VISIBLE);
						}else{
							tvApply.setVisibility(View.GONE);
						}
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is closed and dropped first, so at most one progress
					// dialog is showing.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							PublicWelfareMarketDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DISMISS_PROGRESS_DIALOG:
				try {
					if ((mProgressDialog != null)
							&& (mProgressDialog.isShowing())) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(PublicWelfareMarketDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REFRESH_TOP_BAR:
				try {
					// An empty list, as after a failed first load, hides the pager.
					if (mListUrl == null || mListUrl.size() <= 0) {
						vpTopAd.setVisibility(View.GONE);
					} else {
						vpTopAd.setVisibility(View.VISIBLE);
						// Adapter and dots are built only once; later refreshes just notify the
						// adapter, so the dot count stays at the size of the first non-empty list.
						if(adAdapterDynamic == null ){
							adAdapterDynamic = new TopADAdapter(PublicWelfareMarketDetailActivity.this, mListUrl);
							vpTopAd.setAdapter(adAdapterDynamic);
							vpTopAd.setOnPageChangeListener(new TopADPageChangeListener());
							vpTopAd.setCurrentItem(0);
							
							llPoint.removeAllViews();
							for (int idx = 0; idx < mListUrl.size(); idx++) {
								ImageView image = new ImageView(PublicWelfareMarketDetailActivity.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT
										);
								// 10-pixel side margins between dots; the dot at
								// currentViewPosition gets the pressed drawable and the rest the
								// normal one.
								params.leftMargin = 10;
								params.rightMargin = 10;
								if (idx != currentViewPosition) {
									image.setBackgroundResource(R.drawable.point_normal);
								} else {
									image.setBackgroundResource(R.drawable.point_press);
								}
								llPoint.addView(image, params);
							}
							
						}else{
							adAdapterDynamic.notifyDataSetChanged();
						}
						
					}
					
					// isAdLoop lets only one SHOW_NEXT chain start, however many times the banner
					// is refreshed.
					if(!isAdLoop){
						isAdLoop = true;
						 // 延迟发送切换banner的消息
                        myHandler.sendEmptyMessageDelayed(SHOW_NEXT,PAGE_DURATION);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_NEXT:
				try {
					// With fewer than two URLs the page is not moved, though the message is still
					// rescheduled. With 3 URLs, page 2 becomes 3, which is not below 3, so it
					// wraps to 0.
					if (vpTopAd != null && mListUrl.size() > 1) {
						int idx = vpTopAd.getCurrentItem();
						idx++;
						if (idx < mListUrl.size()) {
							vpTopAd.setCurrentItem(idx, true);
						} else {
							vpTopAd.setCurrentItem(0, true);
						}
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
				// Rescheduled on every pass, so the timer runs until onDestroy clears the queue.
				myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
				break;

			}
		};
	};

	// 顶部滑动广告页
	private boolean isAdLoop = false;
	/**
	 * Index of the selected banner page; set by onPageSelected and read when the dots are first
	 * built.
	 */
	private int currentViewPosition = 0;
	/**
	 * Milliseconds between automatic page changes.
	 */
	private int PAGE_DURATION = 6000;
	/**
	 * Placeholder width until onCreate reads the real screen width.
	 */
	private int screenWidth = 720;
	private class TopADPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Resets every dot to the normal drawable, then marks only the selected page's dot as
			// pressed.
			try {
				currentViewPosition = position;// 当前界面位置
				for (int i = 0; i < llPoint.getChildCount(); i++) {
					llPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
				}
				llPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_press);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 滑动的页面适配器
	private class TopADAdapter extends PagerAdapterList<String> {
		private List<String> mListAd;

		/**
		 * Keeps the list the activity passed in, the same object as mListUrl, so each page reads
		 * the current URLs.
		 */
		public TopADAdapter(Context context, List<String> listAd) {
			super(context, listAd);
			mListAd = listAd;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			LogUtils.logDebug("*****pager adapter instantiateItem->" + position);
			// Inflates one page per position, sizes its image like the pager, and adds it to the
			// container; on any exception it returns null.
			try {
				View view = ((LayoutInflater) PublicWelfareMarketDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_home_top_ad, null);
				HolderViewAd holderView = new HolderViewAd();
				holderView.mImageViewGuide = (ImageView) view.findViewById(R.id.imageview_item_guide);
				
				ViewGroup.MarginLayoutParams marginLayoutParamsHorizontal = new ViewGroup.MarginLayoutParams(holderView.mImageViewGuide.getLayoutParams());
				FrameLayout.LayoutParams layoutParamsHorizontal = new FrameLayout.LayoutParams(marginLayoutParamsHorizontal);
				layoutParamsHorizontal.width = screenWidth;
				layoutParamsHorizontal.height = (screenWidth*PIC_HEIGHT_BIG)/PIC_WIDTH_BIG;
				holderView.mImageViewGuide.setLayoutParams(layoutParamsHorizontal);
				
				
				String picUrl = mListAd.get(position);
				// A blank or "null" URL shows the default welfare icon directly; any other URL is
				// loaded by ImageLoader, whose options are built from the same icon.
				if (TextUtils.isEmpty(picUrl) || "null".equalsIgnoreCase(picUrl)) {
					 holderView.mImageViewGuide.setImageResource(R.drawable.icon_welfare_default);
				} else {
					ImageLoader.getInstance().displayImage(
							picUrl,
							holderView.mImageViewGuide,
							ImageLoadOptions
									.getOptionsFill(R.drawable.icon_welfare_default),
							ImageLoadListenerUtils.getImageLoadingListener());
				}
				((ViewPager) container).addView(view);
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Holds the banner image view of one inflated page.
	 */
	private class HolderViewAd {
		private ImageView mImageViewGuide;
	}

}
