/*
 * Inflates a layout with one finish button bound through ButterKnife; tapping it posts an FEvent
 * built with (0, 0) on the default EventBus for whichever subscriber handles it. onDestroy
 * detaches the listener and then releases the binding.
 */
package com.zennovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.bean.event.FEvent;
import com.zennovel.live.fragment.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class MusicPlayFragment extends BaseFragment {



    @BindView(R.id.btn_finish)
    Button btnFinish;
    private Unbinder unbinder;


    public MusicPlayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_music_play, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FEvent obj = new FEvent(0,0);
                // The fragment never registers with the bus itself, so it only sends.
                EventBus.getDefault().post(obj);
            }
        });


        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before unbind because ButterKnife's unbind clears the bound fields, after which
        // btnFinish could not be reached.
        btnFinish.setOnClickListener(null);
        unbinder.unbind();
    }


}
