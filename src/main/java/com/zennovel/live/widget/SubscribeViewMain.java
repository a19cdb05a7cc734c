/*
 * Shows one upcoming live broadcast card: it fills the title, introduction, start time and name
 * into views found in the passed view, sets the subscribe button from the subscribe flag, and
 * posts the saved token to the server when the button is tapped. When the start time lies in the
 * future, the constructor starts a Timer whose task computes the remaining time each second,
 * splits it into days, hours, minutes and seconds in an InnerTimeBean, and sends it to the
 * handler. The handler writes each unit into two digit views. callTimer must be called to stop
 * that timer once the card is no longer shown.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForSub;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

public class SubscribeViewMain {

    private View view;
    private String TAG = "SubscribeViewMain";
    private Timer mTimer;
    private Context mContext;
    private Button mBtSubscribe;
    private TextView tvTitle;
    private TextView tvIntroduce;
    private TextView tvStartTime;
    private TextView tvName;
    private TextView tvDayLeft;
    private TextView tvDayRight;

    private TextView tvHourLeft;
    private TextView tvHourRight;
    private TextView tvLeftMinute;
    private TextView tvRightMinute;
    private TextView tvLeftSecond;
    private TextView tvRightSecond;

    /**
     * Built with the no-argument constructor, so it delivers messages on the thread that creates
     * this object, which must have a Looper; the Timer thread sends what 0 with an InnerTimeBean,
     * and the text views are changed here rather than on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                InnerTimeBean bean = (InnerTimeBean) msg.obj;
                setTimeTxt(bean);
            }
        }
    };

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 请求预约
     */
    private void requestForSubscribe(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // The token is sent as a form field and is read from preferences at tap time, so a token
        // saved after the card was built is still used.
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/live/subscribe"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();
        call.execute(mContext, false, false, mStringCallback);
    }

    /**
     * On error only a toast is shown and the button stays as it was. On a response, the body is
     * parsed as ResultForSub, and only code 200 switches the button to the subscribed look and
     * disables it; any other code leaves the button tappable so the user can try again.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(mContext, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Gson mGson = new Gson();
            ResultForSub info = mGson.fromJson(response.toString(), ResultForSub.class);
            if (Integer.parseInt(info.getCode()) == 200) {
                //预约成功
                mBtSubscribe.setBackgroundResource(R.drawable.bg_collected_default);
                mBtSubscribe.setEnabled(false);
            }
        }
    };

    /**
     * subscribe equal to 1 means the user has already subscribed. time is both shown as text and
     * parsed with DateUtil.yearMonthDayTimeFormat for the countdown, so it must match that format.
     */
    public SubscribeViewMain(View view, Context context, int subscribe, String title, String introduce, String time, String name) {
        this.setView(view);
        mContext = context;
        mBtSubscribe = (Button) view.findViewById(R.id.bt_subscribe);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvName = (TextView) view.findViewById(R.id.tv_name);

        tvDayLeft = (TextView) view.findViewById(R.id.tv_day_left);
        tvDayRight = (TextView) view.findViewById(R.id.tv_day_right);
        tvHourLeft = (TextView) view.findViewById(R.id.tv_hour_left);
        tvHourRight = (TextView) view.findViewById(R.id.tv_hour_right);
        tvLeftMinute = (TextView) view.findViewById(R.id.tv_left_minute);
        tvRightMinute = (TextView) view.findViewById(R.id.tv_right_minute);
        tvLeftSecond = (TextView) view.findViewById(R.id.tv_left_second);
        tvRightSecond = (TextView) view.findViewById(R.id.tv_right_second);

        //标题
        tvTitle.setText(title);
        tvIntroduce.setText(introduce);
        tvStartTime.setText(time);

        //是否显示预约按钮
        if (subscribe == 1) {//已预约
            mBtSubscribe.setBackgroundResource(R.drawable.bg_collected_default);
            mBtSubscribe.setEnabled(false);
        } else {
            mBtSubscribe.setBackgroundResource(R.drawable.bg_subscribe_default);
            mBtSubscribe.setEnabled(true);
        }
        //事件
        mBtSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = PreferencesUtils.getString(mContext, "token");
                requestForSubscribe(token);
            }
        });

        //获取当前系统时间与视频开播时间的时间差
        long currentTime = System.currentTimeMillis();
        Date playTime = DateUtil.stringToDate(time, DateUtil.yearMonthDayTimeFormat);
        // A negative difference means the broadcast has not started, and only then is the
        // countdown started, with the first tick at once and then one every 1000 ms. For a start
        // time already past, no timer is created and the digit views keep their layout text.
        long intervalTime = currentTime - playTime.getTime();
        if (intervalTime < 0 && mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new InnerTimerTask(playTime), 0, 1000);
        }

        tvName.setText(name);
    }

    /**
     * 响应式、强行刷新Textview
     *
     * @param bean
     */
    private void setTimeTxt(InnerTimeBean bean) {
        // Each unit fills two slots of object, the tens digit and then the ones digit, and the
        // slots map in order to the day, hour, minute and second views below. A value of 0 or less
        // shows 0 and 0, a one-digit value gets a leading 0 (hour 7 gives 0 and 7), and a
        // two-digit value is split by character (minute 45 gives 4 and 5).
        Object[] object = new Object[8];
        if (bean.day <= 0) {//没天，补0
            object[0] = "0";
            object[1] = "0";
        } else if (bean.day < 10 && bean.day > 0) {//一位数，补0
            String day = String.valueOf(bean.day);
            object[0] = "0";
            object[1] = day;
        } else if (bean.day >= 10) {    //两位数，拆成两位显示
            String day = String.valueOf(bean.day);
            if (day.length() == 2) {
                object[0] = day.charAt(0);
                object[1] = day.charAt(1);
            }
        }

        if (bean.hour <= 0) {
            object[2] = "0";
            object[3] = "0";
        } else if (bean.hour < 10 && bean.hour > 0) {
            String hour = String.valueOf(bean.hour);
            object[2] = "0";
            object[3] = hour;
        } else if (bean.hour >= 10) {
            String day = String.valueOf(bean.hour);
            if (day.length() == 2) {
                object[2] = day.charAt(0);
                object[3] = day.charAt(1);
            }
        }

        if (bean.minute <= 0) {
            object[4] = "0";
            object[5] = "0";
        } else if (bean.minute < 10 && bean.minute > 0) {
            String minute = String.valueOf(bean.minute);
            object[4] = "0";
            object[5] = minute;
        } else if (bean.minute >= 10) {
            String minute = String.valueOf(bean.minute);
            if (minute.length() == 2) {
                object[4] = minute.charAt(0);
                object[5] = minute.charAt(1);
            }
        }

        if (bean.second <= 0) {
            object[6] = "0";
            object[7] = "0";
        } else if (bean.second < 10 && bean.second > 0) {
            String second = String.valueOf(bean.second);
            object[6] = "0";
            object[7] = second;
        } else if (bean.second >= 10) {
            String second = String.valueOf(bean.second);
            if (second.length() == 2) {
                object[6] = second.charAt(0);
                object[7] = second.charAt(1);
            }
        }

        tvDayLeft.setText(String.valueOf(object[0]));
        tvDayRight.setText(String.valueOf(object[1]));
        tvHourLeft.setText(String.valueOf(object[2]));
        tvHourRight.setText(String.valueOf(object[3]));
        tvLeftMinute.setText(String.valueOf(object[4]));
        tvRightMinute.setText(String.valueOf(object[5]));
        tvLeftSecond.setText(String.valueOf(object[6]));
        tvRightSecond.setText(String.valueOf(object[7]));

    }

    /**
     * Without this call the Timer thread keeps posting to the handler every second; it does
     * nothing when no countdown was started.
     */
    public void callTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Holds one split of a remaining time; the mMillis fields are the lengths in milliseconds of
     * one day, hour, minute and second that getTimeBean divides by.
     */
    class InnerTimeBean {
        int day;
        int hour;
        int minute;
        int second;

        int mMillisDay = 24 * 60 * 60 * 1000;
        int mMillisHour = 60 * 60 * 1000;
        int mMillisMinute = 60 * 1000;
        int mMillisSecond = 1000;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }

    /**
     * Splits time in milliseconds by dividing by the largest unit first and passing each remainder
     * on to the next unit. Example: 3,725,000 gives 0 days, 1 hour (remainder 125,000), 2 minutes
     * (remainder 5,000) and 5 seconds. A negative time fails every comparison, so all units stay
     * 0.
     */
    private InnerTimeBean getTimeBean(int time) {
        InnerTimeBean bean = new InnerTimeBean();
        if (time > bean.mMillisDay) {
            bean.day = time / bean.mMillisDay;
            time = time - (bean.mMillisDay * bean.day);
        } else {
            bean.day = 0;
        }

        if (time > bean.mMillisHour) {
            bean.hour = time / bean.mMillisHour;
            time = time - (bean.mMillisHour * bean.hour);
        } else {
            bean.hour = 0;
        }
        if (time > bean.mMillisMinute) {
            bean.minute = time / bean.mMillisMinute;
            time = time - (bean.mMillisMinute * bean.minute);
        } else {
            bean.minute = 0;
        }

        if (time > bean.mMillisSecond) {
            bean.second = time / bean.mMillisSecond;
            time = time - (bean.mMillisSecond * bean.second);
        } else {
            bean.second = 0;
        }
        Log.i(TAG, "second=" + bean.second);
        return bean;
    }

    /**
     * 更新UI
     */
    class InnerTimerTask extends TimerTask {
        private Date playTime;
        public InnerTimerTask(Date playTime) {
            this.playTime = playTime;
        }
        @Override
        public void run() {
            // Milliseconds left until the start; this becomes negative once the start has passed.
            long time = playTime.getTime() - System.currentTimeMillis();
            long millisDay = 24L * 60 * 60 * 1000;
            // Only the part below one day goes to getTimeBean, which keeps the int cast under
            // 86,400,000; whole days are then set from the full long value. Example: 90,065,000
            // left gives day 1 and a remainder of 3,665,000, which is 1 hour, 1 minute and 5
            // seconds. After the start, both values are 0 or negative and every view shows 0.
            InnerTimeBean bean = getTimeBean((int) (time % millisDay));
            bean.day = (int) (time / millisDay);
            // Uses what 0, the only value the handler acts on.
            handler.sendMessage(handler.obtainMessage(0, bean));
        }
    }

}
