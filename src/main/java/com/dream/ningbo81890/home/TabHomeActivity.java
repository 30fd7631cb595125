/*
 * Home tab screen: a grid of nine fixed feature entries, with an auto-advancing advertisement
 * pager above it. onCreate binds the views, sizes the pager to the screen width at a 720:300
 * ratio, starts a worker thread that requests the ad list, and queues a grid refresh. View work
 * goes through myHandler messages. The worker thread posts progress, toast, REFRESH_TOP_AD and
 * dismiss messages. REFRESH_TOP_AD rebuilds the pager and its dot indicators and starts the
 * SHOW_NEXT loop. mListAdTop, currentViewPosition, message and success are shared between the
 * thread, the HTTP callbacks and the handler.
 */
package com.dream.ningbo81890.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Advertisement;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.PixelUtil;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 首页界面
 */
public class TabHomeActivity extends BaseActivity implements OnClickListener {
	/**
	 * These codes are only compared in myHandler's switch, so each must stay distinct.
	 */
	private static final int REFRESH_VIEW = 1;//刷新数据
	private static final int SHOW_PROGRESS_DIALOG = 2;//显示加载框
	private static final int DISMISS_PROGRESS_DIALOG = 3;//关闭加载框
	private static final int SHOW_TOAST_MESSAGE = 4;//显示提示
	private static final int REFRESH_TOP_AD = 10;//刷新顶部广告
	private static final int SHOW_NEXT = 11;//显示下一个
	/**
	 * These fields are filled by ButterKnife.inject in onCreate through the generated injector,
	 * and are null before that call.
	 */
	@InjectView(R.id.gridview)
    GridView gridView;
	@InjectView(R.id.viewpage_guide)
	ViewPager viewPagerAd;//引导栏
	@InjectView(R.id.textview_title)
    TextView tvTitle;
	@InjectView(R.id.linearylayout_point)//广告指示点
    LinearLayout llPoint;
    private ProgressDialog  mProgressDialog;
	private SharedPreferencesSettings preferencesSettings;
    
    //绑定适配器
    private MyAdapter adapter;
    private  TopADAdapter topADAdapter;
     
    //九个功能
    private String[]  labels={"志愿活动","微心愿","公益众筹","公益集市","公益巴士","爱心企业","新闻资讯","服务计时","团队介绍"};
    /**
     * Parallel to labels. getView reads labels[position] and icons[position], and the click switch
     * routes by the same index. Reordering one array without the other mislabels or misroutes a
     * cell, and getCount counts only labels.
     */
    private Integer[] icons={R.drawable.home_icon_search_activity,
    		R.drawable.home_icon_add_team,R.drawable.home_icon_person_center,R.drawable.home_icon_news,R.drawable.home_icon_team_login,
    		R.drawable.home_icon_love_company,R.drawable.home_icon_consult,R.drawable.home_icon_service_certificate,R.drawable.home_icon_more};
    
