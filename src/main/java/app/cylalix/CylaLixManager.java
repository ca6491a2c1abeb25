/*
 * Wraps the Open Measurement SDK behind one lazily created shared instance. activate must run
 * first: it activates the SDK once and only then fills partner and the OM script text, which
 * injectScript and startVideoSession rely on. startSession builds an HTML display session around a
 * WebView, and startVideoSession builds a native video session with verification scripts read from
 * JSON. Both register the ad view, mark friendly obstructions, and return null while the SDK is
 * inactive. sendImpression and triggerVideoEvent then report events against those sessions.
 */
package app.cylalix;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.iab.omid.library.displayio.Omid;
import com.iab.omid.library.displayio.ScriptInjector;
import com.iab.omid.library.displayio.adsession.AdEvents;
import com.iab.omid.library.displayio.adsession.AdSession;
import com.iab.omid.library.displayio.adsession.AdSessionConfiguration;
import com.iab.omid.library.displayio.adsession.AdSessionContext;
import com.iab.omid.library.displayio.adsession.CreativeType;
import com.iab.omid.library.displayio.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.displayio.adsession.ImpressionType;
import com.iab.omid.library.displayio.adsession.Owner;
import com.iab.omid.library.displayio.adsession.Partner;
import com.iab.omid.library.displayio.adsession.VerificationScriptResource;
import com.iab.omid.library.displayio.adsession.media.MediaEvents;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.util.BannerListener;

/**
 * This class represents the manager of the CYLALIX which oversees the state of the current ad
 * Should Activate CYLALIX with "activate" method
 * Should Start new session with "startSession" method
 * Should Inject JS code using "injectScript" method in a Web Ad's HTML source
 * Should Trigger Impression Event using "sendImpression"
 */

public class CylaLixManager {
    /**
     * OM script text loaded by activate; it stays null until an activation succeeds, so
     * injectScript and startVideoSession pass null before that.
     */
    private String jsScript;

    /**
     * Set by activate only after the SDK reports active; every session context built here is given
     * this value.
     */
    public Partner partner;

    /**
     * Private so that instances come only from getInstance.
     */
    private CylaLixManager() {}

    /**
     * Builds the context for a WebView ad with an empty content URL and no custom reference data.
     */
    private AdSessionContext createSessionContext(WebView view) {
        return AdSessionContext.createHtmlAdSessionContext(partner, view, "",null);
    }

    /**
     * Creates a new Partner on each call, so activate calls it once and stores the result.
     */
    private Partner createPartner() {
        return Partner.createPartner("Displayio", "4.6.6.8");
    }

    /**
     * Reads /scripts/cylalix-v1.js from the classpath root and decodes it as UTF-8 through
     * BannerListener.readString.
     */
    private String loadOmScript() {
        InputStream stream = this.getClass().getResourceAsStream("/scripts/cylalix-v1.js");
        return BannerListener.readString(stream, Charset.forName("UTF-8"));
    }
    private static CylaLixManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so partner
     * and jsScript are shared by every caller.
     */
    public static CylaLixManager getInstance() {
        if(instance == null) {
            instance = new CylaLixManager();
        }
        return instance;
    }

