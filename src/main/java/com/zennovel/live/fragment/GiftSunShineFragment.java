package com.zennovel.live.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovel.live.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GiftSunShineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GiftSunShineFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ImageView ivCoverImage;
    private ImageView ivBuddhism;


    public GiftSunShineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment GiftSunShineFragment.
     */
    public static GiftSunShineFragment newInstance() {
        GiftSunShineFragment fragment = new GiftSunShineFragment();
        Bundle args = new Bundle();
        // The bundle is empty; onCreate reads nothing from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sun_shine, container, false);
        ivCoverImage = (ImageView) rootView.findViewById(R.id.iv_cover_image);
        ivBuddhism = (ImageView) rootView.findViewById(R.id.iv_buddhism);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the effect restarts whenever the fragment returns to the
        // foreground.
        startAnimation();
    }

    /**
     * The cover zooms from 1x to 2x while ivBuddhism fades in and back out. All run 10 s, so they
     * finish together.
     */
    private void startAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivCoverImage, "scaleX", new float[]{1, 2});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivCoverImage, "scaleY", new float[]{1, 2});
        scaleX.setDuration(10000);
        scaleX.start();

        // Same duration as scaleX, so the cover keeps its aspect ratio throughout.
        scaleY.setDuration(10000);
        scaleY.start();


        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ivBuddhism, "alpha", new float[]{0.0f, 0.5f, 1.0f, 0.5f, 0.0f});
        ivBuddhism.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animatorAlpha.setDuration(10000);
        animatorAlpha.start();


    }
}
