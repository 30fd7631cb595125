/*
 * Shows the text of the raw protocol resource under a fixed title, with a back label that finishes
 * the activity. onCreate binds the views, then a worker thread reads the resource and passes the
 * text to mHanlder, which sets it on the main thread.
 */
package com.dream.ningbo81890;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UserPrivacyActivity extends BaseActivity implements View.OnClickListener {
	
    
	@InjectView(R.id.textview_content)
	TextView tvContent;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView tvBack;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.user_privacy_activity);
        // Must follow setContentView so the ids resolve, and must come before initViews, which
        // uses the injected fields.
        ButterKnife.inject(this);
    	initViews();
    	
    	// The resource is read off the main thread, and the text comes back through the handler
    	// because views may only be changed on the main thread.
    	new Thread() {
    	    public void run() {
    	        super.run();
    	        
    	        String text = getProtocolContext();
    	        
                Message msg =new Message();
    	        // what = 1 is the only case mHanlder handles.
    	        msg.what = 1;
    	        msg.obj = text;
                mHanlder.sendMessage(msg);
    	        
    	    };
    	}.start();
    	
    	
	}
	
	private void initViews() {
        tvTitle.setText("用户隐私");
        tvBack.setOnClickListener(this);
    }

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
	    try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                    
                default:
                    break;
            }
	    } catch (Exception e) {
            e.printStackTrace();
        }
	};
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch tvContent.
	 */
	private Handler mHanlder = new Handler() {
	  @Override
	public void handleMessage(Message msg) {
	  try { 
	      switch (msg.what) {
  	          case 1: {
  	              tvContent.setText((String) msg.obj);
  	              break;
  	          }
          default:
              break;
        }
	  } catch (Exception e) {
	      e.printStackTrace();
	  }
	    
	};
	
	};
	
	
	/**
	 * readLine strips each line ending and the loop appends "\n", so "a\r\nb" becomes "a\nb\n" and
	 * the text always ends with a newline.
	 */
	private String getProtocolContext() {
        try {
            String mProtocolString = "";
            BufferedReader mBuffered = new BufferedReader(new InputStreamReader(
                    getBaseContext().getResources().openRawResource(
                            R.raw.protocol)));
            String temp;
            while ((temp = mBuffered.readLine()) != null)
                mProtocolString += temp + "\n";
            return mProtocolString;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return "error read";
            } catch (Exception e2) {
                return "";
            }
        }

    }
}
