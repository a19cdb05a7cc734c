/*
 * Runnable that, while isRun stays true, posts a message with what 0 and arg1 set to a page index
 * to the handler every two seconds. The index cycles from 0 up to mImagesSize minus one and back
 * to 0. isRun is volatile so another thread can end the loop, which happens when it is next
 * checked after the sleep.
 */
package com.zennovel.live.widget.banner.thread;

import android.os.Handler;
import android.util.Log;

public class ViewPagerTask implements Runnable {
    String TAG = "ViewPagerTask";
    private Handler mHandler;
    private int mImagesSize;
    private int mCurrentPosition = 0;
    public volatile boolean isRun = true;

    public ViewPagerTask(Handler mHandler , int mImagesSize){
        this.mHandler = mHandler;
        this.mImagesSize = mImagesSize;
    }

    @Override
    public void run() {
        while (isRun){
            Log.i(TAG,"执行线程------>"+mCurrentPosition);
            mHandler.sendMessage(mHandler.obtainMessage(0 , mCurrentPosition ,  0));//这里就类似if(msg.what == 0) if(msg.arg1 == XX)
            // With three images the posted indices run 0, 1, 2, 0; with zero or one image the test
            // fails and the index stays 0.
            if(mCurrentPosition < mImagesSize - 1)
                mCurrentPosition++;
            else
                mCurrentPosition = 0;
            try {
                Thread.sleep(2000);//睡眠2秒后修改图片
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
