/*
 * Shows a stream of falling, spinning petal images. Once inflated from XML, it creates 1000 petal
 * views, gives each a random target offset, and queues them. A java.util.Timer ticks every 100 ms
 * on its own thread and only posts message 0 to mHandler, so the tick's work runs on the Handler's
 * thread. Each message takes one petal off the queue and animates it, and an empty queue stops the
 * timer. Attaching to a window restarts the timer while petals remain; detaching stops it and
 * drops pending ticks. The whole queue therefore drains in about 100 seconds of attached time.
 */
package com.zennovel.live.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennovel.live.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class GiftPetalFrameLayout extends FrameLayout{
    private ViewGroup rlGroup;
    private String TAG = "GiftPetalFrameLayout";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int direction;
    private Timer mTimer;
    /**
     * Capacity 1000 equals the number of petals initView creates, so each offer succeeds.
     */
    private BlockingQueue QUEUE=new ArrayBlockingQueue<>(1000);
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view,
     * normally the UI thread, where the animators are started.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 每次取出一片花瓣播放动画，队列为空时停止计时器
                    if (!QUEUE.isEmpty()) {
                        PetalBean petalBean = (PetalBean) QUEUE.poll();
                        startAnimation(petalBean);
                    }else {
                        // Cancelling and nulling here lets onAttachedToWindow see that no timer is
                        // running, and with the queue empty it will not start a new one.
                        if (mTimer!=null){
                            mTimer.cancel();
                            mTimer=null;
                        }
                    }
                    break;
            }
        }
    };

    public GiftPetalFrameLayout(Context context) {
        this(context,null);
    }

    public GiftPetalFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is inflated from XML, so the petals and the
        // timer exist only in that case.
        initView();
    }
    private void initView() {
        final View view = mLayoutInflater.inflate(R.layout.bg_petal_frame, null);
        rlGroup = (ViewGroup) view.findViewById(R.id.rl_group);
        // Measuring with UNSPECIFIED specs yields the layout's wrapped size; the results are only
        // logged.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlGroup.measure(w,h);
        int height = rlGroup.getMeasuredHeight();
        int width = rlGroup.getMeasuredWidth();
        Log.i(TAG, "height="+height+" | width="+width);
        Random randomWidth = new Random();
        Random randomHeight = new Random();
        for (int i = 0; i < 1000; i++) {
            ImageView ivImage = new ImageView(getContext());
            ivImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ivImage.setBackgroundResource(R.drawable.icon_petal);
            PetalBean petalBean = new PetalBean();
            petalBean.ivImage = ivImage;

            // Targets are pixel offsets: X in 0 to 1999 and Y in 0 to 999. For example,
            // nextInt(2000) returning 750 moves that petal 750 px to the right.
            petalBean.translationX=randomWidth.nextInt(2000);
            petalBean.translationY=randomHeight.nextInt(1000);


            rlGroup.addView(ivImage);
            QUEUE.offer(petalBean);
        }
        mTimer = new Timer();
        // Starts ticking now, before attachment; onAttachedToWindow then sees mTimer non-null and
        // does not schedule a second timer.
        mTimer.schedule(new GiftTimerTask(),0,100);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when no timer exists and petals remain, so a drained queue does not
        // restart.
        if (mTimer == null && !QUEUE.isEmpty()) {
            mTimer = new Timer();
            mTimer.schedule(new GiftTimerTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Removing queued ticks stops a message posted just before the cancel from starting a
        // petal after detach.
        mHandler.removeMessages(0);
    }

    class GiftTimerTask extends TimerTask{

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }
    /**
     * Runs three animators on one petal at once: an endless 1 s rotation about X, and two 4 s
     * moves from its current translation to its target. When the Y move ends, the petal fades from
     * 1 to 0.5 to 0 over 1 s, and only then is the endless rotation cancelled. The view stays in
     * rlGroup at alpha 0.
     */
    private void startAnimation(final PetalBean petalBean) {
        Log.i(TAG, "startAnimation======");
        final ObjectAnimator animator = ObjectAnimator.ofFloat(petalBean.ivImage, "rotationX", 0.0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        float curTranslationY = petalBean.ivImage.getTranslationY();
        final ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(petalBean.ivImage, "translationY", curTranslationY, petalBean.translationY);
        animatorTranslationY.setDuration(4000);
        animatorTranslationY.start();
        final float curTranslationX = petalBean.ivImage.getTranslationX();
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(petalBean.ivImage, "translationX", curTranslationX, petalBean.translationX);
        animatorTranslationX.setDuration(4000);
        animatorTranslationX.start();
        animatorTranslationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final ObjectAnimator animator1 = ObjectAnimator.ofFloat(petalBean.ivImage,"alpha", 1, 0.5f, 0);
                petalBean.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animator1.setDuration(1000);
                animator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animator.cancel();
                    }
                });
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    class PetalBean {
        ImageView ivImage;
        float translationX;
        float translationY;
    }
}
