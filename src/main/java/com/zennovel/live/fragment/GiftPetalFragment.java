/*
 * Plays a gift effect: two model images slide in from the sides and then bob up and down, while a
 * thousand petal images prepared in onCreateView are released one at a time to drift, spin, grow
 * and fade. onCreateView builds every petal view, adds it to rlGroup and queues it with a random
 * target. onResume starts a Timer whose task posts message 0 to mHandler every 100 ms, and each
 * message pops one petal and hands it to startAnimation. The timer stops itself when the queue
 * empties, and onPause cancels it along with the two model animator sets.
 */
package com.zennovel.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennovel.live.R;
import com.zennovel.live.fragment.base.BaseFragment;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A simple {@link Fragment} subclass.
 */
public class GiftPetalFragment extends BaseFragment {
    private String TAG = "GiftPetalFragment";

    private ImageView ivModelRight;

    private ImageView ivModelLeft;

    /**
     * Container width in pixels, read from the arguments; it bounds each petal's random horizontal
     * target and sets where the model images slide.
     */
    private int mWidth;

    /**
     * Container height from the arguments; it bounds each petal's random vertical target.
     */
    private int mHeight;

    private ViewGroup rlGroup;

    /**
     * Created in onResume and set back to null by onPause or by mHandler when the queue is empty,
     * so the null checks keep a cancelled timer from being cancelled again.
     */
    private Timer mTimer;

    /**
     * Kept so onPause can cancel the left model's endless bob; mRightAnimatorSet plays the same
     * role for the right model.
     */
    private AnimatorSet mLeftAnimatorSet;

    private AnimatorSet mRightAnimatorSet;

    /**
     * Capacity equals the 1000 petals built in onCreateView, and the queue is cleared before they
     * are added, so every offer there fits; entries are PetalBean objects cast back on poll.
     */
    private BlockingQueue QUEUE = new ArrayBlockingQueue(1000);

