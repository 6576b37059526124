/*
 * Launches AppActivity and checks login state and Adjust reporting. loginAndLogout expects Login
 * and Logout to flip MessageHandler's login flag. The purchase test compares the activity's
 * advertising ids with Adjust's. It then captures standard output while sending two events to
 * AdjustUtil and checks the trackEvent line each one prints.
 */
package com.chaos.ldt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.veltevio.util.MessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so each test gets a fully started activity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void loginAndLogout() {
        activity.Login();
        assertTrue(MessageHandler.isLogin());
        activity.Logout();
        assertFalse(MessageHandler.isLogin());
    }

    @Test
    public void purchaseEventCarriesOrderAndRevenue() {
        assertEquals(Adjust.getAdid(), AppActivity.getAdjustADID());
        assertFalse(AppActivity.getGoogleADID().isEmpty());

        // System.out is swapped for an auto-flushing buffer so the printed lines can be read back.
        // The finally block restores it even if adjustEvent throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The parameters field is itself JSON, escaped inside the outer JSON, and holds the
            // order id and currency. eventValue 4.99 is expected back as the revenue.
            AdjustUtil.getInstance().adjustEvent("{\"eventName\":\"purchase\",\"eventToken\":\"abc123\",\"eventValue\":\"4.99\","
                    + "\"parameters\":\"{\\\"eventOrderId\\\":\\\"A9\\\",\\\"eventCurrency\\\":\\\"USD\\\"}\"}");
            // An empty value and empty parameters are expected to print null for order id, revenue
            // and currency.
            AdjustUtil.getInstance().adjustEvent("{\"eventName\":\"login\",\"eventToken\":\"def456\",\"eventValue\":\"\",\"parameters\":\"\"}");
        } finally {
            System.setOut(out);
        }
        // Lines come out in call order, and each is trimmed so trailing whitespace or carriage
        // returns do not affect the comparison.
        String[] lines = printed.toString().trim().split("\n");
        assertEquals("Adjust.trackEvent token=abc123 orderId=A9 revenue=4.99 currency=USD", lines[0].trim());
        assertEquals("Adjust.trackEvent token=def456 orderId=null revenue=null currency=null", lines[1].trim());
    }
}
