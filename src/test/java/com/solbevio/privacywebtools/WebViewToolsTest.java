package com.solbevio.privacywebtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Game;

/**
 * The privacy page Unity opens over the game. UnityActivity's reflection names are hidden ("" at
 * run time), so it finds no activity and the tools use the SDK's current one, the game's.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewToolsTest {

    private static WebView webViewOver(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WebView) {
                return (WebView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** As Unity opens it: the url argument is not used, the page path is hidden by the code. */
    private static WebViewTools open() {
        WebViewTools tools = new WebViewTools();
        tools.registCallBackGameObjectName("PrivacyObj");
        tools.openPrivacyWeb("privacy.html", "1", "en", "https://example.org/privacy");
        Game.idle(1);
        return tools;
    }

    @Test
    public void privacyPageOpensOverTheGameAndCloses() {
        Activity game = Game.start();
        WebViewTools tools = open();

        WebView view = webViewOver(game);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        assertSame(view, decor.getChildAt(decor.getChildCount() - 1));
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(view).getLastLoadedUrl());
        assertEquals("1", WebViewTools.ISGDPR);

        tools.closeWebView();
        Game.idle(1);
        assertNull(webViewOver(game));
    }

    @Test
    public void privacyPageOpenedAgainStaysOneViewOverTheGame() {
        Activity game = Game.start();
        WebViewTools tools = open();
        WebView view = webViewOver(game);

        tools.openPrivacyWeb("privacy.html", "1", "en", "https://example.org/privacy");
        Game.idle(1);
        tools.closeWebView();
        Game.idle(1);

        assertNotNull(view);
        assertNull(webViewOver(game));
    }

    /**
     * The routing prefix is hidden (""), so every link the page follows is taken as a page call and
     * kept in the view; the call names are hidden too, so no call matches (nothing reaches Unity).
     */
    @Test
    public void linksThePageFollowsAreHandledInPlace() {
        Activity game = Game.start();
        open();
        WebView view = webViewOver(game);
        int before = Game.unityMessages().size();

        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://example.org/x"));

        assertTrue(handled);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertSame(view, webViewOver(game));
        assertEquals(before, Game.unityMessages().size());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
