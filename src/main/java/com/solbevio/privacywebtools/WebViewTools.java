/*
 * Shows a full-window WebView on the current activity's decor view and links the loaded page with
 * Unity and MJSDK. Navigations whose URL starts with one prefix are treated as commands and parsed
 * by onJsCall, which can close the view, forward to a Unity game object, call MJSDK, or answer the
 * page through callJs. Three other prefixes load inside the view, and any other URL is handed to
 * an Intent. View work goes through runOnUiThread. openPrivacyWeb writes static fields that
 * onJsCall reads later, and registCallBackGameObjectName sets the Unity target used by every
 * message.
 */
package com.solbevio.privacywebtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.base.MJSDK;

public class WebViewTools {

    /**
     * Target game object for each UnityActivity.call here; it stays null until
     * registCallBackGameObjectName runs.
     */
    String unityGameObjecName;
    String callJsFunName;
    String callJsParams;

    /**
     * These static values are shared by all instances, and each openPrivacyWeb call overwrites
     * them.
     */
    public static String ISGDPR = StringCrypto.encodeText("");
    public static String Language_static = StringCrypto.encodeText("");
    public static String Privacy_static = StringCrypto.encodeText("");

    public static void DebugLog(String msg){
        Log.i(StringCrypto.encodeText(""), msg);
    }

    /**
     * The game's activity found by UnityActivity, or the SDK's current one when that lookup finds
     * none (every method here needs an activity).
     */
    private static Activity activity() {
        // The reflective lookup is tried first on each call; MJSDK.currentActivity is used only
        // when it returns null.
        Activity activity = UnityActivity.ins.getActivity();
        return activity != null ? activity : MJSDK.currentActivity;
    }

    private WebView _webView;
    String _url;
    int _top;
    int _bottom;
    int _left;
    int _right;

