/*
 * Shows the detail page for one video and carries out the like, collect and comment actions for
 * it. The four arguments from newInstance are read in onCreate; initView parses the JSON detail
 * string and fills the views, the comment list and the like and collect counters. Each click or
 * send action posts a form request, and the shared mStringCallback reads the request id to pick
 * which views and counters to update. The like state is kept in preferences under a key built from
 * aId, so it outlasts this fragment. Collect changes are also posted on the default EventBus.
 */
package com.zennovel.live.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.adapter.VideoCommentAdapter;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.ResultForAddCollect;
import com.zennovel.live.bean.ResultForVideoDetail;
import com.zennovel.live.bean.ResultForZan;
import com.zennovel.live.bean.event.CollectRefreshEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * zanNum, collectNum, isCollect and the adapter contents are set once from the detail JSON and
 * then changed only by successful responses, so the screen shows local counts rather than reloaded
 * server values.
 */
public class VideoPlayerFragment extends BaseFragment {

    private static String TAG = VideoPlayerFragment.class.getSimpleName();
    private RecyclerView rvList;
    private TextView tvIntroduction;
    /**
     * 收藏
     */
    private TextView tvCollect;
    private SimpleDraweeView ivImage;
    private TextView tvZan;
    private String aId;
    private String result;
    private TextView tvAlbumName;
    private String albumName;
    private LinearLayout llCollect;
    private AppBarLayout appBarLayout;
    private ImageView ivZan;
    private TextView tvCollectNum;
    private TextView tvComment;
    private TextView tvMessageNum;
    private EditText etSendMessage;
    private TextView tvButtonZan;
    private int zanNum;
    private int collectNum;
    private String url;
    private ImageButton ivShare;
    private OnShareToLisenser mOnShareToLisenser;
    private VideoCommentAdapter mAdapter;
    private String albumId;

    /**
     * Public so the framework can recreate the fragment; callers use newInstance, so the arguments bundle is always set.
     */
    public VideoPlayerFragment() {
    }

