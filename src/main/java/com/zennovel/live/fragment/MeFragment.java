/*
 * Shows the signed-in user's profile panel: a name label, a cover avatar, a processed copy of the
 * same picture behind the avatar, and rows that open other screens. Name and picture are read from
 * stored preferences in onCreateView, again in every onResume, and on an UpdateInfo event
 * delivered through EventBus, which the fragment joins in onCreate and leaves in onDestroy. Every
 * click re-reads the stored login flag first, so a row opens its screen only for a signed-in user
 * and otherwise calls startToLogin. Views are bound once through ButterKnife in onCreateView and
 * released in onDestroy.
 */
package com.zennovel.live.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennovel.live.activity.CollectActivity;
import com.zennovel.live.activity.MessageActivity;
import com.zennovel.live.activity.MoneyActivity;
import com.zennovel.live.activity.MyDownActivity;
import com.zennovel.live.activity.PlayRecordActivity;
import com.zennovel.live.activity.SettingActivity;
import com.zennovel.live.activity.UserInfoActivity;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.utils.BlurPostprocessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>"我的"Tab下的Fragment
 */
public class MeFragment extends BaseFragment{

    @BindView(R.id.rl_my_down)
    RelativeLayout rlMyDown;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    /**
     * Passed to MyDownActivity as the "downingNum" extra; stays 0 until setNum is called.
     */
    private int num;
    /**
     * Read by getBule when it builds the image request, so each path that loads a picture assigns
     * it before calling getBule.
     */
    BlurPostprocessor processor;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.rl_my_money)
    RelativeLayout rlMyMoney;
    @BindView(R.id.iv_cover)
    SimpleDraweeView ivCover;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_play_record)
    RelativeLayout rlPlayRecord;
    /**
     * Holds the binding made in onCreateView; onDestroy releases it through unbind.
     */
    Unbinder unbinder;
    /**
     * Shows the picture run through processor, behind ivCover, which shows the same URI
     * unprocessed.
     */
    @BindView(R.id.iv_image)
    SimpleDraweeView mImageView;
    /**
     * Message badge: shown by setMessageAlight when state is above 0, hidden again by that method
     * or when MessageActivity is opened.
     */
    @BindView(R.id.alight_massage)
    public TextView mAlightMassage;


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister call in onDestroy; between the two, OnEventThreadMain receives
        // UpdateInfo posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because both branches change views. Type 0 reloads name and
     * picture from preferences and shows the name; type 1 hides the name, processes the
     * placeholder drawable and puts the default head image on the cover; any other type changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventThreadMain(UpdateInfo event){
        if (event.type == 0) {
            String userImage = PreferencesUtils.getString(getActivity(), "userImage");

            String userName = PreferencesUtils.getString(getActivity(), "nickName");
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(userName);
            if(userImage!=null && userImage.length()>0){
                userImage = userImage.concat("?x-oss-process=image/resize,h_500,w_500");
            }else{
                userImage="res:///"+R.drawable.placeholder;
            }

            // Built before getBule because getBule reads this field.
            processor = new BlurPostprocessor(getActivity(),25);
            getBule(Uri.parse(userImage));
            ivCover.setImageURI(Uri.parse(userImage));
        } else if (event.type == 1) {
            tvUserName.setVisibility(View.GONE);
            getBule(Uri.parse("res:///" + R.drawable.placeholder));
            ivCover.setImageURI(Uri.parse("res:///" + R.drawable.user_head_img));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("MeFragment", "onCreateView------->");
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setListener();
        // mIsLogin comes from the base class; when it is false the views keep what the layout
        // shows until an UpdateInfo event or a later onResume with the flag set.
        if(mIsLogin){
            String userName = PreferencesUtils.getString(getActivity(), "nickName");
            String userImage = PreferencesUtils.getString(getActivity(), "userImage");
            // An empty or missing nickname hides the label instead of showing blank text; this
            // path never makes it visible again, only a type 0 event does.
            if(userName!=null && userName.length()>0){
                tvUserName.setText(userName);
            }else{
                tvUserName.setVisibility(View.GONE);
            }
            // Same URL rule as in OnEventThreadMain.
            if(userImage!=null && userImage.length()>0){
                userImage = userImage.concat("?x-oss-process=image/resize,h_500,w_500");
            }else{
                userImage="res:///"+R.drawable.placeholder;
            }

            processor = new BlurPostprocessor(getActivity(),25);
            getBule(Uri.parse(userImage));
            ivCover.setImageURI(Uri.parse(userImage));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreateView load on every resume, so values saved to preferences while
        // another screen was in front appear on return.
        if(mIsLogin){
            String userName = PreferencesUtils.getString(getActivity(), "nickName");
            String userImage = PreferencesUtils.getString(getActivity(), "userImage");
            if(userName!=null && userName.length()>0){
                tvUserName.setText(userName);
            }else{
                tvUserName.setVisibility(View.GONE);
            }
            if(userImage!=null && userImage.length()>0){
                userImage = userImage.concat("?x-oss-process=image/resize,h_500,w_500");
            }else{
                userImage="res:///"+R.drawable.placeholder;
            }

            processor = new BlurPostprocessor(getActivity(),25);
            getBule(Uri.parse(userImage));
            ivCover.setImageURI(Uri.parse(userImage));
        }
    }

    /**
     * Every row shares one listener, which dispatches on the clicked view's id.
     */
    private void setListener() {
        rlMyDown.setOnClickListener(listener);
        rlSetting.setOnClickListener(listener);
        ivCover.setOnClickListener(listener);
        ivMessage.setOnClickListener(listener);
        rlMyMoney.setOnClickListener(listener);
        rlCollect.setOnClickListener(listener);
        rlPlayRecord.setOnClickListener(listener);
    }

    /**
     * Builds a Fresco request for uri that runs processor on the decoded image and shows the
     * result in mImageView; passing the view's current controller lets Fresco reuse it instead of
     * building a new one for each load.
     */
    public void getBule(Uri uri) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(processor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mImageView.getController())
                        .build();
        mImageView.setController(controller);
    }



    /**
     * Created with the fragment, so it already exists when setListener attaches it in
     * onCreateView.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-reads the stored flag on each click so a sign-in or sign-out done elsewhere takes
            // effect at once; the refreshed value also stays in mIsLogin for the next onResume.
            mIsLogin = PreferencesUtils.getBoolean(getActivity(), "isLogin",false);
            switch (v.getId()){
                case R.id.iv_cover:
                    if (mIsLogin) {
                        Intent intentInfo = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intentInfo);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.iv_message:
                    if (mIsLogin) {
                        // Clears the badge before the message screen starts.
                        mAlightMassage.setVisibility(View.GONE);
                        Intent intentMsg = new Intent(getActivity(), MessageActivity.class);
                        startActivity(intentMsg);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_my_down:
                    if(mIsLogin){
                    Intent intent = new Intent(getActivity(), MyDownActivity.class);
                    Log.e("m4", "onClick: " + num);
                    intent.putExtra("downingNum", num);
                    startActivity(intent);}else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_collect:
                    if (mIsLogin) {
                        Intent intentCollect = new Intent(getActivity(), CollectActivity.class);
                        startActivity(intentCollect);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_play_record:
                    if (mIsLogin) {
                        Intent intentRecord = new Intent(getActivity(), PlayRecordActivity.class);
                        startActivity(intentRecord);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_my_money:
                    if (mIsLogin) {
                        Intent intentMoney = new Intent(getActivity(), MoneyActivity.class);
                        startActivity(intentMoney);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_setting:
                    if (mIsLogin) {
                        Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intentSetting);
                    } else {
                        startToLogin();
                    }
                    break;
            }
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * View释放
         */
        unbinder.unbind();
        // Balances the register call in onCreate; without it the bus would keep delivering to, and
        // holding, this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * Stores the count that the download row forwards to MyDownActivity.
     */
    public void setNum(int num){
        this.num = num;
    }

    /**
     * Any positive state shows the badge; zero or negative hides it only if it is currently
     * visible, so repeated calls with 0 leave it hidden.
     */
    public void setMessageAlight(int state){
        if(state>0){
            mAlightMassage.setVisibility(View.VISIBLE);
        } else if(mAlightMassage.getVisibility()==View.VISIBLE){
            mAlightMassage.setVisibility(View.GONE);
        }
    }

}
