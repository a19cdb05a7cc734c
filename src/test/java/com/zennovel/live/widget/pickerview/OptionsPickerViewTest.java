package com.zennovel.live.widget.pickerview;

import static org.junit.Assert.assertArrayEquals;

import com.zennovel.live.R;
import com.zennovel.live.bean.ProvinceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {

    @Test
    public void linkedWheelsKeepEachIndexInsideItsParentsOptions() {
        ArrayList<ProvinceBean> provinces = new ArrayList<>(Arrays.asList(new ProvinceBean("浙江省"), new ProvinceBean("北京市")));
        ArrayList<List<String>> cities = new ArrayList<>();
        cities.add(Arrays.asList("杭州市", "宁波市"));
        cities.add(Collections.singletonList("北京市"));
        ArrayList<List<List<String>>> areas = new ArrayList<>();
        areas.add(Arrays.asList(Arrays.asList("西湖区", "滨江区"), Collections.singletonList("鄞州区")));
        areas.add(Collections.singletonList(Arrays.asList("东城区", "西城区", "海淀区")));
        final int[] picked = new int[3];

        OptionsPickerView<ProvinceBean> picker = new OptionsPickerView<>(RuntimeEnvironment.getApplication());
        picker.setPicker(provinces, cities, areas, true);
        picker.setSelectOptions(1, 1, 1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                picked[0] = options1;
                picked[1] = option2;
                picked[2] = options3;
            }
        });
        picker.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        // Beijing has one city, so the city wheel stops at 0; that city has a second area.
        assertArrayEquals(new int[]{1, 0, 1}, picked);
    }
}
