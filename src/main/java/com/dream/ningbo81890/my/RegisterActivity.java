/*
 * Runs a registration form that collects text fields, dropdown choices and two photos, then
 * submits them to the server. Background threads fetch the dropdown lists and upload photos, fill
 * the shared lists through runOnUiThread, and post codes to myHandler, which binds or refreshes
 * spinners, shows toasts and manages one progress dialog on the main thread. The three area
 * spinners form a chain: picking an entry in spinnerQx loads spinnerJd's list with that code as
 * parent, and spinnerJd does the same for spinnerSq. The fields message and success are shared by
 * every worker thread and its response handler. picPosition decides which image slot a picked or
 * captured photo fills.
 */
package com.dream.ningbo81890.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseChoosePictureActivity;
import com.dream.ningbo81890.ChangeIconActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description: [注册]
 */
public class RegisterActivity extends BaseChoosePictureActivity implements View.OnClickListener {

    /**
     * Message codes handled by myHandler; worker threads post them so that every view change runs
     * on the main thread.
     */
    private static final int REGISTER_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int FINISH_ACTIVITY = 5;
    /**
     * Codes 10 to 14 each create or refresh the adapter of one spinner; the worker that loaded a
     * list posts the matching code when it finishes.
     */
    private static final int REFRESH_ZJ_TYPE_VIEW = 10;
    private static final int REFRESH_QX_TYPE_VIEW = 11;
    private static final int REFRESH_JD_TYPE_VIEW = 12;
    private static final int REFRESH_SQ_TYPE_VIEW = 13;
    private static final int REFRESH_ZZMM_TYPE_VIEW = 14;

    /**
     * Views are bound by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_register)
    TextView tvRegister;
    @InjectView(R.id.textview_team)
    TextView tvTeam;
    @InjectView(R.id.edittext_account)
    EditText etAccount;
    @InjectView(R.id.edittext_password)
    EditText etPassword;
    @InjectView(R.id.edittext_name)
    EditText etName;
    @InjectView(R.id.spinner_zzmm)
    Spinner spinnerZzmm;
    @InjectView(R.id.edittext_idcard)
    EditText etIdcard;
    @InjectView(R.id.spinner_zj_type)
    Spinner spinnerZjType;
    @InjectView(R.id.edittext_mobile)
    EditText etMobile;
    @InjectView(R.id.spinner_qx)
    Spinner spinnerQx;
    @InjectView(R.id.spinner_jd)
    Spinner spinnerJd;
    @InjectView(R.id.spinner_sq)
    Spinner spinnerSq;
    @InjectView(R.id.imageview_zjz)
    ImageView ivZjz;
    @InjectView(R.id.imageview_qsz)
    ImageView ivQsz;

    /**
     * Set in onCreate and read by the worker threads for progress and error strings.
     */
    private Resources resources;
    /**
     * Each adapter stays null until its first REFRESH message arrives; the threads test for null
     * to decide whether notifyDataSetChanged is needed.
     */
    private ArrayAdapter adapterZjType;
    private ArrayAdapter adapterQx;
    private ArrayAdapter adapterJd;
    private ArrayAdapter adapterSq;
    private ArrayAdapter adapterZzmm;
    private ProgressDialog mProgressDialog;

    /**
     * Form values; an empty string means not entered or not chosen, which is what the checks in
     * onClick test for.
     */
    private String account = "";
    private String password = "";
    private String name = "";
    private String idcard = "";
    /**
     * Holds the code of the selected spinnerZjType entry; the placeholder entry has code "", so
     * leaving it selected fails validation.
     */
    private String cardType = "";
    private String mobile = "";
    /**
     * Filled from sq just before submitting, so it carries the deepest area level chosen.
     */
    private String areacode = "";
    /**
     * Set only from the team picker result; onClick does not check it, so it may be sent as "".
     */
    private String teamcode = "";
    /**
     * Server paths returned by the photo upload; only the part after the last "/" is sent at
     * registration, e.g. "a/b/c.jpg" becomes "c.jpg", and "" stays "" because lastIndexOf gives -1
     * and substring(0) is used.
     */
    private String zjz = "";
    private String qsz = "";
    private String qx = "";
    private String jd = "";
    private String sq = "";

    private String zzmm = "";

