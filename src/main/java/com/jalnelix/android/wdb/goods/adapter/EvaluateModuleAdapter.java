/*
 * Builds and binds a single-row section that shows an item's review summary: either one
 * buyer-experience card or the first item comment, a row of comment tags, a "view all" entry and a
 * regular-customer snippet. loadData stores the item id, shop id and context, requests extended
 * item info through GoodsDetailService, and on success copies three parts of the response into
 * adapter fields and calls notifyDataSetChanged. onBindViewHolder then has
 * CommentViewHolder.setData read those adapter fields directly, so the holder and adapter share
 * state. Click handlers open the comment page through gotoCommentDetail, which builds route
 * parameters from the same stored fields and then notifies an optional callback.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.ui.WDNineImgView;
import com.jalnelix.android.wdb.business.ui.adapter.NineImgAdapter;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.ItemExtendRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemExtendInfoResponse;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.goods.widget.FloatLayout;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Always exposes exactly one row; before loadData succeeds that row binds with null fields and
 * shows the empty state with the regular-customer block hidden.
 */
public class EvaluateModuleAdapter extends DelegateAdapter.Adapter {
    /**
     * Optional listener, invoked after each navigation to the comment page; when null, navigation
     * still happens with no notification.
     */
    private OnGotoCommentClickCallBack onGotoCommentClickCallBack;

    /**
     * Set only by a successful load whose defaultModel is non-null; a later such load overwrites
     * it.
     */
    private ItemExtendInfoResponse.Comment comment;
    /**
     * When this has a non-empty id it takes priority over the first comment in setData, and it
     * also sets expTag to "0" in the route parameters.
     */
    private ItemExtendInfoResponse.BuyerExperience buyerExperience;
    private ItemExtendInfoResponse.RegularCustomerSaySnap regularCustomerSaySnap;
    /**
     * Stored by loadData and read later by click handlers, so their values at click time are what
     * get sent.
     */
    private String itemId;
    private String shopId;
    /**
     * Used by gotoCommentDetail and the regular-customer click to launch routes.
     */
    private Context mContext;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A SingleLayoutHelper lays the one item out as a single full row in the vlayout list.
        LayoutHelper mLayoutHelper = new SingleLayoutHelper();
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the view itself.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_module_evaluate_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder; passing
        // the holder to its own setData means the viewHolder argument and the holder's own fields
        // are the same views.
        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.setData(position, viewHolder);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Ids and context are saved before the request, so they are in place by the time the success
     * callback triggers a rebind. A failure is ignored: fields keep their previous values and no
     * rebind happens.
     */
    public void loadData(final String itemId, final String shopId, final Context mCtx) {
        this.itemId = itemId;
        this.shopId = shopId;
        this.mContext = mCtx;

        ItemExtendRequest itemExtendRequest = new ItemExtendRequest();
        itemExtendRequest.setItemId(itemId);
        itemExtendRequest.setShopId(shopId);

        GoodsDetailService goodsDetailService = ThorManager.getInstance().getService(GoodsDetailService.class);
        goodsDetailService.getItemExtendInfo(itemExtendRequest, new ThorCallback<ItemExtendInfoResponse>() {

            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable ItemExtendInfoResponse result) {
                // A null result or null defaultModel leaves all three fields unchanged; otherwise
                // each field is replaced, even with null.
                if (result != null && result.defaultModel != null) {
                    buyerExperience = result.defaultModel.buyerExperience;
                    regularCustomerSaySnap = result.defaultModel.huitouke;
                    comment = result.defaultModel.comment;
                    // Rebinds the single row so setData picks up the new fields.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
            }
        });
    }

