/*
 * Base fragment for the collect pages. On every resume it copies the "isLogin" preference into
 * mIsLogin, and it offers helpers to open LoginActivity, read the display width and hide the soft
 * keyboard. Four showInfoDialog overloads share one lazily built NfPopupDialog. Its left and right
 * buttons call the overridable infoDialogLeftButtonClick and infoDialogRightButtonClick hooks with
 * the clicked view's tag.
 */
package com.zennovel.live.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.activity.LoginActivity;
import com.zennovel.live.widget.view.NfPopupDialog;

/**
 * 
 * @ClassName:BaseFragment
 * @Description:本地可以创建一个把基本的东西封装的Fragment.
 */
public class BaseFragment extends Fragment{

	
	/**
	 * Login flag that subclasses check before server requests. It is only written in onResume, so
	 * between resumes it keeps the value read last time.
	 */
	public boolean mIsLogin;
	/**
	 * 共用
	 */
	private NfPopupDialog infoDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Read before super.onResume() so that a subclass onResume which calls super first, as
		// MediaActivityCollectFragment does, sees the fresh value when it decides whether to
		// request data.
		mIsLogin = PreferencesUtils.getBoolean(getActivity(), "isLogin");
		super.onResume();
	}
	/**
	 * 开始进入登录界面
	 */
	public void startToLogin(){
		// Only starts the screen and waits for no result; mIsLogin picks up the outcome when this
		// fragment resumes after returning.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * @Description 父类想让子类获取屏幕的宽
	 */
	public int getWidth() {
		// Width in pixels from the current display metrics, so it follows the current orientation.
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}
	/**
	 * @Description 隐藏软键盘
	 */
	@SuppressWarnings("static-access")
	public void hideInputManager(Context context) {
		((InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}


    
    /**
     * Empty hook that does nothing on the base class; a subclass overrides it and can use the id
     * to tell requests apart.
     */
    public void requestForDataFomServer(int id){
    	
    }
    public void requestForDataFomServerByToken(int id){
    	
    }
	
	/**
	 * 
	 * @Title: showInfoDialog
	 * @Description: 通用弹出窗口
	 * @param message
	 */
	protected void showInfoDialog(String message) {
		// The dialog is built once and reused. Gravity and button listeners are fixed by whichever
		// overload builds it first; each call sets the message and button texts.
		if (infoDialog == null) {
			infoDialog = new NfPopupDialog(getActivity());
			infoDialog.setGravity(Gravity.CENTER);
			infoDialog
					.setNegativeButton("确定", new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							// The left button is the dialog's negative button; it hands the
							// clicked view's tag to the hook.
							infoDialogLeftButtonClick(v.getTag());
						}
					});
			infoDialog
					.setPositiveButton("取消", new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogRightButtonClick(v.getTag());
						}
					});
		}
		// Labels are reset on every call so that texts left by a three- or four-argument overload
		// don't carry over into this default two-button showing.
		infoDialog.setNegativeButton("确定").setPositiveButton("取消");
		infoDialog.setMessage(message);
		// Shown against the activity's decor view with match-parent width and height. This needs
		// the fragment to be attached, since getActivity() is used for the window.
		infoDialog.show(this.getActivity().getWindow().getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 
	 * @Title: showInfoDialog
	 * @Description: 通用弹出窗口
	 * @param message
	 * @param tag
	 */
	protected void showInfoDialog(String message,Object tag) {
		// Same lazy build as the one-argument overload. Only this overload and the four-argument
		// one call setTag; the other two don't set a tag.
		if (infoDialog == null) {
			infoDialog = new NfPopupDialog(getActivity());
			infoDialog.setGravity(Gravity.CENTER);
			infoDialog
					.setNegativeButton("确定", new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogLeftButtonClick(v.getTag());
						}
					});
			infoDialog
					.setPositiveButton("取消", new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogRightButtonClick(v.getTag());
						}
					});
		}
		infoDialog.setNegativeButton("确定").setPositiveButton("取消");
		// Set on every call, so the buttons act on this showing's tag.
		infoDialog.setTag(tag);
		infoDialog.setMessage(message);
		infoDialog.show(this.getActivity().getWindow().getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	/**
	 * 
	 * @Title: showInfoDialog
	 * @Description: 通用弹出窗口
	 * @param message
	 * @param leftBtnText
	 * @param rightBtnText
	 */
	protected void showInfoDialog(String message, String leftBtnText,
			String rightBtnText) {
		// When this overload is the first to build the dialog, the caller's texts become the
		// initial labels.
		if (infoDialog == null) {
			infoDialog = new NfPopupDialog(getActivity());
			infoDialog.setGravity(Gravity.CENTER);
			infoDialog.setNegativeButton(leftBtnText,
					new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogLeftButtonClick(v.getTag());
						}
					});
			infoDialog.setPositiveButton(rightBtnText,
					new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogRightButtonClick(v.getTag());
						}
					});
		}
		// Relabels on every call, since the dialog may have been built by another overload with
		// different texts.
		infoDialog.setNegativeButton(leftBtnText).setPositiveButton(rightBtnText);
		infoDialog.setMessage(message);
		infoDialog.show(this.getActivity().getWindow().getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 
	 * @Title: showInfoDialog
	 * @Description: 通用弹出窗口
	 * @param message
	 * @param leftBtnText
	 * @param rightBtnText
	 * @param tag
	 */
	protected void showInfoDialog(String message, String leftBtnText,
			String rightBtnText,Object tag) {
		if (infoDialog == null) {
			infoDialog = new NfPopupDialog(getActivity());
			infoDialog.setGravity(Gravity.CENTER);
			infoDialog.setNegativeButton(leftBtnText,
					new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogLeftButtonClick(v.getTag());
						}
					});
			infoDialog.setPositiveButton(rightBtnText,
					new NfPopupDialog.DialogOnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialogRightButtonClick(v.getTag());
						}
					});
		}
		infoDialog.setNegativeButton(leftBtnText).setPositiveButton(rightBtnText);
		infoDialog.setTag(tag);
		infoDialog.setMessage(message);
		infoDialog.show(this.getActivity().getWindow().getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * No-op by default; a subclass overrides it to handle the left (negative) button, receiving
	 * the clicked view's tag.
	 */
	protected void infoDialogLeftButtonClick(Object tag) {

	}

	/**
	 * No-op by default; a subclass overrides it to handle the right (positive) button, receiving
	 * the clicked view's tag.
	 */
	protected void infoDialogRightButtonClick(Object tag) {

	}
}
