/*
 * Tests of RMS records and of the IAPPayment purchase flow against IabActivity, which readies
 * billing but fails each purchase. A MIDlet is created first so Utils has a context for the shared
 * preferences. The locale is fixed because the tracker messages carry the country.
 */
package com.melvalia.third;

import static org.junit.Assert.*;

import android.content.Context;

import com.android.play.iab.IabActivity;
import com.gameloft.android.wrapper.Utils;
import com.melvalia.android.AppKLMF.play.MidletTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

@RunWith(MidletTestRunner.class)
public class PaymentAndRecordsTest {
    @Before
    public void start() {
        Robolectric.buildActivity(MIDlet.class).create();
        Locale.setDefault(Locale.US);
        // The result code is static, so it is put back to not-initialised before each test.
        IAPPayment.SetResult(IAPPayment.IAP_RESULT_NOT_INIT);
    }

    @Test
    public void recordsAreSavedEncrypted() {
        RMS.rmsSave("score", "1200#gold");
        assertEquals("1200#gold", RMS.rmsLoad("score"));
        String stored = Utils.getContext().getSharedPreferences(RMS.GetShareRecordName(), Context.MODE_PRIVATE).getString("score", null);
        // The stored text must differ from the saved value, as RMS writes it encrypted.
        assertNotEquals("1200#gold", stored);
        RMS.rmsSave("empty", "");
        assertEquals("", RMS.rmsLoad("empty"));
        // An empty record and a missing key both load as the empty string.
        assertEquals("", RMS.rmsLoad("missing"));
    }

    @Test
    public void buyingNeedsReadyBillingAndEndsUnpaid() {
        assertFalse(IAPPayment.iap_BuyPack(0, true, null));
        IAPPayment.SetUpBilling();
        IabActivity.getInstance().AddPurchasedItem("cash_pack_1");
        // Billing is ready, but with a purchase still waiting the buy is refused.
        assertFalse(IAPPayment.iap_BuyPack(0, true, null));
        IAPPayment.TryHandlePurchased(0);
        IAPPayment.HandleConsumePacks();

        ShadowLog.clear();
        assertTrue(IAPPayment.iap_BuyPack(0, true, null));
        // PurchaseItem fails, so the result ends as BILLING_FAIL; both the try and the failure are
        // tracked for pack index 0, shown as pack1, with country US and value 0.
        assertEquals(IAPPayment.IAP_RESULT_BILLING_FAIL, IAPPayment.GetResult());
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker"))
            events.add(item.msg);
        assertTrue(events.toString(), events.contains("TryIap_pack1 US 0"));
        assertTrue(events.toString(), events.contains("IapFail_pack1 US 0"));
    }

    @Test
    public void setUpIsThrottledByItsInterval() {
        // With the last try at time 0, the current time is already past a 60000 ms interval, so
        // setup runs and billing becomes ready.
        IAPPayment.s_iap_trySetUpTime = 0L;
        IAPPayment.TryIapSetUp(60000L);
        assertEquals(IAPPayment.IAP_RESULT_READY, IAPPayment.GetResult());
        IAPPayment.SetResult(IAPPayment.IAP_RESULT_NOT_INIT);
        // A second try within the interval must not run setup.
        IAPPayment.TryIapSetUp(60000L);
        assertEquals(IAPPayment.IAP_RESULT_NOT_INIT, IAPPayment.GetResult());
        IAPPayment.TryIapSetUp(0L);
        assertEquals(IAPPayment.IAP_RESULT_READY, IAPPayment.GetResult());
    }

    @Test
    public void consumedPacksAreGrantedOnce() {
        IabActivity.getInstance().AddPurchasedItem("cash_pack_3");
        IabActivity.getInstance().AddPurchasedItem("gold_pack_9");
        IAPPayment.TryHandlePurchased(0);
        // cash_pack_3 maps to pack index 2, and gold_pack_9 has no pack index and is not granted;
        // a second call finds nothing left.
        assertArrayEquals(new int[] { 2 }, IAPPayment.HandleConsumePacks());
        assertNull(IAPPayment.HandleConsumePacks());
    }

    @Test
    public void catalogueRules() {
        IAPPayment.SetPackAmount(1, 100);
        IAPPayment.SetPackAmount(9, 5);
        assertEquals(100, IAPPayment.iap_getCashPackAmount(1));
        assertEquals(IAPPayment.CASH_AMOUNT[2], IAPPayment.iap_getCashPackAmount(2));
        IAPPayment.SetPackPrice(0, "6 RMB");
        IAPPayment.SetPackPrice(-1, "x");
        assertEquals("6 RMB", IAPPayment.iap_getCashPackPriceStr(0));
        // An index past the catalogue gives an empty price string and a price value of 0.
        assertEquals("", IAPPayment.iap_getCashPackPriceStr(6));
        IAPPayment.SetPackPriceValue(3, 600L);
        assertEquals(600L, IAPPayment.GetPackPriceValue(3));
        assertEquals(0L, IAPPayment.GetPackPriceValue(6));
        // Names match regardless of case, and a name outside the cash packs gives -1.
        assertEquals(1, IAPPayment.GetPackIndex("CASH_PACK_2"));
        assertEquals(-1, IAPPayment.GetPackIndex("gold_pack_9"));
        assertEquals("IAP_RESULT_BILLING_FAIL", IAPPayment.IapResultCodeToString(13));
        assertEquals("99", IAPPayment.IapResultCodeToString(99));
    }
}
