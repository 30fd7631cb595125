/*
 * Shows a paged intro of drawable images in a ViewPager, with a row of dots that follows the
 * selected page and a start button on the last page that leaves the guide. initViews builds the
 * pager and dots. GuideAdapter inflates one page per entry of mListGuide, and
 * GuidePageChangeListener keeps currentViewPosition and the dot highlight in step with swipes. The
 * main-thread Handler does the UI work: it refreshes the adapter, shows or dismisses a progress
 * dialog, steps pages automatically and opens the login screen. The "from" extra decides whether
 * leaving the guide also opens login and clears the first-start flag.
 */
package com.dream.ningbo81890;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class OperationGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for myHandler. Each value selects one branch of its switch.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_NEXT = 4;
    private static final int START_LOGIN_ACTIVITY = 5;
    private ViewPager viewPager;
    private GuideAdapter adapter;
    /**
     * One drawable resource id per page, in display order. Its size drives the adapter's page
     * count, the number of dots and the last-page checks in instantiateItem and SHOW_NEXT.
     */
    private ArrayList<Integer> mListGuide = new ArrayList<Integer>(
                                                    Arrays.asList(
                                                            R.drawable.intro_01, 
                                                            R.drawable.intro_02,
                                                            R.drawable.intro_03, 
                                                            R.drawable.intro_04));
    private Bitmap bitmap;
    private LinearLayout mLayoutPoint;
    private SharedPreferencesSettings preferencesSettings;
    /**
     * Index of the shown page. onPageSelected sets it on swipes and SHOW_NEXT increments it. At
     * build time it picks the dot that starts highlighted, so 0 highlights the first dot.
     */
    private int currentViewPosition = 0;
    /**
     * This is the delay in milliseconds between automatic SHOW_NEXT steps. It is also the pause
     * before START_LOGIN_ACTIVITY once the last page is passed.
     */
    private int PAGE_DURATION = 5000;
    private ProgressDialog mProgressDialog;
    private FixedSpeedScroller mScroller;
    
    /**
     * Intent extra key read in onCreate. The value 0, which is also the default when the extra is
     * absent, makes the start button open LoginActivity and record that first start is done. Any
     * other value only closes the guide.
     */
    public static String INTENT_KEY_FROM = "from";
    private int from = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView( R.layout.operation_guide_acitvity);
        // getIntExtra returns 0 when the extra is missing, so `from` falls back to the first-start
        // behaviour. The catch logs any failure so the screen still builds.
        try {
            Intent intent = getIntent();
            from = intent.getIntExtra(INTENT_KEY_FROM, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews runs before preferencesSettings exists. Nothing in initViews reads
        // preferences, and the start button only uses them later, on click.
        initViews();
        preferencesSettings = new SharedPreferencesSettings(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.viewpage_guide);
        mLayoutPoint = (LinearLayout) findViewById(R.id.linearylayout_point);
        adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // With currentViewPosition at 0 this passes -1. ViewPager clamps a negative item to 0, so
        // the first page is shown.
        viewPager.setCurrentItem(currentViewPosition - 1);
        
        // swap in a scroller whose page transition duration can be controlled
        try {
            // The field is looked up by name on the support ViewPager. If the lookup or the set
            // throws, the default scroller stays, mScroller may be null, and SHOW_NEXT then skips
            // setting the duration.
            Field mField = ViewPager.class.getDeclaredField ("mScroller");
            mField.setAccessible (true);
            mScroller = new FixedSpeedScroller (this);
            mField.set (viewPager,  mScroller);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // Rebuilds the dot row so child i belongs to page i. onPageSelected relies on that index
        // match when it highlights a dot.
        mLayoutPoint.removeAllViews();
        for(int i = 0; i < mListGuide.size(); i ++) {
            ImageView dotView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
         
            if(i != currentViewPosition) {
                dotView.setBackgroundResource(R.drawable.point_normal);
            }else {
                dotView.setBackgroundResource(R.drawable.point_press);
            }
         
            mLayoutPoint.addView(dotView, params);
        }
    }
    /**
     * Replaces the page list with three images and brackets the change with a progress dialog. The
     * messages are handled in the order they are sent: show the dialog, then REFRESH_VIEW, then
     * dismiss. The list itself is changed on this thread, while every view change is left to
     * myHandler on the main thread.
     */
    private class GetGuideThread extends Thread{
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = "数据加载中...";
            myHandler.sendMessage(msg);
            try {
                mListGuide.clear();
                mListGuide.add(R.drawable.intro_01);
                mListGuide.add(R.drawable.intro_02);
                mListGuide.add(R.drawable.intro_03);
            } catch(Exception e) {
                e.printStackTrace();
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * looper. One outer catch logs and drops an error from any branch.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch(msg.what) {
                    case REFRESH_VIEW:
                        // An existing adapter is told the data changed, so the pager re-reads
                        // getCount. Otherwise a new adapter is created and attached.
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new GuideAdapter();
                            viewPager.setAdapter(adapter);
                        }
                        break;
                    case START_LOGIN_ACTIVITY:
                        Intent intent = new Intent();
                        intent.setClass(OperationGuideActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // finish takes the guide off the back stack, so pressing back from login
                        // does not return here.
                        finish();
                        break;
                    // Each SHOW_NEXT advances one page and schedules the next step, forming a
                    // self-rescheduling loop. After the last index it schedules
                    // START_LOGIN_ACTIVITY instead. For example, with 4 pages and a 5000 ms delay,
                    // login opens about 20 s after the first step.
                    case SHOW_NEXT:
                        try{
                           if(viewPager != null) {
                                currentViewPosition ++;
                                if(currentViewPosition < mListGuide.size()) {
                                    viewPager.setCurrentItem(currentViewPosition, true);
                                    if(mScroller != null) {
                                        // Sets the scroller's transition time to 2000 ms. It only
                                        // changes anything when the reflective swap in initViews
                                        // succeeded.
                                        mScroller.setmDuration(2000);
                                    }
                                        
                                    myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
                                } else {
                                    myHandler.sendEmptyMessageDelayed(START_LOGIN_ACTIVITY, PAGE_DURATION);
                                } 
                            }  
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SHOW_PROGRESS_DIALOG:
                        // Any earlier dialog is dismissed and dropped first, so at most one
                        // progress dialog belongs to this screen. The text comes from msg.obj,
                        // which is cast to String.
                        if(mProgressDialog != null) {
                            if(mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = new ProgressDialog(OperationGuideActivity.this);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMessage((String)msg.obj);
                        mProgressDialog.show();
                        mProgressDialog.getWindow().setGravity(Gravity.CENTER);
                        break;                       
                    case DISMISS_PROGRESS_DIALOG:
                        // The dismissed dialog stays in the field, and the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if(mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();                            
                        }
                        break;
                }
            }  catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The inflated page View is itself the key object returned by instantiateItem. So
     * isViewFromObject is an identity check, and destroyItem removes that same view from the
     * pager. It uses the older callbacks that take the container as a View.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mListGuide == null ? 0 : mListGuide.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }
        
       
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogUtils.logDebug("*****pager adapter instantiateItem->" + position);
            try {
                
                LayoutInflater mInflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // A fresh page is inflated for each position. The holder is not attached to the
                // view, so it only groups the lookups made during this call.
                View view = mInflater.inflate(R.layout.list_item_operation_guide, null);
                HolderView holderView = new HolderView();
                holderView.mTextViewGuide = (TextView) view.findViewById(R.id.textview_item_guide);
                holderView.mImageViewGuide = (ImageView) view.findViewById(R.id.imageview_item_guide);
                holderView.mButtonStart = (Button) view.findViewById(R.id.button_item_start);
                // only the last page shows the start button
                if(position == mListGuide.size() - 1) {
                    holderView.mButtonStart.setVisibility(View.VISIBLE);
                } else {
                    holderView.mButtonStart.setVisibility(View.INVISIBLE);
                }
                // position indexes mListGuide directly, so it has to stay below the list's size.
                holderView.mImageViewGuide.setBackgroundResource(mListGuide.get(position));
                holderView.mTextViewGuide.setText("");
                holderView.mButtonStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {                           
                            // Only a first-start run opens login and writes false to
                            // KEY_IS_FIRST_START. SplashActivity reads that key when it chooses
                            // where to go.
                            if(from == 0){
                                Intent intent = new Intent();
                                intent.setClass(OperationGuideActivity.this, LoginActivity.class);
                                OperationGuideActivity.this.startActivity(intent);
                                
                                preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_IS_FIRST_START, false);
                            }
                            // finish runs for every value of `from`, so a guide opened for any
                            // other value returns to the screen below it.
                            finish();                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ViewPager)container).addView(view);
                return view;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any error while building the page is logged, and null is returned as the page key.
            return null;
        }

        /**
         * Saving and restoring are empty because the adapter keeps no state of its own. Pages are
         * rebuilt from mListGuide.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
    
    private class HolderView{
        private TextView mTextViewGuide;
        private ImageView mImageViewGuide;
        private Button mButtonStart;
    }
    
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        @Override
        public void onPageSelected(int arg0) {
            try {
                // arg0 is the newly selected page index. Every dot is reset, and then the dot at
                // that index is highlighted. If no dot exists at that index, getChildAt returns
                // null and the exception is caught and logged.
                currentViewPosition = arg0;
                for(int i = 0; i < mLayoutPoint.getChildCount(); i ++) {
                    mLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
                }
                mLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_press);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void onClick(View view) {
        try {
            switch(view.getId()){
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
