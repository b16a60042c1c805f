/*
 * Robolectric tests that drive AppActivity through its lifecycle and check what the stubs log:
 * billing calls under the tag BillingClient and scripts sent to the game under the tag JS. Each
 * test clears GooglePay's shared instance first, so billing state from one test doesn't carry over
 * to the next; sign-in results are followed from the sign-in screen's request through to the user
 * reported to the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import xyz.zacgame.dormwar.R;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String EMPTY_USER = "SystemBridge.InfoToJs(\"GoogleUser\",\"\")";

    static List<String> logs(String tag) {
        // Runs the messages queued on the main looper first, such as the stubbed billing client's
        // posted purchase answer, so that their log lines are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Before
    public void resetBilling() {
        GooglePay.Instance = null;
    }

    @Test
    public void startConnectsBillingAndReadsPurchaseHistoryOnConnectAndResume() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // One history query comes from the connection callback, which the stub fires at once
        // during setup, and one comes from onResume.
        assertEquals(2, logs("BillingClient").stream().filter(msg -> msg.startsWith("queryPurchaseHistoryAsync")).count());
    }

    @Test
    public void signInFromGameReportsUserThenReportsItWithoutScreenAndOnStart() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        AppActivity.signInToGoogle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is started for a result with request code 9001, the same code the
        // result calls in this class pass back.
        assertEquals(9001, screen.requestCode);
        assertEquals(activity.getString(R.string.default_web_client_id), screen.intent.getStringExtra("serverClientId"));
        assertTrue(screen.intent.getBooleanExtra("requestEmail", false));
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra("displayName", "Ann")
                .putExtra("idToken", "{\"sub\":\"u1\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}"));
        String user = "SystemBridge.InfoToJs(\"GoogleUser\",\"Ann|||ann@example.com|||u1\")";
        assertEquals(List.of(user), logs("JS"));

        // While a user is already signed in, a second sign-in opens no screen and reports the same
        // user again.
        AppActivity.signInToGoogle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(user, user), logs("JS"));

        // A new activity reports the stored user from onStart, which makes a third identical line.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(List.of(user, user, user), logs("JS"));
    }

    @Test
    public void cancelledScreenMissingTokenAndRefusedTokenReportEmptyUser() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear(); // onStart may report a user that another test signed in

        // A cancelled result with no Intent fails in GoogleSignIn's getSignedInAccountFromIntent.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        // displayName alone lets the sign-in step succeed, but FirebaseAuth refuses the null id
        // token.
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("displayName", "Ann"));
        // A token that isn't JSON fails FirebaseAuth's parse, so every one of these three paths
        // reports an empty user.
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("displayName", "Ann").putExtra("idToken", "not a token"));

        assertEquals(List.of(EMPTY_USER, EMPTY_USER, EMPTY_USER), logs("JS"));
    }
}