    /**
     * Builds the view once; later calls reuse it until destroy sets it back to null. It runs only
     * inside show's UI-thread runnable, as WebView creation requires.
     */
    private void init(){
        if (this._webView != null){
            return;
        }

        WebView webView = new WebView(activity());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog(StringCrypto.encodeText(""));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DebugLog(StringCrypto.encodeText(""));
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Asks the user about the certificate error: the positive button proceeds with the
                // load, and the negative button or Back cancels it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity());

                builder.setMessage(StringCrypto.encodeText(""));
                builder.setPositiveButton(StringCrypto.encodeText(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(StringCrypto.encodeText(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Only the key-up of Back is handled, so the down event is not acted on
                        // twice; returning true consumes the key so the dialog's default Back
                        // handling does not also run.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }

                        return false;
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Delegates unchanged; the default returns null, so the WebView fetches every
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            // Only API 21 and above call this overload; older platforms use the String overload,
            // which is not overridden, so their links get default handling.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                DebugLog(StringCrypto.encodeText(""));
                // Despite the name, this holds the full URL, and the prefix checks below run
                // against all of it.
                String host = request.getUrl().toString();

                DebugLog(host);
                // Returning true stops the WebView from navigating, so a command URL never
                // replaces the page.
                if (host.startsWith(StringCrypto.encodeText(""))){
                    onJsCall(host);
                    return true;
                } else if(host.startsWith(StringCrypto.encodeText("")) || host.startsWith(StringCrypto.encodeText("")) || host.startsWith(StringCrypto.encodeText(""))){
                    DebugLog(StringCrypto.encodeText(""));
                    return super.shouldOverrideUrlLoading(view, request);
                }
                else{
                    try{
                        // Any other URL goes to another app as Intent data; returning true keeps
                        // the current page. If startActivity throws, for example when no app
                        // handles it, the final super call below lets the WebView try the URL
                        // itself.
                        Intent intent = new Intent();
                        intent.setAction(StringCrypto.encodeText(""));
                        intent.setData(Uri.parse(host));
                        activity().startActivity(intent);
                        return true;

                    }catch(Exception e){
                        DebugLog(StringCrypto.encodeText(""));
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);//不允许通过js自动打开新窗口
        webSettings.setAllowFileAccess(true);//允许程序访问存放在android中的文件
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(true);//支持缩放控制
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Fixing text zoom at 100 keeps the system font-size setting from scaling the page.
        webSettings.setTextZoom(100);

        // Assigned only after full setup, so other methods never see a half-configured view.
        this._webView = webView;
    }

    /**
     * Splits the command URL twice: the piece after the first separator is split again, giving the
     * method name and an optional parameter. For a URL shaped prefix, separator one, "name",
     * separator two, "arg", targetMethod is "name" and callParams is "arg". Without separator two,
     * callParams keeps its default. Both split calls treat their argument as a regular expression.
     * A URL without separator one throws ArrayIndexOutOfBoundsException on firstTokens[1], which
     * the catch below reports to Unity.
     */
    private void onJsCall(String url){
        try {
            String[] firstTokens = url.split(StringCrypto.encodeText(""));
            DebugLog(StringCrypto.encodeText("")+firstTokens[1]);
            String[] tokens = firstTokens[1].split(StringCrypto.encodeText(""));
            String targetMethod = tokens[0];
            String callParams = StringCrypto.encodeText("");

            // Only the first two pieces are used; any later pieces are dropped.
            if (tokens.length > 1){
                callParams = tokens[1];
            }

            // Independent ifs rather than else-if: each constant that equals targetMethod fires
            // its action, in this order.
            if (targetMethod.equals(StringCrypto.encodeText(""))){
                // Forwards with the page's own method name as the Unity method.
                UnityActivity.ins.call(unityGameObjecName, targetMethod, callParams);
            }

            if (targetMethod.equals(StringCrypto.encodeText(""))){
                closeWebView();
            }

            if (targetMethod.equals(StringCrypto.encodeText(""))) {
                MJSDK.showCFSecond();
            }

            if (targetMethod.equals(StringCrypto.encodeText(""))) {
                // Forwards the page's parameter under a fixed Unity method name.
                UnityActivity.ins.call(
                        unityGameObjecName,
                        StringCrypto.encodeText(""),
                        callParams);
            }

            if (targetMethod.equals(StringCrypto.encodeText(""))) {
                // Privacy_static is sent to MJSDK.MJOnU unless it equals one particular constant,
                // in which case a fixed argument goes instead. A null Privacy_static throws here
                // and is reported by the catch.
                if (WebViewTools.Privacy_static.equals(StringCrypto.encodeText(""))) {
                    MJSDK.MJOnU(StringCrypto.encodeText(""));
                } else {
                    MJSDK.MJOnU(WebViewTools.Privacy_static);
                }
            }

            if (targetMethod.equals(StringCrypto.encodeText(""))) {
                // Replies to the page with the GDPR flag stored by openPrivacyWeb.
                this.callJs(StringCrypto.encodeText(""), ISGDPR);
                DebugLog(StringCrypto.encodeText("") + ISGDPR);
            }
        }
        catch (Exception e){
            // Every failure in parsing or dispatch ends here and is reported to Unity under a
            // fixed method name, so a malformed command does not propagate into the WebView
            // callback.
            Log.e(StringCrypto.encodeText(""), StringCrypto.encodeText("")+url+e);
            e.printStackTrace();
            UnityActivity.ins.call(unityGameObjecName, StringCrypto.encodeText(""), StringCrypto.encodeText(""));
        }
    }

    public void callJs(String jsFunName, String jsParm) {
        this.callJsFunName = jsFunName;
        this.callJsParams = jsParm;
        // The load first moves to the UI thread and is then posted to the view's queue. If no view
        // exists when the outer runnable runs, the call is dropped.
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (_webView != null) {
                    _webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The format pattern gets the function name first and the parameter
                            // second.
                            _webView.loadUrl(String.format(StringCrypto.encodeText(""), jsFunName, jsParm));
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs only on the UI thread through closeWebView. The view is removed from the decor view
     * before it is destroyed, and clearing the field makes the next show build a fresh view
     * through init.
     */
    private void destroy() {
        if (this._webView == null) {
            return;
        }
        FrameLayout rootView=(FrameLayout) activity().getWindow().getDecorView();
        rootView.removeView(this._webView);
        this._webView.destroy();
        this._webView = null;
    }
    /**
     * Can be called from any thread; the teardown itself runs on the UI thread.
     */
    public  void closeWebView() {
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    public void openPrivacyWeb(String url, String isGDPR, String gdprlanguage, String privacyUrl) {
        // A null url is reported to Unity and returns before the static fields are touched.
        // Otherwise url is only checked for null; the page loaded is pagePath.
        if (url == null){
            DebugLog(StringCrypto.encodeText(""));
            UnityActivity.ins.call(unityGameObjecName, StringCrypto.encodeText(""), StringCrypto.encodeText(""));
            return;
        }

        final String pagePath = StringCrypto.encodeText("");

        ISGDPR = isGDPR;
        Language_static = gdprlanguage;

        Privacy_static = privacyUrl;

        // show queues the view's creation first. The load below is queued after it on the same UI
        // thread, or runs right after it when this is already the UI thread, so _webView normally
        // exists by then.
        show(0, 0, 0, 0);
        activity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null here means the view was closed between the two runnables; the failure
                    // is reported to Unity.
                    if (_webView == null){
                        DebugLog(StringCrypto.encodeText(""));
                        UnityActivity.ins.call(unityGameObjecName, StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                    }
                    else{
                        DebugLog(StringCrypto.encodeText(""));
                        _webView.loadUrl(pagePath);
                    }
                }
            });
    }

//region Public

    public void registCallBackGameObjectName(String newName){
        // This name becomes the first argument of every UnityActivity.call made by this class.
        unityGameObjecName = newName;
    }


    //"show" 不带参数的函数
    public void show(){
        this.show(0, 0, 0, 0);
    }

    //"show 0 0 0 0"
    public void show(int top, int bottom, int left, int right){
        // The margins are only recorded; the layout below always fills the parent.
        this._top = top;
        this._bottom = bottom;
        this._left = left;
        this._right = right;

        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init();
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                FrameLayout rootView=(FrameLayout)activity().getWindow().getDecorView();
                // Adding only when the view has no parent avoids addView's exception for a child
                // that already has one. A repeated show on an attached view just brings it forward
                // again.
                if (_webView.getParent() == null) {
                    rootView.addView(_webView,rl);
                }
                // Puts the view above the decor view's other children so it covers the game.
                _webView.bringToFront();
                _webView.setFocusable(true);
                _webView.setClickable(true);
                _webView.setVisibility(View.VISIBLE);
            }
        });
    }

//endregion
}
