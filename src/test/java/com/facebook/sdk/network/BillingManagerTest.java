/*
 * Tests that drive BillingManager as the game does and read the results back from the Unity
 * messages recorded by Game; sent() turns each "Method(args)" into its argument text.
 * BillingClient.paidForTests decides whether a launched purchase is paid, and prices are queried
 * first through connectedPrices so that a product is known before it is bought. Server
 * verification is switched on by the system properties helloWd.rOVFS and helloWd.gIASSU.url, the
 * second pointed at a LocalServer. The static state these tests touch (the singleton,
 * paidForTests, the properties and callback ids 87 and 88) is reset after each test.
 */
package com.facebook.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.calratec.sdk.base.MJSDK;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Game;
import testsupport.LocalServer;

/**
 * Billing as the game uses it: prices (id 1), purchases (id 2, 88), restore on resume and the
 * verified purchase (id 2 after the server's reply, 87 when there is none). The Unity messages
 * carry no separators (they are hidden strings).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Kept so tests can pause and resume the activity, which is when purchases are restored.
     */
    private ActivityController<UnityPlayerActivity> game;

    @Before
    public void startBilling() {
        // the singleton outlives earlier tests: drop it before the activity's resume reaches it,
        // then start a new one as the SDK's init does
        BillingManager.instance = new BillingManager();
        game = Game.launch();
        BillingManager.instance = new BillingManager();
        // The client connects only as the main looper runs, which is why most tests idle once
        // before their first query.
        BillingManager.ii("");
    }

    @After
    public void reset() {
        // The flag is static, so if left true it would make the next test's purchases paid.
        BillingClient.paidForTests = false;
        BillingManager.getInstance().verified = false;
        // Clearing both properties turns verification off again, so later purchases go through
        // without a server.
        System.clearProperty("helloWd.rOVFS");
        System.clearProperty("helloWd.gIASSU.url");
        MJSDK.mapCallbackUnity.remove(87);
        MJSDK.mapCallbackUnity.remove(88);
    }

    @Test
    public void pricesOfInAppProductsComeBackToTheGame() {
        connectedPrices("gem1", "gem2");

        // Each price message runs together product id, currency and price, as in "gem1" + "USD" +
        // "$0.99".
        assertEquals(Arrays.asList("gem1USD$0.99", "gem2USD$0.99"), sent("OnGetProductPriceCallBack"));
    }

    @Test
    public void pricesOfInAppAndSubscriptionProductsComeBackToTheGame() {
        Game.idle(1);
        // gAPINFJS takes an in-app id and then a subscription id, and both prices come back in
        // that order.
        BillingManager.getInstance().gAPINFJS("gem1", "vip.month");
        Game.idle(1);

        assertEquals(Arrays.asList("gem1USD$0.99", "vip.monthUSD$0.99"), sent("OnGetProductPriceCallBack"));
    }

    @Test
    public void priceQueryForAnUnknownProductAnswersInvalid() {
        Game.idle(1);
        // An unknown product answers one message made of three INVALID parts, with no product id
        // in front.
        BillingManager.getInstance().gAPIFJS("Gem One");
        Game.idle(1);

        assertEquals(Collections.singletonList("INVALIDINVALIDINVALID"), sent("OnGetProductPriceCallBack"));
    }

    @Test
    public void priceQueryBeforeTheClientIsConnectedOnlyConnectsAndTheNextIsAnswered() {
        // gAPIN takes in-app ids with their count, then subscription ids with theirs; made before
        // the connection, this first call only connects and sends nothing.
        BillingManager.getInstance().gAPIN(new String[]{"gem1"}, 1, new String[0], 0);
        Game.idle(1);
        assertEquals(Collections.emptyList(), sent("OnGetProductPriceCallBack"));

        BillingManager.getInstance().gAPIN(new String[]{"gem1"}, 1, new String[0], 0);
        Game.idle(1);
        assertEquals(Collections.singletonList("gem1USD$0.99"), sent("OnGetProductPriceCallBack"));
    }

    @Test
    public void emptyPriceQueryLeavesTheNextOneAnswered() {
        Game.idle(1);
        // Empty ids send no price message, and the gem1 query after them is still answered.
        BillingManager.getInstance().gAPINFJS("", "");
        Game.idle(1);
        BillingManager.getInstance().gAPIFJS("gem1");
        Game.idle(1);

        assertEquals(Collections.singletonList("gem1USD$0.99"), sent("OnGetProductPriceCallBack"));
    }

    @Test
    public void unpaidPurchaseEndsCancelledAndNothingIsRestored() {
        MJSDK.sbUCBFns(88, "SDKCallBack", "OnPurchaseCustomCallBack");
        connectedPrices("gem1");

        // Unpaid, the purchase ends with the product id plus three INVALID parts on
        // OnPurchaseCallBack and "gem1chest7INVALID" on id 88; the resume after it restores
        // nothing, so each list holds one message.
        BillingManager.getInstance().MJpaeS("gem1", 1, "chest7");
        Game.idle(1);
        game.pause().resume();
        Game.idle(1);

        assertEquals(Collections.singletonList("gem1INVALIDINVALIDINVALID"), sent("OnPurchaseCallBack"));
        assertEquals(Collections.singletonList("gem1chest7INVALID"), sent("OnPurchaseCustomCallBack"));
    }

    @Test
    public void purchaseOfAnUnknownProductFailsAndBuysNothing() {
        BillingClient.paidForTests = true;
        connectedPrices("gem1");

        // gem9 was never priced, so buying it fails with the INVALID message and nothing is kept
        // in the stored purchases.
        BillingManager.getInstance().MJpae("gem9", 1);
        Game.idle(1);

        assertEquals(Collections.singletonList("gem9INVALIDINVALIDINVALID"), sent("OnPurchaseCallBack"));
        assertTrue(storedPurchases().getAll().isEmpty());
    }

    @Test
    public void paidConsumableIsConsumedAndReportedWithItsCustomInfo() {
        BillingClient.paidForTests = true;
        MJSDK.sbUCBFns(88, "SDKCallBack", "OnPurchaseCustomCallBack");
        connectedPrices("gem1");

        BillingManager.getInstance().MJpaeS("gem1", 1, "chest7");
        Game.idle(1);

        List<String> purchases = sent("OnPurchaseCallBack");
        assertEquals(1, purchases.size());
        // A paid purchase is reported as product id, currency and the purchase JSON, with no
        // separator between them.
        assertTrue(purchases.get(0), purchases.get(0).startsWith("gem1USD{") && purchases.get(0).contains("\"productId\":\"gem1\""));
        // On id 88 the custom info follows the product id, and after it comes the order id
        // starting with "GPA.".
        assertTrue(sent("OnPurchaseCustomCallBack").get(0).startsWith("gem1chest7GPA."));
        // The consumable is consumed, so no purchase remains stored.
        assertTrue(storedPurchases().getAll().isEmpty());
    }

    @Test
    public void declaredNonConsumableIsAcknowledgedAndRestoredOnResume() {
        BillingClient.paidForTests = true;
        // dcNCP declares "noads" (a list of one) as non-consumable, so it is acknowledged rather
        // than consumed and is still there to restore.
        MJSDK.dcNCP(new String[]{"noads"}, 1);
        connectedPrices("noads");
        BillingManager.getInstance().MJpae("noads", 1);
        Game.idle(1);

        game.pause().resume();
        Game.idle(1);

        List<String> purchases = sent("OnPurchaseCallBack");
        // One message from the purchase and one from the restore on resume; the restored one must
        // show it was acknowledged.
        assertEquals(2, purchases.size());
        assertTrue(purchases.get(0).startsWith("noadsUSD{"));
        assertTrue(purchases.get(1), purchases.get(1).startsWith("noadsUSD{") && purchases.get(1).contains("\"acknowledged\":true"));
    }

    @Test
    public void subscriptionIsBoughtWithItsOfferAndAcknowledged() {
        BillingClient.paidForTests = true;
        Game.idle(1);
        // The subscription is priced through the subscription arrays, and MJpae with type 2 buys
        // it.
        BillingManager.getInstance().gAPIN(new String[0], 0, new String[]{"vip.month"}, 1);
        Game.idle(1);
        BillingManager.getInstance().MJpae("vip.month", 2);
        Game.idle(1);

        assertTrue(sent("OnPurchaseCallBack").get(0).startsWith("vip.monthUSD{"));
        String stored = (String) storedPurchases().getAll().values().iterator().next();
        // The stored record keeps the purchase JSON inside a string, so its quotes appear escaped.
        assertTrue(stored, stored.contains("\\\"acknowledged\\\":true"));
    }

    @Test
    public void verifiedPurchaseWithoutAServerUrlGivesThePurchaseTimeout() {
        BillingClient.paidForTests = true;
        // Verification is on but no server URL is set, so the purchase ends on id 87 with only the
        // product id and no purchase message.
        System.setProperty("helloWd.rOVFS", "true");
        MJSDK.sbUCBFns(87, "SDKCallBack", "OnPurchaseTimeoutCallBack");
        connectedPrices("gem1");

        BillingManager.getInstance().MJpae("gem1", 1);
        Game.idle(1);

        assertEquals(Collections.singletonList("gem1"), sent("OnPurchaseTimeoutCallBack"));
        assertEquals(Collections.emptyList(), sent("OnPurchaseCallBack"));
    }

    @Test
    public void paidPurchaseIsPostedAndTheServersReplyReachesTheGame() throws Exception {
        try (LocalServer server = verifyingServer(200, "{\"productId\":\"gem1\",\"success\":true,\"originalJson\":\"{}\",\"signature\":\"s1\"}")) {
            // This first attempt is unpaid and ends with the INVALID message; the server counts
            // one body in the end, so it is never posted.
            BillingManager.getInstance().MJpaeS("gem1", 1, "chest7");
            Game.idle(1);
            BillingClient.paidForTests = true;
            BillingManager.getInstance().MJpaeS("gem1", 1, "chest7");

            // The reply comes back off the main thread, hence awaitSent; its originalJson "{}" and
            // signature "s1" follow product id and currency.
            assertEquals(Arrays.asList("gem1INVALIDINVALIDINVALID", "gem1USD{}s1"), awaitSent("OnPurchaseCallBack", 2));
            String body = server.bodies.get(0);
            // The body is form-like: the bundle id inside JSON, then purchaseinfo holding the
            // order, with custominfo=chest7 last.
            assertTrue(body, server.bodies.size() == 1 && body.contains("\"bundleid\":\"com.raldavio.shoot2048.free\"")
                    && body.contains("&purchaseinfo={\"orderId\":\"GPA.") && body.endsWith("&custominfo=chest7"));
        }
    }

    @Test
    public void failingServerGivesThePurchaseTimeoutAfterThreeTries() throws Exception {
        MJSDK.sbUCBFns(87, "SDKCallBack", "OnPurchaseTimeoutCallBack");
        try (LocalServer server = verifyingServer(500, "")) {
            BillingClient.paidForTests = true;
            BillingManager.getInstance().MJpae("gem1", 1);

            // A server answering 500 is tried three times before the timeout message reaches the
            // game.
            assertEquals(Collections.singletonList("gem1"), awaitSent("OnPurchaseTimeoutCallBack", 1));
            assertEquals(3, server.bodies.size());
        }
    }

    /** Verification on, its URL pointed at a new server that answers status and reply, prices known. */
    private static LocalServer verifyingServer(int status, String reply) throws Exception {
        LocalServer server = new LocalServer(status, reply);
        System.setProperty("helloWd.rOVFS", "true");
        System.setProperty("helloWd.gIASSU.url", server.url + "iap");
        connectedPrices("gem1");
        return server;
    }

    private static List<String> awaitSent(String method, int count) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, idling the main looper each time, about ten seconds
        // in all; it returns whatever arrived even short of count, so the caller's assert shows
        // it.
        for (int i = 0; i < 100 && sent(method).size() < count; i++) {
            Thread.sleep(100);
            Game.idle(1);
        }
        return sent(method);
    }

    private static void connectedPrices(String... ids) {
        // The idle before lets the client connect; the one after lets the price answers reach the
        // game.
        Game.idle(1);
        BillingManager.getInstance().gAPI(ids, ids.length);
        Game.idle(1);
    }

    private static List<String> sent(String method) {
        List<String> out = new ArrayList<>();
        for (String message : Game.unityMessages()) {
            // A message counts only when it starts with the method name and "("; that prefix and
            // the last character are cut, so "OnGetProductPriceCallBack(gem1USD$0.99)" gives
            // "gem1USD$0.99".
            if (message.startsWith(method + "(")) {
                out.add(message.substring(method.length() + 1, message.length() - 1));
            }
        }
        return out;
    }

    private static SharedPreferences storedPurchases() {
        // Mode 0 is MODE_PRIVATE; the file read here is where paid purchases that are not consumed
        // remain.
        return RuntimeEnvironment.getApplication().getSharedPreferences("billing_stand_in_purchases", 0);
    }
}
