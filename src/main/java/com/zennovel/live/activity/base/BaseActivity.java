/*
 * Base activity that gives its subclasses login state, keyboard hiding, one reusable info dialog,
 * screen metrics and navigation to the login screen. onCreate reads a stored login flag into
 * mIsLogin only once, so a later change to the stored value is not seen until the activity is
 * created again. The three showInfoDialog overloads share one NfPopupDialog that is built lazily.
 * Subclasses react to the dialog's buttons by overriding infoDialogLeftButtonClick and
 * infoDialogRightButtonClick, which receive the tag of the clicked view.
 */
package com.zennovel.live.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.activity.LoginActivity;
import com.zennovel.live.widget.view.NfPopupDialog;
import com.zennovel.live.widget.view.NfPopupDialog.DialogOnClickListener;

/**
 * Activity基类
 * 1.调用是否登录判断
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showInfoDialog call, then kept for the life of the activity.
     */
    private NfPopupDialog infoDialog;
    /**
     * Snapshot of the stored "isLogin" preference, taken in onCreate; it is public so other code
     * can read it.
     */
    public boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsLogin = PreferencesUtils.getBoolean(this,"isLogin");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideInputManager() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view in the window has focus; there is then no
        // window token to pass, so the method does nothing.
        View focusView = getCurrentFocus();
        if (focusView == null) {
            return;
        }
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the SHOW_FORCED flag.
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param msg 弹框消息
     */
    protected void showInfoDialog(String msg) {
        // The dialog is built once and reused. Button listeners are set only on first creation;
        // each call sets the message and button texts (and the tag in the four-argument form).
        if (infoDialog == null) {
            infoDialog = new NfPopupDialog(this);
            infoDialog.setGravity(Gravity.CENTER);
            infoDialog.setNegativeButton("确定", new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clicked view's tag to the overridable hook, reading it at click
                    // time.
                    infoDialogLeftButtonClick(v.getTag());
                }
            });
            infoDialog.setPositiveButton("取消", new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialogRightButtonClick(v.getTag());
                }
            });
        }
        infoDialog.setNegativeButton("确定").setPositiveButton("取消");
        infoDialog.setMessage(msg);
        // Shows the dialog over the decor view at full width and height.
        infoDialog.show(getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * @param msg 弹框消息
     * @param leftBtnText 弹框左侧按钮
     * @param rightBtnText 弹框右侧按钮
     */

    private void showInfoDialog(String msg, String leftBtnText, String rightBtnText) {
        // Shares infoDialog with the other overloads, so whichever overload runs first fixes the
        // button listeners for all of them; the texts are set on each call.
        if (infoDialog == null) {
            infoDialog = new NfPopupDialog(this);
            infoDialog.setGravity(Gravity.CENTER);
            infoDialog.setNegativeButton(leftBtnText, new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                    // If this overload creates the dialog, its left button opens the login screen
                    // for every later call of any overload, and its right button does nothing, so
                    // the subclass hooks never run.
                    startToLogin();
                }
            });
            infoDialog.setPositiveButton(rightBtnText, new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        infoDialog.setNegativeButton(leftBtnText).setPositiveButton(rightBtnText);
        infoDialog.setMessage(msg);
        infoDialog.show(getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 弹框提示
     * @param msg 提示信息
     * @param leftBtnText 左侧按钮文本
     * @param rightBtnText 右侧按钮文本
     * @param tag tag
     */
    protected void showInfoDialog(String msg, String leftBtnText, String rightBtnText, Object tag) {
        if (infoDialog == null) {
            infoDialog = new NfPopupDialog(this);
            infoDialog.setGravity(Gravity.CENTER);
            infoDialog.setNegativeButton(leftBtnText, new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialogLeftButtonClick(v.getTag());
                }
            });
            infoDialog.setPositiveButton(rightBtnText, new DialogOnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialogRightButtonClick(v.getTag());
                }
            });
        }
        infoDialog.setNegativeButton(leftBtnText).setPositiveButton(rightBtnText);
        // The tag replaces the previous one on each call; the one-argument overload leaves in
        // place whatever tag was set before.
        infoDialog.setTag(tag);
        infoDialog.setMessage(msg);
        infoDialog.show(getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Empty by default. Override it to act on the left button when the dialog's listeners came
     * from the one- or four-argument overload.
     */
    protected void infoDialogLeftButtonClick(Object tag) {

    }

    protected void infoDialogRightButtonClick(Object tag) {

    }

    /**
     * Fills a new DisplayMetrics from the default display on each call, so each caller gets its
     * own object with width, height and density.
     */
    public DisplayMetrics getAndroidScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Starts LoginActivity on top of this one without finishing it, so pressing back returns here.
     */
    public void startToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
