/*
 * Shows one album: its plain and blurred cover, introduction, play count, category and collection
 * state, and hosts an AlbumListFragment with its items. onCreate reads bcId and isVideo from the
 * intent, wires the click listener and posts the album-detail request. Both network requests share
 * mStringCallback, which tells them apart by the request id. The album response fills the header,
 * keeps introduce, albumName, imagePath and the collection JSON for later clicks, and adds the
 * fragment. The collect button posts add or cancel based on isCollect, while EventBus events keep
 * isCollect and the play count current from other screens.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.ResultForAddCollect;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.bean.event.AddPlayNum;
import com.zennovel.live.bean.event.CollectEvent;
import com.zennovel.live.bean.event.CollectRefreshEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.AlbumListFragment;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.BlurPostprocessor;
import com.zennovel.live.utils.PlayerAnim;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_cover)
    SimpleDraweeView ivCover;
    private AlbumListFragment mAlbumListFragment;
    @BindView(R.id.iv_image)
    SimpleDraweeView mImageView;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_play_num)
    TextView tvPlayNum;
    private String TAG = "AlbumActivity";


    /**
     * 高斯模糊图片
     */
    Postprocessor processor = null;
    @BindView(R.id.tv_title)
    TextView tvTile;

    /**
     * Request ids passed to .id(...) so the shared callback can route a response: 0 for album
     * details, 1 for add or cancel collection.
     */
    private int GET_ALBUM = 0;
    private int GET_COLLECT = 1;
    /**
     * Current collection state, set by the album response, by a successful toggle or by a
     * CollectRefreshEvent; requestForCollection reads it to choose between the add and cancel
     * endpoints.
     */
    private boolean isCollect;


    @Override
    @Subscribe
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_down_source);
        // Binding must precede initView, which sets listeners on the bound views right away.
        unbinder = ButterKnife.bind(this);
        // bcId must be read before initView, because initView sends the album request that carries
        // it; isVideo falls back to 0 when the extra is absent.
        bcId = getIntent().getStringExtra("bcId");
        isVideo = getIntent().getIntExtra("isVideo", 0);
        initView();
    }

    @BindView(R.id.tv_big_class)
    TextView tvBigClass;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_detail)
    RelativeLayout llDetail;
    @BindView(R.id.ll_down)
    LinearLayout llDown;
    private String introduce;
    private String albumName;
    private int isVideo = 0;
    /**
     * Collection list of the album, serialized back to JSON from the album response; both the
     * fragment and the download screen take this string.
     */
    private String result;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;

    private void initView() {
        llCollection.setOnClickListener(listener);
        ivBack.setOnClickListener(listener);
        llDetail.setOnClickListener(listener);
        llDown.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        // The blur postprocessor (radius 25) is created before the request goes out, so it already
        // exists when the album response calls getBule.
        processor = new BlurPostprocessor(this, 25);
        requestForAlbum();
    }


    private Unbinder unbinder;
    private String className;
    /**
     * Cover URL from the album response; null until that response succeeds, and forwarded to the
     * detail and download screens.
     */
    private String imagePath;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectRefreshEvent event) {

        // Keeping isCollect in step matters because the next tap on the collect button picks add
        // or cancel from it.
        isCollect = event.isCollect;

        if (event.isCollect) {
            ivCollect.setBackgroundResource(R.drawable.icon_collect);
            tvCollect.setText("已收藏");
        } else {
            ivCollect.setBackgroundResource(R.drawable.icon_white_collect);
            tvCollect.setText("收藏");
        }
    }

    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;

    /**
     * Latest play count, from the album response or from AddPlayNum events; passed to the fragment
     * and to the download screen.
     */
    private int playNum = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddPlayNum event) {
        playNum = event.playNum;
        // For example, playNum 12 gives the label "播放:12次".
        tvPlayNum.setText("播放:".concat(String.valueOf(event.playNum)).concat("次"));
    }


    /**
     * 事件监听 包含点击事件和等同当做点击事件的所有逻辑
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                // Opens the player for the last-played track, which is read from preferences
                // rather than from this album; the local albumName and imagePath hide the fields
                // of the same names.
                case R.id.rl_player: {
                    String albumName = PreferencesUtils.getString(AlbumActivity.this, "aName");
                    String aId = PreferencesUtils.getString(AlbumActivity.this, "aId");
                    String albumId = PreferencesUtils.getString(AlbumActivity.this, "albumId");
                    String uri = PreferencesUtils.getString(AlbumActivity.this, "uri");
                    String imagePath = PreferencesUtils.getString(AlbumActivity.this, "imagePath");
                    int state = PreferencesUtils.getInt(AlbumActivity.this, "state");
                    Intent intentPlayer = new Intent(AlbumActivity.this, MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId", aId);
                    intentPlayer.putExtra("albumId", albumId);
                    intentPlayer.putExtra("albumName", albumName);
                    intentPlayer.putExtra("url", uri);
                    intentPlayer.putExtra("imagePath", imagePath);
                    intentPlayer.putExtra("state", state);
                    intentPlayer.putExtra("isVideo", isVideo);
                    // With no saved aId (null or empty), the tap does nothing.
                    if (aId != null && aId.length() > 0) {
                        startActivity(intentPlayer);
                    }
                    break;
                }
                case R.id.ll_detail:
                    // introduce, albumName and imagePath stay null until the album response
                    // succeeds, so tapping before then opens the detail screen with empty values.
                    Intent intent = new Intent(AlbumActivity.this, AlbumDetailActivity.class);
                    intent.putExtra("introduce", introduce);
                    intent.putExtra("albumName", albumName);
                    intent.putExtra("image", imagePath);
                    startActivity(intent);

                    break;
                case R.id.ll_collection:
                    // The login check happens inside requestForCollection.
                    requestForCollection();
                    break;
                case R.id.ll_down:
                    if (mAlbumListFragment == null) {
                        break;
                    }
                    int count = mAlbumListFragment.getCount();
                    // Forwards everything the download screen needs: the album id, name, type
                    // flag, collection JSON, the fragment's count, the cover and the play count.
                    Intent intent1 = new Intent(AlbumActivity.this, DownActivity.class);
                    intent1.putExtra("bcId", bcId);
                    intent1.putExtra("albumName", albumName);
                    intent1.putExtra("isVideo", isVideo);
                    intent1.putExtra("result", result);
                    intent1.putExtra("count", count);
                    intent1.putExtra("imagePath", imagePath);
                    intent1.putExtra("playNum", playNum);
                    startActivity(intent1);
                    break;
            }
        }
    };

    /**
     * 请求结果回调
     */
    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(AlbumActivity.this, getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Gson gson = new Gson();
            if (GET_ALBUM == id) {//获取专辑基本信息
                ResultForAlbum result = gson.fromJson(response.toString(), ResultForAlbum.class);
                // Only a code of 200 with a non-null body updates the screen; any other code
                // leaves all state as it was.
                if (Integer.parseInt(result.getCode()) == 200 &&
                        result.getResponse() != null) {

                    String bigClassName = result.getResponse().getBigClassName();
                    className = result.getResponse().getClassName();
                    tvTile.setText(className);
                    tvAlbumName.setText(className);
                    imagePath = result.getResponse().getBcImg();
                    // Asks for a 500x500 resized image and hands it to getBule, which shows it
                    // plain on ivCover and blurred on mImageView.
                    getBule(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_500,w_500")));
                    tvIntroduce.setText("简介:".concat(result.getResponse().getIntroduce()));
                    playNum = result.getResponse().getPlaynum();
                    tvPlayNum.setText("播放:".concat(String.valueOf(result.getResponse().getPlaynum())).concat("次"));
                    // Albums in two particular top-level categories hide the host line; every
                    // other category shows a fixed host label.
                    if (bigClassName.equals("佛法唱诵") || bigClassName.equals("影视展播")) {
                        tvName.setVisibility(View.GONE);
                    } else {
                        tvName.setText("主播:清风法师");
                    }
                    tvBigClass.setText("分类:" + result.getResponse().getBigClassName());
                    introduce = result.getResponse().getIntroduce();
                    // The detail and download screens receive the album's name under "albumName".
                    albumName = result.getResponse().getClassName();
                    // The qualified name is needed because the local ResultForAlbum, also called
                    // result, hides the field here.
                    AlbumActivity.this.result = gson.toJson(result.getResponse().getCollectionNums());
                    // The fragment exists only after this response succeeds. The download click
                    // reads its count, so before this branch has run that click does nothing.
                    mAlbumListFragment = AlbumListFragment.newInstance(AlbumActivity.this.result, isVideo, className,
                            bcId,rlMain.getBottom(), playNum,imagePath
                           );
                    // commitAllowingStateLoss lets the add go through even if the response arrives
                    // after the activity's state was saved, at the cost that a restore may lose
                    // this transaction.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                            mAlbumListFragment, "AlbumActivity").commitAllowingStateLoss();

                    // isCollection arrives as text; Boolean.parseBoolean is true only for "true"
                    // in any letter case, so null or any other text counts as not collected.
                    if (Boolean.parseBoolean(result.getResponse().getIsCollection())) {

                        ivCollect.setBackgroundResource(R.drawable.icon_collect_yellows);
                        tvCollect.setText("已收藏");
                        isCollect = true;

                    } else {
                        ivCollect.setBackgroundResource(R.drawable.icon_white_collect);
                        tvCollect.setText("收藏");
                        isCollect = false;
                    }

                }
            } else if (GET_COLLECT == id) {//收藏、取消收藏
                ResultForAddCollect result = gson.fromJson(response.toString(), ResultForAddCollect.class);
                if (Integer.parseInt(result.getCode()) == 200) {
                    // The state flips only on a 200 code, so a failed add or cancel leaves the
                    // icon unchanged; for example, false sends add, then 200 makes it true and
                    // shows the filled icon.
                    isCollect = !isCollect;
                    if (isCollect) {
                        ivCollect.setBackgroundResource(R.drawable.icon_collect_yellows);
                        tvCollect.setText("已收藏");
                        isCollect = true;
                    } else {
                        ivCollect.setBackgroundResource(R.drawable.icon_white_collect);
                        tvCollect.setText("收藏");
                        isCollect = false;
                    }
                    // Posts a CollectEvent on the default bus, with isVideo as its type and 3 as
                    // its state.
                    CollectEvent event = new CollectEvent();
                    event.setType(isVideo);
                    event.setState(3);
                    EventBus.getDefault().post(event);
                }
            }
        }
    };
    /**
     * Album id; empty until onCreate replaces it with the intent extra, which is null when that
     * extra is missing.
     */
    private String bcId = "";


    /**
     * @desc 收藏，取消收藏
     */
    private void requestForCollection() {
        // When mIsLogin is false, the user goes to login and no request is sent.
        if (!mIsLogin) {
            startToLogin();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        String userId = PreferencesUtils.getString(AlbumActivity.this, "userId");
        map.put("userId", userId);
        map.put("bcId", bcId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call;
        // Sends userId and bcId form-encoded to the cancel endpoint when already collected and to
        // the add endpoint otherwise, both tagged GET_COLLECT for the callback.
        if (isCollect) {
            call = stringBuilder.url(ServerConfig.IP.concat("/collection/cancelCollection"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .id(GET_COLLECT).content(map)
                    .build();
        } else {
            call = stringBuilder.url(ServerConfig.IP.concat("/collection/addCollection"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .id(GET_COLLECT).content(map)
                    .build();
        }
        call.execute(this, false, false, mStringCallback);

    }

    /**
     * @desc 专辑详情
     */
    private void requestForAlbum() {
        Map<String, String> map = new HashMap<String, String>();
        // userId is added only when logged in, so a request without login carries bcId alone.
        if (mIsLogin) {
            String userId = PreferencesUtils.getString(AlbumActivity.this, "userId");
            map.put("userId", userId);
            Log.e("m5", "requestForAlbum: " + userId + "  " + bcId);
        }
               map.put("bcId", bcId);

        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/selectAlbumDetail"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(GET_ALBUM).content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }


    @Override
    protected void onResume() {
        // Each return to the foreground redraws the player shortcut from the cover and play state
        // saved in preferences.
        super.onResume();

        String imagePath = PreferencesUtils.getString(AlbumActivity.this, "imagePath");
        int isPlay = PreferencesUtils.getInt(AlbumActivity.this, "state");
        PlayerAnim.getInstance().playerChange(ivPlayer, ivPlayerState, isPlay, imagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before unbind means no event handler can run against view fields that
        // unbind has just cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }


    /**
     * Shows the URI unprocessed on ivCover and through the blur postprocessor on mImageView;
     * passing the old controller lets Fresco reuse it rather than build a fresh one.
     */
    public void getBule(Uri uri) {
        ivCover.setImageURI(uri);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(processor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mImageView.getController())
                        .build();
        mImageView.setController(controller);

    }




}