    /**
     * Packs the raw detail JSON, the video id, the album name and the album id into the arguments
     * bundle, under the same keys onCreate reads back.
     */
    public static VideoPlayerFragment newInstance(String result, String aId, String albumName, String albumId) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("aId", aId);
        bundle.putString("result", result);
        bundle.putString("albumName", albumName);
        bundle.putString("albumId", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aId = getArguments().getString("aId");
            albumId = getArguments().getString("albumId");
            result = getArguments().getString("result");
            albumName = getArguments().getString("albumName");
            // The like flag is stored per video, so aId "42" gives the preference key
            // "42PlayTrue".
            key = aId + "PlayTrue";
            // Only the stored like flag decides the liked state; the detail JSON has no part in
            // it.
            isZan = PreferencesUtils.getBoolean(getActivity(), key);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mAdapter = new VideoCommentAdapter(getActivity());
        tvIntroduction = (TextView) rootView.findViewById(R.id.tv_introduction);
        ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
        tvZan = (TextView) rootView.findViewById(R.id.tv_zan);
        tvCollect = (TextView) rootView.findViewById(R.id.tv_collect);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tvAlbumName = (TextView) rootView.findViewById(R.id.tv_album_name);
        llCollect = (LinearLayout) rootView.findViewById(R.id.ll_content);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        ivZan = (ImageView) rootView.findViewById(R.id.iv_zan);
        tvCollectNum = (TextView) rootView.findViewById(R.id.tv_collect_num);
        etSendMessage = (EditText) rootView.findViewById(R.id.et_send_message);
        tvButtonZan = (TextView) rootView.findViewById(R.id.tv_button_zan);
        ivShare = (ImageButton) rootView.findViewById(R.id.iv_share);
        llZan = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
        tvMessageNum = (TextView) rootView.findViewById(R.id.tv_message_num);
        llZan.setOnClickListener(listener);
        ivShare.setOnClickListener(listener);
        llCollect.setOnClickListener(listener);
        tvCollect.setOnClickListener(listener);

        Gson gson = new Gson();
        // With no detail JSON the list and app bar are hidden and no send listener is set. zanNum
        // and collectNum then stay 0.
        if (result != null) {
            rvList.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            ResultForVideoDetail resultForVideoDetail = gson.fromJson(result, ResultForVideoDetail.class);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(mAdapter);
            // Sends a comment only for the IME send action, after the text is trimmed.
            etSendMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        String message = etSendMessage.getText().toString().trim();
                        if (message.length() > 0) {
                            requestForSendComment(aId, message);
                        }
                        // The send action is consumed even when the trimmed text is empty, so an
                        // empty message is dropped without any request. Other actions return false
                        // and keep their default handling.
                        handled = true;
                    }
                    return handled;

                }
            });
            // Boolean.parseBoolean is true only for "true" in any letter case; null or any other
            // string leaves the video marked as not collected.
            isCollect = Boolean.parseBoolean(resultForVideoDetail.getResponse().getIsCollection());
            Log.i(TAG, "isCollect=====>" + isCollect);
            if (isCollect) {
                tvCollect.setText("已收藏");
            } else {
                tvCollect.setText("收藏");
            }
            // The two comment count views are set only when at least one comment exists; otherwise
            // they keep their layout text until the first comment is sent.
            if (resultForVideoDetail.getResponse().getCommentDetails() != null && resultForVideoDetail.getResponse().getCommentDetails().size() > 0) {
                tvMessageNum.setText(String.valueOf(resultForVideoDetail.getResponse().getCommentDetails().size()));
                tvComment.setText("评论(".concat(String.valueOf(resultForVideoDetail.getResponse().getCommentDetails().size()).concat(")")));
                for (ResultForVideoDetail.ResponseBean.CommentDetailsBean commentDetailsBean : resultForVideoDetail.getResponse().getCommentDetails()) {
                    // Loaded comments are passed with index -1, while a newly sent comment is
                    // passed with index 0 in the response handler.
                    mAdapter.addItem(-1, commentDetailsBean);
                }
                mAdapter.notifyDataSetChanged();
            }
            // The thumb icon follows the stored flag read in onCreate.
            if (isZan) {
                ivZan.setBackgroundResource(R.drawable.icon_thumb_up_yellows);
            } else {
                ivZan.setBackgroundResource(R.drawable.icon_thumb_up);
            }
            if (resultForVideoDetail.getResponse().getIntroduce() != null && resultForVideoDetail.getResponse().getIntroduce().length() > 0) {
                tvIntroduction.setText(resultForVideoDetail.getResponse().getIntroduce());
            } else {
                tvIntroduction.setVisibility(View.GONE);
            }
            if (resultForVideoDetail.getResponse().getImgUrl() != null) {
                ivImage.setImageURI(Uri.parse(resultForVideoDetail.getResponse().getImgUrl()));
            }
            // getFaNum and getCollectionNum must be non-null strings of decimal digits: concat
            // throws on null, and parseInt below throws on anything else.
            tvZan.setText(resultForVideoDetail.getResponse().getFaNum().concat("人"));
            tvCollectNum.setText(resultForVideoDetail.getResponse().getCollectionNum().concat("次"));
            tvAlbumName.setText(resultForVideoDetail.getResponse().getAlbumName());
            tvButtonZan.setText(String.valueOf(resultForVideoDetail.getResponse().getFaNum()));
            // These two ints are the base that the like and collect responses add 1 to or take 1
            // from.
            zanNum = Integer.parseInt(resultForVideoDetail.getResponse().getFaNum());
            collectNum = Integer.parseInt(resultForVideoDetail.getResponse().getCollectionNum());
        } else {
            rvList.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 发送评论
     *
     * @param aId
     * @param s
     */
    private void requestForSendComment(String aId, String s) {
        // When mIsLogin is false, startToLogin is called and nothing is sent, so the typed text
        // stays in the field.
        if (!mIsLogin) {
            startToLogin();
        } else {
            String userId = PreferencesUtils.getString(getActivity(), "userId");
            Map<String, String> params = new HashMap<>();
            params.put("aId", aId);//视频ID
            params.put("userId", userId);//用户ID
            params.put("commentText", s);//评论内容
            // The text is captured here because only this call knows it; the wrapper stores it in
            // sentComment before it hands on to mStringCallback, so the SEND_COMMENT branch can
            // build the new list item.
            final String text = s;
            PostStringBuilder postStringBuilder = OkHttpUtils.postString();
            RequestCall requestCall = postStringBuilder.url(ServerConfig.IP.concat("/fc/comment")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(SEND_COMMENT).content(params).build();
            requestCall.execute(getActivity(), false, false, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mStringCallback.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    sentComment = text;
                    mStringCallback.onResponse(response, id);
                }
            });
        }
    }

    /**
     * 点赞操作
     *
     * @param fType
     */
    private void requestForZan(int fType) {
        if (!mIsLogin) {
            startToLogin();
            // No request goes out, so no callback will enable the button again; it is enabled here
            // instead.
            llZan.setEnabled(true);
        } else {
            String userId = PreferencesUtils.getString(getActivity(), "userId");
            Map<String, String> params = new HashMap<>();
            params.put("aId", aId);//视频ID
            params.put("fType", String.valueOf(fType));//类型 0：取消 1：点赞
            params.put("userId", userId);//用户ID
            PostStringBuilder postStringBuilder = OkHttpUtils.postString();
            RequestCall requestCall = postStringBuilder.url(ServerConfig.IP.concat("/fc/addFabulous")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(SET_ZAN).content(params).build();
            requestCall.execute(getActivity(), false, false, mStringCallback);
        }
    }

    /**
     * 收藏操作
     */
    private void requestForCollection() {
        if (!mIsLogin) {
            startToLogin();
        } else {
            Map<String, String> params = new HashMap<>();
            String userId = PreferencesUtils.getString(getActivity(), "userId");
            params.put("userId", userId);
            // The collect request uses the album id, not the video id, so the whole album is
            // collected.
            params.put("bcId", albumId);
            RequestCall requestCall;
            PostStringBuilder postStringBuilder = OkHttpUtils.postString();
            // The endpoint follows the current state: a collected album is cancelled and any other
            // is added. Both use the same GET_COLLECT id, so one handler serves both.
            if (isCollect) {
                requestCall = postStringBuilder.url(ServerConfig.IP.concat("/collection/cancelCollection")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(GET_COLLECT).content(params).build();
            } else {
                requestCall = postStringBuilder.url(ServerConfig.IP.concat("/collection/addCollection")).mediaType(MediaType.parse("application/x-www-form-urlencoded")).id(GET_COLLECT).content(params).build();
            }
            requestCall.execute(getActivity(), false, false, mStringCallback);
        }
    }

    /**
     * These ids are what mStringCallback switches on, so they must stay distinct. A response whose
     * id matches none of them is only logged.
     */
    private int SET_ZAN = 1;
    private int SEND_COMMENT = 0;
    private int GET_COLLECT = 3;

    /**
     * 处理方法回掉
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error shows a toast and re-enables the like button; the counts, icons and
            // collect state stay as they were.
            ToastUtil.showShortToast(getActivity(), "网络错误");
            if (id == SET_ZAN) {
                llZan.setEnabled(true);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            if (id == SEND_COMMENT) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response.toString(), BaseResult.class);
                // The code field must parse as an integer; only 200 changes the screen. Other
                // codes leave it unchanged, with no message shown.
                if (Integer.parseInt(baseResult.getCode()) == 200) {
                    ResultForVideoDetail.ResponseBean.CommentDetailsBean item = new ResultForVideoDetail.ResponseBean.CommentDetailsBean();
                    // The comment text is the one that was sent with this request.
                    item.setCommentText(sentComment);
                    // Time, nickname and picture come from the device clock and stored
                    // preferences, not from the server reply.
                    item.setCreateTime(DateUtil.getCurrentDate(DateUtil.yearMonthDayTimeFormat));
                    item.setNickName(PreferencesUtils.getString(getActivity(), "nickName"));
                    item.setPicUrl(PreferencesUtils.getString(getActivity(), "userImage"));
                    mAdapter.addItem(0, item);
                    mAdapter.notifyDataSetChanged();
                    // The count shown is the adapter size after the insert; with 3 loaded
                    // comments, a successful send shows "评论(4)" and "4".
                    tvComment.setText("评论(".concat(String.valueOf(mAdapter.getItemCount()).concat(")")));
                    tvMessageNum.setText(String.valueOf(mAdapter.getItemCount()));
                    // The keyboard is hidden and the field cleared only after the server accepts,
                    // so a failed send keeps the text for another try.
                    hideInputManager(getActivity());
                    etSendMessage.setText("");
                }
            } else if (id == SET_ZAN) {
                Gson gson = new Gson();
                ResultForZan resultForZan = gson.fromJson(response.toString(), ResultForZan.class);
                if (Integer.parseInt(resultForZan.getCode()) == 200) {
                    // isZan was re-read just before the request, so it holds the state the request
                    // changed. Example: zanNum 10 and not liked, fType 1 sent; on 200 zanNum
                    // becomes 11, the yellow icon is set, true is stored, and "11人" is shown.
                    if (!isZan) {
                        zanNum = zanNum + 1;
                        ivZan.setBackgroundResource(R.drawable.icon_thumb_up_yellows);
                        PreferencesUtils.putBoolean(getActivity(), key, true);
                    } else {
                        // The isZan field itself is not changed here; the next click reads the new
                        // value back from preferences.
                        zanNum = zanNum - 1;
                        ivZan.setBackgroundResource(R.drawable.icon_thumb_up);
                        PreferencesUtils.putBoolean(getActivity(), key, false);
                    }
                    tvButtonZan.setText(String.valueOf(zanNum));
                    tvZan.setText(String.valueOf(zanNum).concat("人"));
                }
                // Runs for every SET_ZAN reply, not only code 200, so the button cannot stay
                // disabled after the server answers.
                llZan.setEnabled(true);
            } else if (GET_COLLECT == id) {
                Gson gson = new Gson();
                ResultForAddCollect resultForCollect = gson.fromJson(response.toString(), ResultForAddCollect.class);
                if (Integer.parseInt(resultForCollect.getCode()) == 200) {
                    // The flag is flipped only after a 200, so the next click picks the opposite
                    // endpoint. Example: collectNum 5 and not collected; the add call succeeds, so
                    // isCollect is true, collectNum 6, and "6次" is shown.
                    isCollect = !isCollect;
                    if (isCollect) {
                        collectNum++;
                        tvCollect.setText("已收藏");
                    } else {
                        collectNum--;
                        tvCollect.setText("收藏");
                    }
                    tvCollectNum.setText(String.valueOf(collectNum).concat("次"));
                    CollectRefreshEvent event = new CollectRefreshEvent();
                    // The event carries the new state, so subscribers need not query the server to
                    // learn it.
                    event.isCollect = isCollect;
                    EventBus.getDefault().post(event);//通知刷新界面
                }
            }
        }
    };
    private String key;
    private String sentComment;
    private boolean isZan;
    private boolean isCollect;
    private LinearLayout llZan;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_zan:
                    // Disabled so a second tap cannot send another like request before this one
                    // answers. It is enabled again when the SET_ZAN request answers or fails,
                    // whatever code the server returns, or when no request is sent.
                    llZan.setEnabled(false);
                    // The stored value is read again here, so the request toggles whatever state
                    // was last saved for this video.
                    isZan = PreferencesUtils.getBoolean(getActivity(), key);
                    requestForZan(isZan ? 0 : 1);
                    break;
                case R.id.iv_share:
                    // The playing URL is read from preferences at click time, and click() is
                    // called only when a share listener has been set.
                    url = PreferencesUtils.getString(getActivity(), "videoPlayingUrl");
                    if (mOnShareToLisenser != null) {
                        mOnShareToLisenser.click();
                    }
                    break;
                case R.id.tv_collect:
                    requestForCollection();
                    break;
            }
        }
    };

    public interface OnShareToLisenser {
        void click();
    }

    /**
     * Only one listener is kept; each call replaces the last, and null turns sharing off.
     */
    public void setOnShareToLisenser(OnShareToLisenser onShareToLisenser) {
        mOnShareToLisenser = onShareToLisenser;
    }
}