    //记录当前显示的广告位置
    private int currentViewPosition=0;
    /**
     * Default until onCreate replaces it from Utils.getWindowHeightAndWeidth. It sets the width of
     * the pager and of every ad image.
     */
    private int screenWidth=720;
    /**
     * Base of the ad height formula height = width*300/720. For example, a 1080-px-wide screen
     * gives 1080*300/720 = 450 px.
     */
    public static int PIC_WIDTH_AD=720;
    public static int PIC_HEIGHT_AD=300;
    /**
     * When a response parses to a non-empty list, this field is reassigned rather than refilled.
     * TopADAdapter keeps whichever list reference it is given at REFRESH_TOP_AD time.
     */
    private List<Advertisement>  mListAdTop=new ArrayList<Advertisement>();
    /**
     * Delay in milliseconds between SHOW_NEXT steps.
     */
    private int PAGE_DURATION=6000;// 广告显示时间6秒
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_home_activity);
		// Must run before initViews and the sizing code below, because both dereference the
		// injected fields.
		ButterKnife.inject(this);
		preferencesSettings=new SharedPreferencesSettings(this);
		initViews();
		//初始前台广告图的宽高比
		this.screenWidth=Utils.getWindowHeightAndWeidth(this)[1];
		MarginLayoutParams mp=new MarginLayoutParams(viewPagerAd.getLayoutParams());
		// Copying through MarginLayoutParams keeps the pager's existing margins, while width and
		// height are replaced below.
		FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(mp);
		params.width=screenWidth-PixelUtil.dp2px(0);
		// Multiplies before dividing so integer division loses little. For example, a width of 720
		// gives 720*300/720 = 300.
		params.height=params.width*PIC_HEIGHT_AD/PIC_WIDTH_AD;
		viewPagerAd.setLayoutParams(params);
		// The network request runs off the UI thread and reports back only through myHandler
		// messages.
		new GetTopAdThread().start();//获取广告	
		// The grid needs no network data, so it is shown at once while the ads load.
		myHandler.sendEmptyMessage(REFRESH_VIEW);//刷新九宫格
	}
	private void initViews(){
		tvTitle.setText("");
	}
	@Override
	protected void onDestroy() {
		// Drops all pending messages, including the self-repeating SHOW_NEXT, so no queued step
		// touches views after destruction.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.textview_back:
				finish();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	@SuppressLint("HandlerLeak")
	private Handler myHandler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case REFRESH_VIEW:
				try{
					// The first refresh creates and attaches the adapter; later refreshes only
					// notify it.
					if(adapter==null){
						adapter=new MyAdapter();
						gridView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// An earlier dialog is dismissed and dropped first, so a second
					// SHOW_PROGRESS_DIALOG replaces the dialog instead of stacking a new one.
					if(mProgressDialog!=null){
						if(mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						mProgressDialog=null;
					}
					// msg.obj carries the dialog text as a String.
					mProgressDialog=Utils.getProgressDialog(TabHomeActivity.this, (String)msg.obj);
					mProgressDialog.show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if(mProgressDialog!=null && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null msg.obj throws here inside the try and is only printed.
					Utils.showToast(TabHomeActivity.this, msg.obj.toString());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
				
			case REFRESH_TOP_AD:
				try{
					// A fresh adapter is built over the current mListAdTop each time; an empty
					// list gives a pager with no pages.
					topADAdapter=new TopADAdapter(mListAdTop);
					viewPagerAd.setAdapter(topADAdapter);
					viewPagerAd.setOnPageChangeListener(new TopADPageChangeListener());
					// Restores the index held in currentViewPosition, which starts at 0.
					viewPagerAd.setCurrentItem(currentViewPosition);
					// The dots are rebuilt from scratch, one per ad, with the dot at the current
					// index drawn pressed.
					llPoint.removeAllViews();
					for(int i=0;i<mListAdTop.size();i++){
						//添加几个引导点
						ImageView dotView=new ImageView(TabHomeActivity.this);
						LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
						params.leftMargin=10;
						params.rightMargin=10;
						if(i!=currentViewPosition){
							dotView.setBackgroundResource(R.drawable.point_normal);
						}else{
							dotView.setBackgroundResource(R.drawable.point_press);
						}
						llPoint.addView(dotView,params);
					}
					// 设置定时切换
					if (mListAdTop != null && mListAdTop.size() > 1) {
						myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_NEXT:
				try{
					if(viewPagerAd!=null)
					{
						// Wraps around. With 3 ads the index goes 0, 1, 2; the step to 3 fails the
						// bound and resets to 0.
						currentViewPosition=currentViewPosition+1;
						if (currentViewPosition < mListAdTop.size()) {
							viewPagerAd.setCurrentItem(currentViewPosition, true);
						} else {
							currentViewPosition=0;
							viewPagerAd.setCurrentItem(currentViewPosition, true);
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Posted outside the try, so rotation continues even if a page change throws. It
				// stops only when onDestroy removes the handler's messages.
				myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
				break;
			}
		}
	};
	/** 获取广告*/
	private class GetTopAdThread   extends Thread{
		/**
		 * Runs on the worker thread in this order: show progress, check the network, request the
		 * ads, toast if success is false, post REFRESH_TOP_AD, then dismiss the dialog.
		 */
		public void run(){
			super.run();
			Message msg=new Message();
			msg.what=SHOW_PROGRESS_DIALOG;
			msg.obj=getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Default toast text, used unless a later step sets a more specific message.
			message = getString(R.string.error_code_message_unknown);
			try {
				boolean connected = Utils.getNetWorkStatus(TabHomeActivity.this);
				// With no network, the thread toasts the connection error, closes the dialog and
				// returns without posting REFRESH_TOP_AD.
				if (!connected) {// 网络连接错误，退出线程
					message = getString(R.string.connection_error);
					Message msg2=new Message();
					msg2.what=SHOW_TOAST_MESSAGE;
					msg2.obj=message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			try {
				// Reset before each request; only the onSuccess callback sets it to true.
				success=false;
				// Clears the shared list in place, which is the same object an existing pager
				// adapter may hold.
				mListAdTop.clear();
				// The response arrives in the callbacks below, which write message, success and
				// mListAdTop.
				HttpUtils.getHomeTopAd("2", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="+response.toString());
							if (response != null) {
								String status = response.optString("status");
								// A status of "1" marks success. Any other status puts the
								// server's "message" text into the toast.
								if ("1".equalsIgnoreCase(status)) {
									success=true;
									String   showList=response.optString("showlist");
									// Parsing is skipped when showlist is empty or is the literal
									// text "null".
									if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
										//解析数据
										List<Advertisement> mListTmp=JSON.parseArray(showList, Advertisement.class);
										// A null or empty parse result leaves the list as it was
										// cleared above.
										if(mListTmp!=null && mListTmp.size()>0){
											mListAdTop=mListTmp;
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

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile="+responseString);
						// The failure body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
				// The exception's message replaces the default text; it may be null.
				message = e1.getMessage();
			}
			// Uses success as it stands at this point. REFRESH_TOP_AD is then posted whether or
			// not the request succeeded.
			if(!success){
				Message msg1=new Message();
				msg1.what=SHOW_TOAST_MESSAGE;
				msg1.obj=message;
				myHandler.sendMessage(msg1);
			}
			myHandler.sendEmptyMessage(REFRESH_TOP_AD);
			
			//关闭进度对话框
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}	
	 /**
	  * Written by the worker thread and the HTTP callbacks, and read when the toast message is
	  * built.
	  */
	 String message = null;
	 boolean success=false;
    /**
     * Grid adapter over labels and icons; both the item and its id are simply the position.
     */
    private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			 // labels is not reassigned anywhere, so this returns 9.
			 return labels==null?0:labels.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view=convertView;
			LogUtils.logDebug("****position="+position);
			// A recycled row is reused when supplied; a new row is inflated only when convertView
			// is null.
			if(view==null){
				view=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_tab_home_function, null);
			}
			// A new holder is filled on every call and is not stored on the view.
			HolderView holderView=new HolderView();
			holderView.mImageViewIcon=(ImageView)view.findViewById(R.id.imageview_item_icon);
			holderView.mTextViewName=(TextView)view.findViewById(R.id.textview_item_name);
			try{
				holderView.mTextViewName.setText(labels[position]);
				holderView.mImageViewIcon.setImageResource(icons[position]);
				//点击事件处理
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						try{
							Intent intent =new Intent();
							// Cases 0 to 8 follow the order of labels. For example, position 7
							// opens the team manager center when a team manager is logged in, and
							// the login screen otherwise.
							switch(position){
							case 0:
								intent.setClass(TabHomeActivity.this, SearchActivityListActivity.class);
								startActivity(intent);
								break;
							case 1:
								intent.setClass(TabHomeActivity.this,TinyWishListActivity.class);
								startActivity(intent);
								break;
							case 2:
								intent.setClass(TabHomeActivity.this,PublicWelfareCrowdFundingListActivity.class);
								startActivity(intent);
								break;
							case 3:
								intent.setClass(TabHomeActivity.this,PublicWelfareMarketListActivity.class);
								startActivity(intent);
								break;
							case 4:
								intent.setClass(TabHomeActivity.this,PublicWelfareBusListActivity.class);
								startActivity(intent);
								break;
							case 5:
								intent.setClass(TabHomeActivity.this,LoveCompanyMainActivity.class);
								startActivity(intent);
								break;
							case 6:
								intent.setClass(TabHomeActivity.this, NewsListActivity.class);
								startActivity(intent);
								break;
							case 7:
								  //服务计时
								if(com.dream.ningbo81890.Utils.isLoginedTeamManager(TabHomeActivity.this)){
									  //进入服务计时中心
									  intent.setClass(TabHomeActivity.this, TeamManagerCenterActivity.class);
									  startActivity(intent);
								}else{
									  //没登录，进入登录界面
									  intent.setClass(TabHomeActivity.this, TeamManagerLoginActivity.class);
									  startActivity(intent);
								}
								break;
							case 8:
								intent.setClass(TabHomeActivity.this, JoinTeamListActivity.class);
								startActivity(intent);
								break;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}	
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}
    }
    private class HolderView{
    	private TextView mTextViewName;
    	private ImageView  mImageViewIcon;	
    }
private class TopADAdapter extends PagerAdapter{
		
		/**
		 * Holds the list reference given at construction rather than a copy.
		 */
		private List<Advertisement> mListAd;
		public TopADAdapter(List<Advertisement> mlistAd){
			mListAd=mlistAd;
		}
		@Override
		public int getCount() {
			 return mListAd==null?0:mListAd.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			 // instantiateItem returns the page view itself as its key, so an identity check is
			 // enough to match a page.
			 return view==object;
		}
		
		@Override
		public Object instantiateItem(final View container, final int position) {
			Object obj=null;
			LogUtils.logDebug("*****pager adapter instantiateItem->"+position);
			try{
				// Inflated without a parent and then added to the pager below.
				View view=((LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_tab_home_top_ad, null);
				HolderViewAD holderView=new HolderViewAD();
				holderView.mImageViewGuide=(ImageView)view.findViewById(R.id.imageview_item_guide);
				holderView.mImageViewGuideTop=(ImageView)view.findViewById(R.id.imageview_item_guide);
				// Position is below getCount, so this stays in range as long as the list is
				// unchanged.
				Advertisement advertisement=mListAd.get(position);
				String picUrl= advertisement.getPicurl();
				// An empty URL or the literal text "null" shows the default drawable instead of
				// loading an image.
				if(!TextUtils.isEmpty(picUrl) && !"null".equalsIgnoreCase(picUrl)){
					ImageLoader.getInstance().displayImage(picUrl,holderView.mImageViewGuide,
							ImageLoadOptions.getOptions(R.drawable.home_top_bar_2),
							ImageLoadListenerUtils.getImageLoadingListener());
				}else{
					//没有图片地址时显示默认图
					holderView.mImageViewGuide.setImageResource(R.drawable.home_top_bar_2);
				}
				
				MarginLayoutParams mp=new MarginLayoutParams(holderView.mImageViewGuide.getLayoutParams());
				FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(mp);
				params.width=screenWidth-PixelUtil.dp2px(0);
				// Uses the same 720:300 sizing as the pager in onCreate.
				params.height=params.width*PIC_HEIGHT_AD/PIC_WIDTH_AD;
				holderView.mImageViewGuide.setLayoutParams(params);
				holderView.mImageViewGuideTop.setLayoutParams(params);
				
				holderView.mImageViewGuide.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						try{
							// The URL is read from the list at click time, using the captured
							// position.
							String webUrl=mListAd.get(position).getWeburl();
							// A value starting with "http" opens the in-app browser with an empty
							// title. The value "bus", in any case, opens the bus list. Any other
							// value does nothing.
							if(!TextUtils.isEmpty(webUrl) && webUrl.startsWith("http")){
								Intent intent=new Intent();
								intent.setClass(TabHomeActivity.this, MyBrowserAcitivty.class);
								intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, webUrl);
								intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "");
								TabHomeActivity.this.startActivity(intent);
							}else if(!TextUtils.isEmpty(webUrl) && webUrl.equalsIgnoreCase("bus")){
								Intent intent= new Intent();
								intent.setClass(TabHomeActivity.this, PublicWelfareBusListActivity.class);
								TabHomeActivity.this.startActivity(intent);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				((ViewPager)container).addView(view);
				obj=view;
			}catch(Exception e){
				e.printStackTrace();
			}
			return obj;
		}
		
		/**
		 * Removes the view that instantiateItem returned as the key.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public void finishUpdate(View container) {	
		}

		@Override
		public Parcelable saveState() {
			 // No pager state is saved, so restoreState has nothing to restore.
			 return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	private class HolderViewAD{
		private ImageView   mImageViewGuide;
		private ImageView   mImageViewGuideTop;
	}
	private class TopADPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			try{
				// Keeps currentViewPosition in step with manual swipes, so SHOW_NEXT continues
				// from the page the user chose.
				currentViewPosition=position;
				//先全部重置，再选中当前
				for(int i=0;i<llPoint.getChildCount();i++){
					llPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
				}
				llPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_press);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
