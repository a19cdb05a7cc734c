package com.zennovel.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.zennovel.live.bean.Chine;
import com.zennovel.live.bean.CityBean;
import com.zennovel.live.bean.Province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonFileReaderTest {

    @Test
    public void readsTheShippedRegionsDownToAreas() {
        String json = JsonFileReader.getJson(RuntimeEnvironment.getApplication(), "address.json");
        Chine chine = new Gson().fromJson(json, Chine.class);
        assertFalse(chine.getProvinces().isEmpty());
        for (Province province : chine.getProvinces()) {
            assertFalse(province.getId().isEmpty());
            assertFalse(province.getList().isEmpty());
            for (CityBean city : province.getList()) {
                assertFalse(city.getList().isEmpty());
            }
        }
    }

    @Test
    public void missingAssetGivesEmptyText() {
        assertEquals("", JsonFileReader.getJson(RuntimeEnvironment.getApplication(), "none.json"));
    }
}
