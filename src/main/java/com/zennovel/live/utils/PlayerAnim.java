/*
 * Updates a player's artwork view and state icon to match a playback state. START shows the
 * playing icon and spins the artwork without end. PAUSE, PREPARED and STOP show the idle icon and
 * remove the spin, while any other state leaves both unchanged. A non-null image path is loaded
 * with a resize query appended, whatever the state.
 */
package com.zennovel.live.utils;

import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.PlayerStateEvent;

public class PlayerAnim {


    private static PlayerAnim instance;

    private PlayerAnim() {
    }

    public static PlayerAnim getInstance() {
        if (instance == null) {
            instance = new PlayerAnim();
        }
        return instance;
    }

    public void playerChange(SimpleDraweeView ivPlayer,ImageView ivPlayerState,int isPlay,String imagePath) {
        if (isPlay == PlayerStateEvent.START) {
            ivPlayerState.setBackgroundResource(R.drawable.home_playing);
            // Pivot is the view's centre (0.5 of its width and height); one turn of 0 to 359
            // degrees takes 20 s, then restarts at constant speed.
            RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(20000);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setFillBefore(true);
            ra.setRepeatMode(Animation.RESTART);
            ra.setInterpolator(new LinearInterpolator());
            // The attached animation starts on the view's next drawn frame.
            ivPlayer.setAnimation(ra);
        } else if (isPlay == PlayerStateEvent.PAUSE || isPlay == PlayerStateEvent.PREPARED || isPlay == PlayerStateEvent.STOP) {
            ivPlayerState.setBackgroundResource(R.drawable.home_unplay);
            // Passing null detaches the rotation, so the artwork is drawn unrotated.
            ivPlayer.setAnimation(null);
        }
        if(imagePath!=null){
            // The x-oss-process query asks the image server for a 90 by 90 resize; it is added to
            // whatever imagePath already holds.
            ivPlayer.setImageURI(Uri.parse(imagePath.concat("?x-oss-process=image/resize,h_90,w_90")));
        }
    }
}
