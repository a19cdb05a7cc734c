/*
 * Keeps a persistent download queue for audio and video episodes and mirrors its progress into
 * local SQLite tables. A DownInfoEvent adds an item. Video is first resolved through the Polyv
 * Video API. Audio first fetches temporary OSS credentials from the server and makes a HEAD
 * request for the file size. Either way the service then writes a metadata row, writes a queue
 * row, puts an info object into QueueUtil and resumes the DoWork worker. The worker runs on a
 * single-thread executor and reports back through the Handler using QueueDbHelper state codes as
 * message types. The handler updates the queue table and progress columns, and on completion moves
 * the metadata into the library table while posting StateEvent and DownedEvent for the UI.
 * ControlEvent messages pause, start, delete, exit or restart the worker and rewrite row states in
 * bulk.
 */
package com.zennovel.live.system.service;

import aliyun.oss.oss.OSSClientFactory;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.google.gson.Gson;
import com.zennovel.live.bean.MusicInfo;
import com.zennovel.live.bean.ResultForAliyun;
import com.zennovel.live.bean.VideoInfo;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.bean.event.DownInfoEvent;
import com.zennovel.live.bean.event.DownedEvent;
import com.zennovel.live.bean.event.StateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.database.MusicDownloadSQLiteHelper;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
import com.zennovel.live.database.VideoDownloadSQLiteHelper;
import com.zennovel.live.inter.IDownInfo;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.thread.DoWork;
import com.zennovel.live.utils.FileUtil;
import com.zennovel.live.utils.QueueUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 队列服务
 *
 */

