/*
 * Binds five share buttons inside a caller-supplied view and turns a tap on any of them into a
 * numeric share code for one callback. The constructor looks up the buttons and gives each the
 * same click handler, which switches on the tapped view's id. setShareListener supplies the
 * receiver. The handler calls it without a null check, so it must be set before the first tap.
 */
package com.zennovel.live.widget.pickerview;

import android.view.View;
import android.widget.LinearLayout;

import com.zennovel.live.R;

/**
 *
 * 分享视图操作类
 */
public class ShareViewMain {
    //视图
    private View view;
    //5个分享控件
    private LinearLayout llWeChat,llWeChatFriend,llWeBo,llQQ,llQQSpace;

    //点击事件
    private IShareOnClickListener shareListener;

    public interface IShareOnClickListener {
        /**
         * @param type 0 微信好友 1 微信朋友圈 2 Q Q 3 Q Q 空间 4 微博
         */
        void onClick(int type);
    }

    /**
     *
     * @return 获取视图
     */
    public View getView() {
        return view;
    }

    /**
     * @param view 包含分享控件的View
     */
    public ShareViewMain(View view) {
        this.view = view;
        //全部绑定初始化
        llWeChat = (LinearLayout) view.findViewById(R.id.ll_we_chat);
        llWeChatFriend = (LinearLayout) view.findViewById(R.id.ll_we_chat_friend);
        llWeBo = (LinearLayout) view.findViewById(R.id.ll_we_bo);
        llQQ = (LinearLayout) view.findViewById(R.id.ll_qq);
        llQQSpace = (LinearLayout) view.findViewById(R.id.ll_qq_space);
        // The shared listener field is already non-null here, because Java runs field initializers
        // before the constructor body even though the field is declared below it.
        llWeChat.setOnClickListener(listener);
        llWeChatFriend.setOnClickListener(listener);
        llWeBo.setOnClickListener(listener);
        llQQ.setOnClickListener(listener);
        llQQSpace.setOnClickListener(listener);
    }

    //监听点击
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Codes follow the interface's numbering, not layout order. For example, the Weibo
            // button sends 4 although it is bound third.
            switch (view.getId()) {
                case R.id.ll_we_chat:
                    shareListener.onClick(0);
                    break;
                case R.id.ll_we_chat_friend:
                    shareListener.onClick(1);
                    break;
                case R.id.ll_we_bo:
                    shareListener.onClick(4);
                    break;
                case R.id.ll_qq:
                    shareListener.onClick(2);
                    break;
                case R.id.ll_qq_space:
                    shareListener.onClick(3);
                    break;
            }
        }
    };

    /**
     * 设置分享监听
     * @param shareListeners
     */
    public void setShareListener(IShareOnClickListener shareListeners) {
        this.shareListener = shareListeners;
    }
}
