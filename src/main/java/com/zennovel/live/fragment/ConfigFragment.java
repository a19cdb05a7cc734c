/*
 * Fragment base in which each subclass has to supply an Intent through getIntent.
 */
package com.zennovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class ConfigFragment extends Fragment {

    public abstract Intent getIntent();

}
