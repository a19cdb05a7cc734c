/*
 * Runs audio playback as a started service: onStartCommand hands an episode to play, which
 * releases the old MediaPlayer, builds a new one and prepares it asynchronously, and onPrepared
 * then seeks and starts it. While mState is 0 the player is still preparing, and playback commands
 * from the event bus are ignored. Every state change goes through postState, which writes it to
 * preferences and posts it on the event bus. record sends the position to the server before a
 * switch, on pause and on destroy. On completion, requestForAlbumList fetches the album and calls
 * play again for the chosen episode.
 */
package com.zennovel.live.system.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.bean.event.PlayerEvent;
import com.zennovel.live.bean.event.PlayerProgressEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频播放服务
 * <p>
 * Plays one episode (extras url, aId, time) with MediaPlayer, from time ms on. It obeys the
 * PlayerEvent commands and modes, and posts PlayerStateEvent and PlayerProgressEvent (once a
 * second while playing). A start with the episode it already holds changes nothing. When an
 * episode ends and no player screen is listening, it moves on through the album by the mode.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private String TAG = "MusicPlayerService";
    /**
     * Current player; null before the first play and after release.
     */
    private MediaPlayer mPlayer;
    private String mAId;
    /**
     * Start offset in ms for the seek in onPrepared; never negative.
     */
    private int mTime;
    /**
     * Last state passed to postState; play resets it to 0 while the new player prepares, which
     * isPrepared reads as not ready.
     */
    private int mState;
    /**
     * Play mode from the "play_model" preference (default 1), replaced by any PlayerEvent with a
     * non-zero mode.
     */
    private int mModel;
    private SourceDbHelper mSourceDBHelper;
    /**
     * Bound to the looper of the thread that creates the service, so mProgress runs on that thread
     * too.
     */
    private Handler mHandler = new Handler();

    private Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once playback is not running, so a pause ends the loop and
            // start begins it again.
            if (mPlayer.isPlaying()) {
                EventBus.getDefault().post(new PlayerProgressEvent(PlayerProgressEvent.DURATION, mPlayer.getCurrentPosition(), mPlayer.getDuration(), 0));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered so that onPlayerEvent receives commands until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mModel = PreferencesUtils.getInt(this, "play_model", 1);
        mSourceDBHelper = new SourceDbHelper(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("url") != null) {
            String aId = intent.getStringExtra("aId");
            // If the same episode is still loaded (preparing, playing or paused), the request is
            // ignored; after completion or a failure, the same aId plays again from the given
            // time.
            boolean holds = aId != null && aId.equals(mAId)
                    && mState != PlayerStateEvent.COMPLETION && mState != PlayerStateEvent.STOP;
            if (!holds) {
                // A missing time extra gives -1, which play clamps to 0.
                play(intent.getStringExtra("url"), aId, intent.getIntExtra("time", -1));
            }
        }
        // The system does not restart the service after killing it; playback then needs a new
        // start command.
        return START_NOT_STICKY;
    }

    private void play(String url, String aId, int time) {
        // record must run before release, which nulls mPlayer and so loses the old episode's
        // position.
        record();
        release();
        mAId = aId;
        mTime = Math.max(time, 0);
        // While this is 0, isPrepared is false, so PlayerEvent actions and record are skipped
        // until onPrepared.
        mState = 0;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(url);
            // Returns at once; onPrepared, or onError on failure, follows later.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play: " + url, e);
            // A bad url fails here rather than in onError; STOP lets a later start with this aId
            // try again.
            postState(PlayerStateEvent.STOP);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mTime > 0) {
            // Example: a time of 90000 starts the episode at 1:30.
            mp.seekTo(mTime);
        }
        // Posted before start, so listeners see PREPARED and then START.
        postState(PlayerStateEvent.PREPARED);
        start();
    }

    private void start() {
        mPlayer.start();
        postState(PlayerStateEvent.START);
        // Removing first keeps a single progress loop, even when start runs while already playing.
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    private boolean isPrepared() {
        // Only 0 (preparing) and STOP count as not ready; paused or completed players still accept
        // commands.
        return mPlayer != null && mState != 0 && mState != PlayerStateEvent.STOP;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        // A mode change carries no action; any action in the same event is ignored.
        if (event.mode != 0) {
            mModel = event.mode;
        } else if (isPrepared()) {
            if (event.action == PlayerEvent.RESTART) {
                // Resumes from the current position.
                start();
            } else if (event.action == PlayerEvent.START) {
                // event.value is a position in ms.
                mPlayer.seekTo(event.value);
                start();
            } else if (event.action == PlayerEvent.PAUSE && mPlayer.isPlaying()) {
                mPlayer.pause();
                postState(PlayerStateEvent.PAUSE);
                // Saves the paused position to the history.
                record();
            } else if (event.action == PlayerEvent.SEEK_TO) {
                mPlayer.seekTo(event.value);
                // Posted at once with the target position, since the progress loop only posts
                // while playing.
                EventBus.getDefault().post(new PlayerProgressEvent(PlayerProgressEvent.DURATION, event.value, mPlayer.getDuration(), 0));
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Carries only the buffered percent and the duration; the position is 0.
        EventBus.getDefault().post(new PlayerProgressEvent(PlayerProgressEvent.PRECENT, 0, mp.getDuration(), percent));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra);
        postState(PlayerStateEvent.STOP);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        postState(PlayerStateEvent.COMPLETION);
        // The player screen advances the list itself while it exists.
        if (!EventBus.getDefault().hasSubscriberForEvent(PlayerStateEvent.class) && mModel != 3) {
            requestForAlbumList(mAId);
        }
    }

    /**
     * Plays the episode after aId in its album (/av/getAblumListById) by the mode: 1 next until
     * the end, 2 the same again, 4 next and round, 5 a random one. A downloaded copy is preferred.
     */
    private void requestForAlbumList(final String aId) {
        Map<String, String> map = new HashMap<>();
        map.put("aId", aId);
        // userId is sent only for a logged-in user.
        if (PreferencesUtils.getBoolean(this, "isLogin", false)) {
            map.put("userId", PreferencesUtils.getString(this, "userId"));
        }
        OkHttpUtils.postString().url(ServerConfig.IP.concat(ServerConfig.getAblumListById))
                .mediaType(MediaType.parse(ServerConfig.MediaType)).content(map).build()
                .execute(this, false, false, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "getAblumListById", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultForAlbum album = new Gson().fromJson(response, ResultForAlbum.class);
                        // Drops the answer if the code is not 200, or if the service has moved to
                        // another episode since the request was sent.
                        if (Integer.parseInt(album.getCode()) != 200 || !aId.equals(mAId)) {
                            return;
                        }
                        List<ResultForAlbum.ResponseBean.CollectionNumsBean> list = album.getResponse().getCollectionNums();
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        int i = 0;
                        // i ends at the index of the finished episode, or at list.size() if that
                        // episode is absent.
                        while (i < list.size() && !list.get(i).getAId().equals(aId)) {
                            i++;
                        }
                        if (mModel == 5) {
                            i = new Random().nextInt(list.size());
                        } else if (mModel != 2) {
                            // Example with 5 episodes and i at 4: mode 1 gives 5, which ends
                            // playback below; mode 4 wraps to 0; mode 2 keeps 4 and replays that
                            // episode.
                            i = mModel == 1 ? i + 1 : (i + 1) % list.size();
                        }
                        if (i >= list.size()) {
                            return;
                        }
                        ResultForAlbum.ResponseBean.CollectionNumsBean next = list.get(i);
                        String albumId = PreferencesUtils.getString(MusicPlayerService.this, "albumId");
                        // Looks for a downloaded copy under the saved album id, or under "" when
                        // no album id is saved.
                        List<Map<String, String>> rows = mSourceDBHelper.selectItemByAlbumIdAndAId(albumId == null ? "" : albumId, next.getAId());
                        // Saved before playing, so screens that read these preferences show the
                        // new episode.
                        PreferencesUtils.putString(MusicPlayerService.this, "aId", next.getAId());
                        PreferencesUtils.putString(MusicPlayerService.this, "imagePath", next.getImgUrl());
                        // Exactly one downloaded row plays its file; none or several fall back to
                        // the web audio url. The episode starts from 0.
                        play(rows.size() == 1 ? rows.get(0).get(SourceDbHelper.COLUMN_FILE_PATH) : next.getAudioUrl(), next.getAId(), 0);
                    }
                });
    }

    /**
     * Keeps pref state current for the mini players, which read it while no player screen exists.
     */
    private void postState(int state) {
        mState = state;
        PreferencesUtils.putInt(this, "state", state);
        // The duration is 0 while preparing or after STOP, because isPrepared already sees the new
        // mState.
        EventBus.getDefault().post(new PlayerStateEvent(state, isPrepared() ? mPlayer.getDuration() : 0));
    }

    /**
     * Saves the listening position (ms) of a logged-in user to the play history.
     */
    private void record() {
        // No valid position exists while the player is preparing or after a failure.
        if (!isPrepared() || !PreferencesUtils.getBoolean(this, "isLogin", false)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("aId", mAId);
        map.put("userId", PreferencesUtils.getString(this, "userId"));
        // Position and duration are in ms, sent as decimal strings.
        map.put("record", String.valueOf(mPlayer.getCurrentPosition()));
        map.put("sunTime", String.valueOf(mPlayer.getDuration()));
        OkHttpUtils.postString().url(ServerConfig.IP.concat(ServerConfig.addPlayRecord))
                .mediaType(MediaType.parse(ServerConfig.MediaType)).content(map).build()
                .execute(this, false, false, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "addPlayRecord", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    private void release() {
        // Stops the progress loop first, so it never reads a released player.
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // record runs before release, as in play.
        record();
        release();
        // Cleared so that a late album response fails the aId check.
        mAId = null;
        mSourceDBHelper.close();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
