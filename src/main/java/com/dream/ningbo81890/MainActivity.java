/*
 * Hosts a bottom tab bar: the home and notification tabs swap a child activity's window into
 * llContain through the local activity manager, while the my and more tabs open small popup
 * dialogs, and returned results can switch to the my tab or open a center screen. On start it also
 * launches a server version check and registers push tags. Worker threads never touch views
 * directly; they post message codes to myHandler, which shows or dismisses the progress, update
 * and download dialogs on the main thread. The version check fills apkUrl and updateContent, which
 * the update prompt and download thread later read, and a downloaded package is installed only
 * when its package name and signatures match the running app.
 */
package com.dream.ningbo81890;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.home.TabHomeActivity;
import com.dream.ningbo81890.home.TeamManagerCenterActivity;
import com.dream.ningbo81890.model.TeamManager;
import com.dream.ningbo81890.my.PersonCenterActivity;
import com.dream.ningbo81890.my.TabMyActivity;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.notification.TabNotificationListActivity;
import com.dream.ningbo81890.utils.DensityUtil;
import com.dream.ningbo81890.utils.DownloadCallBackInterface;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends BaseActivityGroup implements
        View.OnClickListener {

    /**
     * Filled by MainActivity$$ViewInjector during ButterKnife.inject in onCreate; the fields are
     * not private so the injector can assign them directly.
     */
    @InjectView(R.id.imageview_tab_home)
    ImageView ivTabHome;

    @InjectView(R.id.imageview_tab_notification)
    ImageView ivTabNotification;

    @InjectView(R.id.imageview_tab_my)
    ImageView ivTabMy;

    @InjectView(R.id.linearlayout_contain)
    LinearLayout llContain;

    @InjectView(R.id.imageview_tab_more)
    ImageView ivTabMore;

    /**
     * Fill-parent params shared by every child window added to llContain; created in initViews, so
     * they are null until that runs.
     */
    private LinearLayout.LayoutParams layoutParams;

    private SharedPreferencesSettings preferencesSettings;

    /**
     * Codes carried in Message.what so worker threads can ask myHandler for UI work; the values
     * only need to differ from one another.
     */
    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int HAD_UPDATE = 1;

    private static final int DISMISS_UPDATE_DIALOG = 10;

    private static final int FINISH = 11;

    private static final int SHOW_UPDATE_DIALOG = 9;

    private static final int SHOW_TOAST_MESSAGE = 4;
    
    private static final int REFRESH_VIEW = 20;

    /**
     * Set by the version check only when the server reports a newer version, and read by
     * DownloadAPKThread as the download source.
     */
    private String apkUrl = "";

    /**
     * Body text of the update prompt, taken from the server's content field.
     */
    private String updateContent = "";

    /**
     * Stored only when the server response carries a ptime field.
     */
    private String publishDate = "";

    /**
     * Server version string that compareVersion weighs against the installed version name.
     */
    private String serverVersion = "";

    /**
     * Replaced rather than reused each time SHOW_PROGRESS_DIALOG arrives.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Inflated once in initViews and placed inside alertDialogDownload; holds the bar and label
     * that the download callback updates.
     */
    private View downloadProgressView;

    private TextView mTextViewDownload;

    private ProgressBar mProgressBarDownload;

    /**
     * Built lazily on the first SHOW_UPDATE_DIALOG and reused afterwards, so later shows attach no
     * second copy of downloadProgressView.
     */
    private AlertDialog alertDialogDownload;
    
    private TabMoreDialog tabMoreDialog;
    
    /**
     * Broadcast action that makes this activity rebuild and resend its push tags, prefixed with
     * MyApplication.PACKAGE_NAME.
     */
    public static String ACTION_SET_TAG = MyApplication.PACKAGE_NAME + ".action_set_tag";
    
    public static String INTENT_KEY_TAG = "tag";
    
    private TabMyDialog tabMyDialog;

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DISMISS_PROGRESS_DIALOG:
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HAD_UPDATE:
                try {
                    // Not cancelable and offering only a confirm button, so the prompt is left
                    // only by starting the download.
                    new AlertDialog.Builder(MainActivity.this).setTitle("更新提醒")
                            .setMessage(updateContent)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    new DownloadAPKThread().start();
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DISMISS_UPDATE_DIALOG:
                try {
                    if (alertDialogDownload != null
                            && alertDialogDownload.isShowing()) {
                        alertDialogDownload.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_PROGRESS_DIALOG:
                try {
                    // Any earlier dialog is dismissed and dropped first so two progress dialogs
                    // are not stacked; msg.obj must be a String for the cast below.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        mProgressDialog = null;
                    }
                    mProgressDialog = Utils.getProgressDialog(MainActivity.this,
                            (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_UPDATE_DIALOG:
                try {
                    if (alertDialogDownload == null) {
                        alertDialogDownload = new AlertDialog.Builder(MainActivity.this)
                                .create();
                        alertDialogDownload.setTitle("数据下载中...");
                        alertDialogDownload.setView(downloadProgressView);
                        alertDialogDownload.setCancelable(false);
                    }
                    alertDialogDownload.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TOAST_MESSAGE:
                try {
                    // msg.obj must be non-null; a null throws, is caught, and no toast appears.
                    Utils.showToast(MainActivity.this, msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before inject, because the injector looks the tab views up
        // in it.
        setContentView(R.layout.main_activity);
        ButterKnife.inject(this);
        preferencesSettings = new SharedPreferencesSettings(this);

        // Must precede the code below, which uses layoutParams and the click listeners it sets up.
        initViews();

        // Selects the home tab at start with the same steps a home tab click performs.
        resetTabBackground();
        ivTabHome.setBackgroundResource(R.drawable.tab_home_press);
        llContain.removeAllViews();
        // Starting under the same id "one" as the home click, with FLAG_ACTIVITY_SINGLE_TOP, lets
        // the local activity manager reuse the running child rather than build a new one.
        llContain.addView(
                getLocalActivityManager()
                        .startActivity(
                                "one",
                                new Intent(MainActivity.this,
                                        TabHomeActivity.class).addFlags(
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView(), layoutParams);

        // Runs off the main thread; its results reach the UI only through myHandler.
        new CheckUpdateThread().start();
        
        setTag();
        
        // Registered here and unregistered in onDestroy, so tag refresh requests are acted on only
        // while this activity exists.
        IntentFilter myIntentFilterSetTag = new IntentFilter();
        myIntentFilterSetTag.addAction(ACTION_SET_TAG);
        
        registerReceiver(broadcastReceiverSetTag, myIntentFilterSetTag);
    }

    private void initViews() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ivTabHome.setOnClickListener(this);
        ivTabNotification.setOnClickListener(this);
        ivTabMy.setOnClickListener(this);
        ivTabMore.setOnClickListener(this);

        LayoutInflater mLayoutInflater = (LayoutInflater) MainActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be handed to the download dialog later.
        downloadProgressView = LayoutInflater.from(this).inflate(
                R.layout.download_progressbar, null);
        mProgressBarDownload = (ProgressBar) downloadProgressView
                .findViewById(R.id.progressbar_download);
        mTextViewDownload = (TextView) downloadProgressView
                .findViewById(R.id.textview_download);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // unregisterReceiver throws when the receiver is not registered; the catch absorbs that.
        try {
            if(broadcastReceiverSetTag != null) {
                unregisterReceiver(broadcastReceiverSetTag);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            // Home and notification clicks follow one pattern: reset all icons, mark the clicked
            // one pressed, then replace llContain's content with the child window started under
            // that tab's id.
            case R.id.imageview_tab_home:
                resetTabBackground();
                ivTabHome.setBackgroundResource(R.drawable.tab_home_press);
                llContain.removeAllViews();
                llContain.addView(
                        getLocalActivityManager()
                                .startActivity(
                                        "one",
                                        new Intent(MainActivity.this,
                                                TabHomeActivity.class)
                                                .addFlags(
                                                        Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                .getDecorView(), layoutParams);
                break;
            case R.id.imageview_tab_notification:
                resetTabBackground();
                ivTabNotification
                        .setBackgroundResource(R.drawable.tab_notification_press);
                llContain
                        .removeAllViews();
                llContain
                        .addView(
                                getLocalActivityManager()
                                        .startActivity(
                                                "two",
                                                new Intent(
                                                        MainActivity.this,
                                                        TabNotificationListActivity.class)
                                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                        .getDecorView(), layoutParams);
                break;
            case R.id.imageview_tab_my:
                // A new popup is built on every click and anchored to the bottom-right corner of
                // the screen.
                tabMyDialog = new TabMyDialog(this);
                
                Window win1 = tabMyDialog.getWindow();
                WindowManager.LayoutParams params1 = win1.getAttributes();
                // 定义在右下角位置
                params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // With BOTTOM gravity, y is an offset up from the bottom edge: the icon's top
                // within its parent minus 100 dp, so a top of 20 px with dip2px returning 200
                // gives -180.
                params1.y = (findViewById(R.id.imageview_tab_my).getTop())
                        - DensityUtil.dip2px(this,100);
                
                // Offset from the right edge by a quarter of index 0 of Utils.getWidthHeight; * 1
                // / 4 is evaluated left to right, so 1081 gives 1081 / 4 = 270 instead of 1 / 4 =
                // 0.
                params1.x = Utils.getWidthHeight(this)[0] * 1 / 4;
                
                win1.setAttributes(params1);
                // 显示对话框
                tabMyDialog.setCanceledOnTouchOutside(true);
                tabMyDialog.setActivity(this);
                tabMyDialog.show();
                // Width is set after show() to a quarter of the same value, with height following
                // the content.
                tabMyDialog.getWindow().setLayout(Utils.getWidthHeight(this)[0] / 4, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.imageview_tab_more:
                // Same placement as the my popup except that x keeps the window's current value.
                tabMoreDialog = new TabMoreDialog(this);
                
                Window win = tabMoreDialog.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                // 定义在右下角位置
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.y = (findViewById(R.id.imageview_tab_more).getTop())
                        - DensityUtil.dip2px(this,100);
                win.setAttributes(params);
                // 显示对话框
                tabMoreDialog.setCanceledOnTouchOutside(true);
                tabMoreDialog.setActivity(this);
                tabMoreDialog.show();
                tabMoreDialog.getWindow().setLayout(Utils.getWidthHeight(this)[0] / 4, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all four icons to their normal image so the caller can mark exactly one as pressed.
     */
    private void resetTabBackground() {
        ivTabHome.setBackgroundResource(R.drawable.tab_home_normal);
        ivTabNotification
                .setBackgroundResource(R.drawable.tab_notification_normal);
        ivTabMy.setBackgroundResource(R.drawable.tab_my_normal);
        ivTabMore.setBackgroundResource(R.drawable.tab_more_normal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            // Request code 1 shows the my tab in the content area under child id "three", marking
            // its icon pressed.
            case 1:
                try {
                    resetTabBackground();
                    ivTabMy.setBackgroundResource(R.drawable.tab_my_press);
                    llContain.removeAllViews();
                    llContain
                            .addView(
                                    getLocalActivityManager()
                                            .startActivity(
                                                    "three",
                                                    new Intent(
                                                            MainActivity.this,
                                                            TabMyActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                            .getDecorView(), layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Codes 11 and 12 open the person center and team manager center as separate full
            // activities rather than as tabs.
            case 11:
                try {
                    Intent intent = new Intent();
                    intent.setClass(this, PersonCenterActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    Intent intent = new Intent();
                    intent.setClass(this, TeamManagerCenterActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 下载最新APK包
     */
    private class DownloadAPKThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The download dialog is requested before any file work so progress is visible from
            // the start; that handler case does not read msg.obj.
            Message msg = new Message();
            msg.what = SHOW_UPDATE_DIALOG;
            msg.obj = "下载中...";
            myHandler.sendMessage(msg);

            // An earlier package at the same path is removed first so a stale file cannot be
            // mistaken for the new download.
            File file = new File(Utils.IMAGES_SAVE_PATH + "ningbo81890.apk");
            if (file.exists()) {
                file.delete();
            }

            // Progress is reported through downloadCallBackInterface while this call runs.
            Utils.downloadBIN(apkUrl, Utils.IMAGES_SAVE_PATH,
                    "ningbo81890.apk", downloadCallBackInterface);

            // The download dialog is dismissed once downloadBIN returns, whether or not a file was
            // written.
            myHandler.sendEmptyMessage(DISMISS_UPDATE_DIALOG);
            myHandler.sendEmptyMessage(FINISH);

            String apkPath = Utils.IMAGES_SAVE_PATH + "ningbo81890.apk";
            // A package that fails the check is deleted and a toast is posted instead of
            // installing it.
            if (!isSignedLikeThisApp(apkPath)) {
                File downloaded = new File(apkPath);
                if (downloaded.exists()) {
                    downloaded.delete();
                }
                Message toastMsg = new Message();
                toastMsg.what = SHOW_TOAST_MESSAGE;
                toastMsg.obj = "安装包校验失败";
                myHandler.sendMessage(toastMsg);
                return;
            }

            Utils.installAPK(MainActivity.this, apkPath);

        }
    }

    /**
     * 判断下载的APK与当前应用包名及签名是否一致
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        // Reads the archive's package name and signatures and rejects a missing archive, empty
        // signature data or a different package name. Arrays.equals then requires the same number
        // of signatures in the same order as the installed package's. Any exception yields false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查服务器APP版本
     */
    private class CheckUpdateThread extends Thread {
        @Override
        public void run() {
            super.run();

            // With no network the check is skipped entirely; if the status query itself throws,
            // the check still goes ahead.
            try {
                boolean connected = Utils.getNetWorkStatus(MainActivity.this);
                if(!connected) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                // The flags are reset before each request; they are fields so the anonymous
                // response handler can write them.
                hadUpdate = false;
                success = false;

                HttpUtils.getServerAppVersion(new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess="
                                    + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only status "1" counts as success; any other status keeps the
                                // server's message field instead.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    // getString throws when version or content is missing; the
                                    // catch below then leaves hadUpdate false.
                                    serverVersion = response
                                            .getString("version");
                                    updateContent = response.getString("content");

                                     if (response.has("ptime")) {
                                    publishDate = response
                                    .getString("ptime");
                                     }

                                    // Compared part by part as numbers, so "1.10" is newer than "1.9".
                                    if (compareVersion(serverVersion, Utils
                                            .getAPKVersionName(MainActivity.this)) > 0) {
                                        hadUpdate = true;
                                        // path is read only when an update is flagged, so apkUrl
                                        // otherwise keeps its earlier value.
                                        apkUrl = response
                                                .getString("path");
                                    }
                                }
                                else {
                                    message = response
                                            .optString("message");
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
                        // On failure the raw response body becomes the message.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // HAD_UPDATE is posted only for a flagged update, while the progress dismissal is
            // posted on every run that gets this far.
            if (hadUpdate) {
                myHandler.sendEmptyMessage(HAD_UPDATE);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Written by the update check's response handler and read by the check thread after the
     * request call returns.
     */
    String message = null;
    boolean success = false;
    boolean hadUpdate = false;

    /**
     * 比较版本号，如 "1.10" 与 "1.9"：逐段按数字比较，缺少的段按 0 算
     */
    private static int compareVersion(String v1, String v2) {
        // Example: "2.0" against "2" compares 2 to 2, then 0 to a missing 0, returning 0; "1.2.3"
        // against "1.3" stops at 2 < 3 and returns -1. parseInt throws on a non-numeric part such
        // as "1a"; within the update check that exception is caught and no update is flagged.
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * downloadBIN is called from DownloadAPKThread, so view updates are moved to the main thread
     * with runOnUiThread.
     */
    private DownloadCallBackInterface downloadCallBackInterface = new DownloadCallBackInterface() {

        @Override
        public void callBack(final long downloaded, final long total) {
            System.out.println("*********download call back--->" + downloaded
                    + "/" + total);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The percentage is worked out in long arithmetic before the int cast:
                        // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. A
                        // total of zero throws ArithmeticException, which the catch absorbs,
                        // leaving the bar unchanged.
                        mProgressBarDownload
                                .setProgress((int) (downloaded * 100L / total));
                        mTextViewDownload.setText((int) (downloaded * 100L
                                / total) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };

    /**
     * Joins the user's tag and, when a team manager is logged in, the manager's tag with a comma,
     * skipping empty values and the literal "null"; tags "a" and "b" give "a,b".
     */
    private void setTag() {
        String tag = "";
        if (MyApplication.user != null) {
            String tag1 = MyApplication.user.getJgTag();
            if (!TextUtils.isEmpty(tag1) && !"null".equalsIgnoreCase(tag1)) {
                if (!TextUtils.isEmpty(tag)) {
                    tag += ",";
                }
                tag += tag1;
            }
        }

        if (com.dream.ningbo81890.Utils.isLoginedTeamManager(this)) {
            try {
                // The team manager is stored as JSON in preferences; a parse failure is caught and
                // leaves only the user's tag.
                TeamManager teamManager = JSON.parseObject(
                        preferencesSettings
                                .getPreferenceValue(
                                        SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER,
                                        ""), TeamManager.class);
                if (teamManager != null) {
                    String tag2 = teamManager.getJgTag();
                    if (!TextUtils.isEmpty(tag2)
                            && !"null".equalsIgnoreCase(tag2)) {

                        if (!TextUtils.isEmpty(tag)) {
                            tag += ",";
                        }

                        tag += tag2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logDebug("****set tag=" + tag);

        if (!TextUtils.isEmpty(tag) && !"null".equalsIgnoreCase(tag)) {
            String[] sArray = tag.split(",");
            // LinkedHashSet drops duplicate items while keeping their order, so "a,a" registers
            // one tag.
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                // One invalid item abandons the whole registration, so no tags are sent at all.
                if (!isValidTagAndAlias(sTagItme)) {
                    return;
                }
                tagSet.add(sTagItme);
            }
            
            // Passes no alias, only the tag set.
            JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet,
                    mTagsCallback);
        }
    }

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 means success; 6002 retries at once with the same tag set, and only when the
            // network is up; any other code is just logged.
            switch (code) {
            case 0:
                LogUtils.logDebug("*****Set tag and alias success");
                break;
            case 6002:
                LogUtils.logDebug("*****Failed to set alias and tags due to timeout. Try again after 60s.");
                if (Utils.getNetWorkStatus(getApplicationContext())) {
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null, tags, mTagsCallback);
                }
                break;

            default:
                LogUtils.logDebug("*****Failed with errorCode = " + code);
                break;
            }
        }
    };

    /**
     * 给JPush使用
     */
    public static boolean isValidTagAndAlias(String tagOrAlias) {
        // Accepts only CJK ideographs in U+4E00 to U+9FA5, digits, ASCII letters, underscore and
        // hyphen; {0,} also accepts an empty string, so "team_1" and "" pass while "a b" fails.
        Pattern p = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(tagOrAlias);
        return m.matches();
    }
    
    private BroadcastReceiver broadcastReceiverSetTag = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // The action is matched case-insensitively; setTag recomputes the tags from the
                // current user and preferences, and the intent's extras are not read.
                if (ACTION_SET_TAG.equalsIgnoreCase(action)) {
                    setTag();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
