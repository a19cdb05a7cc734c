/*
 * Shows the user's collected items of one type in a RecyclerView and keeps them in step with the
 * server. Each resume reads the type argument and, if logged in, posts to
 * /collection/myCollection. Deletions post one /collection/cancelCollection per id, and one
 * StringCallback tells the two kinds of response apart by request id. The host screen drives the
 * page through CollectActivityEvent state codes, which are handled only when the type matches and
 * the page is at least started. Item taps come back from CollectAdapter through mHandler and
 * either update the check state, reporting with RefreshCheckAllActivityEvent, or open
 * AlbumActivity.
 */
package com.zennovel.live.fragment.collect;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.AlbumActivity;
import com.zennovel.live.adapter.CollectAdapter;
import com.zennovel.live.bean.ResultForCancelCollection;
import com.zennovel.live.bean.ResultForCollect;
import com.zennovel.live.bean.event.CollectActivityEvent;
import com.zennovel.live.bean.event.RefreshCheckAllActivityEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可以选择
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class  MediaActivityCollectFragment extends BaseFragment{
    private RecyclerView mListView;
    private CollectAdapter mAdapter;
    private String TAG = "MediaCollectFragment";
    /**
     * Collection type from the "type" argument, copied in onResume. It filters incoming events and
     * is sent as the "type" parameter of the list request; until the first resume it stays 0.
     */
    private int mType = 0;

    private Gson mGson;
    /**
     * Request ids passed to the builder's id() and handed back to mStringCallback, which uses them
     * to tell list responses (0) from cancel responses (1).
     */
    private int getList = 0;
    private int cancel = 1;
    /**
     * The type goes into the arguments so it survives fragment recreation; onResume reads it back.
     */
    public static MediaActivityCollectFragment newInstance(int type) {
        MediaActivityCollectFragment fragment = new MediaActivityCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    //是否要全选进行操作

    private boolean isSelectAll = false;

    /**
     * Receives item taps from CollectAdapter, which gets this handler in onCreateView. It acts
     * only on what == 1, with the item's bcId in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //这个地方应该有个标记点，用于区分全选和单选之间的区别，这个比较重要啦

            String bcId = (String) msg.obj;
            if (msg.what == 1) {
                // In selection mode, set by event state 4, a tap updates the item's check state
                // and tells the host whether every item is now checked. Outside selection mode, a
                // tap opens the item.
                if (isSelectAll) {
                    mAdapter.setIsCheck(bcId);
                    if (mAdapter.getIsSelectAll()){
                        EventBus.getDefault().post(new RefreshCheckAllActivityEvent(true));
                    }else{
                        EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));
                    }
                } else {
                    // The item is looked up by bcId in the adapter's current list; its id, image
                    // URL, video flag and class name are passed to AlbumActivity.
                    ResultForCollect.ResponseBean bean = mAdapter.getItemById(bcId);
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("bcId", bean.getBcId());
                    intent.putExtra("imagePath", bean.getImgUrl());
                    intent.putExtra("isVideo", bean.getIsVideo());
                    intent.putExtra("className", bean.getClassName());
                    startActivity(intent);
                }
            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because onActivityCreated can run again for the same instance when its view is
        // rebuilt, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_collect, container, false);
        initView(view);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here but attached to the RecyclerView only when a list response
        // succeeds, so the list shows nothing before the first successful load.
        mAdapter = new CollectAdapter(getActivity(), mHandler);
        return view;
    }

    private void initView(View view) {
        mListView = (RecyclerView) view.findViewById(R.id.rv_collect_list);
    }
    /**
     * 得到要被删除的id
     * @return
     */
    public List<String> getDeleteId(){
        return mAdapter.getDeleteId();
    }
    //删除服务器上的东西

    private void requestForDelete(String bcId) {
        // Each call sends one form POST with the stored userId and one bcId; its response comes
        // back under id cancel.
        String userId = PreferencesUtils.getString(getActivity(), "userId"); //用户Id
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("bcId",bcId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
                   RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/collection/cancelCollection"))
                           .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                           .id(cancel)
                           .content(map)
                           .build();
                   call.execute(getActivity(), false, false, mStringCallback);
    }

    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any network failure, for a list or a cancel request, only shows a toast and leaves
            // the rows as they are.
            ToastUtil.showShortToast(getActivity(), context.getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            //如果获取收藏列表不成功和成功与否都会有两种结果
            mGson = new Gson();
            // The shared callback branches on the request id, since list and cancel responses are
            // parsed into different classes.
            if (id == getList){
                ResultForCollect bean = mGson.fromJson(response.toString(),ResultForCollect.class);

                // Only code 200 changes the list; any other code keeps the rows shown.
                if (Integer.parseInt(bean.getCode()) == 200 ){
                    // Cleared first so that a reload replaces the rows instead of appending. A 200
                    // answer with no response list leaves the list empty.
                    mAdapter.clear();
                    if (bean.getResponse() != null) {
                        List<ResultForCollect.ResponseBean> resultList = bean.getResponse();
                        for (ResultForCollect.ResponseBean result : resultList) {
                            mAdapter.addItem(result);
                            Log.e("m2", "onResponse: "+result );
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                }
            }else if (id == cancel){
                ResultForCancelCollection bean =  mGson.fromJson(response.toString(),ResultForCancelCollection.class);
                if (Integer.parseInt(bean.getCode()) == 200){
                    if (bean.getResponse() != null) {
                        // The row removed is the one whose id the server returns, so each of
                        // several cancel requests removes its own row when its answer arrives.
                        removeItem(bean.getResponse());
                        CustomToast.showToast(getActivity());

                        }
                    }
                }
            }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectActivityEvent event) {
        Log.i(TAG, "CollectEvent----type=" + event.getType() + " | state=" + event.getState());
        //如果当前事件类型和当前fragment类型一致,在同一个viewpaper中
        // The screen the user acts on is the one started; the pages of a screen stopped under it ignore the event.
        if (event.getType() == mType && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // State codes: 0 cancels checked items on the server, 1 checks or unchecks all, 2
            // drops one row locally, 3 reloads, 4 turns selection mode on or off, 5 clears the
            // checks.
            switch (event.getState()) {
                //删除之后调用这个函数
                case 0:
                    // One request goes out per checked id; three checked items send three POSTs.
                    // Rows disappear only as each 200 answer comes back, not here.
                    List<String> arrays =  getDeleteId();
                    //开始进行网络访问
                    for (int i = 0; i < arrays.size(); i++) {
                        requestForDelete(arrays.get(i));
                    }
                    break;
                case 1:
                    //全选
                    mAdapter.setSelectAll(event.isSelectAll());
                    break;
                /**
                 * 清空更新状态,单个删除，不然就是多个删除
                 */
                case 2:
                    //这个填上那个要删除的bcId
                    String ids = event.getBcId();
                    // Removes the row locally, with no server call.
                    removeItem(ids);

                    break;
                case 3:
                    requestCollect();

                    break;
                case 4:
                    //打开全选菜单
                    isSelectAll = event.isOpenSelectAll();
                    // The flag is kept in isSelectAll for the tap handler and also handed to the
                    // adapter.
                    mAdapter.setOpenSelectAll(event.isOpenSelectAll());
                    break;
                case 5:
                    //清空选项
                    mAdapter.clearItemSelect();
                    break;

                default:
                    break;
            }
        }
    }
    //删除列表中的某一个东西
    private void removeItem(String ids) {
        // A negative position means the id is not in the list, such as a second answer for an
        // already removed item; then nothing changes.
        int position =   mAdapter.getPositionById(ids);
        if (position >=0){
            mAdapter.removeByPosition(position);
            // Notifying only the removed position after the data changes lets the RecyclerView
            // drop just that row.
            mAdapter.notifyItemRemoved(position);
        }
    }

    private void requestCollect() {
        // No request is made when logged out, and the list keeps whatever it showed.
        if (mIsLogin) {
            String userId = PreferencesUtils.getString(getActivity(), "userId"); //用户Id
            Map<String, String> map = new HashMap<>();
            map.put("userId", String.valueOf(userId));
            map.put("type", String.valueOf(mType));
            PostStringBuilder stringBuilder = OkHttpUtils.postString();
            RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/collection/myCollection"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .id(getList)
                    .content(map)
                    .build();
            call.execute(getActivity(), false, false, mStringCallback);
        }
    }

    /**
     * 是否有选择的目标
     * @return
     */
    public boolean isSelectOk(){
        return mAdapter.isSelect();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The type is read here, before requestCollect, so every reload on resume uses the
        // argument's type.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
        requestCollect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; after this, no more events reach the
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
