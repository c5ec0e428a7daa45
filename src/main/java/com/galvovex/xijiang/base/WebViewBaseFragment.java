/*
 * Hosts a ScrollWebView created in code, configures its settings and lets web pages pick files
 * through a system chooser. A page's file request arrives through one of two FileChooserHelper
 * callbacks, each of which stores its ValueCallback. openFileChooser then asks the host
 * PermissionActivity for storage and camera access and launches a chooser with request code 10000.
 * onActivityResult turns the result, or a photo saved by the camera intent, into a Uri or Uri
 * array, delivers it and clears the stored callback and camera path.
 */
package com.galvovex.xijiang.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.common.FileChooserHelper;
import com.galvovex.xijiang.common.UserAgents;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.widget.ScrollWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public abstract class WebViewBaseFragment extends BaseFragment implements FileChooserHelper.FileChooserCallback {

    public ScrollWebView webView;
    /**
     * Receives a single Uri on the older file-chooser path; filePathCallbackAboveL below receives
     * a Uri array. Each is set to null once answered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackAboveL;
    /**
     * Set each time the chooser intent is built; the result handlers treat an existing file at
     * this path as the captured photo.
     */
    private String cameraFilePath;
    /**
     * Only logged; the chooser always asks for any type.
     */
    private String acceptType;

    @Override
    protected void initViews() {
        // Built in code with the attached context rather than inflated, so a subclass has to add
        // it to a view itself.
        webView = new ScrollWebView(context);
        // 滚动条不自动隐藏
        webView.setScrollbarFadingEnabled(false);
        // 初始化
        initWebViewSettings();
    }

    /**
     * 初始化WebView设置
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void initWebViewSettings() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is turned on only in debuggable builds on
                // KitKat and later.
                if (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets media start without a user tap on API 17 and later.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // HTTPS pages may not load HTTP subresources.
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.getSettings().setSavePassword(false);

            // Removes any JavaScript interfaces registered under these three names, so page script
            // cannot call them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setUserAgentString(UserAgents.getUserAgent());
        }
    }

    @Override
    public void onResume() {
        // super runs first, so the lazy onVisible callback fires before the web view resumes.
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> filePathCallback, String acceptType) {
        this.filePathCallback = filePathCallback;
        this.acceptType = acceptType;
        // 选择文件
        openFileChooser();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView,
                                                   ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallbackAboveL = filePathCallback;
        // Only the first accept type is kept, so getAcceptTypes must return at least one entry.
        // Returning true tells the WebView that this fragment will answer filePathCallback.
        this.acceptType = fileChooserParams.getAcceptTypes()[0];
        // 选择文件
        openFileChooser();
        return true;
    }


    public void openFileChooser() {
        // 请求
        ((PermissionActivity) getActivity()).checkPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // 允许权限，有文件读写与相机功能权限
                AppLog.log(tag, tag + "-superPermission-");
                AppLog.log(tag, tag + "-openChooserFile-acceptType:" + acceptType);
                Intent intent = createFileChooserIntent();
                // onActivityResult matches request code 10000. The intent from
                // createFileChooserIntent is already a chooser, and it is wrapped in another one
                // here.
                startActivityForResult(Intent.createChooser(intent, "文件选择"), 10000);
            }

            @Override
            public void onPermissionsDenied() {
                AppLog.log(tag, tag + "-onPermissionsDenied-");
                // The page's request is answered as cancelled, so its later file inputs still work.
                if (filePathCallbackAboveL != null) {
                    filePathCallbackAboveL.onReceiveValue(null);
                    filePathCallbackAboveL = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }, getString(R.string.storage), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    /***
     * 创建选取文件选择器
     */
    private Intent createFileChooserIntent() {
        // The main entry is a picker for openable content of any MIME type; the capture intents
        // are offered beside it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // createCameraIntent also sets cameraFilePath as a side effect, so each chooser launch
        // gets a fresh photo path.
        Intent[] extraIntents = new Intent[]{
                // 拍照
                createCameraIntent(),
                // 摄像
                createVideoIntent(),
                // 录音
                createAudioIntent()
        };
        // 文件选取器
        Intent chooserIntent = createChooserIntent(extraIntents);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);

        return chooserIntent;
    }

    /**
     * 选择器
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
        return chooserIntent;
    }

    /***
     * 摄像头
     * @return Intent
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Named from the current time to the second; a file already at that path is deleted below.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        cameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + fileName;
        System.out.println("mcamerafilepath:" + cameraFilePath);
        File file = new File(cameraFilePath);

        // Creates the camera folder when it is missing. An existing file at the path is deleted,
        // so a later exists() check succeeds only if the camera wrote a new photo.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // The camera writes the full photo to this file Uri and may return no data Uri, which is
        // why the result handlers fall back to cameraFilePath.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    /**
     * 获取视频
     */
    private Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * 录音
     */
    private Intent createAudioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10000) {
            // A result that arrives with no stored callback is ignored.
            if (filePathCallback != null || filePathCallbackAboveL != null) {
                // null when cancelled; with no data back, the camera's file if the photo was taken.
                Uri uri = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                if (uri == null && resultCode == Activity.RESULT_OK && !StringUtils.isEmpty(cameraFilePath) && new File(cameraFilePath).exists()) {
                    uri = Uri.fromFile(new File(cameraFilePath));
                }
                // The Android 5 callback takes priority and builds its own Uri array, so uri above
                // is used only for the single-Uri callback.
                if (filePathCallbackAboveL != null) {
                    handleAboveLResult(requestCode, resultCode, intent);
                } else if (filePathCallback != null) {
                    AppLog.log(tag, tag + "-onActivityResult:" + uri);
                    filePathCallback.onReceiveValue(uri);
                    // Clearing both lets the next request start without a stale callback or photo
                    // path.
                    filePathCallback = null;
                    cameraFilePath = null;
                }
            }
        }
    }

    private void handleAboveLResult(int requestCode, int resultCode, Intent intent) {
        // Answers only the chooser request, and only while the array callback is still waiting.
        if ((requestCode != 10000) || filePathCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {  // If there is not data, then we may have taken a photo
                String dataString = intent.getDataString();
                ClipData clipData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clipData = intent.getClipData();
                }
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present, the data string wins: three clip items plus a data string
                // give a one-element array holding the data string's Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // With no Uri from the result, an existing camera file becomes the single result;
        // otherwise null reports a cancellation to the page.
        if (results != null) {
            filePathCallbackAboveL.onReceiveValue(results);
        } else {
            if (StringUtils.isEmpty(cameraFilePath) || !new File(cameraFilePath).exists()) {
                filePathCallbackAboveL.onReceiveValue(null);
            } else {
                results = new Uri[]{Uri.fromFile(new File(cameraFilePath))};
                filePathCallbackAboveL.onReceiveValue(results);
            }
        }
        AppLog.log(tag, tag + "-onActivityResultAboveL:" + Arrays.toString(results));
        AppLog.log(tag, tag + "-onActivityResultAboveL-mCameraFilePath:" + cameraFilePath + "," + cameraFilePath.isEmpty() + "," + new File(cameraFilePath).exists());
        // Cleared after logging, so a later result cannot answer this request again.
        filePathCallbackAboveL = null;
        cameraFilePath = null;
    }
}
