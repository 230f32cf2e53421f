/*
 * Full-screen dialog that previews a poster bitmap and offers two sharing buttons, saving to the
 * gallery, and a tap-to-zoom preview. The caller sets the public bitmap field before the view is
 * created. onCreateView sizes a thumbnail from the screen dimensions, and onViewCreated draws the
 * bitmap both rounded in the thumbnail and plain in the full-screen image. onViewCreated also
 * routes every clickable view to onClick, which dispatches on view ID. onActivityCreated then
 * stretches the dialog window over the screen, and show swallows the state error that a late
 * transaction raises.
 */
package com.jalnelix.android.wdb.goods.dialog.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.util.ContextHolder;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.util.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class PosterShareDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Must be set before the view is created; a null bitmap throws in onViewCreated at
     * bitmap.getWidth().
     */
    public Bitmap bitmap;
    private ImageView shareImage;
    private ImageView fullscreenImage;
    private FrameLayout rootLayout;
    private ViewGroup container;
    private String fileNamePrefix;
    private String shareFrom;
    private String shareTitle;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.wdb_goods_QRShareDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.wdb_goods_poster_share_dialog, container);
        fullscreenImage = (ImageView) rootLayout.findViewById(R.id.wdb_img_fullscreen);
        this.container = (ViewGroup) rootLayout.findViewById(R.id.container);
        shareImage = (ImageView) rootLayout.findViewById(R.id.wdb_img_share);

        ViewGroup.LayoutParams params = shareImage.getLayoutParams();
        int screenWidth = AppUtil.getScreenWidth(getContext());
        int screenHeight = AppUtil.getScreenHeight(getContext());
        // The thumbnail is two fifths of the screen width, and its height keeps the screen's
        // aspect ratio. For example, a 1080x1920 screen gives a width of 432 and a height of
        // 1920*432/1080 = 768. Multiplying before dividing keeps integer truncation to one step.
        params.width = screenWidth * 2 / 5;
        params.height = screenHeight * params.width / screenWidth;
        shareImage.setLayoutParams(params);

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // The radius is in bitmap pixels, 6% of the bitmap width, so a 1000-pixel-wide poster gets
        // 60-pixel corners whatever size it is drawn at.
        drawable.setCornerRadius(bitmap.getWidth() * 0.06f);
        shareImage.setImageDrawable(drawable);
        fullscreenImage.setImageBitmap(bitmap);

        // Every listener below is this dialog. A clicked view whose ID matches no branch in
        // onClick does nothing.
        view.findViewById(R.id.wdb_img_wx_groups).setOnClickListener(this);
        view.findViewById(R.id.wdb_img_save_file).setOnClickListener(this);
        view.findViewById(R.id.wdb_img_wx_friends).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        fullscreenImage.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @SuppressWarnings("ResourceType") @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureWindow();
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        // The window fills the screen and is anchored to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.wdb_img_wx_friends) {
            // Both share buttons dismiss right after ShareJump.share returns, each passing its own
            // numeric channel code.
            ShareJump.share(getContext(), bitmap, 10, shareFrom, null, shareTitle);
            dismiss();

        } else if (i == R.id.wdb_img_wx_groups) {
            ShareJump.share(getContext(), bitmap, 11, shareFrom, null, shareTitle);
            dismiss();

        } else if (i == R.id.wdb_img_save_file) {
            // A failed save is only logged. The dialog still dismisses and the click event below
            // is still committed, so the event counts save attempts, not successful saves.
            try {
                ShareUtil.savePictureBitmap(ContextHolder.getContext(), bitmap, "ExampleGallery", shareTitle, fileNamePrefix + "poster");
            } catch (Exception e) {
                LogUtil.getLogger().w(e.getMessage(), e);
            }
            dismiss();

            Map values = new HashMap<>();
            values.put(ShareUtil.APP_SHARE_LOG_KEY_FROM, shareFrom);
            values.put(ShareUtil.APP_SHARE_LOG_KEY_CHANNEL, ShareUtil.QRCODE_LOG);
            WDUT.commitClickEvent(ShareUtil.APP_SHARE_LOG_VALUE, values);

        } else if (i == R.id.cancel) {
            dismiss();

        } else if (i == R.id.wdb_img_share) {
            animateZoom(true);

        } else if (i == R.id.wdb_img_fullscreen) {
            animateZoom(false);

        } else if (i == R.id.fl_poster_dialog) {
            dismiss();

        }
    }

    /**
     * Scales the full-screen image from 0 to 1 when showing and from 1 to 0 when hiding, over 300
     * ms with a decelerating curve. Both axes run together so the image grows from its pivot.
     */
    public void animateZoom(final boolean show) {
        final AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fullscreenImage,
                "scaleX", show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fullscreenImage,
                "scaleY", show ? 0f : 1f, show ? 1f : 0f);

        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The container hides as soon as zooming in starts and reappears as soon as
                // zooming out starts. The full-screen image becomes visible before it grows.
                container.setVisibility(show ? View.GONE : View.VISIBLE);
                if (show) {
                    fullscreenImage.setVisibility(View.VISIBLE);
                }
                // Clicks on all four views are turned off for the whole animation, so a second tap
                // cannot start an overlapping zoom or dismiss mid-animation. onAnimationEnd turns
                // them back on.
                fullscreenImage.setClickable(false);
                shareImage.setClickable(false);
                container.setClickable(false);
                rootLayout.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When zooming out, the image is hidden only after it has shrunk to zero, so the
                // shrink stays visible.
                if (!show) {
                    fullscreenImage.setVisibility(View.GONE);
                }

                fullscreenImage.setClickable(true);
                shareImage.setClickable(true);
                container.setClickable(true);
                rootLayout.setClickable(true);
            }
        });

        set.start();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignore) {
        }
    }
}
