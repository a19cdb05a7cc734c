/*
 * Binds the overlay's list, danmaku view and gift container in the constructor, registers with
 * both message managers and logs into the chat before any message can arrive. Each chat message is
 * queued in MManagerUtil and, if it announces a gift, in GManagerUtil too. When a manager pops a
 * message it comes back through onPopMessage or the gifts listener. One main-thread handler
 * carries row taps, delayed gift ends and danmaku creation. The released flag, set only by
 * release, makes every callback that can arrive late do nothing.
 */
package com.zennovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.common.util.ImageUtils;
import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.adapter.LiveMessageAdapter;
import com.zennovel.live.bean.ResultForRoomUser;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.inter.IPopMessage;
import com.zennovel.live.inter.IPopMessageListener;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.GManagerUtil;
import com.zennovel.live.utils.MManagerUtil;
import com.zennovel.live.widget.MyCacheStuffer;
import com.zennovel.live.widget.pickerview.LiveMListViewMain;
import com.zennovel.live.widget.pickerview.LiveRoomViewMain;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSSubscribeAlertDialog;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.Call;
import okhttp3.MediaType;

/**
 * What the viewer's and the anchor's overlay pages share: the room's chat (PolyvChatManager), shown
 * in the list and as danmaku, the user card (ban, manager, manager list) opened by a tap on a chat row, and the
 * gift animations. Messages pass through MManagerUtil; gift notices also through GManagerUtil,
 * which hands on the next one only when the animation before it has ended.
 */
class LiveRoom implements IPopMessageListener {
    /** How long one gift's animation stays in fl_gift. */
    private static final long GIFT_SHOW_MS = 10000;
    /** The chat text with which the backend announces a gift: "送出 N 个<gift>". */
    private static final Pattern GIFT = Pattern.compile("^送出 (\\d+) 个");
    /**
     * Request id of the user-card lookup; mStringCallback serves only this request, so it does not
     * branch on the id.
     */
    private static final int GET_USER_INFO = 0;

    private final Fragment host;
    private final Context context;
    private final RecyclerView rvMessage;
    private final LiveMessageAdapter adapter;
    private final DanmakuView danmakuView;
    /**
     * The same context is given to prepare and later supplies the factory that onPopMessage uses
     * to create danmaku.
     */
    private final DanmakuContext danmakuContext = DanmakuContext.create();
    private final ViewGroup giftContainer;
    private final Bitmap starBitmap;
    private final Bitmap userHolder;
    private final PolyvChatManager chatManager = new PolyvChatManager();
    private Fragment giftFragment;
    /**
     * True from the moment a gift animation starts until giftEnd removes it. receiveChatMessage
     * reads it to decide whether to reopen the gift queue at once.
     */
    private boolean giftShowing;
    /**
     * Set once by release; checked by every path that can run after the view is gone.
     */
    private boolean released;

