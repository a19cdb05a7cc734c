/*
 * Runs the main tabbed screen: a radio group picks one of several fragments that share one content
 * container, a mini player bar opens the full player, and a select-all bar takes the place of the
 * tab panel while edit mode is on. Each fragment is created on first use and is later hidden or
 * shown rather than replaced, so it keeps its state. EventBus events drive the player icon,
 * message badges, edit mode, select-all state and page switches. Login, push and last-played
 * values come from preferences. The fragment manager is first assigned in onResume, so setFragment
 * depends on onResume having run.
 */
package com.zennovel.live.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.activity.lisenser.FragmentChangeLisenser;
import com.zennovel.live.bean.SubscribeBean;
import com.zennovel.live.bean.event.CollectRefreshUIEvent;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.bean.event.EditEvent;
import com.zennovel.live.bean.event.NewMessageStateEvent;
import com.zennovel.live.bean.event.PlayerInfoEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.bean.event.RefreshCheckAllActivityEvent;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.fragment.CollectFragment;
import com.zennovel.live.fragment.HomeFragment;
import com.zennovel.live.fragment.MeFragment;
import com.zennovel.live.fragment.NewlyPlayFragment;
import com.zennovel.live.fragment.SubscribeFragment;
import com.zennovel.live.system.service.MusicPlayerService;
import com.zennovel.live.system.service.NoticeService;
import com.zennovel.live.system.service.QueueService;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.utils.QueueUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseFragmentActivity {
    /**
     * Read from preferences in onResume. It decides whether NoticeService is started on resume and
     * whether an UpdateInfo of type 1 stops it.
     */
    private boolean isPush;

    @BindView(R.id.req_login)
    TextView mReqLogin;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_collect)
    RadioButton rbCollect;
    @BindView(R.id.rb_newly)
    RadioButton rbNewly;
    @BindView(R.id.rb_me)
    RadioButton rbMe;
    @BindView(R.id.rg_menu)
    RadioGroup rgLeft;
    @BindView(R.id.button_panel)
    LinearLayout llPanel;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;

    /**
     * Assigned in onResume, not onCreate. setFragment dereferences it.
     */
    private FragmentManager mManager;
    /**
     * A fresh transaction is begun on every setFragment call and committed at its end.
     */
    private FragmentTransaction transaction;
    /**
     * Each fragment field stays null until its page is first shown. setFragment uses the null
     * check to choose between add and show, and hideFragments skips nulls.
     */
    private CollectFragment mCollectFragment;
    private NewlyPlayFragment mPlayFragment;
    private MeFragment mMeFragment;
    private HomeFragment mHomeFragment;
    private SubscribeFragment mSubFragment;
    /**
     * Refreshed on every onResume. While it is false, the collect and recent tabs show the login
     * prompt and get a listener that shows it again.
     */
    private boolean isLogin;
    /**
     * Mirrors the fragment's select-all state. It is flipped by a tap and overwritten by
     * RefreshCheckAllActivityEvent.
     */
    private boolean isSelectAll = false;
    /**
     * True while edit mode is on. EditEvent sets it and the back key clears it.
     */
    private boolean isOpenSelectAll = false;
    private static String TAG = "HomeActivity";
    /**
     * Intent extra key. onNewIntent finishes the activity when this extra is true.
     */
    public static final String TAG_EXIT = "exit";
    /**
     * Last message state from NewMessageStateEvent. It is applied again to the home and me
     * fragments whenever they are re-shown.
     */
    private int state;

    /**
     * One click listener serves both the select-all bar and the player bar, and dispatches by view
     * id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //全选本页
                case R.id.ll_select_all:
                    // The flag is flipped first so the fragment and the label both get the new
                    // value. For example, false becomes true, the fragment selects all, and the
                    // label reads 取消全选.
                    isSelectAll = !isSelectAll;
                    mCollectFragment.selectAll(isSelectAll);
                    if (isSelectAll) {
                        ivCheck.setBackgroundResource(R.drawable.icon_select);
                        tvCheckAll.setText("取消全选");
                    } else {
                        ivCheck.setBackgroundResource(R.drawable.icon_unselect);
                        tvCheckAll.setText("全选本页");
                    }
                    break;
                //跳转到播放界面
                case R.id.rl_player:
                    // The player launch is rebuilt from the last-played values saved in
                    // preferences, not from anything held in this activity.
                    String albumName = PreferencesUtils.getString(HomeActivity.this, "aName");
                    String aId = PreferencesUtils.getString(HomeActivity.this, "aId");
                    String albumId = PreferencesUtils.getString(HomeActivity.this, "albumId");
                    String uri = PreferencesUtils.getString(HomeActivity.this, "uri");
                    String imagePath = PreferencesUtils.getString(HomeActivity.this, "imagePath");
                    int state = PreferencesUtils.getInt(HomeActivity.this, "state");
                    Intent intent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
                    intent.putExtra("aId", aId);
                    intent.putExtra("albumName", albumName);
                    intent.putExtra("albumId", albumId);
                    intent.putExtra("uri", uri);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("state", state);
                    // The player only opens when a stored aId exists and is non-empty. If nothing
                    // has been stored yet, the tap does nothing.
                    if (aId != null && aId.length() > 0) {
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Created with the activity, so it runs callbacks on the main thread. The timer thread in
     * reqLogin cannot touch views, so it posts here to hide the login prompt. Every message hides
     * the prompt, whatever its what value.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mReqLogin.setVisibility(View.GONE);
            return false;
        }
    });
    /**
     * Stays at -1 until the first onResume selects the home tab, then becomes 0. Later resumes
     * keep whichever tab is current.
     */
    private int homeTabShown = -1;
    private Unbinder unbinder;
    /**
     * One-shot timer that hides the login prompt. It is replaced on each reqLogin and cancelled in
     * onDestroy.
     */
    private Timer mTimer;
    /**
     * Time of the last press counted by exit(). It starts at 0, so the first call always shows the
     * toast.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // Binding needs the layout inflated above so the views can be found.
        unbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events also arrive while the screen is
        // stopped under another one.
        EventBus.getDefault().register(this);
        llSelectAll.setOnClickListener(listener);
        rlPlayer.setOnClickListener(listener);
        // Started with the activity and stopped in onDestroy.
        Intent intentService = new Intent(this, QueueService.class);
        startService(intentService);

    }

    /**
     * Pops the login prompt in by scaling it from 0 to 1 around its centre over 1 s with
     * overshoot, then hides it 1 s later. A repeat call cancels the pending hide, so the prompt
     * stays up a full second after the latest call.
     */
    private void reqLogin() {
        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setInterpolator(new OvershootInterpolator());
        mReqLogin.startAnimation(anim);

        mReqLogin.setVisibility(View.VISIBLE);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // After 1000 ms the task runs on the timer thread, which sends a message to mHandler,
        // which sets the prompt to GONE.
        mTimer.schedule(task, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * id is a radio button id, or the literal 1 for the subscribe page. Every existing fragment is
     * hidden, then the target is added on first use or shown. For example, the first rb_collect
     * adds a CollectFragment and later ones show it. Any other id just hides everything.
     */
    private void setFragment(int id) {
        transaction = mManager.beginTransaction();
        hideFragments(transaction);
        if (R.id.rb_home == id) {
            if (mHomeFragment == null) {
                mHomeFragment = new HomeFragment();
                transaction.add(R.id.fl_content, mHomeFragment);
            } else {
                transaction.show(mHomeFragment);
                // The badge is refreshed only when the fragment is re-shown. A newly added
                // fragment gets no call here.
                mHomeFragment.setMessageAlight(state);
            }
        } else if (R.id.rb_collect == id) {
            if (mCollectFragment == null) {
                mCollectFragment = new CollectFragment();
                transaction.add(R.id.fl_content, mCollectFragment);
            } else {
                transaction.show(mCollectFragment);
            }
            // When logged out, the tab gets a listener that calls reqLogin and the prompt is shown
            // at once. hideFragments removes the listener when the user leaves the tab.
            if (!isLogin) {
                mCollectFragment.setFragmentChangeLisenser((new FragmentChangeLisenser() {
                    @Override
                    public void change() {
                        reqLogin();
                    }
                }));
                reqLogin();
            }
        } else if (R.id.rb_newly == id) {
            if (mPlayFragment == null) {
                mPlayFragment = new NewlyPlayFragment();
                transaction.add(R.id.fl_content, mPlayFragment);
            } else {
                transaction.show(mPlayFragment);
            }
            if (!isLogin) {
                mPlayFragment.setFragmentChangeLisenser((new FragmentChangeLisenser() {
                    @Override
                    public void change() {
                        reqLogin();
                    }
                }));
                reqLogin();
            }
        } else if (R.id.rb_me == id) {
            if (mMeFragment == null) {
                mMeFragment = new MeFragment();
                transaction.add(R.id.fl_content, mMeFragment);
            } else {
                transaction.show(mMeFragment);
                mMeFragment.setMessageAlight(state);
            }
        } else if (1 == id) {
            if (mSubFragment == null) {
                mSubFragment = new SubscribeFragment();
                transaction.add(R.id.fl_content, mSubFragment);
            } else {
                transaction.show(mSubFragment);
            }
        }
        // Events can trigger a switch after the state is saved. commitAllowingStateLoss commits
        // anyway instead of throwing, and such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 播放状态改变
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainPlayerState(PlayerInfoEvent event) {
        // The icon and cover come from the stored preferences, not from the event's contents.
        String imagePath = PreferencesUtils.getString(HomeActivity.this, "imagePath");
        int isPlay = PreferencesUtils.getInt(this, "state");
        if (isPlay == PlayerStateEvent.START) {
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
        } else if (isPlay == PlayerStateEvent.PAUSE || isPlay == PlayerStateEvent.PREPARED || isPlay == PlayerStateEvent.STOP) {
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
        }
        // Appends an image-resize query asking for a 90x90 thumbnail. It needs a stored imagePath,
        // since concat is called on it.
        ivPlayer.setImageURI(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_90,w_90")));
    }

    /**
     * 服务选择，是否隐藏消息提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(UpdateInfo event) {
        // Type 1 hides the badge on whichever of the home and me fragments exist, and stops
        // NoticeService when push is on. Other types are ignored.
        if (event.type == 1) {
            if (mHomeFragment != null) {
                mHomeFragment.mAlightMassage.setVisibility(View.GONE);
            }
            if (mMeFragment != null) {
                mMeFragment.mAlightMassage.setVisibility(View.GONE);
            }
            if (isPush) {
                Intent intent = new Intent(this, NoticeService.class);
                stopService(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login or push change made on another screen takes effect on
        // return.
        isLogin = PreferencesUtils.getBoolean(this, "isLogin");
        isPush = PreferencesUtils.getBoolean(this, "isPush", false);
        // NoticeService starts only when the user is logged in and push is on.
        if (isLogin && isPush) {
            Intent intent = new Intent(this, NoticeService.class);
            startService(intent);
        }
        mManager = getSupportFragmentManager();
        // Runs only on the first resume. The change listener is not set yet at that point, so
        // setChecked does not trigger a second setFragment.
        if (homeTabShown == -1) {
            rbHome.setChecked(true);
            setFragment(R.id.rb_home);
            // Moves from -1 to 0 so this block does not run again.
            homeTabShown++;
        }
        llPanel.setVisibility(View.VISIBLE);
        llSelectAll.setVisibility(View.INVISIBLE);
        // Set again on every resume, replacing the previous listener. The checked id goes straight
        // to setFragment.
        rgLeft.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setFragment(i);

            }
        });
        String imagePath = PreferencesUtils.getString(HomeActivity.this, "imagePath");
        int isPlay = PreferencesUtils.getInt(this, "state");
        // The player bar shown on resume is refreshed through PlayerAnim, using the same stored
        // values as the event handler.
        PlayerAnim.getInstance().playerChange(ivPlayer, ivPlayerState, isPlay, imagePath);
    }

    /**
     * 编辑状态切换，显示或隐藏全选栏
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EditEvent event) {
        // The panel and the select-all bar swap places. INVISIBLE rather than GONE keeps the
        // layout space of the hidden bar.
        isOpenSelectAll = event.getIsEdit();
        if (isOpenSelectAll) {
            llPanel.setVisibility(View.INVISIBLE);
            llSelectAll.setVisibility(View.VISIBLE);
        } else {
            llPanel.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新全选状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(RefreshCheckAllActivityEvent event) {
        // Keeps the toggle in step with the fragment, so the next tap flips from the fragment's
        // real state. While this screen is stopped under another (我的收藏), the event tells of
        // that screen's ticks and is ignored.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        isSelectAll = event.isCheckAll();
        if (isSelectAll) {
            ivCheck.setBackgroundResource(R.drawable.icon_select);
            tvCheckAll.setText("取消全选");
        } else {
            ivCheck.setBackgroundResource(R.drawable.icon_unselect);
            tvCheckAll.setText("全选本页");
        }
    }

    /**
     * 订阅--切换到主页或订阅页
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainSubscribe(SubscribeBean event) {
        // Type 1 goes to the home tab. Any other type goes to the subscribe page, id 1.
        if (event.type == 1) {
            setFragment(R.id.rb_home);
        } else {
            setFragment(1);
        }
    }

    /**
     * 消息更新状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewMassageState(NewMessageStateEvent event) {
        // Stored so a fragment shown later receives it in setFragment.
        state = event.state;
        if (mHomeFragment != null) {
            mHomeFragment.setMessageAlight(state);
        }
        if (mMeFragment != null) {
            mMeFragment.setMessageAlight(state);
        }
    }

    /**
     * Hides every created fragment in the given transaction. When logged out, it also clears the
     * login listener of the collect and recent fragments, so only the tab being shown gets one,
     * set again by setFragment.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment);
        }

        if (mCollectFragment != null) {
            ft.hide(mCollectFragment);
            if (!isLogin) {
                mCollectFragment.setFragmentChangeLisenser(null);
            }
        }

        if (mPlayFragment != null) {
            ft.hide(mPlayFragment);
            if (!isLogin) {
                mPlayFragment.setFragmentChangeLisenser(null);
            }
        }

        if (mMeFragment != null) {
            ft.hide(mMeFragment);
        }
        if (mSubFragment != null) {
            ft.hide(mSubFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An exit request arrives as a new intent to this instance. The activity finishes only
        // when TAG_EXIT is true.
        if (intent != null) {
            boolean isExit = intent.getBooleanExtra(TAG_EXIT, false);
            if (isExit) {
                Log.i(TAG, "退出程序");
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // In edit mode, back leaves edit mode and posts CollectRefreshUIEvent type 0.
            // Otherwise it sends the user to the home screen, and this activity is not finished.
            if (isOpenSelectAll) {
                isOpenSelectAll = false;
                llPanel.setVisibility(View.VISIBLE);
                llSelectAll.setVisibility(View.INVISIBLE);
                CollectRefreshUIEvent bean = new CollectRefreshUIEvent();
                bean.setType(0);
                EventBus.getDefault().post(bean);
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            // The key is consumed in both branches, so the default back handling never runs.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * A second press within 2000 ms exits. Example: a press at t=10000 shows the toast, and one at
     * t=11500 (gap 1500) finishes. One at t=12500 instead (gap 2500) shows the toast again and
     * resets the time.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出弘愿之音", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the EXIT post below, so this activity is not among its receivers.
        EventBus.getDefault().unregister(this);
        rgLeft.setOnCheckedChangeListener(null);
        // Clears the shared queue, then stops the services started by this screen or by the
        // player.
        QueueUtil.getInstance().clear();
        Intent intentPlay = new Intent(this, MusicPlayerService.class);
        stopService(intentPlay);
        // Tells other subscribers that playback control is exiting.
        EventBus.getDefault().post(new ControlEvent(ControlEvent.EXIT, 0, "", 0));
        Intent intentStopDown = new Intent(this, QueueService.class);
        stopService(intentStopDown);
        Intent intent = new Intent(this, NoticeService.class);
        stopService(intent);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Drops a pending hide message so it cannot reach views after unbind.
        mHandler.removeCallbacksAndMessages(null);
        // Done last, because unbind nulls the view fields the earlier steps may use.
        unbinder.unbind();
    }
}
