/*
 * Checks PayHelper.parseQueryString on two inputs: one whose value holds "=" signs, and one where
 * an item without "=" cuts parsing short.
 */
package com.cyralin.eastfirst.business.eastlive;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay result string of the reward flow is read by PayHelper.parseQueryString. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayHelperTest {

    @Test
    public void valuesKeepTheirEqualsSigns() {
        // Splitting "sign=YWJjZA==" at its first "=" keeps the trailing "==" inside the value.
        HashMap<String, String> params = PayHelper.parseQueryString("resultStatus=9000&sign=YWJjZA==");
        assertEquals("9000", params.get("resultStatus"));
        assertEquals("YWJjZA==", params.get("sign"));
    }

    @Test
    public void anItemWithoutValueEndsParsingWithThePairsBeforeIt() {
        // "b" has no "=", so parsing stops there: c=3 after it is dropped and only a=1 is kept.
        HashMap<String, String> params = PayHelper.parseQueryString("a=1&b&c=3");
        assertEquals("{a=1}", params.toString());
    }
}
