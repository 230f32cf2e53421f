/*
 * Builds a shareable holiday poster as a view. init inflates the poster layout into this view and
 * caches its child views, and bindPoster later fills them from a holiday material: text fields,
 * logos loaded by URL, a background poster image and a QR code for the share link. bindPoster uses
 * the references that init stores, so init must have run first.
 */
package com.jalnelix.android.wdb.goods.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.jalnelix.android.wdb.business.common.share.AbsShareView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.share.ShareJump;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class PosterShareView extends AbsShareView {
    private LinearLayout wxInfoLayout;
    private WdImageView userAvatarView;
    private WdImageView wdbLogoView;
    private WdImageView crossLogoView;
    private WdImageView shopperAvatarView;
    private WdImageView backgroundView;
    protected TextView nickNameView;
    protected TextView blessingView;
    protected TextView shopperNameView;
    protected ImageView qrCodeImage;
    protected TextView qrCodeTextView;

    protected View rootView;

    public PosterShareView(Context context) {
        super(context);
    }

    public PosterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PosterShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        setForegroundColor(R.color.wdb_goods_background);
        // Passing this as the parent attaches the inflated layout to this view, so the lookups
        // below search inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_share_poster, this);
        wxInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_wx_info);
        userAvatarView = (WdImageView) rootView.findViewById(R.id.img_user_avatar);
        nickNameView = (TextView) rootView.findViewById(R.id.tv_nick_name);
        blessingView = (TextView) rootView.findViewById(R.id.tv_blessing_word);
        wdbLogoView = (WdImageView) rootView.findViewById(R.id.img_wdb_logo);
        crossLogoView = (WdImageView) rootView.findViewById(R.id.img_wdb_cross);
        shopperAvatarView = (WdImageView) rootView.findViewById(R.id.img_shopper_avatar);
        shopperNameView = (TextView) rootView.findViewById(R.id.tv_shopper_name);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.wdb_img_qrcode);
        qrCodeTextView = (TextView) rootView.findViewById(R.id.tv_qrCode);
        backgroundView = (WdImageView) rootView.findViewById(R.id.img_background);
    }

    /**
     * The listener is attached only to the background poster load, so callers hear about that one
     * image and not about the avatar or logos.
     */
    public void bindPoster(ItemInfoResponse.HolidayMaterial holidayMaterial, String shareLink, ControllerListener listener) {
        ItemInfoResponse.Material material;
        // If the material, its holiday icon or its inner material is null, nothing is bound and
        // the views keep whatever they showed before; the icon is only tested here, not displayed.
        if (holidayMaterial != null
                && holidayMaterial.holidayIcon != null
                && holidayMaterial.material != null) {
            material = holidayMaterial.material;
            // The user row is hidden only when both the avatar URL and the nickname are empty;
            // with just one present, the row shows and the other part stays blank. INVISIBLE keeps
            // the row's space, so the rest of the poster does not move.
            if (TextUtils.isEmpty(material.userHeadUrl)
                    && TextUtils.isEmpty(material.userNickName)) {
                wxInfoLayout.setVisibility(View.INVISIBLE);
            } else {
                wxInfoLayout.setVisibility(View.VISIBLE);
                userAvatarView.load(material.userHeadUrl);
                nickNameView.setText(material.userNickName);
            }

            blessingView.setText(material.content);
            wdbLogoView.load(material.jalnelixLogo);
            crossLogoView.load(material.connectorLogo);
            shopperAvatarView.load(material.shopLogo);
            shopperNameView.setText(material.shopName);
            WdFetcherBuilder builder = WdFetcherBuilder.newBuilderWithString(material.poster).setControllerListener(listener);
            backgroundView.load(builder);
            // The QR code encodes the share link as rewritten by ShareJump.addLinkParam with these
            // fixed arguments, not shareLink exactly as passed in.
            String shareQrCodeUrl = ShareJump.addLinkParam(getContext(), shareLink, 12, "&wfr=bit_ac");
            qrCodeImage.setImageBitmap(buildQRCode(shareQrCodeUrl, false));
            // holidayMaterial.material is the same object as material above.
            qrCodeTextView.setText(holidayMaterial.material.qrcodeTxt);
        }
    }

}
