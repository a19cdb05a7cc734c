/*
 * Lists unfinished downloads and links the list to the download machinery through two channels. In
 * onCreate it reads rows from the queue table, expands each into one or more entries from the
 * music or video detail table and hands them to DowningAdapter. Taps on rows come back as Handler
 * messages, which update the entry, refresh the row and post a ControlEvent on EventBus; delete
 * also removes the item from the shared QueueUtil queue. Progress and state changes arrive as
 * StateEvent on the main thread and are applied to the adapter. The EventBus registration made in
 * onCreate is released in onDestroy.
 */
package com.zennovel.live.fragment.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovel.live.R;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.bean.event.StateEvent;
import com.zennovel.live.database.MusicDownloadSQLiteHelper;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.VideoDownloadSQLiteHelper;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.fragment.down.dummy.DummyContent;
import com.zennovel.live.inter.IDownInfo;
import com.zennovel.live.utils.QueueUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DowningFragment extends BaseFragment {

    private static final String TAG = "DowningFragment";
    private DowningAdapter mAdapter;
    private MusicDownloadSQLiteHelper mMusicHelper;
    private VideoDownloadSQLiteHelper mVideoHelper;
    private QueueDbHelper mQueueHelper;

    /**
     * Set from outside, but it is only called from onCreate, so it must be set before the fragment
     * is created to be notified.
     */
    private OnDowningNumChangeLisenser mOnDowningNumChangeLisenser;

    public static DowningFragment newInstance() {
        DowningFragment fragment = new DowningFragment();
        return fragment;
    }


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DowningFragment() {
    }

    /**
     * Registers on EventBus before loading, so state events can reach the new adapter. mHandler is
     * a field initializer, so it already exists when it is passed to the adapter here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("f1", "onCreate: ");
        if(mOnDowningNumChangeLisenser!=null){
            mOnDowningNumChangeLisenser.onClick();
        }
        EventBus.getDefault().register(this);
        mQueueHelper = new QueueDbHelper(getActivity());
        mMusicHelper = new MusicDownloadSQLiteHelper(getActivity());
        mVideoHelper = VideoDownloadSQLiteHelper.getInstance(getActivity());
        mAdapter = new DowningAdapter(mHandler);
        // Each queue row holds item id, type, state and down id. The detail rows for that down id
        // supply sizes, names and the cover.
        List<Map<String, String>> list = mQueueHelper.selectAll();
        Log.i(TAG, "size=======>" + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> maps = list.get(i);

                String isVideo = maps.get(QueueDbHelper.COLUMN_IS_VIDEO);
                String itemId = maps.get(QueueDbHelper.COLUMN_ITEM_ID);
                String state = maps.get(QueueDbHelper.COLUMN_STATE);
                // Only waiting, paused, failed, start and downloading rows are listed; other
                // states, such as finished, are skipped.
                if (Integer.parseInt(state) == QueueDbHelper.DOWNLOAD_WAITING
                        || Integer.parseInt(state) == QueueDbHelper.DOWNLOAD_PAUSE
                        || Integer.parseInt(state) == QueueDbHelper.DOWNLOAD_FAIL
                        || Integer.parseInt(state) == QueueDbHelper.DOWNLOAD_START
                        || Integer.parseInt(state) == QueueDbHelper.DOWNLOADING) {
                    // Every entry built from one queue row shares its item id, type and state, so
                    // one queue row can yield several list rows.
                    if (Integer.parseInt(isVideo) == 0) {
                        List<Map<String, String>> map = mMusicHelper.selectItemByDownId(maps.get(QueueDbHelper.COLUMN_DOWN_ID));
                        for (int k = 0; k < map.size(); k++) {
                            DummyContent dummy = new DummyContent();
                            dummy.setTargetFileSize(Long.parseLong(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE)));
                            dummy.setAlbum_id(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID));
                            dummy.setEpisode_id(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID));
                            dummy.setAlbum_name(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME));
                            dummy.setEpisode_name(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME));
                            dummy.setEpisode_number(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER));
                            dummy.setImagePath(map.get(k).get(MusicDownloadSQLiteHelper.COLUMN_IMAGE_PATH));
                            dummy.setItemId((itemId));
                            dummy.setIs_video((isVideo));
                            dummy.setState(Integer.parseInt(state));
                            mAdapter.addItem(dummy);
                        }

                        // Notifies once per queue row after adding its entries, since addItem
                        // itself does not notify.
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Integer.parseInt(isVideo) == 1) {
                        // Video rows read a file size column instead of a total size, and also
                        // carry bitrate and vid for the downloader.
                        List<Map<String, String>> map = mVideoHelper.selectItemByDownId(maps.get(QueueDbHelper.COLUMN_DOWN_ID));
                        for (int k = 0; k < map.size(); k++) {
                            DummyContent dummy = new DummyContent();
                            dummy.setTargetFileSize(Long.parseLong(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_FILE_SIZE)));
                            dummy.setAlbum_id(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_ALBUM_ID));
                            dummy.setEpisode_id(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_ID));
                            dummy.setAlbum_name(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_ALBUM_NAME));
                            dummy.setEpisode_name(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NAME));
                            dummy.setEpisode_number(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER));
                            dummy.setImagePath(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_IMAGE_PATH));
                            dummy.setItemId((itemId));
                            dummy.setBitrate(Integer.parseInt(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_BITRATE)));
                            dummy.setIs_video((isVideo));
                            dummy.setState(Integer.parseInt(state));
                            dummy.setVid(map.get(k).get(VideoDownloadSQLiteHelper.COLUMN_VID));
                            mAdapter.addItem(dummy);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * Runs on the thread whose looper it was created on. It handles the messages the adapter sends
     * from click listeners, each with the tapped DummyContent as obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ControlEvent.PAUSE) {
                DummyContent bean = (DummyContent) msg.obj;
                // The entry's state is changed locally first so the row shows paused at once. The
                // event then asks the downloader to pause by item id, episode id and type.
                bean.setState(QueueDbHelper.DOWNLOAD_PAUSE);
                mAdapter.refreshUIState(bean.getEpisode_id(),QueueDbHelper.DOWNLOAD_PAUSE);
                EventBus.getDefault().post(new ControlEvent(ControlEvent.PAUSE, Integer.parseInt(bean.getItemId()),bean.getEpisode_id(),Integer.parseInt(bean.getIs_video())));
            } else if (msg.what == ControlEvent.START) {
                DummyContent bean = (DummyContent) msg.obj;
                bean.setState(QueueDbHelper.DOWNLOAD_START);
                mAdapter.refreshUIState(bean.getEpisode_id(),QueueDbHelper.DOWNLOAD_START);
                ControlEvent event=new ControlEvent(ControlEvent.START, Integer.parseInt(bean.getItemId()),bean.getEpisode_id(),Integer.parseInt(bean.getIs_video()));
                // A video start carries vid and bitrate too, so the tapped item's downloader starts.
                event.vid=bean.getVid();
                event.bitrate=bean.getBitrate();
                EventBus.getDefault().post(event);
            } else if (msg.what == ControlEvent.DELETE) {
                // The row is removed before the event is posted, so the list changes even if
                // nothing acts on the event.
                DummyContent bean = (DummyContent) msg.obj;
                mAdapter.removeItem(Integer.parseInt(bean.getItemId()));
                ControlEvent event=new ControlEvent(ControlEvent.DELETE, Integer.parseInt(bean.getItemId()),bean.getEpisode_id(),Integer.parseInt(bean.getIs_video()));
                if(Integer.parseInt(bean.getIs_video())==1){
                    event.vid=bean.getVid();
                    event.bitrate=bean.getBitrate();
                }
                EventBus.getDefault().post(event);

                // Rotate the whole queue once, dropping the deleted item when it comes up
                for (int m = 0, n = QueueUtil.getInstance().size(); m < n; m++) {
                    // Each queued object is cast to IDownInfo. Matching is by item id only, so
                    // every queued item with that id is dropped.
                    IDownInfo ii = (IDownInfo) QueueUtil.getInstance().poll();
                    if (ii.getItemId() == Integer.parseInt(bean.getItemId())) {
                        continue;
                    }
                    try {
                        if(Integer.parseInt(bean.is_video)==1){
                            
                        }
                        // put declares InterruptedException, which is caught and printed here.
                        QueueUtil.getInstance().put(ii);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
              
            } else if (msg.what == ControlEvent.RESTART) {
                // A restart is shown as start until the downloader reports otherwise, but the
                // posted event is RESTART, not START.
                DummyContent bean = (DummyContent) msg.obj;
                bean.setState(QueueDbHelper.DOWNLOAD_START);
                mAdapter.refreshUIState(bean.getEpisode_id(),QueueDbHelper.DOWNLOAD_START);
                EventBus.getDefault().post(new ControlEvent(ControlEvent.RESTART, Integer.parseInt(bean.getItemId()),bean.getEpisode_id(),Integer.parseInt(bean.getIs_video())));
            }
        }
    };

    /**
     * Delivered on the main thread, where adapter changes must happen. Downloading updates match
     * by item id and carry progress, while pause, start and failure match by episode id. A
     * finished download is first marked finished and then removed by item id, which sends FINISH
     * once the list empties.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventState(StateEvent event) {
        IDownInfo bean = event.getInfo();
        if (bean.getDownState() == QueueDbHelper.DOWNLOADING) {
            mAdapter.setItemById(bean);
        } else if (bean.getDownState() == QueueDbHelper.DOWNLOAD_PAUSE || bean.getDownState() == QueueDbHelper.DOWNLOAD_START) {
            mAdapter.refreshUIState(bean);
        } else if (bean.getDownState() == QueueDbHelper.DOWNLOADED_FINISH) {
            mAdapter.refreshUIState(bean);
            mAdapter.removeItem(bean.getItemId());
        } else if (bean.getDownState() == QueueDbHelper.DOWNLOAD_FAIL) {
            mAdapter.refreshUIState(bean);
        }
    }


    /**
     * The adapter is created in onCreate, so the same list survives view recreation. It is only
     * attached if the layout root is a RecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downing_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * The lifecycle overrides around here only log and call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("f1", "onResume: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("f1", "onStart: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("f1", "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("f1", "onStop: ");
    }


    /**
     * Unregisters from EventBus, pairing with the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setOnDowningNumChangeLisenser(OnDowningNumChangeLisenser onDowningNumChangeLisenser) {
        mOnDowningNumChangeLisenser = onDowningNumChangeLisenser;
    }

    /**
     * Callback with one no-argument method, invoked from onCreate when a listener has been set.
     */
    public interface OnDowningNumChangeLisenser {
        void onClick();
    }
}
