/*
 * Shows an ad landing page in a WebView. onCreate takes the "mwebUrl" extra and, when it is
 * non-empty, initView finds the views. Without network it shows a no-connection prompt; otherwise
 * it configures the WebView and loads the URL through initWebViewListener. The WebViewClient
 * decides each navigation by string resources: one match closes the page, two prefixes load in
 * place, and another prefix goes to an email app. The chrome client reveals the page at 80%
 * progress and sets isLoadFinished, which back handling reads.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;

import java.util.List;

public class AdOnClick extends Activity {


    WebView webView;

    private boolean isLoadFinished = false;
    public ImageView imageView;
    Bitmap bmp;
    Context mContext;
    private ProgressBar mProgressBar;
    private RelativeLayout mNavigationLayout;
    private TextView mPrompt;
    String UA;
    String mwebUrl;
    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adonclick);
        mContext = this;
        Intent intent = getIntent();
        // getExtras() must return a Bundle here; AdDialog always attaches one when it starts this
        // activity.
        mwebUrl =intent.getExtras().getString("mwebUrl");

        Log.e("mwebUrl",mwebUrl);

        if (!TextUtils.isEmpty(mwebUrl)) {
            initView(mwebUrl);
        }
    }
    private void initView(String url) {

        webView = findViewById(R.id.load_webView);
        mProgressBar = findViewById(R.id.load_progressBar);

        mNavigationLayout = findViewById(R.id.navigation_page);
        mPrompt = findViewById(R.id.prompt);
        // With no network the WebView is never set up or loaded, so isLoadFinished stays false and
        // back simply closes the activity.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            mPrompt.setText(R.string.embed_browser_no_connection);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            WebSettings webSettings = webView.getSettings();
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale and uses the
            // network only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webView.requestFocus();
            initWebViewListener(url);
        }
    }


    private void initWebViewListener(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The contains check comes first, so a URL that matches it finishes the activity
                // even if it also starts with one of the prefixes below.
                if (url.contains(mContext.getString(R.string.url_contain_chars))) {
                    finish();
                } else if (url.startsWith(mContext.getString(R.string.url_start_chars1)) || url.startsWith(mContext.getString(R.string.url_start_chars2))) {
                    view.loadUrl(url);
                } else if (url.startsWith(mContext.getString(R.string.url_start_chars3))) {
                    //发送邮件
                    Uri uri = Uri.parse(url);
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    List<ResolveInfo> availableSoft = getPackageManager().queryIntentActivities(emailIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (availableSoft.size()>0) {
                        try{
                            startActivity(emailIntent);
                        }catch (Exception e){
                        }
                    }
                }
                // Returning true for every URL stops the WebView from navigating on its own, so a
                // URL that matches no branch is silently dropped.
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { //证书无效时不加载页面
                // Cancelling stops loading any page whose certificate fails validation.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A page counts as loaded at 80% progress. This callback can fire many times and
                // for later pages, and nothing resets the flag.
                if (newProgress >= 80) {
                    webView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mNavigationLayout.setVisibility(View.GONE);
                    isLoadFinished = true;
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history only after a page has been revealed; before that,
        // or with no history, it closes the activity.
        if (isLoadFinished && webView.canGoBack()) {
            webView.goBack();

        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned only in initView, so it stays null when the URL was empty; the views
        // are removed before destroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
