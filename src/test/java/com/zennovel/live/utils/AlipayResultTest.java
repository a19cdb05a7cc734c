package com.zennovel.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** PayResult and AuthResult: the maps that the Alipay SDK hands back. */
public class AlipayResultTest {

    @Test
    public void payResultReadsStatusAndResult() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
        raw.put("memo", "");
        PayResult result = new PayResult(raw);
        assertEquals("9000", result.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{}}", result.getResult());
    }

    @Test
    public void authResultSplitsThePairsAndDropsQuotes() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&auth_code=\"a1b2\"&result_code=\"200\"&user_id=\"2088\"");
        AuthResult quoted = new AuthResult(raw, true);
        assertEquals("9000", quoted.getResultStatus());
        assertEquals("200", quoted.getResultCode());
        assertEquals("a1b2", quoted.getAuthCode());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());
    }

    @Test
    public void authResultWithoutResultHasNoCodes() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "6001");
        AuthResult result = new AuthResult(raw, true);
        assertEquals("6001", result.getResultStatus());
        assertNull(result.getResultCode());
        assertNull(result.getAuthCode());
    }
}
