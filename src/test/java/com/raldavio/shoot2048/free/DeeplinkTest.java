/*
 * Runs UnityPlayerActivity under Robolectric, feeds it VIEW intents at launch and while running,
 * and checks which URLs come back as OnDeepLinkCallBack messages in the log that
 * Game.unityMessages reads. Each test sets id 86 to SDKCallBack/OnDeepLinkCallBack through
 * MJSDK.sbUCBFns before it reads the messages.
 */
package com.raldavio.shoot2048.free;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calratec.sdk.base.MJSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.Game;

/** Deeplinks: the launch intent and later intents reach the game as Unity id 86. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    @After
    public void forgetTheGameCallback() {
        // mapCallbackUnity is static and outlives the test, so the entry for 86 is dropped here;
        // otherwise the next test would start with the callback already set.
        MJSDK.mapCallbackUnity.remove(86);
    }

    @Test
    public void linkThatLaunchedTheGameReachesItOnceItListens() {
        // The link is given to buildActivity before setup, so it is the intent the activity is
        // created with.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, link("shootmerge://open?level=3")).setup().get();
        game.Init();
        Game.idle(3);
        // The id is set only after Init and three seconds of idle, and the single expected message
        // shows the launch link is held until then and delivered once.
        MJSDK.sbUCBFns(86, "SDKCallBack", "OnDeepLinkCallBack");
        Game.idle(2);
        assertEquals(Arrays.asList("OnDeepLinkCallBack(shootmerge://open?level=3)"), links());
    }

    @Test
    public void browsableViewIntentsReachTheRunningGameAndOthersDoNot() {
        ActivityController<UnityPlayerActivity> game = Game.launch();
        MJSDK.sbUCBFns(86, "SDKCallBack", "OnDeepLinkCallBack");
        // Unlike link(), this VIEW intent has no BROWSABLE category; the assertion expects it to
        // produce no message, while the browsable https link below does.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("shootmerge://gift/9")));
        game.newIntent(link("https://example.org/shootmerge/gift/10"));
        Game.idle(1);
        assertEquals(Arrays.asList("OnDeepLinkCallBack(https://example.org/shootmerge/gift/10)"), links());
    }

    @Test
    public void linkWithThePackageAsSchemeFindsTheGameAndReachesIt() {
        ActivityController<UnityPlayerActivity> game = Game.launch();
        MJSDK.sbUCBFns(86, "SDKCallBack", "OnDeepLinkCallBack");
        Intent link = link("com.raldavio.shoot2048.free://gift/11");
        // The lookup goes through the manifest's intent filters, so the first match being the game
        // activity shows a filter accepts the package name as a scheme.
        List<ResolveInfo> found = game.get().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(UnityPlayerActivity.class.getName(), found.get(0).activityInfo.name);
        game.newIntent(link);
        Game.idle(1);
        assertEquals(Arrays.asList("OnDeepLinkCallBack(com.raldavio.shoot2048.free://gift/11)"), links());
    }

    /**
     * Keeps only "OnDeepLinkCallBack(url)" entries, in log order.
     */
    private static List<String> links() {
        return Game.unityMessages().stream().filter(m -> m.startsWith("OnDeepLinkCallBack")).collect(Collectors.toList());
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
