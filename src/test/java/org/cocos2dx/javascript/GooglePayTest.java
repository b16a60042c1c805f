/*
 * Robolectric tests of GooglePay: starting a purchase, handling purchase updates, consuming
 * history records and caching product details. They reach inside GooglePay through its
 * package-visible mBillingClient and mPurchasesUpdatedListener fields and, by reflection, through
 * its private skuDetailsMap and IsConnect fields, so renaming any of these breaks them. A test can
 * replace mBillingClient with an anonymous BillingClient subclass before the activity is set up;
 * the connection and history calls made during setup then go to that subclass.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK, "");

    /**
     * record("tok1", 1) gives {"purchaseToken":"tok1","purchaseState":1}, the JSON that Purchase
     * parses and that PurchaseHistoryRecord holds.
     */
    private static String record(String token, int state) {
        return "{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}";
    }

    /**
     * getInstance is called on every read, so the field comes from whichever GooglePay object the
     * test has set up.
     */
    private static Object field(String name) throws Exception {
        Field field = GooglePay.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GooglePay.getInstance());
    }

    @Before
    public void resetBilling() {
        GooglePay.Instance = null;
    }

    @Test
    public void payLaunchesFlowWithUserAndOrderAndReportsFailureWhenNothingIsPaid() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // The arguments are product id, user and order; the stub logs user and order as the
        // account and profile ids, then its posted ERROR answer makes GooglePay report OnPayFail.
        GooglePay.Pay("gem_100", "user1", "order1");

        assertTrue(logs("BillingClient").contains("launchBillingFlow gem_100 account=user1 profile=order1"));
        assertEquals(List.of("SystemBridge.InfoToJs(\"OnPayFail\",\"SystemBridge.OnPayFail()\")"), logs("JS"));
    }

    @Test
    public void paidPurchaseIsConsumedAndReportedWhileCancelledOneSendsNothing() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        GooglePay pay = GooglePay.getInstance();
        GooglePay.Pay("gem_100", "user1", "order1");
        logs("JS"); // lets the stand-in answer "nothing paid" first
        // With the log cleared, only the lines produced by the two updates below are left.
        ShadowLog.clear();

        // A USER_CANCELED result with null purchases must report nothing to the game.
        pay.mPurchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        // The PURCHASED tok1 is consumed, which the stub answers with OK at once, and reported as
        // product|||order|||token; gem_100 and order1 come from the earlier Pay call.
        pay.mPurchasesUpdatedListener.onPurchasesUpdated(OK, List.of(new Purchase(record("tok1", 1), "sig")));

        assertEquals(List.of("SystemBridge.InfoToJs(\"finishpayment\",\"gem_100|||order1|||tok1\")"), logs("JS"));
    }

    @Test
    public void purchasedHistoryRecordsAreConsumedOnConnectAndOnResume() {
        // History answers with one PURCHASED and one PENDING record; only the purchased one should
        // be consumed and reported.
        GooglePay.getInstance().mBillingClient = new BillingClient(null) {
            @Override
            public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
                listener.onPurchaseHistoryResponse(OK, List.of(
                        new PurchaseHistoryRecord(record("paid", Purchase.PurchaseState.PURCHASED), "sig"),
                        new PurchaseHistoryRecord(record("pending", Purchase.PurchaseState.PENDING), "sig")));
            }
        };

        Robolectric.buildActivity(AppActivity.class).setup();

        // No Pay call came before, so product and order print as null; one line comes after
        // connecting and one from onResume.
        String paid = "SystemBridge.InfoToJs(\"finishpayment\",\"null|||null|||paid\")";
        assertEquals(List.of(paid, paid), logs("JS"));
    }

    @Test
    public void refreshedDetailsAreCachedAndDisconnectedAnswerMarksNotConnected() throws Exception {
        // This subclass answers every details query with the same two products, whatever ids were
        // asked for.
        GooglePay.getInstance().mBillingClient = new BillingClient(null) {
            @Override
            public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
                listener.onSkuDetailsResponse(OK, List.of(new SkuDetails("gem_100"), new SkuDetails("gem_500")));
            }
        };
        Robolectric.buildActivity(AppActivity.class).setup();

        GooglePay.getInstance().querySkuDetailsAsync();
        assertEquals(Set.of("gem_100", "gem_500"), ((Map<?, ?>) field("skuDetailsMap")).keySet());
        assertTrue((Boolean) field("IsConnect"));

        // A fresh BillingClient never had startConnection called on it, so it answers
        // SERVICE_DISCONNECTED and GooglePay clears IsConnect.
        GooglePay.getInstance().mBillingClient = new BillingClient(null);
        GooglePay.getInstance().querySkuDetailsAsync();
        assertFalse((Boolean) field("IsConnect"));
    }
}
