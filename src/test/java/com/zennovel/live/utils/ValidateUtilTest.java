package com.zennovel.live.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

    @Test
    public void acceptsElevenDigitMobileNumbers() {
        assertTrue(ValidateUtil.isValidMobileNo("13812345678"));
        assertTrue(ValidateUtil.isValidMobileNo("19912345678"));
    }

    @Test
    public void rejectsOtherContacts() {
        assertFalse(ValidateUtil.isValidMobileNo("12812345678"));
        assertFalse(ValidateUtil.isValidMobileNo("1381234567"));
        assertFalse(ValidateUtil.isValidMobileNo("138123456789"));
        assertFalse(ValidateUtil.isValidMobileNo("1381234567a"));
        assertFalse(ValidateUtil.isValidMobileNo("me@example.com"));
    }
}
