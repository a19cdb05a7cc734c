/*
 * Shows the comments of one album and posts new ones. newInstance stores the album id and a raw
 * JSON array of existing comments as arguments; onCreate reads them back and joins EventBus, and
 * onCreateView parses the array into the list and its "评论(n)" header. An InputMessageEvent
 * triggers a form POST of the typed text, and a successful reply adds a locally built entry at
 * position 0 without reloading from the server.
 */
package com.zennovel.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zennovel.live.R;
import com.zennovel.live.adapter.CommentAdapter;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.ResultForComment;
import com.zennovel.live.bean.event.InputMessageEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐评论Fragment
 * Use the {@link MusicCommentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class MusicCommentFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String AID = "aId";
    private static final String RESULT = "result";
    private String mAid;
    private RecyclerView rvList;
    private CommentAdapter mAdapter;
    private TextView tvComment;
    private String message;
    private String TAG = "MusicCommentFragment";
    /**
     * Request id attached to the comment POST; the shared callback acts only when the returned id
     * equals it.
     */
    private int SEND_COMMENT = 4;
    /**
     * Raw JSON array of existing comments; null leaves the list empty in onCreateView.
     */
    private String result;

    public MusicCommentFragment() {
        // Required empty public constructor
    }

    /**
     * @param aid 专辑ID.
     * @return A new instance of fragment MusicCommentFragment.
     */
    public static MusicCommentFragment newInstance(String aid,String result) {
        // Values go into the arguments bundle, which the system keeps when it recreates the
        // fragment, so the public constructor stays empty.
        MusicCommentFragment fragment = new MusicCommentFragment();
        Bundle args = new Bundle();
        args.putString(AID, aid);
        args.putString(RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without arguments mAid and result stay null; the list then starts empty and a sent
        // comment carries a null aId.
        if (getArguments() != null) {
            mAid = getArguments().getString(AID);
            result = getArguments().getString(RESULT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_music_comment, container, false);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommentAdapter(getContext());
        rvList.setAdapter(mAdapter);
        if(result!=null){
            Log.e("m5", "onCreateView: "+result );
            mAdapter.clear();
            // getObjectList never returns null: malformed or non-array JSON yields an empty list
            // and a header of "评论(0)", while an array of two objects yields "评论(2)".
            List<ResultForComment.ResponseBean.CommentDetailsBean> list = getObjectList(result, ResultForComment.ResponseBean.CommentDetailsBean.class);
            tvComment.setText("评论("+String.valueOf(list.size())+")");
            if(list!=null||list.size()>0){
                // Items are added one by one and the adapter is refreshed once after the loop.
                for (ResultForComment.ResponseBean.CommentDetailsBean its:list) {
                    mAdapter.addItem(-1,its);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMainEvent(InputMessageEvent event){
        // Kept in a field because onResponse reads it to build the local entry. Each request
        // restores its own text before onResponse runs.
        message = event.getMessage();
        requestForSendComment(mAid);
    }

    /*
    发送评论
     */
    private void requestForSendComment(String aId) {

        String userId = PreferencesUtils.getString(getActivity(), "userId");
        // The body carries three form fields: the album id, the stored user id and the current
        // message text.
        Map<String,String> map = new HashMap<>();
        map.put("aId",aId);
        map.put("userId",userId);
        map.put("commentText",message);

        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // Sent form-encoded to the server's /fc/comment path, tagged with SEND_COMMENT so the
        // shared callback can tell this reply apart.
        RequestCall call = stringBuilder.url(ServerConfig.IP + "/fc/comment")
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(SEND_COMMENT)
                .content(map)
                .build();
        // Captured into a final local so the anonymous callback can read the text as it was when
        // this request was built.
        final String text = message;
        call.execute(getContext(),false, false, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int id) {
                // Both paths delegate to mStringCallback, which does the real handling; this
                // wrapper only adds the restore of message.
                mStringCallback.onError(c, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                message = text;
                mStringCallback.onResponse(response, id);
            }
        });
    }

    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any failure, whatever its id, shows a generic network-error toast and adds nothing.
            ToastUtil.showShortToast(getActivity(),"网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            // Only a reply with code 200 prepends a local entry, built from message, stored
            // profile data and the device clock.
            if(id == SEND_COMMENT && Integer.parseInt(new Gson().fromJson(response, BaseResult.class).getCode()) == 200){
                ResultForComment.ResponseBean.CommentDetailsBean bean = new ResultForComment.ResponseBean.CommentDetailsBean();
                bean.setCommentText(message);
                bean.setCreateTime(DateUtil.getCurrentDate(DateUtil.yearMonthDayTimeFormat));
                bean.setNickName(PreferencesUtils.getString(getActivity(), "nickName"));
                bean.setPicUrl(PreferencesUtils.getString(getActivity(), "userImage"));
                mAdapter.addItem(0,bean);
                // The header now reads the adapter's count rather than the parsed list size, so it
                // includes the new entry.
                tvComment.setText("评论("+String.valueOf(mAdapter.getItemCount())+")");
                mAdapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * Parses jsonString as a JSON array and converts each element to cls with Gson. Any exception
     * is printed and stops the loop, and the elements converted so far are returned, so the result
     * is never null but may be partial or empty.
     */
    public static <T> List<T> getObjectList(String jsonString, Class<T> cls){
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonArray arry = new JsonParser().parse(jsonString).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                list.add(gson.fromJson(jsonElement, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
