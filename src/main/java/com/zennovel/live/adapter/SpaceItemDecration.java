package com.zennovel.live.adapter;

import android.app.Activity;

import com.zennovel.live.activity.lisenser.SpaceItem2Decration;

/**
 * The grid spacing of the home and recommend grids: the same as SpaceItem2Decration's.
 */
public class SpaceItemDecration extends SpaceItem2Decration {

    public SpaceItemDecration(Activity activity) {
        super(activity);
    }
}
