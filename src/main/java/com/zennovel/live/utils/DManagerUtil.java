/*
 * Buffers pop messages in a bounded queue and hands them, one at a time, to a single listener on
 * the handler's thread. Producers call addMessage from any thread. start gives a polling loop to a
 * one-thread executor, and the loop passes each message through the Handler so onPopMessage runs
 * on the looper thread rather than on the worker. getInstance returns the one shared instance.
 */
package com.zennovel.live.utils;

import android.os.Handler;
import android.os.Message;

import com.zennovel.live.inter.IMManager;
import com.zennovel.live.inter.IPopMessage;
import com.zennovel.live.inter.IPopMessageListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class DManagerUtil implements IMManager{

    /**
     * Static loop condition that the worker reads on each pass.
     */
    private static boolean isRunning = true;

    /**
     * Must be set before the first message is dispatched, because handleMessage calls it without a
     * check.
     */
    private IPopMessageListener listener;

    public static final DManagerUtil getInstance(){
        return ManagerHolder.mManager;
    }

    public void addPopMessageListener(IPopMessageListener listener){
        this.listener = listener;
    }

    private ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    private LinkedBlockingQueue<IPopMessage> mQueueMessage = new LinkedBlockingQueue<>(1000);

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread must have one, usually the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                IPopMessage message = (IPopMessage) msg.obj;
                listener.onPopMessage(message);
            }
        }
    };

    @Override
    public void addMessage(IPopMessage msg) {
        // offer never blocks: when 1000 messages are already queued it returns false and this
        // message is dropped.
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
        System.out.println("开始处理----->");
        SERVICE.execute(new PopMessage());
    }

    public void stop() {

    }

    class PopMessage implements Runnable{

        @Override
        public void run() {
            // Takes at most one message per pass and then sleeps 100 ms, so delivery is capped at
            // about ten messages a second.
            while(isRunning){
                if(getQueueSize() > 0){
                    IPopMessage message = mQueueMessage.poll();

                    // The code 0 is the what value handleMessage checks before casting obj back to
                    // IPopMessage.
                    handler.sendMessage(handler.obtainMessage(0,message));
                    System.out.println("取弹幕元素");
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation happen once even across threads.
     */
    private static class ManagerHolder{
        private static final DManagerUtil mManager = new DManagerUtil();
    }
}
