/*
 * Holds static helpers for other screens: a confirm dialog that leads to the login screen, checks
 * that both parts of a user login or a team-manager login are stored, a watcher that keeps at most
 * two digits after the decimal point, and a call that hides the soft keyboard. The two login
 * checks read credentials through SharedPreferencesSettings. Every helper catches its own
 * exceptions, so a failed call never throws to the caller.
 */
package com.dream.ningbo81890;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

public class Utils {

    
    
    /**
     * One static field shared by every call, so each showLoginDialog replaces it; both buttons
     * close whichever dialog the field holds at the time of the click.
     */
    private static Dialog dialogLogin;
    
    public static void showLoginDialog(final Activity activity) {
        try {
            
            dialogLogin = new Dialog(activity, R.style.DialogTranslate);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
            // The display is read here only to set the dialog width after show.
            Display d = activity.getWindowManager().getDefaultDisplay();
            dialogLogin.setContentView(view);
            
            TextView tvCancle = (TextView) view.findViewById(R.id.textview_cancle);
            TextView tvOk = (TextView) view.findViewById(R.id.textview_ok);
            
            // Cancel only closes the dialog and leaves the login state as it is.
            tvCancle.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        dialogLogin.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            });
            
            tvOk.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Starts LoginActivity from the passed activity before closing the dialog.
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        dialogLogin.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            });
            // The back key cannot close the dialog, so only its two buttons close it.
            dialogLogin.setCancelable(false);
            dialogLogin.show();
            // Sets the width to 80% of the display width after show; a 1080-pixel display gives
            // 864. The cast works because getAttributes returns WindowManager.LayoutParams.
            ViewGroup.LayoutParams params = dialogLogin.getWindow().getAttributes();
            params.width = (int) (d.getWidth() * 0.8);
            dialogLogin.getWindow().setAttributes((WindowManager.LayoutParams) params);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
    public static boolean isLogined(Context context) {
        // Starts at false, so an exception while reading preferences counts as not logged in.
        boolean result = false;
        try {
            SharedPreferencesSettings preferencesSettings = new SharedPreferencesSettings(context);
            String accoutn = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
            String password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
            // Both the account and the password must be present; TextUtils.isEmpty treats null and
            // "" the same.
            if (!TextUtils.isEmpty(accoutn) && !TextUtils.isEmpty(password)) {
                result = true;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
        
    }
    
    
    /**
     * Same rule as isLogined, but it reads the team-manager keys, so it answers separately from
     * the user login.
     */
    public static boolean isLoginedTeamManager(Context context) {
        boolean result = false;
        try {
            SharedPreferencesSettings preferencesSettings = new SharedPreferencesSettings(context);
            String accoutn = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "");
            String password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "");
            if (!TextUtils.isEmpty(accoutn) && !TextUtils.isEmpty(password)) {
                result = true;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
        
    }
    
//  限制输入两位小数
    public static void setPricePoint(final EditText editText, int pointLength) {
        try {
            editText.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Trims only when more than two characters follow the first dot: "12.345"
                        // has length 6 and the dot at 2, and 6-1-2 = 3 > 2, so subSequence(0, 5)
                        // leaves "12.34"; "12.3" passes unchanged.
                        if (s.toString().contains(".")&&s.length()-1-s.toString().indexOf(".") > 2)  
                            {  
                                s = s.toString().subSequence(0,  
                                        s.toString().indexOf(".")+3);  
                                // setText fires onTextChanged again, but the trimmed text has two
                                // decimals, so that second pass changes nothing; the cursor then
                                // moves to the end.
                                editText.setText(s);  
                                editText.setSelection(s.length()); 
                            }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable arg0) {
                    
                }
                
                
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the window holding et with no flags, and ignores any exception
     * without a trace.
     */
    public static void hindKeyboard(Context context, EditText et) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        } catch (Exception e) {
        }
}
    
}
