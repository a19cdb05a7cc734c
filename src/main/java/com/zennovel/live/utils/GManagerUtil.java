/*
 * Hands gift messages from a bounded queue to one listener on the handler's thread, one at a time,
 * with a gate that pauses delivery after each item. The worker started by start sends messages
 * only while isPop is true. handleMessage clears isPop after each delivery, and an empty queue
 * clears it too. addMessage does not reopen the gate, so a caller must call setIsPop(true) to
 * resume, for example once the listener has finished showing the current gift. getInstance returns
 * the one shared instance.
 */
package com.zennovel.live.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zennovel.live.inter.IMManager;
import com.zennovel.live.inter.IPopMessage;
import com.zennovel.live.inter.IPopMessageListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class GManagerUtil implements IMManager{

    private String TAG = "GManagerUtil";

    /**
     * volatile so the worker sees changes to these flags made on the handler thread or through
     * setIsPop.
     */
    private static volatile boolean isRunning = true;

    /**
     * Delivery gate: true lets the worker send the next message, false holds it in the outer 100
     * ms loop.
     */
    private static volatile boolean isPop = true;

    private IPopMessageListener listener;

    public static final GManagerUtil getInstance(){
        return ManagerHolder.mManager;
    }

    public void addPopMessageListener(IPopMessageListener listener){
        this.listener = listener;
    }

    private ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Capacity is 1000; addMessage drops any message beyond that, because offer returns false
     * instead of blocking.
     */
    private LinkedBlockingQueue<IPopMessage> mQueueMessage = new LinkedBlockingQueue<>(1000);

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                IPopMessage message = (IPopMessage) msg.obj;
                listener.onPopMessage(message);

                // Closes the gate after each delivery, so the worker finishes its one-second
                // sleep, leaves the inner loop and waits for setIsPop(true).
                isPop = false;
            }
        }
    };

    @Override
    public void addMessage(IPopMessage msg) {
        mQueueMessage.offer(msg);
    }

    @Override
    public int getQueueSize() {
        return mQueueMessage.size();
    }

    @Override
    public IPopMessage popMessage() {
        return null;
    }

    public void start() {
        Log.i(TAG, "开始处理------->");
        SERVICE.execute(new PopMessage());
    }

    public void setIsPop(boolean isPop){
        // Locks the same instance the worker locks when it closes the gate on an empty queue.
        synchronized (this) {
            this.isPop = isPop;
        }
    }

    class PopMessage implements Runnable{

        @Override
        public void run() {
            while(isRunning){
                // Worked case: with three gifts queued, the first is sent; if handleMessage runs
                // before the one-second sleep ends, it closes the gate, and the other two wait,
                // each released by a later setIsPop(true).
                while(isPop){
                    if(getQueueSize() > 0){
                        IPopMessage message = mQueueMessage.poll();

                        handler.sendMessage(handler.obtainMessage(0,message));
                        System.out.println("取礼物元素");

                        try {
                            // 礼物间隔时间
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // The empty check is repeated under the lock before the gate is closed.
                        synchronized (GManagerUtil.this) {
                            if (mQueueMessage.isEmpty()) {
                                isPop = false;
                            }
                        }
                        System.out.println("队列空停止循环------>");
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class ManagerHolder{
        private static final GManagerUtil mManager = new GManagerUtil();
    }
}
