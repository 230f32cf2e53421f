/*
 * Shows a small floating live-stream player that the user can drag around its parent; on release
 * it snaps sideways back inside the side margins. Every touch event the container sees goes to a
 * per-instance drag listener through onInterceptTouchEvent, so a drag works even when it starts on
 * the inner LiveSmallView. initView inflates the layout and sizes the player. startPlay gives
 * LiveSmallView a listener whose close, error and finish callbacks call hide. The view registers
 * with WDMessager in its constructor, unregisters on detach and registers again on the next
 * attach, and it hides itself when a play-state message from its own activity reports that a video
 * is playing.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;
import com.jalnelix.android.wdb.melrelor.widget.LiveSmallView;

public class FloatingVideoView extends FrameLayout {
    /**
     * Last URL passed to startPlay; replay reuses it with a null flv.
     */
    private String playUrl;
    private LiveSmallView liveView;
    private LiveSmallView.SmallViewListener smallViewListener;
    /**
     * Drag handler built in each constructor; all gesture state lives inside the anonymous class,
     * so no two instances share it.
     */
    private final OnTouchListener touchListener;
    /**
     * Optional companion view, set to GONE when the stream errors or finishes; left untouched when
     * setLivingView was never called.
     */
    private LivingFloatingView livingView;
    /**
     * Starts true because each constructor registers in its finally block; onDetachedFromWindow
     * clears it so that the next onAttachedToWindow registers again.
     */
    private boolean messagerRegistered = true;

    public FloatingVideoView(Context context) {
        super(context);
        try {
            touchListener = new OnTouchListener() {
                // Also serves as the one-time setup flag: while it is zero, the next event reads
                // the slop, the parent's size and visible rect, and this view's margins, and those
                // cached values serve every later gesture.
                private int touchSlop;
                private boolean moved;
                private int downX;
                private int downY;
                // Parent's on-screen rect, used to turn raw screen coordinates into parent-local
                // ones.
                private final Rect parentRect = new Rect();
                private int parentHeight;
                private int parentWidth;
                private int marginLeft;
                private int marginTop;
                private int marginRight;
                private int marginBottom;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchSlop == 0) {
                        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();

                        parentHeight = ((View) v.getParent()).getHeight();
                        parentWidth = ((View) v.getParent()).getWidth();
                        // 初始化父控件的可见区域
                        ((View) v.getParent()).getGlobalVisibleRect(parentRect);
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        // The margins stay zero when the layout params carry none, so clamping and
                        // settling then use the parent's bare edges.
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLeft = params.leftMargin;
                            marginTop = params.topMargin;
                            marginRight = params.rightMargin;
                            marginBottom = params.bottomMargin;
                        }
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            // Stops ancestors such as a scrolling container from taking over the
                            // gesture while the view is dragged; the flag is cleared again on
                            // cancel or when a drag is released.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 触发移动事件
                            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                                moved = true;
                            }
                            if (moved) {
                                // Centres the view under the finger. Example: rawX 500,
                                // parentRect.left 0, width 200 gives centX 400; with left 0,
                                // translationX is 400. X is not clamped here;
                                // settleToEdge corrects it on release.
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                x = x - parentRect.left;
                                y = y - parentRect.top;
                                int centX = x - v.getWidth() / 2;
                                int centY = y - v.getHeight() / 2;
                                v.setTranslationX(centX - v.getLeft());
                                int needY = centY - v.getTop();
                                // Y is kept inside the parent, minus its margins. Example:
                                // parentHeight 1000, height 200, top 0 and marginBottom 20 cap
                                // needY at 780; with marginTop 30 the next check sets the lower
                                // limit at 30.
                                if (needY + v.getHeight() + v.getTop() + marginBottom > parentHeight) {
                                    needY = parentHeight - v.getHeight() - v.getTop() - marginBottom;
                                }
                                if (needY + v.getTop() - marginTop < 0) {
                                    needY = -v.getTop() + marginTop;
                                }
                                v.setTranslationY(needY);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // 触发点击事件
                            if (!moved && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                                v.setPressed(true);
                                break;
                            }
                        // An ACTION_UP that is not a tap falls through to this case, so a drag's
                        // release and a cancel share the settle, release and tracking steps.
                        case MotionEvent.ACTION_CANCEL:
                            // 更新位置
                            settleToEdge(v);
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            v.setPressed(false);
                            // Runs on every non-tap release and every cancel, including a cancel
                            // that had no movement.
                            WDUT.trackClickEvent("dragFloatingWindow");
                            break;
                    }
                    // onInterceptTouchEvent discards this value; it matters only if the listener
                    // is attached to a view directly.
                    return moved;
                }

                // Only X is settled. If the left edge lies left of marginLeft, or the right edge
                // lies past parentWidth - marginRight, translationX animates over 200 ms to that
                // edge; otherwise nothing moves. Example: parentWidth 1080, width 200, left 0 and
                // marginRight 20 give a target of 860.
                private void settleToEdge(View v) {
                    // 移动位置
                    ObjectAnimator objectAnimator = null;
                    if (v.getTranslationX() + v.getLeft() < marginLeft) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), -v.getLeft() + marginLeft);
                    } else if (v.getTranslationX() + v.getLeft() + v.getWidth() > parentWidth - marginRight) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), parentWidth - v.getWidth() - v.getLeft() - marginRight);
                    }
                    if (objectAnimator != null) {
                        objectAnimator.setDuration(200);
                        objectAnimator.start();
                    }
                }
            };
            initView(context);
        } finally {
            // Placed in finally so registration happens even if building the listener or inflating
            // throws; it pairs with messagerRegistered starting as true.
            WDMessager.getInstance().register(this);
        }
    }

    public FloatingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Same drag handler as in the context-only constructor, except that translationX
            // during a move also subtracts marginLeft.
            touchListener = new OnTouchListener() {
                private int touchSlop;
                private boolean moved;
                private int downX;
                private int downY;
                private final Rect parentRect = new Rect();
                private int parentHeight;
                private int parentWidth;
                private int marginLeft;
                private int marginTop;
                private int marginRight;
                private int marginBottom;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchSlop == 0) {
                        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();

                        parentHeight = ((View) v.getParent()).getHeight();
                        parentWidth = ((View) v.getParent()).getWidth();
                        // 初始化父控件的可见区域
                        ((View) v.getParent()).getGlobalVisibleRect(parentRect);
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLeft = params.leftMargin;
                            marginTop = params.topMargin;
                            marginRight = params.rightMargin;
                            marginBottom = params.bottomMargin;
                        }
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 触发移动事件
                            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                                moved = true;
                            }
                            if (moved) {
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                x = x - parentRect.left;
                                y = y - parentRect.top;
                                int centX = x - v.getWidth() / 2;
                                int centY = y - v.getHeight() / 2;
                                // Example: rawX 500, parentRect.left 0, width 200, left 0 and
                                // marginLeft 12 give translationX 388.
                                v.setTranslationX(centX - v.getLeft() - marginLeft);
                                int needY = centY - v.getTop();
                                if (needY + v.getHeight() + v.getTop() + marginBottom > parentHeight) {
                                    needY = parentHeight - v.getHeight() - v.getTop() - marginBottom;
                                }
                                if (needY + v.getTop() - marginTop < 0) {
                                    needY = -v.getTop() + marginTop;
                                }
                                v.setTranslationY(needY);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // 触发点击事件
                            if (!moved && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                                v.setPressed(true);
                                break;
                            }
                        case MotionEvent.ACTION_CANCEL:
                            // 更新位置
                            settleToEdge(v);
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            v.setPressed(false);
                            WDUT.trackClickEvent("dragFloatingWindow");
                            break;
                    }
                    return moved;
                }

                private void settleToEdge(View v) {
                    // 移动位置
                    ObjectAnimator objectAnimator = null;
                    if (v.getTranslationX() + v.getLeft() < marginLeft) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), -v.getLeft() + marginLeft);
                    } else if (v.getTranslationX() + v.getLeft() + v.getWidth() > parentWidth - marginRight) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), parentWidth - v.getWidth() - v.getLeft() - marginRight);
                    }
                    if (objectAnimator != null) {
                        objectAnimator.setDuration(200);
                        objectAnimator.start();
                    }
                }
            };
            initView(context);
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so the first attach skips this; only an attach
        // that follows a detach registers again.
        if (!messagerRegistered) {
            WDMessager.getInstance().register(this);
            messagerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, so no messages are delivered while the view is off-window.
        WDMessager.getInstance().unregister(this);
        messagerRegistered = false;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_floating_video_layout, this);
        liveView = findViewById(R.id.live_small_view);
        // Outline clipping needs API 21; below that the player keeps square corners. The corner
        // radius is 6 pixels, not dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            liveView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 6);
                }
            });
            liveView.setClipToOutline(true);
        }
        ViewGroup.LayoutParams layoutParams = liveView.getLayoutParams();
        // 宽高比限制在 0.5625 到 1.3333 之间
        float ratio = (float) AppUtil.getScreenWidth(getContext()) / AppUtil.getScreenHeight(getContext());
        if (ratio > 1.33333333f) {
            ratio = 1.33333333f;
        }
        if (ratio < 0.5625f) {
            ratio = 0.5625f;
        }
        // Width is fixed at 93 dp and the height comes from dividing by the ratio. Example: a
        // 1080x2340 screen gives 0.46, raised to 0.5625; at density 3 the width is 279 px and the
        // height is 279 / 0.5625 = 496 px.
        layoutParams.width = AppUtil.DensityUtil.dip2px(getContext(), 93);
        layoutParams.height = (int) (layoutParams.width / ratio);
        // liveView's params object is changed in place and then also set as this container's own
        // layout params.
        setLayoutParams(layoutParams);
    }

    /**
     * Each call replaces the listener and restarts LiveSmallView playback with the given URL, flv
     * and mute flag.
     */
    public void startPlay(String url, String flv, boolean muted) {
        playUrl = url;
        smallViewListener = new LiveSmallView.SmallViewListener() {
            @Override
            public void onLiveViewClose() {
                Log.d("FloatingVideoView", "直播窗口被关闭");
                hide();
            }

            @Override
            public void onErrorClose() {
                if (livingView != null) {
                    livingView.setVisibility(View.GONE);
                }
                hide();
            }

            @Override
            public void onClickJump() {
                WDUT.commitClickEvent("live_pic");
            }

            @Override
            public void onStreamBreak() {
                Log.d("FloatingVideoView", "直播拉流失败");
            }

            @Override
            public void onStreamFinish() {
                Log.d("FloatingVideoView", "直播结束");
                if (livingView != null) {
                    livingView.setVisibility(View.GONE);
                }
                hide();
            }

            @Override
            public void onStreamPause() {
                Log.d("FloatingVideoView", "直播暂时离开");
            }
        };
        liveView.startPlayLive(url, flv, muted, smallViewListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each event is fed to the drag listener first; the default ViewGroup interception, which
        // normally returns false, then decides, so children still get their clicks.
        touchListener.onTouch(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setLivingView(LivingFloatingView livingView) {
        this.livingView = livingView;
    }

    @WDSubscribe(route = "wdb_goods_video_play_state_change")
    public void onPicInPicChange(WDMessage message) {
        // The value must be a GoodsVideoMessage. Only messages whose sender activity is this
        // view's own context, compared by reference, are acted on.
        GoodsVideoMessage videoMessage = (GoodsVideoMessage) message.getValue();
        if (getContext() != videoMessage.sendMessageActivity) {
            return;
        }
        // A playing state hides the floating player; a non-playing state does nothing here.
        if (videoMessage.play) {
            hide();
        }
    }

    /**
     * Unlike stopPlay, this also sets the view to GONE; playUrl is kept, so replay can restart the
     * stream.
     */
    public void hide() {
        setVisibility(GONE);
        liveView.stopPlay();
    }

    public void stopPlay() {
        liveView.stopPlay();
    }

    /**
     * Needs an earlier startPlay, or playUrl is still null; the flv argument is always passed as
     * null.
     */
    public void replay(boolean muted) {
        startPlay(playUrl, null, muted);
    }

}