    /**
     * Builds route parameters for the comment page. itemId is sent under both the itemId and
     * experienceId keys; shopId, tagName and tagId are added only when non-empty, so the callers
     * passing "" add no tag keys at all.
     */
    private void gotoCommentDetail(String tagName, String tagId) {
        Map<String, String> pamams = new HashMap<>();
        pamams.put("itemId", itemId);
        pamams.put("experienceId", itemId);
        if (!TextUtils.isEmpty(shopId)) {
            pamams.put("shopId", shopId);
        }
        // expTag is "0" when a buyer experience with a non-empty id exists, otherwise "1".
        if (buyerExperience != null && !TextUtils.isEmpty(buyerExperience.id)) {
            pamams.put("expTag", "0");
        } else {
            pamams.put("expTag", "1");
        }

        if (!TextUtils.isEmpty(tagName)) {
            pamams.put("tagName", tagName);
        }
        if (!TextUtils.isEmpty(tagId)) {
            pamams.put("tagId", tagId);
        }
        // Dereferences comment; every caller is a listener attached inside setData while comment
        // was non-null.
        pamams.put("commentNum", String.valueOf(comment.commentCount));
        WDBRoute.commodityComment(mContext, pamams);
        // The callback fires after the route call, once per navigation.
        if(onGotoCommentClickCallBack != null){
            onGotoCommentClickCallBack.onGotoCommentClick();
        }
    }



