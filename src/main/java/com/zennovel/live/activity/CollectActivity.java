/*
 * Hosts a two-tab collection screen whose pages are both MediaActivityCollectFragment instances.
 * It drives their edit and delete behaviour only by posting CollectActivityEvent and
 * ActivityEditEvent over EventBus, tagged with a page index. Two flags hold the shared state:
 * isOpenSelectAll is on while edit mode is open, and isSelectAll is on while the check-all row is
 * ticked. The header buttons, page changes, resume and the info dialog flip these flags and post
 * matching events, and RefreshCheckAllActivityEvent comes back in to sync the check-all row. A
 * player bar reads values stored in preferences under keys such as aId and imagePath.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseFragmentActivity;
import com.zennovel.live.adapter.FragmentAdapter;
import com.zennovel.live.bean.event.ActivityEditEvent;
import com.zennovel.live.bean.event.CollectActivityEvent;
import com.zennovel.live.bean.event.RefreshCheckAllActivityEvent;
import com.zennovel.live.fragment.collect.MediaActivityCollectFragment;
import com.zennovel.live.utils.PlayerAnim;
import com.zennovel.live.widget.searchview.SearchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectActivity extends BaseFragmentActivity {


    @BindView(R.id.vp_pager)
    ViewPager mViewPager;
    @BindView(R.id.tb_custom)
    TabLayout mTabLayout;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_check_text)
    TextView tvCheckAll;

    @BindView(R.id.rl_player)
    RelativeLayout rlPlayer;
    @BindView(R.id.iv_player)
    SimpleDraweeView ivPlayer;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;

    private FragmentAdapter mAdapter;
    private Unbinder unbinder;
    /**
     * True while the check-all row shows its ticked state; every path that posts state 5 or leaves
     * edit mode resets it to false together with the row's icon and text.
     */
    private boolean isSelectAll = false;
    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Binding has to happen before initView, which dereferences every bound view.
        unbinder = ButterKnife.bind(this);
        // Registering here lets OnEventMain receive the RefreshCheckAllActivityEvent that this
        // same activity posts from infoDialogLeftButtonClick.
        EventBus.getDefault().register(this);
        initView();

        // The array index is the page index sent as the event type. Index 0 and index 1 line up
        // with TITLES and with the two branches in showInfoDialogDelete.
        TAB_FRAGMENTS = new Fragment[]{
                MediaActivityCollectFragment.newInstance(0),
                MediaActivityCollectFragment.newInstance(1)
        };
        mAdapter = new FragmentAdapter(getSupportFragmentManager(),TAB_FRAGMENTS,TITLES);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the newly selected page, so its selection is cleared with state 5.
                // reSetUi then re-posts the current edit flag, so edit mode carries over to the
                // new page.
                clearSelectItem(position);
                reSetUi(mViewPager.getCurrentItem(),isOpenSelectAll);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
        llSelectAll.setOnClickListener(listener);

        // getDimensionPixelSize returns pixels, and the same value is passed as both indicator
        // margins.
        final int TAB_MARGIN_DIP = getResources().getDimensionPixelSize(R.dimen.x15);
        setIndicator(CollectActivity.this, mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMain(RefreshCheckAllActivityEvent event){
        isSelectAll = event.isCheckAll();
        if (isSelectAll){
            ivCheck.setBackgroundResource(R.drawable.icon_select);
            tvCheckAll.setText("取消全选");
        }else{
            ivCheck.setBackgroundResource(R.drawable.icon_unselect);
            tvCheckAll.setText("全选本页");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String aIdView = PreferencesUtils.getString(this,"imagePath");
        // The stored state and image path are handed to PlayerAnim on every resume, so the player
        // bar is refreshed each time the screen returns.
        int isPlay = PreferencesUtils.getInt(this,"state");

        PlayerAnim.getInstance().playerChange(ivPlayer,ivPlayerState,isPlay,aIdView);

        // Edit mode is closed on resume: the flag flips from true to false and reSetUi posts state
        // 4 and ActivityEditEvent with false. The row is hidden and the button text reset even
        // when edit mode was already off.
        if (isOpenSelectAll){
            isOpenSelectAll = !isOpenSelectAll;
            reSetUi(mViewPager.getCurrentItem(),isOpenSelectAll);
        }
        llSelectAll.setVisibility(View.GONE);
        mEdit.setText("编辑");
    }

    private void initView(){
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.INVISIBLE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        rlPlayer.setOnClickListener(listener);
        mTitleView.setText("收藏");

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap opens edit mode and shows the check-all row. A second tap closes it
                // and opens the delete dialog, so the same button both enters edit mode and starts
                // deletion.
                isOpenSelectAll = !isOpenSelectAll;
                reSetUi(mViewPager.getCurrentItem(),isOpenSelectAll);
                if (isOpenSelectAll){
                    mEdit.setText("删除");
                    llSelectAll.setVisibility(View.VISIBLE);
                }else{
                    mEdit.setText("编辑");
                    llSelectAll.setVisibility(View.GONE);

                    showInfoDialogDelete();
                }
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While edit mode is open, back closes edit mode instead of finishing; only a
                // press outside edit mode finishes.
                if (!isOpenSelectAll){
                    finish();
                }else{
                    isOpenSelectAll = false;
                    reSetUi(mViewPager.getCurrentItem(),isOpenSelectAll);
                    llSelectAll.setVisibility(View.GONE);
                    mEdit.setText("编辑");

                    // isOpenSelectAll was set to false just above, so this block always runs. It
                    // posts state 1 with selectAll false, the same event the check-all row posts
                    // when it is unticked.
                    if (!isOpenSelectAll){
                        CollectActivityEvent bean = new CollectActivityEvent();
                        bean.setType(mViewPager.getCurrentItem());
                        bean.setState(1);
                        bean.setSelectAll(isOpenSelectAll);
                        EventBus.getDefault().post(bean);
                        isSelectAll = false;
                        ivCheck.setBackgroundResource(R.drawable.icon_unselect);
                        tvCheckAll.setText("全选本页");

                    }
                }


            }
        });

    }

    /**
     * The left dialog button confirms deletion by posting state 0 to the tab that is current when
     * the button is pressed; the ticked rows go, so the check-all row is reset as well.
     */
    @Override
    protected void infoDialogLeftButtonClick(Object tag) {
        super.infoDialogLeftButtonClick(tag);
        CollectActivityEvent event = new CollectActivityEvent();
        event.setType(mViewPager.getCurrentItem());
        event.setState(0);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new RefreshCheckAllActivityEvent(false));

    }

    @Override
    protected void infoDialogRightButtonClick(Object tag) {
        super.infoDialogRightButtonClick(tag);
    }




    /**
     * Edit-mode flag shared by the edit button, back button, page listener and onResume; it starts
     * false, so the screen opens outside edit mode.
     */
    private boolean isOpenSelectAll = false;
    /**
     * Shared by rl_player and ll_select_all and dispatched on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_player:
                    String albumName = PreferencesUtils.getString(CollectActivity.this,"aName");
                    String aId = PreferencesUtils.getString(CollectActivity.this,"aId");
                    String albumId = PreferencesUtils.getString(CollectActivity.this,"albumId");
                    String uri = PreferencesUtils.getString(CollectActivity.this,"uri");
                    String imagePath = PreferencesUtils.getString(CollectActivity.this,"imagePath");
                    int state = PreferencesUtils.getInt(CollectActivity.this,"state");

                    Intent intentPlayer = new Intent(CollectActivity.this, MusicPlayerActivity.class);
                    intentPlayer.putExtra("aId",aId);
                    intentPlayer.putExtra("albumId",albumId);
                    intentPlayer.putExtra("uri",uri);
                    intentPlayer.putExtra("imagePath",imagePath);
                    intentPlayer.putExtra("albumName",albumName);
                    intentPlayer.putExtra("state",state);

                    // The player screen opens only when a non-null, non-empty aId is stored;
                    // otherwise the tap does nothing, although the extras are still read.
                    if (aId!=null&&aId.length()>0){
                        startActivity(intentPlayer);
                    }
                    break;
                case R.id.ll_select_all:
                    // The flag is toggled before posting, so the event carries the new value: from
                    // false a tap posts selectAll true with state 1 for the current page.
                    isSelectAll = !isSelectAll;
                    CollectActivityEvent bean = new CollectActivityEvent();
                    bean.setType(mViewPager.getCurrentItem());
                    bean.setState(1);
                    bean.setSelectAll(isSelectAll);
                    EventBus.getDefault().post(bean);
                    if (isSelectAll){
                        ivCheck.setBackgroundResource(R.drawable.icon_select);
                        tvCheckAll.setText("取消全选");
                    }else{
                        ivCheck.setBackgroundResource(R.drawable.icon_unselect);
                        tvCheckAll.setText("全选本页");
                    }

                    break;
            }
        }
    };


    /**
     * Posts state 5 to the given tab, which clears its ticks, so isSelectAll and the check row are
     * cleared too.
     */
    private void clearSelectItem(int type){
        CollectActivityEvent event = new CollectActivityEvent();
        event.setType(type);
        event.setState(5);
        EventBus.getDefault().post(event);
        isSelectAll = false;
        ivCheck.setBackgroundResource(R.drawable.icon_unselect);
        tvCheckAll.setText("全选本页");
    }


    /**
     * Its parameter shadows the isSelectAll field, and every caller passes isOpenSelectAll. It
     * posts state 4 with that flag for the given page and then broadcasts ActivityEditEvent with
     * the same flag.
     */
    private void reSetUi(int type,boolean isSelectAll) {
        CollectActivityEvent event = new CollectActivityEvent();
        event.setType(type);
        event.setState(4);
        event.setOpenSelectAll(isSelectAll);
        EventBus.getDefault().post(event);
        hideButtonContent(isSelectAll);
    }



    /**
     * Stays null until onCreate fills it; the adapter is given this array.
     */
    public Fragment[] TAB_FRAGMENTS = null;

    private String[] TITLES = {"音频", "视频"};

    private void hideButtonContent(boolean isEdit) {
        EventBus.getDefault().post(new ActivityEditEvent(isEdit));
    }

    /**
     * Picks the dialog message by current page index, matching the TITLES entry at that index.
     */
    private void showInfoDialogDelete(){
        String content = "";
        if (mViewPager.getCurrentItem() ==0){
            content = "删除音频";
        }else if (mViewPager.getCurrentItem() ==1){
            content = "删除视频";
        }
        showInfoDialog(content);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, so no click or event handler may touch them
        // after this point.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
