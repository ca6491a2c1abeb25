/*
 * Downloads a friend's profile picture with the Facebook SDK's ImageDownloader, saves it as a PNG
 * in the activity's files directory, and reports the result to the engine callback chosen by
 * MJSDK.callType. loadFriendsImage builds the request and records it in currentRequest.
 * onImageResponse acts only on the response to that recorded request. activity must be assigned
 * before any load. Both notify methods hand their callback to TaskScheduler.executor with zero
 * delay, and pass the start time and a callback name to e_2.tgFiTCBPE after dispatching.
 */
package app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.R;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.m.t.s.e_2;

import util.TaskScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FriendsImageLoader {

    /**
     * The one request whose response is still wanted. It is cleared when that response arrives, so
     * responses to any other request are dropped.
     */
    public ImageRequest currentRequest;
    public Activity activity;
    /**
     * The friend last asked for. It also names the saved file.
     */
    public String friendId;

    /**
     * activity starts null and must be assigned before loadFriendsImage, which reads its resources
     * first.
     */
    public FriendsImageLoader() {
        this.friendId = "";
        this.activity = null;
        this.currentRequest = null;
    }

    public static void notifyImageFailed() {
        TaskScheduler.executor.schedule(() -> {
            long startMillis = System.currentTimeMillis();

            // callType 2 goes to the static Cocos bridge and 3 to the Unity callback object, which
            // may be unset and is then only logged. Any other value only logs.
            switch (MJSDK.callType) {
                case 2: {
                    CallBackInterfaceForCocos.nativeFacebookGetFriendsImageFailed();
                    break;
                }
                case 3: {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFacebookGetFriendsImageFailedListener();
                    } else {
                        LogUtil.logError("AdPlugIn.callbackinterfaceforunity == null");
                    }
                    break;
                }
                default:
                    LogUtil.logError("NO CALL TYPE");
                    break;
            }

            // Runs after whichever branch was taken, with the time read before dispatch.
            e_2.tgFiTCBPE(startMillis, "facebookGetFriendsImageFaildCallback");
        }, 0L);
    }

    /**
     * Same dispatch as notifyImageFailed, but passes the saved PNG path to the engine.
     */
    public static void notifyImageSuccess(String imagePath) {
        TaskScheduler.executor.schedule(() -> {
            long startMillis = System.currentTimeMillis();

            switch (MJSDK.callType) {
                case 2: {
                    CallBackInterfaceForCocos.nativeFacebookGetFriendsImageSuccess(imagePath);
                    break;
                }
                case 3: {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFacebookGetFriendsImageSuccessListener(imagePath);
                    } else {
                        LogUtil.logError("AdPlugIn.callbackinterfaceforunity == null");
                    }
                    break;
                }
                default:
                    LogUtil.logError("NO CALL TYPE");
                    break;
            }

            e_2.tgFiTCBPE(startMillis, "facebookGetFriendsImageSuccessCallback");
        }, 0L);
    }

    /**
     * Called from the request callback. A response whose request is not the same object as
     * currentRequest, because it was replaced or already handled, is ignored and fires no
     * callback.
     */
    public static void onImageResponse(FriendsImageLoader friendsImageLoader, ImageResponse response) {
        if (response.getRequest() == friendsImageLoader.currentRequest) {
            // Cleared before anything else, so a second delivery for this request is ignored.
            friendsImageLoader.currentRequest = null;
            Bitmap bitmap = response.getBitmap();
            Exception exception = response.getError();
            // An error takes precedence over a bitmap, and a response with neither also counts as
            // a failure.
            if (exception != null) {
                Log.e("FacebookFriendsImageLog", "GetFacebookFriendsImageResponse has error:" + exception);
                notifyImageFailed();
            } else if (bitmap != null) {
                String fb_prefix = "fb_";

                String filePath = friendsImageLoader.activity.getFilesDir().toString();
                // Example: friend id 123 gives <filesDir>/fb_123.png, so each friend has one file
                // that any later load replaces.
                String iconPath = filePath + "/" + fb_prefix + friendsImageLoader.friendId + ".png";

                File fb_icon = new File(iconPath);
                if (fb_icon.exists()) {
                    fb_icon.delete();
                }

                try (FileOutputStream out = new FileOutputStream(fb_icon)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    // Success is reported only after the stream has been flushed and closed, so
                    // the engine gets a complete file.
                    notifyImageSuccess(iconPath);
                    // If the image came through a cached redirect, it is fetched again with cached
                    // redirects off. The second response overwrites the same file and reports
                    // success a second time.
                    if (response.isCachedRedirect()) {
                        friendsImageLoader.loadFriendsImage(friendsImageLoader.friendId, false);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    notifyImageFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyImageFailed();
                }
            } else {
                Log.e("FacebookFriendsImageLog", "GetFacebookFriendsImageResponse getBitmap return null");
                notifyImageFailed();
            }
        }
    }

    /**
     * willBeColorProcess only decides whether this request may use cached redirects.
     */
    public final void loadFriendsImage(String friendId, boolean willBeColorProcess) {
        this.friendId = friendId;
        // The picture is requested square, with both sides set to the SDK's normal profile-picture
        // size in pixels.
        int photoSize = activity.getResources().getDimensionPixelSize(R.dimen.com_facebook_profilepictureview_preset_size_normal);

        String accessToken = "";
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        if (fbToken != null) {
            accessToken = fbToken.getToken();
        }

        // Without a token no request is sent. The failure callback fires and currentRequest keeps
        // its old value.
        if (accessToken.isEmpty()) {
            Log.e("FacebookFriendsImageLog", "getFacebookFriendsImage failed: no access token");
            notifyImageFailed();
            return;
        }

        // The callback passes each response back to onImageResponse together with this loader.
        ImageRequest request =
                new ImageRequest.Builder(
                        activity,
                        ImageRequest.getProfilePictureUri(friendId, photoSize,  photoSize, accessToken))
                        .setAllowCachedRedirects(willBeColorProcess).setCallerTag(activity).setCallback(new ImageRequest.Callback() {
                            @Override
                            public final void onCompleted(ImageResponse response) {
                                FriendsImageLoader.onImageResponse(FriendsImageLoader.this, response);
                            }
                        }).build();

        // The earlier request goes to ImageDownloader.cancelRequest before it is replaced. Any late response for it no
        // longer matches currentRequest and is ignored.
        if (currentRequest != null) {
            ImageDownloader.cancelRequest(currentRequest);
        }

        // Set before the download starts, so even an immediate response matches.
        this.currentRequest = request;
        ImageDownloader.downloadAsync(request);
    }

}