    /** what 0: a chat row was tapped (LiveMessageAdapter), obj is its message. */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; the other work on this handler is posted Runnables.
            if (msg.what == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("token", PreferencesUtils.getString(context, "token"));
                map.put("userId", ((RoomMessage) msg.obj).chat.userId);
                LiveRoom.post(context, ServerConfig.getUserInfo, GET_USER_INFO, map, mStringCallback);
            }
        }
    };

    private final StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(context, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            ResultForRoomUser result = new Gson().fromJson(response, ResultForRoomUser.class);
            // A reply that lands after release shows no dialog on a dead view.
            if (!released && Integer.parseInt(result.getCode()) == 200) {
                showUser(result.getResponse());
            }
        }
    };

    private final IPopMessageListener gifts = new IPopMessageListener() {
        @Override
        public void onPopMessage(IPopMessage message) {
            if (released) {
                return;
            }
            // Set before the fragment is shown, so a gift arriving meanwhile only queues.
            giftShowing = true;
            // For example, "送出 3 个…" gives giftCount 3 and the petal animation sized to fl_gift's
            // current width and height; "送出 1 个…" gives the sunshine one.
            giftFragment = ((RoomMessage) message).giftCount > 1
                    ? GiftPetalFragment.newInstance(giftContainer.getWidth(), giftContainer.getHeight())
                    : GiftSunShineFragment.newInstance();
            // commitAllowingStateLoss lets the change go through even after the host has saved its
            // state, where commit would throw.
            host.getChildFragmentManager().beginTransaction().replace(R.id.fl_gift, giftFragment).commitAllowingStateLoss();
            // The animation lasts exactly GIFT_SHOW_MS (10000 ms) before giftEnd runs.
            handler.postDelayed(giftEnd, GIFT_SHOW_MS);
        }
    };

    private final Runnable giftEnd = new Runnable() {
        @Override
        public void run() {
            host.getChildFragmentManager().beginTransaction().remove(giftFragment).commitAllowingStateLoss();
            giftShowing = false;
            // Reopens GManagerUtil so it can hand on the next queued gift, which comes back
            // through gifts.onPopMessage.
            GManagerUtil.getInstance().setIsPop(true);
        }
    };

    /** root holds rv_message, dv_danmaku and fl_gift; channelId names the chat room. */
    LiveRoom(Fragment host, View root, String channelId) {
        this.host = host;
        context = host.getActivity();
        starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_rank_star);
        userHolder = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_holder);
        rvMessage = (RecyclerView) root.findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LiveMessageAdapter(context, handler);
        rvMessage.setAdapter(adapter);
        giftContainer = (ViewGroup) root.findViewById(R.id.fl_gift);
        danmakuView = (DanmakuView) root.findViewById(R.id.dv_danmaku);
        danmakuContext.setCacheStuffer(new MyCacheStuffer(context), null);
        // The parser yields an empty collection, so the view starts with no bullets and every one
        // is added live in onPopMessage.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
        danmakuView.start();
        // Listeners are registered and the managers started before login, so no message can arrive
        // before anything is listening.
        MManagerUtil.getInstance().addPopMessageListener(this);
        MManagerUtil.getInstance().start();
        GManagerUtil.getInstance().addPopMessageListener(gifts);
        GManagerUtil.getInstance().start();
        chatManager.setOnChatManagerListener(new PolyvChatManager.ChatManagerListener() {
            @Override
            public void receiveChatMessage(PolyvChatManager.ChatMessage chat) {
                RoomMessage message = new RoomMessage(chat);
                MManagerUtil.getInstance().addMessage(message);
                // giftCount is above 0 only when the text starts with the gift pattern, for
                // example "送出 5 个玫瑰" gives 5.
                if (message.giftCount > 0) {
                    GManagerUtil.getInstance().addMessage(message);
                    // While an animation runs, the gift just waits in the queue until giftEnd
                    // reopens it.
                    if (!giftShowing) {
                        GManagerUtil.getInstance().setIsPop(true);
                    }
                }
            }

            @Override
            public void sendChatMessageFail(String msg) {
                ToastUtil.showShortToast(context, msg);
            }
        });
        // Logs in with the userId, nickName and userImage stored in preferences and the channelId
        // given by the host.
        chatManager.login(PreferencesUtils.getString(context, "userId"), channelId,
                PreferencesUtils.getString(context, "nickName"), PreferencesUtils.getString(context, "userImage"));
    }

    void send(String text) {
        chatManager.sendChatMessage(text);
    }

    /** MManagerUtil hands on the next message: a row of the list and a danmaku bullet. */
    @Override
    public void onPopMessage(IPopMessage message) {
        if (released) {
            return;
        }
        adapter.addItem(message);
        // The new row is always appended last, so the list scrolls to the newest message.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        rvMessage.scrollToPosition(adapter.getItemCount() - 1);
        final PolyvChatManager.ChatMessage chat = ((RoomMessage) message).chat;
        // The avatar is downloaded off the main thread, since the fetch can block for up to its
        // 3000 ms timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is picUrl with ServerConfig.live_image_size appended. A null result
                // falls back to userHolder below.
                Bitmap avatar = ImageUtils.getBitmapFromUrl(chat.picUrl.concat(ServerConfig.live_image_size), 3000);
                final Map<String, Object> tag = new HashMap<>();
                tag.put("name", chat.nickName);
                tag.put("rank", String.valueOf(chat.rank));
                tag.put("content", chat.text);
                tag.put("userImageBitmap", avatar != null ? avatar : userHolder);
                tag.put("starBitmap", starBitmap);
                // The danmaku is created back on the main thread. released is checked again
                // because release may run while the image is loading.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                            danmaku.tag = tag;
                            // Stamping the view's current time makes the bullet show immediately
                            // rather than at some later point.
                            danmaku.setTime(danmakuView.getCurrentTime());
                            danmakuView.addDanmaku(danmaku);
                        }
                    }
                });
            }
        }).start();
    }

    private void showUser(ResultForRoomUser.ResponseBean user) {
        View view = LayoutInflater.from(context).inflate(R.layout.ios_live_room_user, null);
        final IOSSubscribeAlertDialog dialog = dialog(view);
        // isManager 1 is passed on as 2 and any other value as 3, together with the own userId
        // from preferences and the shown user's id.
        LiveRoomViewMain card = new LiveRoomViewMain(context, view, user.getIsForbid() == 1, user.getPicUrl(),
                user.getNickName(), String.valueOf(user.getRank()), user.getCurrentType(),
                user.getIsManager() == 1 ? 2 : 3, PreferencesUtils.getString(context, "userId"), user.getUserId());
        card.setCancelViewListener(new LiveRoomViewMain.ICancelViewListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        card.setShowManagerListener(new LiveRoomViewMain.IShowManagersListener() {
            @Override
            public void onClick() {
                // The card is closed before the manager list dialog opens, so only one dialog is
                // up at a time.
                dialog.dismiss();
                View list = LayoutInflater.from(context).inflate(R.layout.ios_live_manager_list, null);
                new LiveMListViewMain(list, context);
                dialog(list).show();
            }
        });
        dialog.show();
    }

    /** The live rooms' centred dialog around view; its close button only closes it. */
    static IOSSubscribeAlertDialog dialog(View view) {
        // The empty cancel listener means the close button does nothing beyond closing the dialog.
        return new IOSSubscribeAlertDialog(view.getContext()).builder().setView(view)
                .setCancelListener(new IOSSubscribeAlertDialog.OnCancelClickListener() {
                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * The URL is ServerConfig.IP followed by path. id comes back to callback.onResponse or onError
     * on the main thread.
     */
    static void post(Context context, String path, int id, Map<String, String> map, StringCallback callback) {
        OkHttpUtils.postString().url(ServerConfig.IP.concat(path))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(id).content(map).build().execute(context, false, false, callback);
    }

    void release() {
        // Set first, so handler work and callbacks already in flight find it set.
        released = true;
        chatManager.disconnect();
        chatManager.setOnChatManagerListener(null);
        // Drops pending row taps, posted danmaku Runnables and a scheduled giftEnd.
        handler.removeCallbacksAndMessages(null);
        danmakuView.release();
    }

    /** A message of the room's chat, as the list and the danmaku show it. */
    static class RoomMessage implements IPopMessage {
        final PolyvChatManager.ChatMessage chat;
        /** N of a gift notice, else 0. */
        final int giftCount;

        RoomMessage(PolyvChatManager.ChatMessage chat) {
            this.chat = chat;
            // The pattern is anchored with ^ and uses find, so only text starting with "送出 N 个"
            // counts as a gift.
            Matcher gift = GIFT.matcher(chat.text);
            // BigInteger takes digit strings of any length and clamps them to Integer.MAX_VALUE,
            // so "送出 99999999999 个" gives 2147483647 instead of overflowing.
            giftCount = gift.find()
                    ? new BigInteger(gift.group(1)).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue() : 0;
        }

        @Override
        public String getTextMessage() {
            // The list shows "nickName：text", with a full-width colon.
            return chat.nickName + "：" + chat.text;
        }

        @Override
        public String getRank() {
            return String.valueOf(chat.rank);
        }

        @Override
        public String getUserImage() {
            return chat.picUrl;
        }
    }
}
