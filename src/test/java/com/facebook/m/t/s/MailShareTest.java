/*
 * Calls the gate's mail and share methods and checks the chooser each one starts. chosen flattens
 * the wrapped intent into one line of action, type, addresses, subject, text, stream, package and
 * selector data. Files are written into the game's files dir by file and picture. A Media provider
 * registered under the media authority refuses inserts while the storage permission is missing.
 * That refusal drives the permission path: the share is held until the game gets the result for
 * request code 101, then goes out whole, as text only, or after a dialog asks again.
 */
package com.facebook.m.t.s;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.Game;

/** Mail and share: each h_2 call to the chooser that goes out; a share that fails is kept for the permission result. */
@RunWith(RobolectricTestRunner.class)
public class MailShareTest {

    /**
     * Prefix of the file-provider uri a files-dir attachment gets; the file name follows, e.g.
     * report.txt.
     */
    private static final String FILES = "content://com.raldavio.shoot2048.free.fileprovider/files/";
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.example.game";
    /**
     * The uri Media.insert returns for a picture shared under the name score: the media uri with
     * score.png appended.
     */
    private static final Uri SCORE = Uri.parse("content://media/external/images/media/score.png");

    @Test
    public void mailCarriesAddressSubjectTextAndTheAttachment() throws Exception {
        UnityPlayerActivity game = Game.start();
        h_2.getInstance().mlWA("help@example.org", "Feedback", "Hello", file(game, "report.txt"));
        assertEquals("android.intent.action.SEND message/rfc822 [help@example.org] Feedback Hello " + FILES + "report.txt null null",
                chosen("Choose Email Client"));
    }

    @Test
    public void mailWithAttachmentsCarriesTheFilesThatExistAndAnEmptyAddressAsItIs() throws Exception {
        UnityPlayerActivity game = Game.start();
        // The empty path and the missing gone.txt are dropped, so only a.txt and b.png go out; the
        // empty address stays a one-element array, which Arrays.toString prints as [].
        String[] files = {file(game, "a.txt"), "", game.getFilesDir() + "/gone.txt", file(game, "b.png")};
        h_2.getInstance().mlWMA("", "Bug", "Body", files);
        assertEquals("android.intent.action.SEND_MULTIPLE message/rfc822 [] Bug Body [" + FILES + "a.txt, " + FILES + "b.png] null null",
                chosen("Choose Email Client"));
    }

    @Test
    public void mailtoLinkCarriesSubjectAndBodyAndFallsBackToASendtoChooser() {
        Game.start();
        h_2.getInstance().sdMaU("", "Support", "Hi there", "Line 1");
        // While every intent resolves, the mailto VIEW starts directly, with the space encoded as
        // %20 and nothing before the ? for the empty address.
        assertEquals("mailto:?subject=Hi%20there&body=Line%201", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // no app takes the mailto VIEW: only the system chooser is there
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
        h_2.getInstance().sdMaU("help@example.org", "Support", "Hi", "Body");
        // The fallback is a SENDTO in a chooser titled Send email; its selector holds the mailto
        // uri with @ encoded as %40, and the subject and body are also extras.
        assertEquals("android.intent.action.SENDTO null [help@example.org] Hi Body null null mailto:help%40example.org?subject=Hi&body=Body",
                chosen("Send email"));
    }

    @Test
    public void mailFooterCarriesTheAppVersionAndTheDevice() {
        Game.start();
        String footer = h_2.getInstance().gElBd();
        // (?s) lets . cross the CRLF lines; the footer sits between two 26-dash rules and holds
        // version, OS and API, screen size and memory lines.
        assertTrue(footer, footer.matches("(?s)\r\n\r\n-{26}\r\nPlease don't delete the important info below!\r\n"
                + "Version=1.8.14 native=84 sdk=v2.8.6.14\r\n.*os Ver=Android OS 15 / API-35 / .*Screen=\\d+x\\d+\r\n"
                + ".*memory=\\d+M / \\d+M\r\n-{26}"));
    }

    @Test
    public void shareCarriesTextStoreLinkAndTheImage() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(true);
        // saA appends the package's store link to the text and stores the picture in Media as
        // score.png, sending that uri as the stream; saAAU with an empty picture sends text/plain
        // with no link.
        h_2.getInstance().saA("Top! ", picture(game), "com.example.game", "score");
        assertEquals("android.intent.action.SEND image/png null null Top! " + LINK + " " + SCORE + " null null", chosen("Share"));
        h_2.getInstance().saAAU("Just text", "", "com.example.game", "score");
        assertEquals("android.intent.action.SEND text/plain null null Just text null null null", chosen("Share"));
    }

    @Test
    public void shareToAnAppGoesToItThroughTheFileProviderOrElseToAllApps() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(true);
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/png");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(facebook, filter);

