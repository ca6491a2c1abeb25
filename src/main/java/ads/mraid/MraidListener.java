/*
 * Callbacks from an MraidView for its lifecycle: load success or failure, expand, close, shown or
 * show failure. It also carries requests to open a URL in a browser with a BrowserRequest, or to
 * play a video URL.
 */
package ads.mraid;

import androidx.annotation.NonNull;

import com.explorestack.iab.mraid.MraidView;

public interface MraidListener {
    void onLoaded(@NonNull MraidView mraidView);

    void onLoadFailed(@NonNull MraidView mraidView, @NonNull error.MraidError e);

    void onExpand(@NonNull MraidView mraidView);

    void onClose(@NonNull MraidView mraidView);

    void onShown(@NonNull MraidView mraidView);

    void onShowFailed(@NonNull MraidView mraidView, @NonNull error.MraidError e);

    void onOpenBrowser(@NonNull MraidView mraidView, @NonNull String url, @NonNull util.BrowserRequest request);

    void onPlayVideo(@NonNull MraidView mraidView, @NonNull String url);
}
