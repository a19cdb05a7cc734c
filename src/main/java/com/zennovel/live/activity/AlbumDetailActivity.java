/*
 * Shows an album's introduction screen, using the image, albumName and introduce extras that
 * AlbumActivity sends. The image appears plain on ivCover and blurred on ivImage through a
 * BlurPostprocessor. A player shortcut shows the last-played cover and state from preferences;
 * onResume refreshes it and so does each PlayerInfoEvent, and tapping it opens
 * MusicPlayerActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.event.PlayerInfoEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.utils.BlurPostprocessor;
import com.zennovel.live.utils.PlayerAnim;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private BlurPostprocessor processor;
    @BindView(R.id.iv_cover)
    SimpleDraweeView ivCover;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    private Unbinder unbinder;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    @Override
    @Subscribe
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_album_detail);
        unbinder = ButterKnife.bind(this);
        // image must not be null, because a resize query is appended to it with concat further
        // down.
        String image = getIntent().getStringExtra("image");
        String albumName = getIntent().getStringExtra("albumName");
        String introduce = getIntent().getStringExtra("introduce");
        tvAlbumName.setText(albumName);
        tvIntroduce.setText(introduce);
        setListener();
        // The processor has to exist before getBule builds the blurred request on the next line.
        processor = new BlurPostprocessor(this, 25);
        getBule(Uri.parse(image.concat("?x-oss-process=image/resize,h_500,w_500")));
    }

    private void setListener() {
        ivBack.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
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
                // Reads the last-played track from preferences, with the stored uri under the
                // extra key "uri", and opens the player only when a non-empty aId was saved.
                case R.id.rl_player:
                    String albumName = PreferencesUtils.getString(AlbumDetailActivity.this, "aName");
                    String aId = PreferencesUtils.getString(AlbumDetailActivity.this, "aId");
                    String albumId = PreferencesUtils.getString(AlbumDetailActivity.this, "albumId");
                    String uri = PreferencesUtils.getString(AlbumDetailActivity.this, "uri");
                    String imagePath = PreferencesUtils.getString(AlbumDetailActivity.this, "imagePath");
                    int state = PreferencesUtils.getInt(AlbumDetailActivity.this, "state");
                    Intent intent = new Intent(AlbumDetailActivity.this, MusicPlayerActivity.class);
                    intent.putExtra("aId", aId);
                    intent.putExtra("albumId", albumId);
                    intent.putExtra("albumName", albumName);
                    intent.putExtra("uri", uri);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("state", state);
                    if (aId != null && aId.length() > 0) {
                        startActivity(intent);
                    }

                    break;
            }
        }
    };

    /**
     * On any PlayerInfoEvent, redraws the shortcut from preferences rather than from the event's
     * own fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainPlayerState(PlayerInfoEvent event) {
        String imagePath = PreferencesUtils.getString(AlbumDetailActivity.this, "imagePath");
        int isPlay = PreferencesUtils.getInt(AlbumDetailActivity.this, "state");
        PlayerAnim.getInstance().playerChange(ivPlayer, ivPlayerState, isPlay, imagePath);
    }

    /**
     * Same display as AlbumActivity.getBule: plain on ivCover, blurred on ivImage, reusing
     * ivImage's old controller.
     */
    public void getBule(Uri uri) {
        ivCover.setImageURI(uri);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(processor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(ivImage.getController())
                        .build();
        ivImage.setController(controller);

    }
    @Override
    protected void onResume() {
        super.onResume();
        String imagePath = PreferencesUtils.getString(AlbumDetailActivity.this, "imagePath");
        int state = PreferencesUtils.getInt(AlbumDetailActivity.this, "state");
        // START shows the playing icon, and PAUSE, PREPARED and STOP show the idle icon; any other
        // saved state leaves the icon as it was.
        if (state == PlayerStateEvent.START) {
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
        } else if (state == PlayerStateEvent.PAUSE || state == PlayerStateEvent.PREPARED || state == PlayerStateEvent.STOP) {
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
        }
        // The 90x90 thumbnail is set only when an image path was saved.
        if (imagePath != null) {
            ivPlayer.setImageURI(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_90,w_90")));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before unbind keeps events from reaching view fields that unbind is about
        // to clear.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }





}