        h_2.getInstance().saAF("Look ", picture(game), "com.example.game", "score");
        // saAF targets com.facebook.katana's package with a file-provider uri under
        // external/screenshoot; saAT sends the media-store uri with no package on the intent.
        assertEquals("android.intent.action.SEND image/png null null Look " + LINK
                + " content://com.raldavio.shoot2048.free.fileprovider/external/screenshoot/score.png com.facebook.katana null", chosen("Share"));
        h_2.getInstance().saAT("Look ", picture(game), "com.example.game", "score");
        assertEquals("android.intent.action.SEND image/png null null Look " + LINK + " " + SCORE + " null null", chosen("Share"));
    }

    @Test
    public void shareThatFailedForTheStoragePermissionGoesOutWithTheTextIfRefusedOrWholeOnceGranted() throws Exception {
        UnityPlayerActivity game = Game.start();
        // Without the permission, Media.insert throws SecurityException, so no chooser starts
        // until the permission result comes.
        mediaStore(false);
        h_2.getInstance().saA("Top ", picture(game), "com.example.game", "score");
        assertNull(shadowOf(game).getNextStartedActivity());
        result(game, PackageManager.PERMISSION_DENIED);
        assertEquals("android.intent.action.SEND text/plain null null Top " + LINK + " null null null", chosen("Share"));

        h_2.getInstance().saA("Top ", picture(game), "com.example.game", "score");
        // The permission is granted before the result, so the retried insert succeeds and the full
        // image share goes out.
        shadowOf(game.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        result(game, PackageManager.PERMISSION_GRANTED);
        assertEquals("android.intent.action.SEND image/png null null Top " + LINK + " " + SCORE + " null null", chosen("Share"));
    }

    @Test
    public void refusedPermissionAsksAgainFromTheDialogOrSharesTheTextAlone() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(false);
        // With the rationale flag set, a refusal shows the reminder dialog instead of sharing at
        // once.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        h_2.getInstance().saAAU("Top ", picture(game), "com.example.game", "score");

        result(game, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getWindow().getAttributes().token, dialog.getWindow().getAttributes().token);
        assertEquals(game.getString(com.calratec.sdk.R.string.storage_permissions_remind), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle(1);
        // The positive button asks again with request code 101, which Robolectric records as a
        // started REQUEST_PERMISSIONS activity.
        assertEquals(101, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(game).getNextStartedActivity().getAction());

        result(game, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle(1);
        // The negative button sends the text alone; the double space is Top's trailing space plus
        // the separator chosen adds.
        assertEquals("android.intent.action.SEND text/plain null null Top  null null null", chosen("Share"));
    }

    @Test
    public void pictureSavedToTheGalleryLandsInTheMediaStoreAndTellsTheGameNothing() throws Exception {
        UnityPlayerActivity game = Game.start();
        Media media = mediaStore(true);
        List<String> told = Game.unityMessages();
        h_2.getInstance().sIgTPhAm(picture(game));
        Game.idle(1);
        // LinkedHashMap keeps insert order, so this entry is the first picture stored, named by a
        // number plus .png.
        Map.Entry<Uri, ByteArrayOutputStream> saved = media.pictures.entrySet().iterator().next();
        assertTrue(saved.getKey().toString(), saved.getKey().toString().matches("content://media/external/images/media/\\d+\\.png"));
        byte[] png = saved.getValue().toByteArray();
        // A width of 8 shows that picture's 8x8 PNG was written through the stream Media
        // registered, and the unchanged message list shows the game got no callback.
        assertEquals(8, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertEquals(told, Game.unityMessages());
    }

    private static void result(UnityPlayerActivity game, int grant) {
        // Gives the game the result for request code 101 for the storage permission alone, granted
        // or denied as passed.
        game.onRequestPermissionsResult(101, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{grant});
    }

    /** The chooser that went out, by its title; what it offers: action type addresses subject text stream package selector. */
    private static String chosen(String title) {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent i = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // String.valueOf and the selector check print absent parts as null, which is where the
        // null words in the expected strings come from.
        return String.join(" ", i.getAction(), i.getType(), Arrays.toString(i.getStringArrayExtra(Intent.EXTRA_EMAIL)),
                i.getStringExtra(Intent.EXTRA_SUBJECT), i.getStringExtra(Intent.EXTRA_TEXT), String.valueOf(i.getExtras().get(Intent.EXTRA_STREAM)),
                i.getPackage(), i.getSelector() == null ? null : i.getSelector().getDataString());
    }

    private static String file(UnityPlayerActivity game, String name) throws Exception {
        File f = new File(game.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f.getPath();
    }

    private static String picture(UnityPlayerActivity game) throws Exception {
        File f = new File(game.getFilesDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes an 8x8 PNG at quality 100 to screen.png; each call overwrites the same file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * The device's media store, which takes a picture only while the app holds the storage permission and, as
     * from Android 10 for an app that targets 29 or higher, refuses a file path (_data).
     */
    private static Media mediaStore(boolean permitted) {
        if (permitted) {
            // The permission is granted on the application, so the provider's
            // checkCallingOrSelfPermission sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.setupContentProvider(Media.class, "media");
    }

    public static class Media extends ContentProvider {
        final Map<Uri, ByteArrayOutputStream> pictures = new LinkedHashMap<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (getContext().checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no storage permission");
            }
            if (values.containsKey("_data")) {
                throw new IllegalArgumentException("Mutation of _data is not allowed.");
            }
            // The returned uri is the insert uri plus the display name, e.g. the media uri plus
            // score.png.
            Uri picture = Uri.withAppendedPath(uri, values.getAsString("_display_name"));
            pictures.put(picture, new ByteArrayOutputStream());
            // Registering the stream makes openOutputStream on this uri write into the map, where
            // tests read the PNG back.
            shadowOf(getContext().getContentResolver()).registerOutputStream(picture, pictures.get(picture));
            return picture;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
