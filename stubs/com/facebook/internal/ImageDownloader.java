// Stand-in for the Facebook SDK's ImageDownloader. The profile picture is drawn locally (a small
// avatar whose colour comes from the user id) on a worker thread, then handed to the request's
// callback on the main looper. No network. Pictures are cached by URI, so a request that allows
// cached redirects is answered from the cache and marked as such, as the SDK does.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * pending is keyed by identity, so a second downloadAsync for the same request object is ignored
 * until its answer is delivered. cancelRequest removes the key, so the main-looper step drops the
 * answer without calling back. One daemon thread draws the pictures in order, and cache keeps
 * every bitmap for the life of the process.
 */
public final class ImageDownloader {
    private static final int MAX_SIZE = 512;
    private static final int DEFAULT_SIZE = 100;

    private static final Map<ImageRequest, Boolean> pending = new IdentityHashMap<>();
    private static final Map<String, Bitmap> cache = new HashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fb-image-downloader");
        t.setDaemon(true);
        return t;
    });

    private ImageDownloader() {
    }

    public static void downloadAsync(final ImageRequest request) {
        if (request == null) {
            return;
        }
        synchronized (pending) {
            if (pending.containsKey(request)) {
                return;
            }
            pending.put(request, Boolean.TRUE);
        }
        worker.execute(() -> {
            final ImageResponse response = load(request);
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (pending) {
                    if (pending.remove(request) == null) {
                        return; // cancelled meanwhile
                    }
                }
                if (request.callback != null) {
                    request.callback.onCompleted(response);
                }
            });
        });
    }

    /** True when the request was still waiting for its picture. */
    public static boolean cancelRequest(ImageRequest request) {
        synchronized (pending) {
            return pending.remove(request) != null;
        }
    }

    private static ImageResponse load(ImageRequest request) {
        Uri uri = request.imageUri;
        List<String> segments = uri.getPathSegments();
        // Only a graph.facebook.com URI with the path <id>/picture is served; any other address
        // fails with an IOException, where the SDK's downloader fetches it over the network.
        if (!"graph.facebook.com".equals(uri.getHost()) || segments.size() != 2 || !"picture".equals(segments.get(1))) {
            return new ImageResponse(request, new IOException("Cannot load " + uri + ": not a profile picture"), false, null);
        }
        String key = uri.toString();
        synchronized (cache) {
            Bitmap cached = cache.get(key);
            if (cached != null && request.allowCachedRedirects) {
                return new ImageResponse(request, null, true, cached);
            }
        }
        try {
            Bitmap bitmap = draw(segments.get(0), size(uri, "width"), size(uri, "height"));
            synchronized (cache) {
                cache.put(key, bitmap);
            }
            return new ImageResponse(request, null, false, bitmap);
        } catch (RuntimeException e) {
            return new ImageResponse(request, e, false, null);
        }
    }

    private static int size(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            String other = uri.getQueryParameter(name.equals("width") ? "height" : "width");
            value = other != null ? other : String.valueOf(DEFAULT_SIZE);
        }
        try {
            return Math.max(1, Math.min(MAX_SIZE, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return DEFAULT_SIZE;
        }
    }

    /** A head-and-shoulders silhouette on a background whose hue comes from the user id. */
    private static Bitmap draw(String userId, int width, int height) {
        float hue = (userId.hashCode() & 0x7fffffff) % 360;
        int background = hsv(hue, 0.45f, 0.85f);
        int figure = hsv(hue, 0.20f, 0.98f);
        int[] pixels = new int[width * height];
        float cx = width / 2f;
        float headCy = height * 0.38f;
        float headR = Math.min(width, height) * 0.20f;
        float bodyCy = height * 1.0f;
        float bodyRx = width * 0.38f;
        float bodyRy = height * 0.38f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx;
                float hy = y + 0.5f - headCy;
                float by = y + 0.5f - bodyCy;
                boolean head = dx * dx + hy * hy <= headR * headR;
                boolean body = (dx * dx) / (bodyRx * bodyRx) + (by * by) / (bodyRy * bodyRy) <= 1f;
                pixels[y * width + x] = head || body ? figure : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int hsv(float h, float s, float v) {
        float c = v * s;
        float x = c * (1 - Math.abs((h / 60f) % 2 - 1));
        float m = v - c;
        float r, g, b;
        if (h < 60) { r = c; g = x; b = 0; }
        else if (h < 120) { r = x; g = c; b = 0; }
        else if (h < 180) { r = 0; g = c; b = x; }
        else if (h < 240) { r = 0; g = x; b = c; }
        else if (h < 300) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return 0xff000000 | (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
