package com.zennovel.live.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JudgeDateTest {

    @Test
    public void acceptsOnlyWholeRealDates() {
        assertTrue(JudgeDate.isDate("2020-02-29", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("2019-02-29", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("2020-13-01", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("2020-02-01 10:00", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("yesterday", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate(null, "yyyy-MM-dd"));
    }
}
