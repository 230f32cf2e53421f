/*
 * Shows a dialog-style activity describing an item's consumer protection and base services. Both
 * are read from intent extras under serviceCertsKey and wdGuaranteeKey. onCreate inflates the
 * layout and caches the containers, then loadServiceData fills them. With a consumer-protect
 * object, the upper container gets its logo, its description with a tappable rule link, and its
 * protect items, and the lower container gets its own base services. Without one, the separately
 * passed base-service list fills the lower container alone. Rows can carry a rule link for the
 * "7天退货" entry and an inline link on highlighted text, and finish and activity starts report to
 * ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.view.ScaleTextView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情弹窗
 */

public class ServiceDetailDialogInGood extends BaseDialogActivity {

    /**
     * Extra key for the serializable base-service list. It is public and static so launchers can
     * put the extra under the same key.
     */
    public static String serviceCertsKey = "serviceCerts";
    /**
     * Extra key for the serializable ConsumerProtect object.
     */
    public static String wdGuaranteeKey = "wdGuarantee";

    //消费者保障
    private LinearLayout serviceContainer;
    //基础服务
    private LinearLayout commonContainer;
    //分割线
    private TextView divideLine;
    //完成
    private TextView doneButton;
    //关闭弹窗
    private ImageView closeButton;
    //数据
    private ArrayList<ItemInfoResponse.BaseService> baseServices = new ArrayList<>();
    /**
     * Kept as a field because RuleClickSpan reads its ruleUrl when tapped, after loadServiceData
     * has returned.
     */
    private ItemInfoResponse.ConsumerProtect consumerProtect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadServiceData, which needs the containers and buttons found here.
        layoutDialogWindow();
        loadServiceData();
    }

    private void layoutDialogWindow() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_service);
        serviceContainer = (LinearLayout) findViewById(R.id.ll_service_content);
        commonContainer = (LinearLayout) findViewById(R.id.ll_common_content);
        divideLine = (TextView) findViewById(R.id.divide_line_tv);
        doneButton = (TextView) findViewById(R.id.done_button);
        closeButton = (ImageView) findViewById(R.id.close_btn);

    }

    private void loadServiceData() {
        // Replaces the empty list from the field initializer. If the extra is absent this becomes
        // null, which the else-if check below handles.
        baseServices = (ArrayList<ItemInfoResponse.BaseService>) getIntent().getSerializableExtra(serviceCertsKey);
        consumerProtect = (ItemInfoResponse.ConsumerProtect) getIntent().getSerializableExtra(wdGuaranteeKey);
        //消费者保障
        if (consumerProtect != null) {
            serviceContainer.setVisibility(View.VISIBLE);
            //先隐藏分割线与基础服务
            divideLine.setVisibility(View.GONE);
            commonContainer.setVisibility(View.GONE);

            //加入顶部文字描述
            LinearLayout linearLayoutContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_service_dialog_content_text, null);
            WdImageView protectLogo = (WdImageView) linearLayoutContent.findViewById(R.id.protect_logo_img);
            protectLogo.setResizeDownload(false);
            // The aspect ratio is set before load, from WdImageUrl's reading of the logo url.
            protectLogo.setAspectRatio(WdImageUrl.from(consumerProtect.logoUrl).getRatioInPath(4.769231f));
            protectLogo.load(consumerProtect.logoUrl);

            //设置副标题 与 查看规则按钮
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(consumerProtect.desc);
            spannableString.append("查看规则");
            // The span covers the last four characters, which are exactly the appended "查看规则", so
            // only that suffix is tappable. For example, a 10-character desc gives a 14-character
            // text and a span from 10 to 14.
            spannableString.setSpan(new RuleClickSpan(), spannableString.toString().length() - 4, spannableString.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ScaleTextView content = (ScaleTextView) linearLayoutContent.findViewById(R.id.tv_content);
            content.setLineNumLimited(2);
            content.setText(spannableString);
            // LinkMovementMethod is what delivers taps to the ClickableSpan. Long clicks on the
            // text are turned off.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setLongClickable(false);

            serviceContainer.addView(linearLayoutContent);

            //遍历添加 保障
            List<ItemInfoResponse.BaseService> protects = consumerProtect.protects;
            // A missing protects list adds nothing.
            for (int i = 0; protects != null && i < protects.size(); i++) {
                addProtectItem(protects.get(i));
            }

            //遍历添加 基础服务
            List<ItemInfoResponse.BaseService> baseServices = consumerProtect.baseServices;
            if (baseServices != null && baseServices.size() > 0) {
                // The divider and the lower section, hidden above, are shown only when there are
                // base services to put in them.
                divideLine.setVisibility(View.VISIBLE);
                commonContainer.setVisibility(View.VISIBLE);

                LinearLayout subTitleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_service_dialog_content_sub_title, null);
                ((TextView) subTitleLayout.findViewById(R.id.tv_sub_title)).setText("基础服务");
                commonContainer.addView(subTitleLayout);
                for (int i = 0; baseServices != null && i < baseServices.size(); i++) {
                    addBaseServiceItem(baseServices.get(i));
                }
            }

            //不存在消费者保障 但有基础服务
        } else if (baseServices != null && baseServices.size() > 0) {
            serviceContainer.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            commonContainer.setVisibility(View.VISIBLE);

            LinearLayout subTitleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_service_dialog_content_sub_title, null);
            ((TextView) subTitleLayout.findViewById(R.id.tv_sub_title)).setText("基础服务");
            commonContainer.addView(subTitleLayout);
            for (int i = 0; i < baseServices.size(); i++) {
                addBaseServiceItem(baseServices.get(i));
            }
        }

        // The listeners are set whichever branch ran, including when there was no data at all.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceDetailDialogInGood.this.finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceDetailDialogInGood.this.finish();
            }
        });
    }

    /**
     * 加入基础服务
     */
    private void addBaseServiceItem(final ItemInfoResponse.BaseService baseService) {
        // Base-service row, appended to commonContainer. addProtectItem builds the same kind of
        // row from a different layout into serviceContainer.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_service_dialog_common_item, null);
        ((WdImageView) relativeLayout.findViewById(R.id.protect_item_logo)).load(baseService.promiseIcon);
        ((TextView) relativeLayout.findViewById(R.id.txt_type_name)).setText(baseService.promiseName);
        ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setText(baseService.promiseDesc);
        final TextView txtMoreContent = (TextView) relativeLayout.findViewById(R.id.txt_more_content);
        final ImageView imgMoreContent = (ImageView) relativeLayout.findViewById(R.id.img_more_content);
        // Only the entry whose name is exactly "7天退货" gets the "more" text and arrow, and both
        // open its promiseUrl through openServiceRule. promiseName must be non-null here, since
        // equals is called on it.
        if (baseService.promiseName.equals("7天退货")) {
            txtMoreContent.setVisibility(View.VISIBLE);
            imgMoreContent.setVisibility(View.VISIBLE);
            txtMoreContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openServiceRule(baseService.promiseUrl);
                }
            });
            imgMoreContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openServiceRule(baseService.promiseUrl);
                }
            });
        } else {
            txtMoreContent.setVisibility(View.GONE);
            imgMoreContent.setVisibility(View.GONE);
        }
        //可能存在 详情中的特殊描述需要打开 链接
        if (!TextUtils.isEmpty(baseService.wordPromiseUrl) && !TextUtils.isEmpty((baseService.highlightPromiseDesc))) {
            int start;
            int end;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(baseService.promiseDesc);
            // lastIndexOf picks the final occurrence of the highlight text. For example, desc "abc
            // see rule see" with highlight "see" gives start 13 and end 16. When the text is not
            // found, start is -1 and no span is set, but the text is still replaced and given the
            // link movement method.
            start = baseService.promiseDesc.lastIndexOf(baseService.highlightPromiseDesc);
            end = start + baseService.highlightPromiseDesc.length();
            if (start >= 0) {
                spannableStringBuilder.setSpan(new LinkClickSpan(baseService.wordPromiseUrl), start, end , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setText(spannableStringBuilder);
            ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setMovementMethod(LinkMovementMethod.getInstance());
        }

        commonContainer.addView(relativeLayout);
    }

    /**
     * 加入保障的item
     */
    private void addProtectItem(final ItemInfoResponse.BaseService baseService) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_service_dialog_content_item, null);
        ((WdImageView) relativeLayout.findViewById(R.id.protect_item_logo)).load(baseService.promiseIcon);
        ((TextView) relativeLayout.findViewById(R.id.txt_type_name)).setText(baseService.promiseName);
        ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setText(baseService.promiseDesc);
        final TextView txtMoreContent = (TextView) relativeLayout.findViewById(R.id.txt_more_content);
        final ImageView imgMoreContent = (ImageView) relativeLayout.findViewById(R.id.img_more_content);

        // Same "7天退货" rule as in addBaseServiceItem, again calling equals on a promiseName that
        // must be non-null.
        if (baseService.promiseName.equals("7天退货")) {
            txtMoreContent.setVisibility(View.VISIBLE);
            imgMoreContent.setVisibility(View.VISIBLE);
            txtMoreContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openServiceRule(baseService.promiseUrl);
                }
            });
            imgMoreContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openServiceRule(baseService.promiseUrl);
                }
            });
        } else {
            txtMoreContent.setVisibility(View.GONE);
            imgMoreContent.setVisibility(View.GONE);
        }
        // Same highlight-link handling as addBaseServiceItem: the last occurrence of the highlight
        // text gets a LinkClickSpan, and nothing is linked when it is absent.
        if (!TextUtils.isEmpty(baseService.wordPromiseUrl) && !TextUtils.isEmpty((baseService.highlightPromiseDesc))) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(baseService.promiseDesc);
            int start = baseService.promiseDesc.lastIndexOf(baseService.highlightPromiseDesc);
            int end = start + baseService.highlightPromiseDesc.length();
            if (start >= 0) {
                spannableStringBuilder.setSpan(new LinkClickSpan(baseService.wordPromiseUrl), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setText(spannableStringBuilder);
            ((TextView) relativeLayout.findViewById(R.id.txt_content_detail)).setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Protect rows go below the description block that loadServiceData added first, in list
        // order.
        serviceContainer.addView(relativeLayout);
    }

    /**
     * 显示服务规则
     */
    private void openServiceRule(String url) {
        // Default page used when the entry has no promiseUrl. A non-empty url replaces it.
        String webUrl = "https://shop.example/diyPage/index.php?id=113015";
        if (!TextUtils.isEmpty(url)) {
            webUrl = url;
        }
        HybridClient.toStaticH5(this, webUrl, "7天退货描述");
    }

    //查看规则的点击事件
    private class RuleClickSpan extends ClickableSpan {
        /**
         * Calls super first so the default link styling applies, then removes the underline and
         * sets this colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#0f94f7"));
        }

        @Override
        public void onClick(View view) {
            // Reads consumerProtect at tap time. The span is created only in the branch where
            // consumerProtect was non-null.
            HybridClient.toStaticH5(AppUtil.getAppContext(), consumerProtect.ruleUrl);
        }
    }

    /**
     * Inline link for a highlighted phrase. It opens its url through HybridClient.request rather
     * than as a static page.
     */
    class LinkClickSpan extends ClickableSpan {
        private String url;

        public LinkClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Unlike RuleClickSpan this skips super, so the default underline and link colour are
            // not applied; only this colour is set.
            ds.setColor(Color.parseColor("#4A90E2"));
        }

        @Override
        public void onClick(View view) {
            HybridClient.request(AppUtil.getAppContext(), url);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reports to ActivityStore once finishing has been requested from the superclass.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start path records the launch with ActivityStore. startActivityIfNeeded does so
        // before calling super, because it returns the superclass result.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
