/*
 * Plays a goods description video in one of two modes chosen by bind from the bean's videoType.
 * When it equals "3", a GoodsDetailVideoView is shown and loads the video at once; otherwise a
 * cover image and button are shown, and a tap with network posts a play-state message and creates
 * a WDBWebView in the container to load the video URL. releaseWebView tears the web view down when
 * the window is hidden or the view detached, restoring the cover so a tap can start playback
 * again. The webViewAttached flag keeps repeated taps from adding a second web view.
 */
package com.jalnelix.android.wdb.goods.view.commodity.detailchild;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionVideoBean;
import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;
import com.jalnelix.android.wdb.goods.view.GoodsDetailVideoView;
import com.jalnelix.android.wdb.webview.WDBWebView;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class DescriptionVideoView extends FrameLayout {

    private WdImageView coverPage;

    private ImageView coverBtn;

    /**
     * True from when a web view is added to the container until releaseWebView destroys it;
     * createWebView builds a new one only while it is false.
     */
    public boolean webViewAttached = false;

    private RelativeLayout webviewContainer;

    private WDBWebView webView;

    private String videoUrl;
    private String faceUrl;
    private String videoId;
    /**
     * Kept from bind; playVideo and releaseWebView read it to choose the native player or the web
     * view path.
     */
    private String videoType;

    private GoodsDetailVideoView videoView;

    public DescriptionVideoView(Context context) {
        super(context);
        initViews(context);
    }

    public DescriptionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_description_video_view, this, true);
        coverPage = findViewById(R.id.cover_page);
        coverBtn = findViewById(R.id.cover_btn);
        webviewContainer = findViewById(R.id.webview_container);
        videoView = findViewById(R.id.wd_video_view);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, the web view is released and the cover restored, so the
        // video can be started again with a tap.
        if (visibility==View.INVISIBLE || visibility == View.GONE){
            releaseWebView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the web view too, so a view attached again starts from the cover.
        releaseWebView();
    }

    public void bind(DescriptionVideoBean bean, String itemId) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }

        if ("3".equals(bean.videoType)) {
            videoView.setVisibility(VISIBLE);
            webviewContainer.setVisibility(GONE);
            coverPage.setVisibility(GONE);
            coverBtn.setVisibility(GONE);
        } else {
            videoView.setVisibility(GONE);
            webviewContainer.setVisibility(VISIBLE);
            coverPage.setVisibility(VISIBLE);

            if(!TextUtils.isEmpty(bean.faceUrl)) {
                // 16/9f is float division, about 1.78; plain 16/9 would be the integer 1.
                coverPage.setAspectRatio(WdImageUrl.from(bean.faceUrl).getRatioInPath(16/9f));
                coverPage.load(bean.faceUrl);
            } else {
                // With no cover URL an empty URL is loaded and the background set to opaque black
                // behind it.
                coverPage.load("");
                coverPage.setAspectRatio(WdImageUrl.from("").getRatioInPath(16/9f));
                coverPage.setBackgroundColor(Color.parseColor("#FF000000"));
            }

            coverBtn.setVisibility(VISIBLE);
        }

        videoUrl = bean.videoUrl;
        videoId = bean.videoId;
        faceUrl = bean.faceUrl;
        videoType = bean.videoType;


        // The fields are set before this call because bindCoverClick and playVideo read videoType
        // from the field, not from the bean.
        bindCoverClick(videoUrl, faceUrl, videoId, itemId);
    }

    private void bindCoverClick(final String videoUrl, final String faceUrl, final String videoId, final String itemId) {
        // In the native mode playback begins during bind; the cover listener is still attached,
        // but the cover is hidden in this mode.
        if ("3".equals(videoType)){
            playVideo(videoUrl, faceUrl, videoId, itemId);
        }
        coverPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtil.hasNetWork(AppUtil.getAppContext())) {
                    playVideo(videoUrl, faceUrl, videoId, itemId);
                }else {
                    ToastManager.appDefaultToast(getContext(), "网络中断啦");
                }
                // The click event is recorded whether or not the video could start.
                WDUT.commitClickEvent("item_video");
            }
        });
    }

    private void playVideo(String videoUrl, String faceUrl, String videoId, String itemId) {
        if ("3".equals(videoType)){
            // The native mode hands id, cover and item id to the player and creates no web view.
            videoView.loadVideoById(videoId, faceUrl, itemId);

        }else {
            //播放视频的时候，发送播放状态变化消息
            sendPlayMessage();
            createWebView();
            if (webView != null) {
                webView.loadUrl(videoUrl);
            }
        }
    }

    private void sendPlayMessage() {
        GoodsVideoMessage videoMessage = new GoodsVideoMessage();
        videoMessage.play = true;
        // The context is cast to Activity, so this view must be created with an Activity context
        // or a ClassCastException is thrown here.
        videoMessage.sendMessageActivity = (Activity) getContext();
        WDMessager.getInstance().post("wdb_goods_video_play_state_change", videoMessage);
    }

    private void createWebView() {
        // While a web view is attached it is reused, so a second tap only reloads the URL in it;
        // cover and button are hidden either way.
        if (!webViewAttached) {
            webView = new WDBWebView(getContext());
            //不拦截link
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            webviewContainer.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams oLayoutP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webviewContainer.addView(webView, oLayoutP);
            webViewAttached = true;
        }
        coverPage.setVisibility(GONE);
        coverBtn.setVisibility(GONE);
    }

    public void releaseWebView(){
        // The container is emptied and, for web types, the cover restored even when no web view
        // exists.
        webviewContainer.removeAllViews();
        if (!"3".equals(videoType)) {
            coverPage.setVisibility(VISIBLE);
            coverBtn.setVisibility(VISIBLE);
        }
        if (webView != null) {
            try{
                // Teardown goes blank page, stop loading, drop children, clear the cache including
                // disk files, then destroy; clearView and freeMemory run only below API levels 18
                // and 19.
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.removeAllViews();
                webView.clearCache(true);
                webView.destroyDrawingCache();
                if (Build.VERSION.SDK_INT < 18) {
                    webView.clearView();
                }
                if (Build.VERSION.SDK_INT < 19) {
                    webView.freeMemory();
                }
                webView.destroy();
                // The reference and flag are reset only after destroy returns; if any step throws,
                // the exception is swallowed and both keep their values.
                webView = null;
                webViewAttached = false;
            } catch (Exception e){
            }
        }
    }
}