    /**
     * Each spinner has a pair of parallel lists: ServerType entries and their display strings at
     * the same index. The adapter shows the string list while the listener indexes the ServerType
     * list by spinner position, so both must keep the same length and order, with the placeholder
     * at index 0.
     */
    private List<ServerType> mListServerType = new ArrayList<>();
    private List<String> mListServerTypeStr = new ArrayList<>();

    private List<ServerType> mListQx = new ArrayList<>();
    private List<String> mListQxStr = new ArrayList<>();

    private List<ServerType> mListJd = new ArrayList<>();
    private List<String> mListJdStr = new ArrayList<>();

    private List<ServerType> mListSq = new ArrayList<>();
    private List<String> mListSqStr = new ArrayList<>();

    private List<ServerType> mListZzmm = new ArrayList<>();
    private List<String> mListZzmmStr = new ArrayList<>();

    /**
     * 1 sends the next photo to ivZjz and zjz, 2 sends it to ivQsz and qsz; it is set before the
     * picker is opened and read when the result and the upload reply arrive.
     */
    private int picPosition = 1;
    /**
     * Created in a field initializer, so this Handler is bound to the thread that builds the
     * activity and runs every case there; each case catches its own exceptions so one failure
     * cannot stop the message loop.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // onCreate starts three loading threads, each asking for a dialog; the old
                        // one is dismissed and dropped first, so at most one dialog stays
                        // referenced.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // Utils.getProgressDialog is given the text each worker placed in msg.obj.
                        mProgressDialog = Utils.getProgressDialog(RegisterActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses; the dialog object is kept and is replaced by the next
                        // SHOW request.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A worker may post a null message; toString then throws, the catch prints
                        // it and no toast appears.
                        Utils.showToast(RegisterActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FINISH_ACTIVITY:
                    try {
                        RegisterActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_ZJ_TYPE_VIEW:
                    try {
                        // The first refresh builds the adapter over the string list and installs
                        // the listener; later refreshes only notify, because the worker has
                        // already changed the same list object the adapter holds.
                        if (adapterZjType == null) {
                            adapterZjType = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_item, mListServerTypeStr);
                            adapterZjType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerZjType.setAdapter(adapterZjType);
                            // Selects the placeholder without animation before the listener is
                            // set.
                            spinnerZjType.setSelection(0, false);
                            spinnerZjType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                           int arg2, long arg3) {
                                    // Maps the selected position to its code; choosing the
                                    // placeholder puts "" back into cardType.
                                    cardType = mListServerType.get(arg2).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            adapterZjType.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_QX_TYPE_VIEW:
                    try {
                        if (adapterQx == null) {
                            adapterQx = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_item, mListQxStr);
                            adapterQx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerQx.setAdapter(adapterQx);
                            spinnerQx.setSelection(0, false);
                            spinnerQx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                                    // Choosing an entry here loads the next level: spinnerJd goes
                                    // back to its first entry and a type "2" load runs with this
                                    // entry's code as parent. The placeholder, whose code is
                                    // empty, or a code spelled "null", starts no load.
                                    qx = mListQx.get(arg2).getCode();
                                    if (!TextUtils.isEmpty(qx) && !"null".equalsIgnoreCase(qx)) {
                                        spinnerJd.setSelection(0, false);
                                        new GetAreacodeThread("2", qx).start();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            adapterQx.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_JD_TYPE_VIEW:
                    try {
                        if (adapterJd == null) {
                            adapterJd = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_item, mListJdStr);
                            adapterJd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerJd.setAdapter(adapterJd);
                            spinnerJd.setSelection(0, false);
                            spinnerJd.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                                    // Same chain one level down: a real entry resets spinnerSq and
                                    // starts a type "3" load using this code as parent.
                                    jd = mListJd.get(arg2).getCode();
                                    if (!TextUtils.isEmpty(jd) && !"null".equalsIgnoreCase(jd)) {
                                        spinnerSq.setSelection(0, false);
                                        new GetAreacodeThread("3", jd).start();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            adapterJd.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SQ_TYPE_VIEW:
                    try {
                        if (adapterSq == null) {
                            adapterSq = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_item, mListSqStr);
                            adapterSq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerSq.setAdapter(adapterSq);
                            spinnerSq.setSelection(0, false);
                            spinnerSq.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                           int arg2, long arg3) {
                                    // Deepest level of the chain; selecting here only records the
                                    // code and starts no further load.
                                    sq = mListSq.get(arg2).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            adapterSq.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_ZZMM_TYPE_VIEW:
                    try {
                        if (adapterZzmm == null) {
                            adapterZzmm = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_item, mListZzmmStr);
                            adapterZzmm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerZzmm.setAdapter(adapterZzmm);
                            spinnerZzmm.setSelection(0, false);
                            spinnerZzmm.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                           int arg2, long arg3) {
                                    // Records the code of the spinnerZzmm entry; the placeholder
                                    // gives "" and fails the check in onClick.
                                    zzmm = mListZzmm.get(arg2).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            adapterZzmm.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // Must run after setContentView and before initViews, which uses the injected views.
        ButterKnife.inject(this);

        resources = getResources();
        initViews();

        // Type "1" fills spinnerZjType's list and type "2" fills spinnerZzmm's list; both run at
        // once and share message and success.
        new GetServerTypeThread("1").start();
        new GetServerTypeThread("2").start();

        // Type "1" with an empty parent code loads the top area level for spinnerQx.
        new GetAreacodeThread("1", "").start();

        //街道
        mListJd.clear();
        // The two lower area spinners get a placeholder only list now so their adapters and
        // listeners exist before any parent is chosen; their real entries arrive through the chain
        // started by the spinnerQx listener.
        mListJdStr.clear();
        ServerType defaultServerType = new ServerType();
        defaultServerType.setType("请选择街道");
        defaultServerType.setCode("");
        mListJd.add(defaultServerType);
        mListJdStr.add(defaultServerType.getType());
        // Queued on the main thread's message loop, so the adapter is built after onCreate
        // returns.
        myHandler.sendEmptyMessage(REFRESH_JD_TYPE_VIEW);

        //社区
        mListSq.clear();
        mListSqStr.clear();
        ServerType defaultServerType2 = new ServerType();
        defaultServerType2.setType("请选择社区");
        defaultServerType2.setCode("");
        mListSq.add(defaultServerType2);
        mListSqStr.add(defaultServerType2.getType());
        myHandler.sendEmptyMessage(REFRESH_SQ_TYPE_VIEW);
    }

    /**
     * Wires the clickable views to onClick; the title text is set here rather than in the layout.
     */
    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("注册");
        tvRegister.setOnClickListener(this);
        tvTeam.setOnClickListener(this);
        ivZjz.setOnClickListener(this);
        ivQsz.setOnClickListener(this);
    }

    /**
     * Register validates the fields in a fixed order and stops at the first missing one with a
     * toast; the image views and the team label open pickers whose results come back through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_register:
                    // Text is trimmed before the checks, so input made only of spaces counts as
                    // empty.
                    account = etAccount.getText().toString().trim();
                    password = etPassword.getText().toString().trim();
                    name = etName.getText().toString().trim();
                    idcard = etIdcard.getText().toString().trim();
                    mobile = etMobile.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        Utils.showToast(this, "请输入用户名");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Utils.showToast(this, "请输入密码");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        Utils.showToast(this, "请输入姓名");
                        return;
                    }
                    // zzmm, cardType and qx come from spinner listeners, not typed text. If the
                    // matching list holds fewer than two entries, e.g. only the placeholder after
                    // a failed load, the load is started again before returning.
                    if (TextUtils.isEmpty(zzmm)) {
                        Utils.showToast(this, "请选择政治面貌");
                        if (mListZzmm == null || mListZzmm.size() < 2) {
                            new GetServerTypeThread("2").start();
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(cardType)) {
                        Utils.showToast(this, "请选择证件类型");
                        if (mListServerType == null || mListServerType.size() < 2) {
                            new GetServerTypeThread("1").start();
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(qx)) {
                        Utils.showToast(this, "请选择区县");
                        if (mListQx == null || mListQx.size() < 2) {
                            new GetAreacodeThread("1", "").start();
                        }
                        return;
                    }
                    // jd and sq are not reloaded here because their lists depend on the parent
                    // selection and load from the spinner listeners.
                    if (TextUtils.isEmpty(jd)) {
                        Utils.showToast(this, "请选择街道");
                        return;
                    }
                    if (TextUtils.isEmpty(sq)) {
                        Utils.showToast(this, "请选择社区");
                        return;
                    }
                    // Only sq goes to the server as the area code; qx and jd are used to reach it.
                    areacode = sq;
                    // teamcode, zjz and qsz are sent as they are, even when still empty.
                    new RegisertThread().start();
                    break;
                case R.id.imageview_zjz:
                    // Set before launching the chooser so the photo that eventually comes back
                    // lands in the first slot.
                    picPosition = 1;
                    Intent intent = new Intent();
                    intent.setClass(this, ChangeIconActivity.class);
                    // ChangeIconActivity returns which source the user picked; its result is
                    // handled under REQUEST_CHANGE_ICON.
                    startActivityForResult(intent, REQUEST_CHANGE_ICON);
                    break;
                case R.id.imageview_qsz:
                    picPosition = 2;
                    intent = new Intent();
                    intent.setClass(this, ChangeIconActivity.class);
                    startActivityForResult(intent, REQUEST_CHANGE_ICON);
                    break;
                case R.id.textview_team:
                    intent = new Intent();
                    intent.setClass(this, RegisterChooseTeamListActivity.class);
                    // Request code 1 matches the first case in onActivityResult, which reads the
                    // chosen Team.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.textview_back:
                    // Closes without setting a result; only a successful registration sets
                    // RESULT_OK.
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every case below runs only when the launched screen returned RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        // The team comes back as a Serializable extra; its code is stored for
                        // submission and its name shown on the label.
                        Team team = (Team) data.getSerializableExtra(RegisterChooseTeamListActivity.INTENT_KEY_RESULT);
                        if (team != null) {
                            teamcode = team.getTeamcode();
                            tvTeam.setText(team.getTeamname());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CHANGE_ICON:
                    try {
                        // 1 opens the gallery and 2 opens the camera; any other value does
                        // nothing.
                        int returnresult = data.getExtras().getInt("changeicon");
                        if (returnresult == 1) {
                            doPickPhotoFromGallery();
                        } else if (returnresult == 2) {
                            doTakePhoto();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A gallery pick is copied into a new timestamped file under PHOTO_DIR and cropped
                // from there; mTempFile keeps that file for the crop result and the upload.
                case PHOTO_PICKED_WITH_DATA:
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        return;
                    }
                    try {
                        Uri mTempUri = data.getData();
                        if (mTempUri != null) {
                            // copy the picked image to a temp file, then crop it
                            mTempFile = new File(PHOTO_DIR + "/" + System.currentTimeMillis() + ".jpg");
                            // The parent directory is created when missing so createNewFile does
                            // not fail.
                            File mParentFile = new File(mTempFile.getParent());
                            if (!mParentFile.exists()) {
                                mParentFile.mkdirs();
                            }
                            // Deleting and recreating leaves an empty file for
                            // savaPhotoFromUriToUri to write into.
                            if (mTempFile.exists()) {
                                mTempFile.delete();
                            }
                            mTempFile.createNewFile();
                            Uri mUri = Uri.fromFile(mTempFile);
                            savaPhotoFromUriToUri(this, mTempUri, mUri, false);
                            doCropPhoto(mUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PHOTO_PICKED_WITH_CAMERA_DATA:
                    try {
                        // Decodes mTempFile and shows it in the slot chosen by picPosition; any
                        // value other than 1 goes to ivQsz.
                        mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                        if (1 == picPosition) {
                            ivZjz.setImageBitmap(mBitmap);
                        } else {
                            ivQsz.setImageBitmap(mBitmap);
                        }
                        // Uploading starts as soon as the image is shown; the server path it
                        // returns is stored in zjz or qsz.
                        new UploadCertificatePhotoThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_WITH_DATA:
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    try {
                        // The camera writes to mCurrentPhotoFile, which is then handed to the crop
                        // step.
                        LogUtils.logDebug("*****camera with data-current photo file exit=" + mCurrentPhotoFile.exists());
                        doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PHOTO_CROP_REQUEST:
                    try {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // The cropped bitmap is read from mTempFile rather than from the
                            // returned Intent, then shown and uploaded as in the camera case
                            // above.
                            mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
                            if (1 == picPosition) {
                                ivZjz.setImageBitmap(mBitmap);
                            } else {
                                ivQsz.setImageBitmap(mBitmap);
                            }
                            new UploadCertificatePhotoThread().start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Loads one level of the area chain: type "1" is the top level for spinnerQx, "2" fills
     * spinnerJd and "3" fills spinnerSq, with code holding the parent entry's code ("" for the top
     * level).
     */
    private class GetAreacodeThread extends Thread {
        String type = "";
        String code = "";

        public GetAreacodeThread(String type, String code) {
            this.type = type;
            this.code = code;
        }

        public void run() {
            super.run();
            // Each load shows its own progress dialog, which replaces any dialog already shown.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Clears the shared message so a toast from this load does not reuse text from an
            // earlier thread.
            message = null;
            try {
                // When offline it toasts, dismisses the dialog and returns before the list is
                // reset, so the spinner keeps its old entries.
                boolean connected = Utils.getNetWorkStatus(RegisterActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The target list is cut back to its placeholder on the main thread before the
            // request. Posting the reset first keeps it queued ahead of the append posted from the
            // response, so entries from a previous parent do not remain.
            if ("1".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListQx.clear();
                        mListQxStr.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("请选择区县");
                        serverType.setCode("");
                        mListQx.add(serverType);
                        mListQxStr.add(serverType.getType());
                        if (adapterQx != null) {
                            adapterQx.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("2".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListJd.clear();
                        mListJdStr.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("请选择街道");
                        serverType.setCode("");
                        mListJd.add(serverType);
                        mListJdStr.add(serverType.getType());
                        if (adapterJd != null) {
                            adapterJd.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("3".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListSq.clear();
                        mListSqStr.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("请选择社区");
                        serverType.setCode("");
                        mListSq.add(serverType);
                        mListSqStr.add(serverType.getType());
                        if (adapterSq != null) {
                            adapterSq.notifyDataSetChanged();
                        }
                    }
                });
            }
            // success is cleared before the request; the response handler sets it when the server
            // status is "1".
            try {
                success = false;
                HttpUtils.getAreaListInRegister(type, code, new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Status "1" marks success; showlist is a JSON array parsed into
                                // ServerType entries by fastjson.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    // An empty showlist, or the text "null", still counts as
                                    // success but leaves only the placeholder.
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            if ("1".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Entries are appended after the placeholder on the
                                                        // main thread, so index 0 stays the placeholder and
                                                        // both parallel lists grow together.
                                                        mListQx.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListQxStr.add(serverType.getType());
                                                        }
                                                        if (adapterQx != null) {
                                                            adapterQx.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            } else if ("2".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mListJd.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListJdStr.add(serverType.getType());
                                                        }
                                                        if (adapterJd != null) {
                                                            adapterJd.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            } else if ("3".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mListSq.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListSqStr.add(serverType.getType());
                                                        }
                                                        if (adapterSq != null) {
                                                            adapterSq.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    // A non-"1" status keeps the server's message for the toast
                                    // below.
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ;

                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        // On failure the raw response text becomes the toast message.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // The toast is posted only when success is still false at this point; it then shows
            // whatever message holds, which may be null.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // The refresh code makes the handler create the spinner's adapter on first use or
            // notify it afterwards.
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_QX_TYPE_VIEW);
            } else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_JD_TYPE_VIEW);
            } else if ("3".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SQ_TYPE_VIEW);
            }
            // Dismiss is queued after the refresh, so the dialog closes once the spinner is
            // updated.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    //获取服务器类型
    private class GetServerTypeThread extends Thread {
        /**
         * Type "1" requests code list "01" for spinnerZjType and type "2" requests "02" for
         * spinnerZzmm; any other type leaves code "" and resets no list.
         */
        String type = "";
        String code = "";

        public GetServerTypeThread(String type) {
            this.type = type;
        }

        /**
         * Follows the same steps as GetAreacodeThread: progress dialog, network check, placeholder
         * reset, request, toast if unsuccessful, refresh, dismiss.
         */
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(RegisterActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request code is chosen here from type, before the request below uses it.
            if ("1".equalsIgnoreCase(type)) {
                code = "01";
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListServerType.clear();
                        mListServerTypeStr.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("请选择证件类型");
                        serverType.setCode("");
                        mListServerType.add(serverType);
                        mListServerTypeStr.add(serverType.getType());
                        if (adapterZjType != null) {
                            adapterZjType.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("2".equalsIgnoreCase(type)) {
                code = "02";
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListZzmm.clear();
                        mListZzmmStr.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("请选择政治面貌");
                        serverType.setCode("");
                        mListZzmm.add(serverType);
                        mListZzmmStr.add(serverType.getType());
                        if (adapterZzmm != null) {
                            adapterZzmm.notifyDataSetChanged();
                        }
                    }
                });
            }
            try {
                success = false;
                // getStaticCodeList returns the same status and showlist shape that the area
                // loader parses.
                HttpUtils.getStaticCodeList(code, new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            if ("1".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Appended after the placeholder so spinner position
                                                        // and list index keep matching.
                                                        mListServerType.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListServerTypeStr.add(serverType.getType());
                                                        }
                                                        if (adapterZjType != null) {
                                                            adapterZjType.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            } else if ("2".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mListZzmm.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListZzmmStr.add(serverType.getType());
                                                        }
                                                        if (adapterZzmm != null) {
                                                            adapterZzmm.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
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

                    ;

                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // As with the area loader, the toast appears only while success is still false.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // The refresh message binds the adapter the first time and afterwards only notifies
            // it.
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_ZJ_TYPE_VIEW);
            } else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_ZZMM_TYPE_VIEW);
            }
          	myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * One message and one success flag serve every worker thread and response handler; each thread
     * resets them when it starts, so threads running at the same time write the same fields.
     */
    String message = null;
    boolean success = false;

    /**
     * Submits the validated form fields together with teamcode and the uploaded photo names, shows
     * the result as a toast and closes the screen with RESULT_OK on success.
     */
    private class RegisertThread extends Thread {
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Starts with the unknown error text so that a toast still has content when no handler
            // replaces it.
            message = resources.getString(R.string.error_code_message_unknown);
            try {
                boolean connected = Utils.getNetWorkStatus(RegisterActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                success = false;
                // Both photo values are cut to the part after the last "/" before sending.
                HttpUtils.registerVolunteer(account, password, name, zzmm, cardType, idcard, mobile,
                        areacode, teamcode, zjz.substring(zjz.lastIndexOf("/") + 1), qsz.substring(qsz.lastIndexOf("/") + 1),
                        new JsonHttpResponseHandler() {
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            message = response.optString("message");
                                            // On success the entered account and password are
                                            // saved through preferencesSettings under the account
                                            // and password keys.
                                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
                                        } else {
                                            message = response.optString("message");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ;

                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                message = responseString;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }
            // Unlike the list loaders, this toast is posted whether or not registration succeeded.
            msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = message;
            myHandler.sendMessage(msg);
            // REGISTER_SUCCESS sets RESULT_OK and finishes the activity; the dismiss message is
            // queued after it.
            if (success) {
                myHandler.sendEmptyMessage(REGISTER_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Uploads the current mTempFile with type "1" and, on success, stores the returned path in zjz
     * or qsz according to picPosition.
     */
    private class UploadCertificatePhotoThread extends Thread {
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            // Uses the set-data progress text rather than the get-data text of the loaders.
            msg.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);
            try {
                boolean connected = Utils.getNetWorkStatus(RegisterActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Without a temp file no request is made and success is set directly; message is
                // not changed in that case, so the toast shows whatever text it already holds.
                if (mTempFile != null && mTempFile.exists()) {
                    success = false;
                    // The file is sent under its own name from its absolute path.
                    HttpUtils.uploadFile("1", mTempFile.getName(), mTempFile.getAbsolutePath(), new JsonHttpResponseHandler() {
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                if (response != null) {
                                    String status = response.optString("status");
                                    if ("1".equalsIgnoreCase(status)) {
                                        success = true;
                                        message = "上传成功！";
                                        if (1 == picPosition) {
                                            // On success the server's message field carries the
                                            // stored path, which becomes the photo value sent at
                                            // registration.
                                            zjz = response.optString("message");
                                        } else if (2 == picPosition) {
                                            qsz = response.optString("message");
                                        }
                                    } else {
                                        // On failure the path fields keep their earlier values and
                                        // only the toast text changes.
                                        message = response.optString("message");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            LogUtils.logDebug("*****onFaile=" + responseString);
                            message = responseString;
                        }
                    });
                } else {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }
            // A toast is posted after every upload attempt, whatever the outcome.
            msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = message;
            myHandler.sendMessage(msg);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
