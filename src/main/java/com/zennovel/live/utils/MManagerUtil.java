/*
 * Buffers pop messages in a queue holding up to 1000 and passes them to one registered listener.
 * Callers enqueue with addMessage. start() gives a polling task to a single-thread executor, which
 * every 100 ms takes at most one queued message and posts it through a Handler. The listener's
 * onPopMessage therefore runs on the Handler's Looper thread, not the worker thread.
 * addPopMessageListener must be called before the first message is delivered.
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

public class MManagerUtil implements IMManager {

    private IPopMessageListener listener;
    private static boolean isRunning=true;
    private ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Bounded at 1000: offer returns false and drops the message once the queue is full, rather
     * than blocking the caller.
     */
    private LinkedBlockingQueue<IPopMessage> mQueueMessage = new LinkedBlockingQueue<IPopMessage>(1000);


        /**
         * Holder idiom: the JVM creates the instance when getInstance first touches this class,
         * and class initialization makes that happen only once across threads.
         */
        private static class ManagerHolder {
            private static final MManagerUtil mManager = new MManagerUtil();
    }

    public static final MManagerUtil getInstance() {
        return ManagerHolder.mManager;

        }
    public void addPopMessageListener(IPopMessageListener listener){
            this.listener = listener;
        }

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

    public void start(){
            System.out.println("开始处理----->");
            // Each call submits another polling task, and the single-thread executor runs queued
            // tasks one after another.
            SERVICE.execute(new PopMessage());
        }
    public void stop(){

        }

    class PopMessage implements Runnable{
            public void run() {
                // One message per pass plus a 100 ms sleep drains a backlog at roughly ten
                // messages per second.
                while(isRunning){
                    if(getQueueSize()>0){
                        IPopMessage message = mQueueMessage.poll();
                        // what 0 is the only code handleMessage acts on.
                        handler.sendMessage(handler.obtainMessage(0,message));
                        System.out.println("取消息元素");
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
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * singleton, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                IPopMessage message = (IPopMessage) msg.obj;
                        listener.onPopMessage(message);
                    }
                }
            };
}