    /**
     * Maps a player action string to the matching MediaEvents call. An unknown action matches no
     * case and does nothing, while a null action throws from the string switch, since only
     * IllegalStateException is caught.
     */
    public void triggerVideoEvent(MediaEvents videoEvents, String action, VideoPlayer videoPlayer) {
        try {
            switch (action) {
                case "start": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'start' with volume " + videoPlayer.U());
                    try {
                        // start receives videoPlayer.O() cast to float and videoPlayer.U(). An
                        // IllegalArgumentException is reported through Controller.E().P at warning
                        // level, and the method then returns normally.
                        videoEvents.start((float) videoPlayer.O(), videoPlayer.U());
                    } catch (IllegalArgumentException e) {
                        Controller.E().P(e.getMessage(),
                                android.util.Log.getStackTraceString(e),
                                ErrorLevel.ErrorLevelWarning);
                        e.printStackTrace();
                    }
                    break;
                }
                case "firstQuartile": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'firstQuartile'");
                    videoEvents.firstQuartile();
                    break;
                }
                case "midpoint": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'midpoint'");
                    videoEvents.midpoint();
                    break;
                }
                case "thirdQuartile": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'thirdQuartile'");
                    videoEvents.thirdQuartile();
                    break;
                }
                case "complete": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'complete'");
                    videoEvents.complete();
                    break;
                }
                case "pause": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'pause'");
                    videoEvents.pause();
                    break;
                }
                case "resume": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'resume'");
                    videoEvents.resume();
                    break;
                }
                // mute and unmute both send a volume change carrying the current U() value, so the
                // player's value, not the action name, decides what is reported.
                case "mute":
                case "unmute": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'volume change' with value " + videoPlayer.U());
                    videoEvents.volumeChange(videoPlayer.U());
                    break;
                }
                case "skip": {
                    Log.i("com.calsavex.ads.ads", "OM triggering video event 'skip'");
                    videoEvents.skipped();
                    break;
                }
            }
        }  catch (IllegalStateException e) {
            Log.e("com.calsavex.ads.ads", e.getLocalizedMessage());
        }
    }

    /**
     * Starts session.
     *
     * @param view View that will contain the Ad.
     * @return Returns an AdSession object.
     */
    public AdSession startSession(WebView view, View[] obstructions) {
        // Returns null until activate has succeeded, so callers must handle a null session.
        if (!Omid.isActive()) {
            Log.i("com.calsavex.ads.ads", "Open Measurement SDK is not activated");
            return null;
        }
        AdSessionContext context = createSessionContext(view);
        // Uses an HTML display creative with viewable impressions, both the impression owner and
        // the media-events owner native, and true for isolating verification scripts.
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NATIVE,
                true);

        AdSession session = AdSession.createAdSession(config, context);
        session.registerAdView(view);
        // Each non-null obstruction is marked NOT_VISIBLE. A failure on one is printed and the
        // loop goes on with the next.
        if(obstructions != null) {
            for (View obstruction : obstructions) {
                if (obstruction != null) {
                    try {
                        session.addFriendlyObstruction(obstruction,
                                FriendlyObstructionPurpose.NOT_VISIBLE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // start runs only after the view and obstructions are registered.
        session.start();
        Log.i("com.calsavex.ads.ads", "OM session start");

        return session;
    }

    public AdSession startVideoSession (View view, JSONArray scripts, View[] obstructions) {
        if (!Omid.isActive()) {
            Log.i("com.calsavex.ads.ads", "Open Measurement SDK is not activated");
            return null;
        }
        List<VerificationScriptResource> resources = new ArrayList<>();
        // Each entry is read for vendorKey, url and params, and a missing field becomes an empty
        // string through optString. A malformed URL or a rejected argument drops only that entry,
        // so resources may hold fewer items than scripts.
        for (int i = 0; i < scripts.length(); i++) {
           try {
                String vendorKey = scripts.optJSONObject(i).optString("vendorKey");
                URL url = new URL(scripts.optJSONObject(i).optString("url"));
                String params = scripts.optJSONObject(i).optString("params");
                resources.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, params));
                Log.i("com.calsavex.ads.ads", "OM adding verification resource - vendor:" + vendorKey + " url:" + url + " params" + params);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
           } catch (MalformedURLException e) {
                e.printStackTrace();
           }
        }
        AdSession session = null;
        // Mirrors the HTML configuration but uses the VIDEO creative type and a native context
        // holding partner, jsScript and the collected resources. If creation throws
        // IllegalArgumentException, null is returned. The session is returned without start being
        // called here.
        try {
            session = AdSession.createAdSession(
                    AdSessionConfiguration.createAdSessionConfiguration(
                            CreativeType.VIDEO,
                            ImpressionType.VIEWABLE,
                            Owner.NATIVE,
                            Owner.NATIVE,
                            true),
                    AdSessionContext.createNativeAdSessionContext(partner, jsScript, resources, "", null)
            );
            session.registerAdView(view);
            Log.i("com.calsavex.ads.ads", "OM creating video ad session");
            if(obstructions != null) {
                for (View obstruction : obstructions) {
                    if (obstruction != null) {
                        try {
                            session.addFriendlyObstruction(obstruction,
                                    FriendlyObstructionPurpose.NOT_VISIBLE, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Triggers the Impression event, creating the AdEvents object if none is given.
     *
     * @param adEvents The AdEvents object.
     * @param session  The AdSession object.
     */
    public void sendImpression(AdSession session, AdEvents adEvents) {
        // With no session there is nothing to report against, so the call is a no-op.
        if (session == null) {
            return;
        }
        try {
            if (adEvents == null) {
                adEvents = AdEvents.createAdEvents(session);
            }

            // Any exception from creating AdEvents or from impressionOccurred is printed and
            // swallowed.
            adEvents.impressionOccurred();
            Log.i("com.calsavex.ads.ads", "OM impression event");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activate the library, used for initialization
     *
     * @param context The application Context.
     */
    public void activate(Context context) {
        try {
            // The setup runs only once. When the SDK is already active, partner and jsScript keep
            // the values set by the earlier call.
            if (!Omid.isActive()) {
                Omid.activate(context.getApplicationContext());
                // Rechecked because activation can leave the SDK inactive; in that case partner
                // and jsScript stay unset.
                if (!Omid.isActive()) {
                    Log.e("com.calsavex.ads.ads", "Open Measurement SDK failed to activate");
                    return;
                }
                partner = createPartner();
                jsScript = loadOmScript();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Injects OM SDK code into an HTML string.
     *
     * @param rawHtmlAd HTML source as string.
     */
    public String injectScript(String rawHtmlAd) {
        // Depends on jsScript from a successful activate; before that the script passed in is
        // null.
        return ScriptInjector.injectScriptContentIntoHtml(jsScript, rawHtmlAd);
    }
}
