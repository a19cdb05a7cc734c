package com.zennovel.live.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PolyvTimeUtilsTest {

    @Test
    public void showsHoursOnlyFromOneHourOn() {
        assertEquals("00:00", PolyvTimeUtils.generateTime(999));
        assertEquals("01:05", PolyvTimeUtils.generateTime(65_000));
        assertEquals("59:59", PolyvTimeUtils.generateTime(3_599_000));
        assertEquals("01:01:01", PolyvTimeUtils.generateTime(3_661_000));
    }
}