    /**
     * Formats a millisecond timestamp in the device's default time zone as month, day, and
     * zero-padded 24-hour time, prefixing the year with 年 only when it differs from the current
     * year.
     */
    private String getDate(long time) {
        Date commentDate = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(commentDate);
        int year;
        int month;
        int day;
        int hour;
        int minute;
        StringBuilder sb = new StringBuilder();
        year = c.get(Calendar.YEAR);
        Date today = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);
        // Compares against the current year only; times in the current year omit the year prefix.
        if (year != todayCalendar.get(Calendar.YEAR)) {
            sb.append(c.get(Calendar.YEAR)).append("年");
        }
        // Calendar.MONTH is zero-based, so a MONTH of 0 is shown as 1月.
        month = c.get(Calendar.MONTH) + 1;
        sb.append(month).append("月");
        day = c.get(Calendar.DAY_OF_MONTH);
        sb.append(day).append("日 ");
        hour = c.get(Calendar.HOUR_OF_DAY);
        // Pads to two digits: hour 9 becomes "09:", hour 14 stays "14:".
        if (hour < 10) {
            sb.append(0).append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        minute = c.get(Calendar.MINUTE);
        // Same padding for minutes: 7 becomes "07", so 9 and 7 render as "09:07".
        if (minute < 10) {
            sb.append(0).append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * Creates one tag chip labelled "name(count)", e.g. tagName X with tagNum 12 shows "X(12)". It
     * is built on the application context from GoodsShareUtil rather than the parent's context.
     */
    private TextView createCommentTag(final String tagName, final long tagNum, final String tagId) {
        TextView tagTv = new TextView(GoodsShareUtil.getAppContext());
        tagTv.setText(tagName + "(" + tagNum + ")");
        tagTv.setBackgroundResource(R.drawable.wdb_goods_bg_comment_tag);
        tagTv.setTextColor(Color.parseColor("#FF373C43"));
        tagTv.setTextSize(12);
        tagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("tagName", tagName);
                // Tracking records the bare tag name, without the count.
                WDUT.commitClickEvent("item_comment_tag", params);

                // The tagName sent to the comment page includes the "(count)" suffix, e.g.
                // "X(12)", unlike the tracked name.
                gotoCommentDetail(tagName + "(" + tagNum + ")", tagId);
            }
        });
        return tagTv;
    }

    /**
     * Non-static inner class, so it reads the adapter's data fields and calls its private helpers
     * directly.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        //comment
        public View touchArea;
        public TextView feedbackRateTv;
        public View emptyView;
        public View container;
        public FloatLayout commentTagsFl;
        private TextView commentTime;
        private RatingBar ratingBar;
        public MoreTextView commentContent;
        private TextView userName;
        public WDNineImgView<String> commentImage;
        public TextView commentModel;
        private WdImageView userIcon;
        public WdImageView commentUserLevelImg;
        public MoreTextView commentReply;
        public View replyArea;
        public View wdb_comment_addition_layout;
        public TextView wdb_comment_addition_time;
        public MoreTextView wdb_comment_addition_content;
        public WDNineImgView<String> wdb_comment_addition_image;
        public View wdb_seller_comment_addition_reply_layout;
        public MoreTextView wdb_seller_comment_reply_addition_content;


        //backer
        public LinearLayout backerTellLl;
        public TextView backerTellNum;
        public TextView backerTellContent;
        public TextView backerTellName;
        public TextView reBuyNum;
        public WdImageView backerTellHeader;

        //see all
        public LinearLayout viewAllLl;

        //experience
        public View experienceContainer;
        public WdImageView buyerHeadLogo;
        public TextView buyerName;
        public WdImageView experienceUserLevelImg;
        public TextView createTime;
        public TextView experienceTitle;
        public MoreTextView experienceContent;
        public WDNineImgView experienceImage;


        /**
         * Looks up every child view once; each cast must match the view type declared in the
         * inflated layout.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);

            touchArea = itemView.findViewById(R.id.comment_touch);
            feedbackRateTv = (TextView) itemView.findViewById(R.id.tv_feedback_rate);
            emptyView = itemView.findViewById(R.id.empty_view);
            container = itemView.findViewById(R.id.comment_parent);
            commentTagsFl = (FloatLayout) itemView.findViewById(R.id.fl_evaluation_icons);
            // Restricts the tag row to one line, so extra tags do not wrap into more rows.
            commentTagsFl.setMaxLines(1);
            commentTime = (TextView) itemView.findViewById(R.id.wdb_comment_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.wdb_comment_rating);
            commentContent = (MoreTextView)itemView.findViewById(R.id.wdb_comment_content);
            userName = (TextView) itemView.findViewById(R.id.wdb_comment_phone);
            commentImage = (WDNineImgView) itemView.findViewById(R.id.wdb_comment_image);
            commentModel = (TextView) itemView.findViewById(R.id.wdb_comment_model);
            userIcon = (WdImageView) itemView.findViewById(R.id.user_img);
            commentUserLevelImg = (WdImageView) itemView.findViewById(R.id.user_level_img_comment);
            commentReply = (MoreTextView) itemView.findViewById(R.id.wdb_comment_reply_content);
            replyArea = itemView.findViewById(R.id.wdb_comment_reply_layout);
            wdb_comment_addition_layout = itemView.findViewById(R.id.wdb_comment_addition_layout);
            wdb_comment_addition_time = (TextView) itemView.findViewById(R.id.wdb_comment_addition_time);
            wdb_comment_addition_content = (MoreTextView) itemView.findViewById(R.id.wdb_comment_addition_content);
            wdb_comment_addition_image = (WDNineImgView) itemView.findViewById(R.id.wdb_comment_addition_image);
            wdb_seller_comment_addition_reply_layout = itemView.findViewById(R.id.wdb_seller_comment_addition_reply_layout);
            wdb_seller_comment_reply_addition_content = (MoreTextView) itemView.findViewById(R.id.wdb_seller_comment_reply_addition_content);

            backerTellLl = (LinearLayout) itemView.findViewById(R.id.ll_back_tell);
            backerTellNum = (TextView) itemView.findViewById(R.id.tv_tell_num);
            backerTellContent = (TextView) itemView.findViewById(R.id.tv_tell_content);
            backerTellName = (TextView) itemView.findViewById(R.id.tv_teller_name);
            reBuyNum = (TextView) itemView.findViewById(R.id.tv_reBuy_num);
            backerTellHeader = (WdImageView) itemView.findViewById(R.id.img_speaker_head);

            viewAllLl = (LinearLayout) itemView.findViewById(R.id.ll_see_all);

            experienceContainer = itemView.findViewById(R.id.experience_parent);
            buyerHeadLogo = (WdImageView) itemView.findViewById(R.id.user_experience_img);
            buyerName = (TextView) itemView.findViewById(R.id.wdb_comment_experience_name);
            experienceUserLevelImg = (WdImageView) itemView.findViewById(R.id.user_level_img_experience);
            createTime = (TextView) itemView.findViewById(R.id.wdb_comment_experience_time);
            experienceTitle = (TextView) itemView.findViewById(R.id.tv_recommend_reason);
            experienceContent = (MoreTextView) itemView.findViewById(R.id.wdb_comment_experience_content);
            experienceImage = (WDNineImgView) itemView.findViewById(R.id.wdb_comment_experience_image);
        }

        /**
         * Rebinds the whole row from the adapter fields on every bind, setting visibility and
         * listeners explicitly in each branch so no state is carried over from a previous bind.
         * Layout params are reset to full width and wrap-content height each time.
         */
        public void setData(int position, final CommentViewHolder viewHolder) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(layoutParams);
            //评论
            if (comment != null) {
                // Empty state applies when there are no comments and no buyer experience with an
                // id, e.g. commentCount 0 with buyerExperience null.
                if (comment.commentCount <= 0 && (buyerExperience == null || TextUtils.isEmpty(buyerExperience.id))) {
                    viewHolder.touchArea.setVisibility(View.GONE);
                    viewHolder.emptyView.setVisibility(View.VISIBLE);
                    viewHolder.touchArea.setOnClickListener(null);
                    viewHolder.viewAllLl.setVisibility(View.GONE);
                } else {
                    viewHolder.touchArea.setVisibility(View.VISIBLE);
                    viewHolder.emptyView.setVisibility(View.GONE);

                    // 有评论的话，显示好评率。
                    if (comment.commentCount > 0) {
                        viewHolder.feedbackRateTv.setText("好评" + comment.postiveRate);
                    } else {
                        viewHolder.feedbackRateTv.setText("");
                    }

                    // Whole-area click logs item_comment with type "0", the same type as the card
                    // clicks; only "view all" uses "1".
                    viewHolder.touchArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoCommentDetail("", "");
                            Map<String, String> properties = new HashMap<>();
                            properties.put("type", "0");
                            WDUT.commitClickEvent("item_comment", properties);
                        }
                    });
                    viewHolder.viewAllLl.setVisibility(View.VISIBLE);
                }
                //show comment tag
                if (comment.itemCommentTagList != null && comment.itemCommentTagList.size() > 0) {
                    commentTagsFl.setVisibility(View.VISIBLE);
                    commentTagsFl.removeAllViews();
                    for (int i = 0; i < comment.itemCommentTagList.size(); i++) {
                        commentTagsFl.addView(createCommentTag(comment.itemCommentTagList.get(i).tagName, comment.itemCommentTagList.get(i).tagNum, comment.itemCommentTagList.get(i).tagId));
                    }
                } else {
                    commentTagsFl.setVisibility(View.GONE);
                }
                // The "view all" listener is set in both branches but its view is only visible in
                // the non-empty branch.
                viewHolder.viewAllLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoCommentDetail("", "");
                        Map<String, String> properties = new HashMap<>();
                        properties.put("type", "1");
                        WDUT.commitClickEvent("item_comment", properties);
                    }
                });
                // buyer experience
                if (buyerExperience != null && !TextUtils.isEmpty(buyerExperience.id)) {
                    viewHolder.container.setVisibility(View.GONE);
                    viewHolder.experienceContainer.setVisibility(View.VISIBLE);
                    // When userInfo is null the head image and nickname are not set in this bind.
                    if (buyerExperience.userInfo != null) {
                        viewHolder.buyerHeadLogo.load(buyerExperience.userInfo.headUrl);
                    }

                    if (!TextUtils.isEmpty(buyerExperience.levelIcon)) {
                        viewHolder.experienceUserLevelImg.setVisibility(View.VISIBLE);
                        // The ratio comes from WdImageUrl applied to the icon URL with 3.9375f as
                        // its argument, and is set before loading so the view is sized for the
                        // image.
                        viewHolder.experienceUserLevelImg.setAspectRatio(WdImageUrl.from(buyerExperience.levelIcon).getRatioInPath(3.9375f));
                        viewHolder.experienceUserLevelImg.load(buyerExperience.levelIcon);
                    } else {
                        viewHolder.experienceUserLevelImg.setVisibility(View.GONE);
                    }
                    if (buyerExperience.userInfo != null) {
                        viewHolder.buyerName.setText(buyerExperience.userInfo.nickName);
                    }
                    viewHolder.createTime.setText(buyerExperience.createTime);
                    viewHolder.experienceTitle.setText(buyerExperience.title);
                    viewHolder.experienceContent.setText(buyerExperience.description);
                    // setNineImg also hides the grid on an empty list; the extra check here sets
                    // visibility before calling it.
                    if (buyerExperience.pics != null && buyerExperience.pics.size() > 0) {
                        viewHolder.experienceImage.setVisibility(View.VISIBLE);
                        setNineImg(viewHolder.experienceImage, buyerExperience.pics);
                    } else {
                        viewHolder.experienceImage.setVisibility(View.GONE);
                    }
                } else if (comment.itemComments != null && comment.itemComments.size() > 0 &&
                        comment.commentCount > 0) {
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.experienceContainer.setVisibility(View.GONE);
                    ItemExtendInfoResponse.CommentContent commentContent = comment.itemComments.get(0);

                    // Any exception in these steps is printed and the rest of the block is
                    // skipped, leaving later views as they were.
                    try {
                        viewHolder.userIcon.load(commentContent.buyerLogo);
                        viewHolder.commentModel.setText("型号: " + (commentContent.itemTypeVersion == null ? "默认" : commentContent.itemTypeVersion));

                        viewHolder.commentTime.setText(getDate(commentContent.commentCreateTime));
                        // A score of zero or less hides the rating bar instead of showing empty
                        // stars.
                        float rating = (float) commentContent.score;
                        if (rating > 0.0f) {
                            viewHolder.ratingBar.setRating(rating);
                            viewHolder.ratingBar.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.ratingBar.setVisibility(View.GONE);
                        }

                        String buyerName = commentContent.buyerName;
                        // An empty name clears the text.
                        if (!TextUtils.isEmpty(buyerName)) {
                            viewHolder.userName.setText(buyerName);
                        } else {
                            viewHolder.userName.setText("");
                        }

                        if (!TextUtils.isEmpty(commentContent.buyerLevelIcon)) {
                            viewHolder.commentUserLevelImg.setVisibility(View.VISIBLE);
                            viewHolder.commentUserLevelImg.setAspectRatio(WdImageUrl.from(commentContent.buyerLevelIcon).getRatioInPath(3.9375f));
                            viewHolder.commentUserLevelImg.load(commentContent.buyerLevelIcon);
                        } else {
                            viewHolder.commentUserLevelImg.setVisibility(View.GONE);
                        }

                        // 设置老板回复
                        if (!TextUtils.isEmpty(commentContent.commentReply)) {
                            viewHolder.replyArea.setVisibility(View.VISIBLE);
                            viewHolder.commentReply.setText(commentContent.commentReply);
                        } else {
                            viewHolder.replyArea.setVisibility(View.GONE);
                        }

                        // 设置评论图片
                        setNineImg(viewHolder.commentImage, commentContent.itemCommentImgs);

                        //设置追加评论
                        setAdditionComment();

                        //设置卖家回复追加评论
                        setSellerReplyAdditionComment();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set outside the try block, so the comment text still shows when one of the
                    // steps above throws.
                    viewHolder.commentContent.setText(commentContent.itemComment);
                } else {
                    // Reached when comments exist by count but the list is null or empty, or the
                    // count is zero; both cards hide while the header can stay visible.
                    viewHolder.container.setVisibility(View.GONE);
                    viewHolder.experienceContainer.setVisibility(View.GONE);
                }
                // Listeners on both cards are set on every non-null bind, whichever card is
                // visible.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoCommentDetail("", "");
                        Map<String, String> properties = new HashMap<>();
                        properties.put("type", "0");
                        WDUT.commitClickEvent("item_comment", properties);
                    }
                });
                experienceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoCommentDetail("", "");
                        Map<String, String> properties = new HashMap<>();
                        properties.put("type", "0");
                        WDUT.commitClickEvent("item_comment", properties);
                    }
                });
            } else {
                // 评论为空
                viewHolder.touchArea.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
                viewHolder.container.setVisibility(View.GONE);
                viewHolder.touchArea.setOnClickListener(null);
                viewHolder.experienceContainer.setVisibility(View.GONE);
                viewHolder.viewAllLl.setVisibility(View.GONE);
                commentTagsFl.setVisibility(View.GONE);
            }

            // 回头客
            if (regularCustomerSaySnap != null && regularCustomerSaySnap.sayingNum > 0) {
                viewHolder.backerTellLl.setVisibility(View.VISIBLE);
                viewHolder.backerTellNum.setText(regularCustomerSaySnap.sayingNum + "人在说");
                if (regularCustomerSaySnap != null && regularCustomerSaySnap.saying != null) {
                    viewHolder.backerTellContent.setText(regularCustomerSaySnap.saying.content);
                    // An author is required for the name, description, avatar and click handler.
                    if (regularCustomerSaySnap.saying.sayingAuthor != null) {
                        viewHolder.backerTellName.setText(regularCustomerSaySnap.saying.sayingAuthor.nickName);
                        // The description line hides when empty, so no blank line is left.
                        if (!TextUtils.isEmpty(regularCustomerSaySnap.saying.sayingAuthor.userDesc)) {
                            viewHolder.reBuyNum.setVisibility(View.VISIBLE);
                            viewHolder.reBuyNum.setText(regularCustomerSaySnap.saying.sayingAuthor.userDesc);
                        } else {
                            viewHolder.reBuyNum.setVisibility(View.GONE);
                        }

                        viewHolder.backerTellHeader.load(regularCustomerSaySnap.saying.sayingAuthor.headUrl);
                        // The listener reads regularCustomerSaySnap when clicked, not when bound,
                        // so it uses whatever the latest load stored.
                        viewHolder.backerTellLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without a shop id the click does nothing, neither routing nor
                                // tracking.
                                if (!TextUtils.isEmpty(shopId)) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("shopId", shopId);
                                    params.put("topSayingId", regularCustomerSaySnap.saying.sayingId);
                                    WDBRoute.backUserList(mContext, params);
                                    WDUT.commitClickEvent("item_back");
                                }
                            }
                        });
                    } else {
                        // Clears the text when the saying has no author; the click listener is not
                        // changed in this branch.
                        viewHolder.backerTellContent.setText("");
                        viewHolder.backerTellName.setText("");
                        viewHolder.reBuyNum.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.backerTellContent.setText("");
                    viewHolder.backerTellName.setText("");
                    viewHolder.reBuyNum.setVisibility(View.GONE);
                    // No saying at all: the texts are cleared and the click is removed.
                    viewHolder.backerTellLl.setOnClickListener(null);
                }
            } else {
                viewHolder.backerTellLl.setVisibility(View.GONE);
            }

        }

        /**
         * Always hides the additional-comment layout; no data is bound to it.
         */
        private void setAdditionComment() {
            wdb_comment_addition_layout.setVisibility(View.GONE);
        }

        /**
         * Binds an image grid with a fresh adapter on each call, or hides the grid for a null or
         * empty list. The adapter captures the list so a tapped image can open the full set at its
         * position.
         */
        private void setNineImg(WDNineImgView<String> nineImgView, final List<String> itemCommentImgs) {
            if (itemCommentImgs != null && itemCommentImgs.size() > 0) {
                final NineImgAdapter<String> imgAdapter = new NineImgAdapter<String>() {
                    @Override
                    public void defineImg(Context context, WdImageView wdImageView, String s) {
                        wdImageView.load(s);
                    }

                    @Override
                    public void ItemClick(Context mContext, WdImageView WdImageView, int position, String ImageUrl) {
                        Bundle bundle = new Bundle();
                        // Requires the list to be an ArrayList at runtime, since it is cast for
                        // putStringArrayList.
                        bundle.putStringArrayList("listUrl", (ArrayList<String>) itemCommentImgs);
                        bundle.putInt("position", position);
                        bundle.putString("itemId", itemId);
                        if(!TextUtils.isEmpty(shopId)) {
                            bundle.putString("shopId", shopId);
                        }
                        // Uses the context passed into ItemClick, which shadows the adapter's
                        // mContext field.
                        Nav.from(mContext).withExtras(bundle).toUri("weidianbuyer://wdb/comment_image");

                        WDUT.commitClickEvent("item_comment_pic");
                    }
                };
                // The adapter is set before the data so setImgData can use it to render and wire
                // clicks.
                nineImgView.setAdapter(imgAdapter);
                nineImgView.setImgData(itemCommentImgs);
                nineImgView.setVisibility(View.VISIBLE);
            } else {
                nineImgView.setVisibility(View.GONE);
            }
        }

        /**
         * Always hides the seller reply-to-addition layout; no data is bound to it.
         */
        private void setSellerReplyAdditionComment() {
            wdb_seller_comment_addition_reply_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any previous callback; passing null turns notification off.
     */
    public void setOnGotoCommentClickCallBack(OnGotoCommentClickCallBack onGotoCommentClickCallBack) {
        this.onGotoCommentClickCallBack = onGotoCommentClickCallBack;
    }

    /**
     * Notified from gotoCommentDetail after the comment page route has been launched.
     */
    public interface OnGotoCommentClickCallBack {
        void onGotoCommentClick();
    }
}