    // Animates one queued petal per tick; stops the timer once the queue is drained.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 is the only message GiftTimerTask sends.
            if (msg.what == 0) {
                if (!QUEUE.isEmpty()) {
                    PetalBean petal = (PetalBean) QUEUE.poll();
                    startAnimation(petal);
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }

            }
        }
    };

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all view work
     * to mHandler's thread.
     */
    class GiftTimerTask extends TimerTask {
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Width and height go into the arguments bundle, which onCreate reads back; without them both
     * stay 0 and Random.nextInt in onCreateView throws IllegalArgumentException, so both must be
     * positive.
     */
    public static GiftPetalFragment newInstance(int width, int height) {
        GiftPetalFragment fragment = new GiftPetalFragment();
        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWidth = getArguments().getInt("width");
            mHeight = getArguments().getInt("height");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_petal, container, false);
        rlGroup = (ViewGroup) rootView.findViewById(R.id.rl_group);
        ivModelRight = (ImageView) rootView.findViewById(R.id.iv_right_model);
        ivModelLeft = (ImageView) rootView.findViewById(R.id.iv_left_model);
        // Measures rlGroup with no size limit from a parent, before any petals are added.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlGroup.measure(w, h);
        Log.i(TAG, "height=" + mHeight + " | width=" + mWidth);
        Random randomWidth = new Random();
        Random randomHeight = new Random();

        // Petals start at a quarter and at three quarters of the width; with mWidth 1080 that is x
        // 270 and x 810.
        int leftX = mWidth / 4;
        int rightX = mWidth * 3 / 4;
        float offsetY = getResources().getDimension(R.dimen.y70);
        QUEUE.clear();
        for (int i = 0; i < 1000; i++) {
            ImageView ivImage = new ImageView(getContext());
            ivImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            ivImage.setBackgroundResource(R.drawable.icon_petal);
            // Odd i goes left and even i goes right, so i = 0 starts at rightX and i = 1 at leftX,
            // and the release side alternates on each tick. setX and setY store the start as
            // translation relative to the view's left and top, offsetY above the top edge, and
            // startAnimation reads that translation back as its starting point.
            if ((i + 1) % 2 == 0) {
                ivImage.setX(leftX);
                ivImage.setY(-offsetY);
                ivImage.setTop(0);
            } else {
                ivImage.setX(rightX);
                ivImage.setY(-offsetY);
                ivImage.setTop(0);
            }
            PetalBean bean = new PetalBean();
            bean.ivImage = ivImage;
            // Targets fall in 0 to mWidth - 1 and 0 to mHeight - 1.
            bean.translationX = randomWidth.nextInt(mWidth);
            bean.translationY = randomHeight.nextInt(mHeight);
            rlGroup.addView(ivImage);
            QUEUE.offer(bean);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // First tick after 500 ms, then one every 100 ms, so a full queue of 1000 drains in about
        // 100 seconds; a later resume continues with whatever is left, since the queue is filled
        // only in onCreateView.
        mTimer = new Timer();
        mTimer.schedule(new GiftTimerTask(), 500,
                100);

        int imageWidth = (int) getResources().getDimension(R.dimen.x310);
        int imageHeightStart = (int) getResources().getDimension(R.dimen.y100);
        int imageHeightTop = (int) getResources().getDimension(R.dimen.y70);
        int imageHeightButton = (int) getResources().getDimension(R.dimen.y130);
        // The left image slides from just off the left edge to imageWidth short of the middle:
        // with mWidth 1080 and imageWidth 310 that is -310 to 230, while the right image goes from
        // 1080 to -230.
        startLeftAnimationImage(-imageWidth, mWidth / 2 - imageWidth, imageHeightStart, imageHeightTop, imageHeightButton);
        startRightAnimationImage(mWidth, mWidth / 2 - imageWidth, imageHeightStart, imageHeightTop, imageHeightButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLeftAnimatorSet != null) {
            mLeftAnimatorSet.cancel();
        }
        if (mRightAnimatorSet != null) {
            mRightAnimatorSet.cancel();
        }
    }

    /**
     * Starts four animations on one petal at once: scale from 0.2 to 1 over 3 s, an endless
     * rotationX turn every second, and translation to the stored target over 4 s. When the
     * vertical move ends, the petal fades to alpha 0 over 1 s, and only then is the endless
     * rotation cancelled.
     */
    private void startAnimation(PetalBean petal) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(petal.ivImage, "scaleX", new float[]{(float) 0.2, (float) 0.4, (float) 0.6, (float) 0.8, (float) 1.0});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(petal.ivImage, "scaleY", new float[]{(float) 0.2, (float) 0.4, (float) 0.6, (float) 0.8, (float) 1.0});
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();


        ObjectAnimator animator = ObjectAnimator.ofFloat(petal.ivImage, "rotationX", new float[]{0, 360});
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        // The fade listener declares its own local named animator, so the rotation is reached
        // through this final alias.
        final ObjectAnimator rotation = animator;


        float curTranslationY = petal.ivImage.getTranslationY();
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(petal.ivImage, "translationY", new float[]{curTranslationY, petal.translationY});
        animatorTranslationY.setDuration(4000);
        animatorTranslationY.start();

        float curTranslationX = petal.ivImage.getTranslationX();
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(petal.ivImage, "translationX", new float[]{curTranslationX, petal.translationX});
        animatorTranslationX.setDuration(4000);
        animatorTranslationX.start();
        // Listening on Y alone is enough because both moves start together and last 4000 ms.
        animatorTranslationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(petal.ivImage, "alpha", new float[]{1.0f, 0.5f, 0.0f});
                petal.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animator.setDuration(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotation.cancel();
                    }
                });
                animator.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * The set's DecelerateInterpolator applies to both children. The bob through heightStart,
     * heightTop, heightButton and back starts only after the 4000 ms horizontal slide ends, then
     * repeats forever at 6000 ms a cycle until onPause cancels the set.
     */
    private void startLeftAnimationImage(int start, int stop, int heightStart, int heightTop, int heightButton) {
        Log.i(TAG, "Left:start=" + start + " | stop=" + stop + " | size =" + (stop - start));
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator modelLeftAnimatorX = ObjectAnimator.ofFloat(ivModelLeft, "translationX", new float[]{start, stop});
        modelLeftAnimatorX.setDuration(4000);
        ObjectAnimator modelRightAnimatorY = ObjectAnimator.ofFloat(ivModelLeft, "translationY", new float[]{heightStart, heightTop, heightButton, heightStart});
        modelRightAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        modelRightAnimatorY.setDuration(6000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(modelRightAnimatorY).after(modelLeftAnimatorX);
        animatorSet.start();
        mLeftAnimatorSet = animatorSet;


    }

    private void startRightAnimationImage(int start, int stop, int heightStart, int heightTop, int heightButton) {
        Log.i(TAG, "right:start=" + start + " | stop=" + stop + " | size=" + (stop - start));
        AnimatorSet animatorSet = new AnimatorSet();
        // Ends at the negated stop, so the right image travels leftward from its start at mWidth.
        ObjectAnimator modelRightAnimatorX = ObjectAnimator.ofFloat(ivModelRight, "translationX", new float[]{start, -stop});
        modelRightAnimatorX.setDuration(4000);
        ObjectAnimator modelRightAnimatorY = ObjectAnimator.ofFloat(ivModelRight, "translationY", new float[]{heightStart, heightTop, heightButton, heightStart});
        modelRightAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        modelRightAnimatorY.setDuration(6000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(modelRightAnimatorY).after(modelRightAnimatorX);
        animatorSet.start();
        mRightAnimatorSet = animatorSet;

    }

    /**
     * One queued petal: its view and the translation it drifts to.
     */
    class PetalBean {
        ImageView ivImage;
        float translationX;
        float translationY;
    }
}
