/*
 * Calls the gate's link methods and reads back, through opened, the action and data of each
 * activity they start. The rate and social links are opened once with every intent allowed, then
 * again after onlyABrowser makes unresolved intents fail. This shows each method's fallback to an
 * https address.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

/** URLs, store and social pages: each h_2 call to the VIEW intent that goes out. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Test
    public void urlOnelinkAndSettingsOpen() {
        Game.start();
        h_2.getInstance().MJOnU("https://example.org/news");
        // The url goes out unchanged as a VIEW, MJOLk puts its argument after the onelink.to
        // address, and MJGTSe opens the settings screen with no data.
        assertEquals("android.intent.action.VIEW https://example.org/news", opened());
        h_2.getInstance().MJOLk("shootmerge");
        assertEquals("android.intent.action.VIEW https://onelink.to/shootmerge", opened());
        h_2.getInstance().MJGTSe();
        assertEquals("android.settings.SETTINGS null", opened());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStore() {
        Game.start();
        h_2.getInstance().sRaAp("com.example.game", "Rate us");
        assertEquals("android.intent.action.VIEW market://details?id=com.example.game", opened());
        onlyABrowser();
        h_2.getInstance().sRaAp("com.example.game", "Rate us");
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.game", opened());
    }

    @Test
    public void socialPagesOpenInTheirAppsOrElseOnTheWeb() {
        Game.start();
        h_2 gate = h_2.getInstance();
        // MJDZn takes no argument, so the page id and name it opens are fixed in the gate, unlike
        // the other three.
        Runnable[] pages = {() -> gate.MJFB("studio", "4242"), gate::MJDZn, () -> gate.MJIg("studio"), () -> gate.MJTt("studio")};
        assertEquals("[fb://page/4242, fb://page/123456789012345, instagram://user?username=studio, twitter://user?screen_name=studio]",
                openAll(pages));
        onlyABrowser();
        assertEquals("[https://www.facebook.com/studio, https://www.facebook.com/examplestudio, https://www.instagram.com/studio, "
                + "https://twitter.com/studio]", openAll(pages));
    }

    @Test
    public void facebookPostOpensInTheFacebookAppOrElseAsItIs() {
        Game.start();
        h_2.getInstance().MJSFB("https://www.facebook.com/studio/posts/42");
        assertEquals("android.intent.action.VIEW https://www.facebook.com/studio/posts/42", opened());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.setLongVersionCode(3002850);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        h_2.getInstance().MJSFB("https://www.facebook.com/studio/posts/42");
        assertEquals("android.intent.action.VIEW fb://facewebmodal/f?href=https://m.facebook.com/studio/posts/42", opened());
    }

    private static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If nothing was started, the intent is null and getAction throws, so a missing launch
        // fails the test.
        return intent.getAction() + " " + intent.getDataString();
    }

    private static String openAll(Runnable[] pages) {
        List<String> opened = new ArrayList<>();
        for (Runnable page : pages) {
            page.run();
            // Each intent is read right after its own call, so the list keeps the order of the
            // array.
            opened.add(opened().replace("android.intent.action.VIEW ", ""));
        }
        return opened.toString();
    }

    /** From here on an intent no installed app takes fails as on a device; only a browser is installed. */
    private static void onlyABrowser() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no activity resolves.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The filter needs the default category, because an implicit startActivity only matches
        // filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }
}