public class QueueService extends Service {
    /**
     * Compared against DownInfoEvent.isVideo(); the same 1/0 convention is stored in the queue
     * table's is-video column and returned by IDownInfo.getFileType().
     */
    public static int VIDEO = 1;
    public static int MUSIC = 0;
    private String TAG = "QueueService";
    /**
     * The queue table holds one row per queued item with its state, and its down id is the episode
     * id. The video and music tables hold the item's metadata under that same down id, and the
     * source table receives finished items.
     */
    private QueueDbHelper mQueueHelper;
    private VideoDownloadSQLiteHelper mVideoDBHelper;
    private MusicDownloadSQLiteHelper mMusicDBHelper;
    private SourceDbHelper mSourceHelper;
    /**
     * Built with this service's handler, so all of its progress reports come back to
     * handleMessage. The service steers it only through resume, mySuspend, stopVideo,
     * setIsRunning, reStart and removeTaskAfterFinish.
     */
    private DoWork works;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "------onCreate--------->");
        // Registration happens before the worker is submitted, so the service is already
        // subscribed when the first task starts.
        EventBus.getDefault().register(this);
        works = new DoWork(handler, this);
        // EXECUTOR_SERVICE is declared below onCreate, but it is a field initializer, so it
        // already exists by the time this runs.
        EXECUTOR_SERVICE.execute(works);
    }

    /**
     * One thread only, so exactly one DoWork loop runs for the lifetime of the service.
     */
    private ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which for a Service
     * is the main thread. handleMessage therefore runs on the same thread as the MAIN-mode
     * subscribers, and their database writes never interleave.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be an IDownInfo for every message type handled here. Both file-type
            // branches write the same failed state, and an item of any other type still gets its
            // StateEvent, just without a row update.
            if (msg.what == QueueDbHelper.DOWNLOAD_FAIL) {
                Log.e("m5", "onEventPushToQueue: 下载失败");
                IDownInfo info = (IDownInfo) msg.obj;
                if (info.getFileType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_FAIL);
                    mQueueHelper.updateState(values, info.getItemId());
                } else if (info.getFileType() == 1) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_FAIL);
                    mQueueHelper.updateState(values, info.getItemId());
                }

                EventBus.getDefault().post(new StateEvent(info));
            } else if (msg.what == QueueDbHelper.DOWNLOADING && !works.isPause()) {
                Log.e("m5", "onEventPushToQueue: 下载中");
                IDownInfo info = (IDownInfo) msg.obj;

                // Progress that arrives while the worker is paused is dropped (a pause wins over
                // the chunk in flight). The value written to COLUMN_PERCENT is the current file
                // size reported by the downloader, not a computed ratio.
                if (info.getFileType() == 0) {
                    //更新本地数据
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOADING);
                    mQueueHelper.updateState(values, info.getItemId());

                    ContentValues values1 = new ContentValues();
                    // Progress is keyed by the down id, not by the queue item id, because the
                    // metadata tables are indexed by episode.
                    values1.put(MusicDownloadSQLiteHelper.COLUMN_PERCENT, info.getCurrentFileSize());
                    mMusicDBHelper.updatePos(values1, info.getDownId());

                } else if (info.getFileType() == 1) {
                    //更新本地数据
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOADING);
                    mQueueHelper.updateState(values, info.getItemId());

                    ContentValues values1 = new ContentValues();
                    values1.put(VideoDownloadSQLiteHelper.COLUMN_PERCENT, info.getCurrentFileSize());
                    mVideoDBHelper.updatePos(values1, info.getDownId());
                }
                //更新界面
                EventBus.getDefault().post(new StateEvent(info));
            } else if (msg.what == QueueDbHelper.DOWNLOADED_FINISH) {
                Log.e("m5", "onEventPushToQueue: 下载成功");

                IDownInfo info = (IDownInfo) msg.obj;
                //从队列数据库中删除
                mQueueHelper.delete(info.getItemId());
                //下载完成，添加到数据库中
                if (info.getFileType() == 0) {
                    List<Map<String, String>> arrays = mMusicDBHelper.selectItemByDownId(info.getDownId());
                    for (int i = 0; i < arrays.size(); i++) {
                        ContentValues values = new ContentValues();
                        values.put(SourceDbHelper.COLUMN_ALBUM_ID, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID));
                        values.put(SourceDbHelper.COLUMN_ALBUM_NAME, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME));
                        values.put(SourceDbHelper.COLUMN_EPISODE_ID, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID));
                        values.put(SourceDbHelper.COLUMN_EPISODE_NAME, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME));
                        values.put(SourceDbHelper.COLUMN_EPISODE_NUMBER, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER));
                        values.put(SourceDbHelper.COLUMN_SOURCE, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_SOURCE));
                        // The local path comes from the finished info object, so every metadata
                        // row sharing this down id gets the same file path.
                        values.put(SourceDbHelper.COLUMN_FILE_PATH, info.getLocalFilePath());
                        values.put(SourceDbHelper.COLUMN_IMAGE_PATH, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_IMAGE_PATH));
                        values.put(SourceDbHelper.COLUMN_IS_VIDEO, 0);
                        values.put(SourceDbHelper.COLUMN_PLAY_NUM, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_PLAY_NUM));
                        values.put(SourceDbHelper.COLUMN_PLAY_FREQUENCY, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_PLAY_FREQUENCY));
                        values.put(SourceDbHelper.COLUMN_TIME_LONG, arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_TIME_LONG));
                        mSourceHelper.insert(values);
                        Log.i(TAG, "下载完成,添加到数据库-------->");
                        // One DownedEvent is posted per copied row, carrying that row's album id.
                        EventBus.getDefault().post(new DownedEvent(arrays.get(i).get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID)));
                    }

                    mMusicDBHelper.delete(info.getDownId());
                } else if (info.getFileType() == 1) {
                    List<Map<String, String>> arrays = mVideoDBHelper.selectItemByDownId(info.getDownId());
                    //清除下载信息
                    PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
                    for (int i = 0; i < arrays.size(); i++) {
                        ContentValues values = new ContentValues();
                        values.put(SourceDbHelper.COLUMN_ALBUM_ID, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_ALBUM_ID));
                        values.put(SourceDbHelper.COLUMN_ALBUM_NAME, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_ALBUM_NAME));
                        values.put(SourceDbHelper.COLUMN_EPISODE_ID, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_ID));
                        values.put(SourceDbHelper.COLUMN_EPISODE_NAME, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NAME));
                        values.put(SourceDbHelper.COLUMN_EPISODE_NUMBER, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER));
                        // For video the library's source column gets the vid from the info object,
                        // whereas the audio branch copies the stored source URL.
                        values.put(SourceDbHelper.COLUMN_SOURCE, info.getVid());
                        values.put(SourceDbHelper.COLUMN_FILE_PATH, info.getLocalFilePath());
                        values.put(SourceDbHelper.COLUMN_IMAGE_PATH, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_IMAGE_PATH));
                        values.put(SourceDbHelper.COLUMN_IS_VIDEO, 1);
                        values.put(SourceDbHelper.COLUMN_PLAY_NUM, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_PLAY_NUM));
                        values.put(SourceDbHelper.COLUMN_PLAY_FREQUENCY, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_PLAY_FREQUENCY));
                        values.put(SourceDbHelper.COLUMN_TIME_LONG, arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_TIME_LONG));
                        mSourceHelper.insert(values);
                        Log.i(TAG, "下载完成,添加到数据库-------->");
                        EventBus.getDefault().post(new DownedEvent(arrays.get(i).get(VideoDownloadSQLiteHelper.COLUMN_ALBUM_ID)));
                    }

                    mVideoDBHelper.delete(String.valueOf(info.getDownId()));
                }

                EventBus.getDefault().post(new StateEvent(info));
            } else if (msg.what == QueueDbHelper.DOWNLOAD_START) {
                Log.e("m5", "onEventPushToQueue: 开始下载");
                IDownInfo info = (IDownInfo) msg.obj;
                if (info.getFileType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_START);
                    mQueueHelper.updateState(values, info.getItemId());
                } else if (info.getFileType() == 1) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_START);
                    mQueueHelper.updateState(values, info.getItemId());
                }

                EventBus.getDefault().post(new StateEvent(info));
            } else if (msg.what == QueueDbHelper.DOWNLOAD_RESTART) {
                Log.e("m5", "onEventPushToQueue: 重新开始下载");
                IDownInfo info = (IDownInfo) msg.obj;
                if (info.getFileType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_START);
                    mQueueHelper.updateState(values, info.getItemId());
                } else if (info.getFileType() == 1) {
                    ContentValues values = new ContentValues();
                    values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_START);
                    mQueueHelper.updateState(values, info.getItemId());
                }

                EventBus.getDefault().post(new StateEvent(info));
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The database helpers are assigned here and not in onCreate. The handler and both
        // subscribers rely on at least one start command having run before they touch them. A
        // start command with an empty QueueUtil re-reads the whole queue table into it.
        boolean isLogin = PreferencesUtils.getBoolean(this, "isLogin", false);

        mVideoDBHelper = VideoDownloadSQLiteHelper.getInstance(this);
        mMusicDBHelper = new MusicDownloadSQLiteHelper(this);
        mQueueHelper = new QueueDbHelper(this);
        mSourceHelper = new SourceDbHelper(this);

        // Because the restore only runs when QueueUtil is empty, repeated start commands while
        // items are still queued do not enqueue them twice.
        if (isLogin && QueueUtil.getInstance().isEmpty()) {
            List<Map<String, String>> list = mQueueHelper.selectAll();
            Log.i(TAG, "QueueHelper   size=" + list.size());

            if (list != null && list.size() > 0) {
                // Restored rows resume through the OSS client, which needs the credentials first.
                requestForAliYunKey(this, null);
                for (int i = 0; i < list.size(); i++) {

                    Map<String, String> map = list.get(i);
                    // Every column comes back as a String. A null or non-numeric is-video, item
                    // id, state, size or bitrate makes the parseInt/parseLong calls below throw,
                    // and that exception is not caught in this loop.
                    String isVideo = map.get(QueueDbHelper.COLUMN_IS_VIDEO);
                    String itemId = map.get(QueueDbHelper.COLUMN_ITEM_ID);
                    String aId = map.get(QueueDbHelper.COLUMN_DOWN_ID);
                    String state = map.get(QueueDbHelper.COLUMN_STATE);

                    // Rows whose is-video value is neither 0 nor 1 are read but never queued.
                    if (Integer.parseInt(isVideo) == 0) {
                        List<Map<String, String>> arrays = mMusicDBHelper.selectItemByDownId(aId);
                        for (int k = 0; k < arrays.size(); k++) {
                            Map<String, String> musicMap = arrays.get(k);
                            String albumId = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID);
                            String filePath = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_SOURCE);

                            String albumName = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME);
                            String episodeId = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID);
                            String episodeNumber = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER);
                            String episodeName = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME);
                            String fileSize = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE);


                            String localFilePath = musicMap.get(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH);

                            // Takes the text after the last slash, so ".../audio/ep12.mp3" gives
                            // "ep12.mp3". With no slash, lastIndexOf gives -1, so substring(0)
                            // keeps the whole string.
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);


                            // The state saved in the queue row is carried into the rebuilt item,
                            // so a paused or waiting row comes back paused or waiting. The item id
                            // is the queue row's id, which is the key the handler later uses for
                            // updateState and delete.
                            MusicInfo info = new MusicInfo(Long.parseLong(fileSize), Integer.parseInt(itemId), aId, fileName, localFilePath, episodeId, 0, filePath, Integer.parseInt(state));
                            info.setAlbumId(albumId);
                            info.setAlbumName(albumName);
                            info.setEpisodeNumber(episodeNumber);
                            info.setEpisodeName(episodeName);


                            try {
                                // put declares InterruptedException; an interrupted put is only
                                // printed, and that item is left out of the in-memory queue.
                                QueueUtil.getInstance().put(info);
                                Log.i(TAG, "加入到下载队列==MUSIC===> | COLUMN_DOWN_ID=" + info.getDownId() + " | localFilePath=" + localFilePath + " | state=" + state);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (Integer.parseInt(isVideo) == 1) {
                        List<Map<String, String>> arrays = mVideoDBHelper.selectItemByDownId(aId);

                        for (int k = 0; k < arrays.size(); k++) {
                            Map<String, String> videoMap = arrays.get(k);
                            String vid = videoMap.get(VideoDownloadSQLiteHelper.COLUMN_VID);
                            String fileSize = videoMap.get(VideoDownloadSQLiteHelper.COLUMN_FILE_SIZE);
                            String bitrate = videoMap.get(VideoDownloadSQLiteHelper.COLUMN_BITRATE);
                            String imagePath = videoMap.get(VideoDownloadSQLiteHelper.COLUMN_IMAGE_PATH);
                            String episodeId = videoMap.get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_ID);

                            Log.i( TAG, "info=====> | type=1 | itemId=" +
                                    itemId + " | downId=" + aId + " | vid=" + vid + " | episodeId=" + episodeId + " | fileSize=" + fileSize + " | bitrate=" + bitrate + " | imagePath=" + imagePath + " | state=" + state
                            );

                            // The bitrate column holds a PolyvBitRate ordinal written by
                            // addToQueueDB, parsed back to an int here.
                            VideoInfo info = new VideoInfo(1, Integer.parseInt(itemId), aId, vid, episodeId, Long.parseLong(fileSize), Integer.parseInt(bitrate), imagePath, Integer.parseInt(state));

                            try {
                                QueueUtil.getInstance().put(info);
                                Log.i(TAG, "加入到下载队列==VIDEO===> | COLUMN_DOWN_ID=" + info.getDownId() + " | vid=" + info.getVid());

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // resume comes before setIsRunning(false), the same order the EXIT branch uses.
        // shutdownNow then interrupts the executor thread if it is still busy.
        works.resume();
        works.setIsRunning(false);
        EXECUTOR_SERVICE.shutdownNow();
        // Drops any progress messages still pending, so no table updates or StateEvents happen
        // after the service is gone.
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG, "------onDestroy--------->");
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "------onBind--------->");
        return null;
    }

    /**
     * Runs on the main thread. An event whose isVideo is neither VIDEO nor MUSIC is logged and
     * otherwise ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushToQueue(DownInfoEvent event) {
        Log.e("m_tag","onEventPushToQueue: " + event.getPlayNum() + " "  + event.getPlayFrequency() + " " + event.getTimeLong());
        if (event.isVideo() == VIDEO) {
            Log.e("m5", "onEventPushToQueue: " + event.getSourcePath());
            //视频
            addVideoToDatabase(event);
        } else if (event.isVideo() == MUSIC) {
            // Audio cannot be stored until the file size is known from OSS, so the whole add
            // continues inside the credential callback.
            requestForAliYunKey(QueueService.this,event);

        }
    }



    /**
     * The source path is handed to Video.loadVideo. A null result shows a failure toast and stores
     * nothing, so no metadata or queue row exists for that attempt.
     */
    private void addVideoToDatabase(final DownInfoEvent bean){
        Video.loadVideo(bean.getSourcePath(), new Video.OnVideoLoaded() {
            @Override
            public void onloaded(Video v) {
                if (v == null) {
                    ToastUtils.show(QueueService.this, "加入队列失败");
                    return;
                }
                addToQueueDB(bean,v);
            }


        });
    }

    /**
     * Duplicates are detected by episode id alone. A new video is always stored at the chaoQing
     * bitrate, together with the file size Polyv reports for that bitrate.
     */
    public void addToQueueDB(DownInfoEvent bean,Video video){
        boolean have = mVideoDBHelper.isAdd( bean.getEpisodeId());
        if (!have) {
            ContentValues values = new ContentValues();
            values.put(VideoDownloadSQLiteHelper.COLUMN_ALBUM_NAME, bean.getAlbumName());//专辑名
            values.put(VideoDownloadSQLiteHelper.COLUMN_ALBUM_ID, bean.getAlbumId());//专辑ID
            values.put(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NAME, bean.getEpisodeName());//节目名称

            values.put(VideoDownloadSQLiteHelper.COLUMN_VID, video.getVid());//Vid


            values.put(VideoDownloadSQLiteHelper.COLUMN_EPISODE_ID, bean.getEpisodeId());//episodeID
            values.put(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER, bean.getEpisodeNumber());//episodeNumber
            values.put(VideoDownloadSQLiteHelper.COLUMN_IMAGE_PATH, bean.getImagePath());//节目封面图片

            // Progress starts at 0; the handler later overwrites it with the current file size,
            // not a percentage.
            values.put(VideoDownloadSQLiteHelper.COLUMN_PERCENT, 0);
            values.put(VideoDownloadSQLiteHelper.COLUMN_DURATION, video.getDuration());//时长
            // The bitrate is stored as the enum ordinal, and the restore in onStartCommand reads
            // it back with Integer.parseInt.
            values.put(VideoDownloadSQLiteHelper.COLUMN_BITRATE, PolyvBitRate.chaoQing.ordinal());//清晰度
            values.put(VideoDownloadSQLiteHelper.COLUMN_FILE_SIZE, video.getFileSizeMatchVideoType(PolyvBitRate.chaoQing.ordinal()));//大小
            values.put(VideoDownloadSQLiteHelper.COLUMN_PLAY_NUM, bean.getPlayNum());
            values.put(VideoDownloadSQLiteHelper.COLUMN_PLAY_FREQUENCY, bean.getPlayFrequency());
            values.put(VideoDownloadSQLiteHelper.COLUMN_TIME_LONG, bean.getTimeLong());
            // insert returns the new row id. Any value of 0 or less skips the queue insert, the
            // in-memory put and the success toast, without telling the user.
            if (mVideoDBHelper.insert(values) > 0) {
                try {
                    int count = mQueueHelper.getCount();
                    Log.i(TAG, "添加视频,图片地址是====>" + bean.getImagePath());
                    ContentValues values1 = new ContentValues();
                    values1.put(QueueDbHelper.COLUMN_ALBUM_ID, bean.getAlbumId());
                    values1.put(QueueDbHelper.COLUMN_DOWN_ID, bean.getEpisodeId());
                    values1.put(QueueDbHelper.COLUMN_IS_VIDEO, 1);
                    // The count is read before this row is added. With an empty queue (count 0)
                    // the new row starts as DOWNLOAD_START; with one or more rows already present
                    // it becomes DOWNLOAD_WAITING.
                    values1.put(QueueDbHelper.COLUMN_STATE, count >= 1 ? QueueDbHelper.DOWNLOAD_WAITING : QueueDbHelper.DOWNLOAD_START);
                    mQueueHelper.insert(values1);

                    // The item id is taken as the largest row id in the queue table, which is the
                    // row just inserted as long as no other insert happens in between.
                    int itemId = mQueueHelper.getMaxRowId();
                    if (itemId > 0) {
                        // The in-memory item takes its state from the event, not from the state
                        // just written to the queue row.
                        VideoInfo info = new VideoInfo(1, itemId, bean.getEpisodeId(), bean.getSourcePath(),
                                bean.getEpisodeId(), video.getFileSizeMatchVideoType(PolyvBitRate.chaoQing.ordinal()),
                                PolyvBitRate.chaoQing.ordinal(), bean.getImagePath(), bean.getState());
                        QueueUtil.getInstance().put(info);
                        EventBus.getDefault().post(new StateEvent(info));
                    }

                    // Called after every successful insert, so adding an item also wakes a worker
                    // that a PAUSE event had suspended.
                    works.resume();


                    ToastUtils.show(this, "添加下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            ToastUtils.show(this, "已添加下载");
        }
    }

    /**
     * Runs on the main thread, like the handler, so these bulk state rewrites never interleave
     * with progress updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushToQueue(ControlEvent event) {
        Log.i(TAG, "修改队列的下载状态 | state=" + event.state);
        // Video is stopped first, then every DOWNLOADING row becomes DOWNLOAD_PAUSE, then the
        // worker is suspended. Rows in the start or waiting state keep their state.
        if (event.state == ControlEvent.PAUSE) {
            Log.e("m5", "onEventPushToQueue: 暂停视频下载");
            works.stopVideo();
            ContentValues values = new ContentValues();
            values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_PAUSE);
            mQueueHelper.updateAllState(values, QueueDbHelper.DOWNLOADING);
            //暂停
            works.mySuspend();
        } else if (event.state == ControlEvent.START) {
            Log.e("m5", "onEventPushToQueue: 开始下载");
            // Only a video event restarts a Polyv downloader directly. The bulk update that
            // follows still turns every paused row, audio or video, into DOWNLOADING.
            if (event.isVideo == 1) PolyvDownloaderManager.getPolyvDownloader(event.vid, event.bitrate).start();

            ContentValues values = new ContentValues();
            values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOADING);
            mQueueHelper.updateAllState(values, QueueDbHelper.DOWNLOAD_PAUSE);

            works.resume();
        } else if (event.state == ControlEvent.DELETE) {
            //删除下载队列中的
            Log.i(TAG, "删除| itemId=" + event.itemId + " | isVideo=" + event.isVideo + " vid=" + event.vid + " | bitrate=" + event.bitrate);
            // The worker goes on with the other items; the task is taken off it only after both
            // tables have been cleared.
            mQueueHelper.delete(event.itemId);

            if (event.isVideo == 0) {
                // Audio metadata is deleted by down id. Video additionally stops its Polyv
                // downloader, deletes its file and clears the manager's entry before the row is
                // removed.
                mMusicDBHelper.delete(event.downId);
            } else if (event.isVideo == 1) {
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(event.vid, event.bitrate);
                downloader.stop();
                downloader.deleteVideo();
                PolyvDownloaderManager.clearPolyvDownload(event.vid, event.bitrate);
                //从数据库删除
                mVideoDBHelper.delete(event.downId);
            }
            //删除
            works.removeTaskAfterFinish(event.itemId);
        } else if (event.state == ControlEvent.EXIT) {
            // The first half matches PAUSE. Instead of suspending, the worker is resumed and told
            // to stop running, while the service itself stays alive and subscribed.
            Log.e("m5", "onEventPushToQueue: 退出");
            works.stopVideo();
            ContentValues values = new ContentValues();
            values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_PAUSE);
            mQueueHelper.updateAllState(values, QueueDbHelper.DOWNLOADING);
            works.resume();
            works.setIsRunning(false);
        } else if (event.state == ControlEvent.RESTART) {
            Log.e("m5", "onEventPushToQueue: 重新开始");
            // This restarts every Polyv download not yet finished or deleted, whatever its row's state.
            PolyvDownloaderManager.startAll(this);
            ContentValues values = new ContentValues();
            values.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOADING);
            mQueueHelper.updateAllState(values, QueueDbHelper.DOWNLOAD_PAUSE);
            // Paused rows are marked DOWNLOADING before the worker restarts, mirroring the START
            // branch.
            works.reStart();
        }
    }

    /**
     * Posts a form request with an empty body to the server's Aliyun endpoint, then initializes
     * the shared OSS client with the credentials it returns. A non-null event continues into the
     * audio add. A null event, as used by the queue restore, stops after the client is set up.
     */
    private void requestForAliYunKey(Context context,DownInfoEvent bean) {
        Map<String, String> map = new HashMap<>();
        final PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/user/findAliyun"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(context,false,false,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Only a user-initiated add, with a non-null event, shows a failure toast; a
                // failed restore request is only printed.
                if (bean != null) {
                    ToastUtils.show(QueueService.this, "加入队列失败");
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                //2:阿里云key
                // the response carries temporary credentials, so only its arrival is logged
                Log.i(TAG, "response received");
                Gson mGson = new Gson();
                // The whole response body is parsed into ResultForAliyun; the credential fields
                // are read lazily by the provider below.
                final ResultForAliyun aliyunResult = mGson.fromJson(response.toString(), ResultForAliyun.class);

                // Each getFederationToken call rebuilds the token from the parsed response. A
                // missing response section or any other exception is printed, and null is returned
                // instead of a token.
                OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken token = null;
                        try
                        {
                            String ak = aliyunResult.getResponse().getAccessKeyId();
                            String sk = aliyunResult.getResponse().getAccessKeySecret();
                            String securityToken = aliyunResult.getResponse().getSecurityToken();
                            String expiration = aliyunResult.getResponse().getExpiration();
                            token = new OSSFederationToken(ak, sk, securityToken, expiration);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return token;
                    }
                };

                //3：取文件大小
                OSSClientFactory.getInstance(this.context, credetialProvider);
                if (bean == null) {
                    return;
                }
                // Same last-slash rule as in the restore: the OSS object key is taken to be the
                // part of the source path after the final '/'.
                final String fileName = bean.getSourcePath().substring(bean.getSourcePath().lastIndexOf('/') + 1);

                Log.i(TAG, "fileName=" + fileName);
                //4：下载
                Log.e("m5","onResponse: " + bean.getSourcePath());
                // A HEAD request fetches the object size before anything is written, so the music
                // row's total size is known from the start.
                OSSClientFactory.getContentLength(fileName, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        final long targetFileSize = result.getMetadata().getContentLength();

                        // The local file sits in the music save directory under the same file name
                        // as the object, so two sources with the same name share one local path.
                        final File localFile = FileUtil.newFileWithPath(FileUtil.getInstance().MusicSavePath.getAbsolutePath() + File.separator + fileName);
                        Log.i(TAG, "object Content Type: " + result.getMetadata().getContentType());
                        Log.i(TAG, "object Size: " + result.getMetadata().getContentLength());


                        // Audio is checked for duplicates by album id together with episode id,
                        // unlike video, which uses episode id only.
                        if (!mMusicDBHelper.isAdd(bean.getAlbumId(), bean.getEpisodeId())) {
                            ContentValues values = new ContentValues();
                            values.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME, bean.getAlbumName());//专辑名
                            values.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID, bean.getAlbumId());//专辑ID
                            values.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME, bean.getEpisodeName());//节目名称
                            values.put(MusicDownloadSQLiteHelper.COLUMN_SOURCE, bean.getSourcePath());//语音文件的URL或者Vid

                            values.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID, bean.getEpisodeId());//episodeID
                            values.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER, bean.getEpisodeNumber());//episodeNumber
                            values.put(MusicDownloadSQLiteHelper.COLUMN_IMAGE_PATH, bean.getImagePath());//节目封面图片
                            values.put(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH, localFile.getAbsolutePath());//语音本地路径
                            values.put(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE, String.valueOf(targetFileSize));//文件大小

                            values.put(VideoDownloadSQLiteHelper.COLUMN_PLAY_NUM, bean.getPlayNum());
                            values.put(VideoDownloadSQLiteHelper.COLUMN_PLAY_FREQUENCY, bean.getPlayFrequency());
                            values.put(VideoDownloadSQLiteHelper.COLUMN_TIME_LONG, bean.getTimeLong());

                            // itemId first holds the music-table row id, and it is reused below
                            // for the queue row id once the queue insert succeeds.
                            long itemId = mMusicDBHelper.insert(values);
                            Log.i(TAG, "添加到数据库----->itemId=" + itemId + " | isVideo=" + bean.isVideo() + " | localFilePath=" + localFile.getAbsolutePath());
                            if (itemId > 0) {
                                try {
                                    int count = mQueueHelper.getCount();
                                    ContentValues values1 = new ContentValues();
                                    values1.put(QueueDbHelper.COLUMN_DOWN_ID, bean.getEpisodeId());
                                    values1.put(QueueDbHelper.COLUMN_ALBUM_ID, bean.getAlbumId());
                                    values1.put(QueueDbHelper.COLUMN_IS_VIDEO, 0);
                                    // Same rule as for video: an empty queue gives DOWNLOAD_START,
                                    // any existing row gives DOWNLOAD_WAITING.
                                    values1.put(QueueDbHelper.COLUMN_STATE, count >= 1 ? QueueDbHelper.DOWNLOAD_WAITING : QueueDbHelper.DOWNLOAD_START);

                                    long md = mQueueHelper.insert(values1);
                                    if (md > 0) {
                                        itemId = mQueueHelper.getMaxRowId();

                                        String fileName = bean.getSourcePath().substring(bean.getSourcePath().lastIndexOf("/") + 1);
                                        // The queue row id is narrowed from long to int for the
                                        // item id. The file-type argument 0 marks the item as
                                        // audio for the handler's branches.
                                        MusicInfo info = new MusicInfo(targetFileSize, (int) itemId, bean.getEpisodeId(), fileName, localFile.getAbsolutePath(), bean.getEpisodeId(), 0, bean.getSourcePath(), bean.getState());
                                        Log.i(TAG, "加入到下载队列=====>itemId=" + bean.getItemId() + " | path=" + bean.getSourcePath());

                                        QueueUtil.getInstance().put(info);

                                        EventBus.getDefault().post(new StateEvent(info));

                                    }
                                    // Sits outside the md > 0 check, so the worker is resumed even
                                    // when the queue row could not be inserted.
                                    works.resume();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            ToastUtils.show(QueueService.this, "已添加下载");
                        }
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (clientException != null) {
                            clientException.printStackTrace();
                            Log.e(TAG, "====>" + clientException.getMessage());
                        }
                        if (serviceException != null) {
                            // Service side exception
                            Log.e(TAG, serviceException.getErrorCode());
                            Log.e(TAG, serviceException.getRequestId());
                            Log.e(TAG, serviceException.getHostId());
                            Log.e(TAG, serviceException.getRawMessage());
                        }
                    }
                });
            }
        });
    }
}
