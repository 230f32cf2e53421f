/*
 * Drives a RecyclerView list that mixes buyer comment cards, a load-more footer, a no-comment
 * placeholder, a recommend title and recommend goods cards, the last of which
 * RecommendHolderFactory creates and binds. getDefItemViewType maps each CardType to a view type,
 * onCreateDefViewHolder builds the matching holder, and convert hands off to bindData, which casts
 * the item to the type that holder expects. A second list, allComments, is kept beside the base
 * adapter data through the insert, footer, remove and clear methods. Tapping a picture or video
 * rebuilds previewBeans from allComments and routes to a preview screen with the media list, the
 * tapped index and the current filter values. A config flag read at construction chooses between
 * the commentImage route and the media preview route.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.NineImgVideoBean;
import com.jalnelix.android.wdb.goods.bean.response.comment.BaseCommentItem;
import com.jalnelix.android.wdb.goods.bean.response.comment.CardType;
import com.jalnelix.android.wdb.goods.bean.response.comment.CommentRecommendItemModel;
import com.jalnelix.android.wdb.goods.bean.response.comment.GoodsCommentDetailBean;
import com.jalnelix.android.wdb.goods.bean.response.comment.GoodsCommentFootBean;
import com.jalnelix.android.wdb.goods.bean.response.comment.NoCommentBean;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityAppendCommentBean;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.jalnelix.android.wdb.goods.view.CommentImageView;
import com.jalnelix.android.wdb.goods.view.GoodsNineImgVideoView;
import com.jalnelix.android.wdb.goods.view.VideoImgView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCommentAdapter extends BaseQuickAdapter<CardType> {

    /**
     * Callback fired when the footer card is tapped; the owner is expected to fetch the next page.
     */
    public interface OnLoadMoreListener2 {
        void onLoadMore();
    }

    /**
     * Used by the footer's loading animation and by the routes opened from bindVideoImage;
     * bindImage routes with the context its callback receives instead.
     */
    private Context context;

    /**
     * Forwarded to every image, preview and video route opened from a comment card.
     */
    private String itemId;

    private String shopId;

    private String skuId;

    private OnLoadMoreListener2 listener;

    /**
     * The current filter values; tagId and scoreType are sent as strings to the media preview
     * route, and goodCommentCount is only read by the footer text.
     */
    private int tagId;
    private int scoreType;
    private int goodCommentCount;

    /**
     * Maps each non-recommend view type to its layout resource; the four entries are registered in
     * the constructor.
     */
    protected SparseIntArray layoutIdArray;

    /**
     * Owns the conversion between recommend item view types and adapter view types and builds and
     * binds recommend holders; the same instance is exposed through getRecommendHolderFactory.
     */
    private RecommendHolderFactory recommendHolderFactory = new RecommendHolderFactory();

    /**
     * Kept position-aligned with the base data by insertData, insertFooter, addFooter, remove and
     * clearData, and used as the source for the preview media list and getCommentCount.
     */
    private List<CardType> allComments = new ArrayList<>();

    private Long commentTime; // 点哪评哪时，传入时间戳

    /**
     * Refilled by buildPreviewJson on each tap; indexOfImage, countImageComments and the reported
     * size read it afterwards, so it must be rebuilt first.
     */
    private List<CommentPreviewBean> previewBeans = new ArrayList<>();// 预览列表

    /**
     * Read once when the adapter is created; when it is true the older commentImage route is used,
     * and a null value is treated as false.
     */
    Boolean flutterPreviewPicDowngrade = (Boolean) ConfigCenter.getInstance().getConfigSync("FlutterPreviewPicDowngrade", Boolean.class);

    /**
     * The sumSkuId argument seeds skuId; scoreType, skuId and tagId can later be replaced through
     * their setters without rebinding.
     */
    public GoodsCommentAdapter(Context context, String itemId, String shopId, int scoreType, String sumSkuId, int tagId) {
        super();
        if (layoutIdArray == null) {
            layoutIdArray = new SparseIntArray();
        }
        this.context = context;
        this.itemId = itemId;
        this.shopId = shopId;
        this.skuId = sumSkuId;
        this.scoreType = scoreType;
        this.tagId = tagId;

        // Only the four non-recommend card types get layouts here; recommend view types are
        // inflated by RecommendHolderFactory instead.
        layoutIdArray.put(BaseCommentItem.TYPE_COMMENT_ITEM, R.layout.wdb_goods_comment_list_item);
        layoutIdArray.put(BaseCommentItem.TYPE_COMMENT_FOOT, R.layout.wdb_goods_comment_foot);
        layoutIdArray.put(CommentRecommendItemModel.TYPE_GUESS_LIKE_LIST_HEAD, R.layout.wdb_goods_comment_recommend_title);
        layoutIdArray.put(BaseCommentItem.TYPE_NO_COMMENT, R.layout.wdb_goods_module_no_comment);
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CardType item, final int position) {
        // All binding goes through bindData, which can also be overridden by subclasses.
        bindData(helper, item, position);
    }

    /**
     * 适配瀑布流
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // In a staggered grid, every card that is not a recommend card takes the whole row, so
        // comments, footer and placeholders are never split into columns while recommend goods sit
        // side by side. Other layout managers are left untouched.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (isFullSpanViewType(holder.getItemViewType())) {
                params.setFullSpan(true);
            } else {
                params.setFullSpan(false);
            }
        }
    }


    /**
     * 适配瀑布流
     */
    private boolean isFullSpanViewType(int viewType) {
        // A view type counts as full-span exactly when the recommend type converter does not claim
        // it.
        return !recommendHolderFactory.typeConvert.isRecommendConvertType(viewType);
    }

    /**
     * Inserts the same items at the same position in both the base data and allComments so their
     * indexes stay aligned. A null or empty list changes nothing, not even commentTime, and a null
     * commentTime keeps the previous one. The whole list is refreshed afterwards.
     */
    public void insertData(int position, List<? extends CardType> data, Long commentTime) {
        if (null != data && data.size() != 0) {
            List<CardType> temp = new ArrayList<>();
            temp.addAll(data);
            getData().addAll(position, temp);
            allComments.addAll(position, temp);

            if (commentTime != null) {
                this.commentTime = commentTime;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes from allComments before the base list; if that throws, for example for an
     * out-of-range index, the exception is dropped and the base list is left unchanged.
     */
    @Override
    public void remove(int position) {
        try {
            allComments.remove(position);
            super.remove(position);
        } catch (Exception e) {

        }
    }

    /**
     * Adds through addData only, so the appended items are not put into allComments and do not
     * count in getCommentCount or the preview media list.
     */
    public void appendData(List<? extends CardType> data) {
        if (null != data && data.size() != 0) {
            List<CardType> temp = new ArrayList<>();
            temp.addAll(data);
            addData(temp);
        }
    }

    /**
     * Inserts one footer card into both lists at the given position; unlike insertData there is no
     * null or empty check.
     */
    public void insertFooter(int position, GoodsCommentFootBean data) {
        List<CardType> temp = new ArrayList<>();
        temp.add(data);
        getData().addAll(position, temp);
        allComments.addAll(position, temp);
        notifyDataSetChanged();
    }

    /**
     * Appends the footer to the base data through addData and then to the end of allComments.
     */
    public void addFooter(GoodsCommentFootBean data) {
        List<CardType> temp = new ArrayList<>();
        temp.add(data);
        addData(temp);
        allComments.addAll(temp);
    }

    /**
     * Empties both lists and refreshes the view; commentTime and previewBeans are kept.
     */
    public void clearData() {
        mData.clear();
        allComments.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts every card in allComments, footers included, not just comment cards.
     */
    public int getCommentCount() {
        return allComments.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Recommend view types are checked first so the switch below only sees comment-module
        // types.
        if (recommendHolderFactory.typeConvert.isRecommendConvertType(viewType)) {
            return recommendHolderFactory.getViewHolder(viewType, parent, mLayoutInflater,"");
        }
        switch (viewType) {
            case BaseCommentItem.TYPE_COMMENT_ITEM:
                return new CommentViewHolder(getItemView(layoutIdArray.get(viewType), parent));
            case BaseCommentItem.TYPE_COMMENT_FOOT:
                return new FooterViewHolder(getItemView(layoutIdArray.get(viewType), parent));
            case BaseCommentItem.TYPE_NO_COMMENT:
                return new NoCommentViewHolder(getItemView(layoutIdArray.get(viewType), parent));
            case CommentRecommendItemModel.TYPE_GUESS_LIKE_LIST_HEAD: // recommend title
                return new RecommendTitleViewHolder(getItemView(layoutIdArray.get(viewType), parent));
            default:
                // Any other type gets a plain holder built from whatever layout is registered for
                // it; bindData then binds nothing for it.
                return new BaseViewHolder(getItemView(layoutIdArray.get(viewType), parent));
        }
    }

    /**
     * 这儿进行convert 的分发
     */
    @Override
    protected int getDefItemViewType(int position) {
        // With no data the base adapter decides the type.
        if (!(mData != null && !mData.isEmpty())) {
            return super.getDefItemViewType(position);
        }
        // recommend items use the converted recommend view type, except the recommend title card
        if (mData.get(position) instanceof CommentRecommendItemModel) {
            // The recommend title keeps its own card type so it uses the title layout; every other
            // recommend item has its server viewType converted into the factory's type range.
            if (mData.get(position).getCardType() == CommentRecommendItemModel.TYPE_GUESS_LIKE_LIST_HEAD) {
                return mData.get(position).getCardType();
            } else {
                return recommendHolderFactory.typeConvert.typeConvert(((RecommendItemModel) mData.get(position)).viewType);
            }
        } else {
            return mData.get(position).getCardType();
        }
    }

    protected void bindData(BaseViewHolder holder, CardType cardModel, int position) {
        // The type is recomputed from the position so recommend items are recognised before any
        // holder check; each branch casts the card to the type its holder was built for, so the
        // card at a position must match the type getDefItemViewType returned.
        if (recommendHolderFactory.typeConvert.isRecommendConvertType(getDefItemViewType(position))) {
            recommendHolderFactory.setData((BaseRecommendViewHolder) holder, (RecommendItemModel) cardModel, false);
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindComment((GoodsCommentDetailBean) cardModel);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindFooter((GoodsCommentFootBean) cardModel);
        } else if (holder instanceof RecommendTitleViewHolder) {
            // the recommend title has nothing to bind
        } else if (holder instanceof NoCommentViewHolder) {
            ((NoCommentViewHolder) holder).bindNoComment((NoCommentBean) cardModel);
        }
    }

    /**
     * Holds the views of one comment card: buyer info, seller reply, the buyer's follow-up comment
     * and the seller's reply to it.
     */
    public class CommentViewHolder extends BaseViewHolder {


        public TextView timeText;
        public RatingBar ratingBar;
        public MoreTextView contentText;
        public TextView phoneText;
        public GoodsNineImgVideoView<NineImgVideoBean> imageView;
        public TextView modelText;
        public WdImageView userImg;
        public WdImageView userLevelImg;
        public ImageView sellerSelectedImg;
        public RelativeLayout replyLayout;
        public MoreTextView replyContent;
        public GoodsNineImgVideoView<NineImgVideoBean> replyImageView;
        public View additionLayout;
        public TextView additionTime;
        public MoreTextView additionContent;
        public GoodsNineImgVideoView<NineImgVideoBean> additionImageView;
        public View sellerAdditionReplyLayout;
        public MoreTextView sellerAdditionReplyContent;
        public GoodsNineImgVideoView<NineImgVideoBean> sellerAdditionReplyImageView;

        /**
         * The grid views are fetched as raw GoodsNineImgVideoView and assigned to the typed
         * fields.
         */
        public CommentViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.wdb_comment_time);
            ratingBar = (RatingBar) v.findViewById(R.id.wdb_comment_rating);
            contentText = (MoreTextView) v.findViewById(R.id.wdb_comment_content);
            phoneText = (TextView) v.findViewById(R.id.wdb_comment_phone);
            imageView = (GoodsNineImgVideoView) v.findViewById(R.id.wdb_comment_image);
            modelText = (TextView) v.findViewById(R.id.wdb_comment_model);
            userImg = (WdImageView) v.findViewById(R.id.user_img);
            userLevelImg = (WdImageView) v.findViewById(R.id.user_level_img_comment);
            sellerSelectedImg = (ImageView) v.findViewById(R.id.seller_Selected_Img);
            replyLayout = (RelativeLayout) v.findViewById(R.id.wdb_comment_reply_layout);
            replyContent = (MoreTextView) v.findViewById(R.id.wdb_comment_reply_content);
            replyImageView = (GoodsNineImgVideoView) v.findViewById(R.id.wdb_comment_reply_image);
            additionLayout = v.findViewById(R.id.wdb_comment_addition_layout);
            additionTime = (TextView) v.findViewById(R.id.wdb_comment_addition_time);
            additionContent = (MoreTextView) v.findViewById(R.id.wdb_comment_addition_content);
            additionImageView = (GoodsNineImgVideoView) v.findViewById(R.id.wdb_comment_addition_image);

            sellerAdditionReplyLayout = v.findViewById(R.id.wdb_seller_comment_addition_reply_layout);
            sellerAdditionReplyContent = (MoreTextView) v.findViewById(R.id.wdb_seller_comment_reply_addition_content);
            sellerAdditionReplyImageView = (GoodsNineImgVideoView) v.findViewById(R.id.wdb_seller_comment_reply_addition_image);
        }

        public void bindComment(GoodsCommentDetailBean data) {
            // Each section sets the visibility of its own views on every bind, so a recycled
            // holder never shows sections from a previous comment.
            bindBuyerInfo(data);
            bindSellerReply(data);
            bindAdditionComment(data);
            bindSellerAdditionReply(data);
        }// bindComment(GoodsCommentDetailBean data)

        /**
         * 绑定买家的评论信息，包括评论图片等。
         */
        private void bindBuyerInfo(GoodsCommentDetailBean data) {
            // If buyerVO is null, the first field read throws before any view changes, the
            // exception is printed, and only the comment text below is still set.
            try {
                GoodsCommentDetailBean.BuyerVO buyer = data.buyerVO;

                userImg.load(buyer.buyerAvatar);
                // Only the value 1 shows the seller-selected badge; any other value hides it.
                if (data.sellerSelected == 1) {
                    sellerSelectedImg.setVisibility(View.VISIBLE);
                } else {
                    sellerSelectedImg.setVisibility(View.GONE);
                }
                modelText.setText(buildModelText(data));
                timeText.setText(data.addTime);
                float score = (float) data.score;

                // A score of 0 or less hides the rating bar; for example score 4 shows four stars.
                // Visibility is only changed when it differs.
                if (score > 0) {
                    ratingBar.setRating(score);
                    if (ratingBar.getVisibility() != View.VISIBLE) {
                        ratingBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ratingBar.getVisibility() != View.GONE) {
                        ratingBar.setVisibility(View.GONE);
                    }
                }
                String buyerPhone = buyer.buyerPhone;
                String buyerName = buyer.buyerName;
                // The name is preferred over the phone. If both are empty, phoneText is
                // cleared.
                if (!TextUtils.isEmpty(buyerName)) {
                    phoneText.setText(buyerName);
                } else if (!TextUtils.isEmpty(buyerPhone)) {
                    phoneText.setText(buyerPhone);
                } else {
                    phoneText.setText("");
                }

                // The level icon's aspect ratio comes from WdImageUrl.getRatioInPath, which is
                // given 15.75 / 4 = 3.9375, and is set before loading.
                if (!TextUtils.isEmpty(buyer.buyerLevelIcon)) {
                    userLevelImg.setVisibility(View.VISIBLE);
                    userLevelImg.setAspectRatio(WdImageUrl.from(buyer.buyerLevelIcon).getRatioInPath(15.75f / 4f));
                    userLevelImg.load(buyer.buyerLevelIcon);
                } else {
                    userLevelImg.setVisibility(View.GONE);
                }

                // The buyer grid is the only one given a video; the other sections pass empty
                // video values so they show pictures only.
                setupImageVideo(imageView, data.imageList, data.videoId, data.videoCoverImg, data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, so the comment text is set even when the buyer fields
            // fail.
            contentText.setText(data.comment);
        }

        /**
         * 绑定卖家的回复信息，包括回复图片等。
         */
        private void bindSellerReply(GoodsCommentDetailBean data) {
            // The whole reply block is hidden only when both the text is empty and the image list
            // is null or empty; otherwise the text and images are shown or hidden separately.
            if (TextUtils.isEmpty(data.sellerReplyContent) && (data.sellerReplyImageList == null || data.sellerReplyImageList.size() <= 0)) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.sellerReplyContent)) {
                    replyContent.setVisibility(View.VISIBLE);
                    replyContent.setText(data.sellerReplyContent);
                } else {
                    replyContent.setVisibility(View.GONE);
                }
                if (data.sellerReplyImageList != null && data.sellerReplyImageList.size() > 0) {
                    replyImageView.setVisibility(View.VISIBLE);
                    setupImageVideo(replyImageView, data.sellerReplyImageList, "", "", data);
                } else {
                    replyImageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 绑定买家追加评论信息。
         */
        private void bindAdditionComment(GoodsCommentDetailBean data) {
            // The block is shown whenever a follow-up comment exists, even if it has no text;
            // setupImageVideo hides its grid when there are no images.
            CommodityAppendCommentBean appendComment = data.appendComment;
            if (appendComment != null) {
                additionLayout.setVisibility(View.VISIBLE);
                additionTime.setText(appendComment.addTime);
                setupImageVideo(additionImageView, data.appendComment.imageList, "", "", data);
                additionContent.setText(data.appendComment.appendContent);
            } else {
                additionLayout.setVisibility(View.GONE);
            }

        }

        /**
         * 绑定买家追加评论的卖家回复
         */
        private void bindSellerAdditionReply(GoodsCommentDetailBean data) {
            CommodityAppendCommentBean appendComment = data.appendComment;
            // Hidden when there is no follow-up comment or when the seller's reply to it has
            // neither text nor images.
            if (appendComment == null || (TextUtils.isEmpty(appendComment.sellerReplyContent) && (appendComment.sellerReplyImageList == null || appendComment.sellerReplyImageList.size() <= 0))) {
                sellerAdditionReplyLayout.setVisibility(View.GONE);
            } else {
                sellerAdditionReplyLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(appendComment.sellerReplyContent)) {
                    sellerAdditionReplyContent.setVisibility(View.VISIBLE);
                    sellerAdditionReplyContent.setText(appendComment.sellerReplyContent);
                } else {
                    sellerAdditionReplyContent.setVisibility(View.GONE);
                }
                if (appendComment.sellerReplyImageList != null && appendComment.sellerReplyImageList.size() > 0) {
                    sellerAdditionReplyImageView.setVisibility(View.VISIBLE);
                    setupImageVideo(sellerAdditionReplyImageView, appendComment.sellerReplyImageList, "", "", data);
                } else {
                    sellerAdditionReplyImageView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Fills a nine-cell grid for one section and wires its tap callbacks; the grid is shown when
     * there is at least one image or a non-empty videoId, and hidden otherwise. The callbacks
     * capture this section's imgUrls and videoId.
     */
    private void setupImageVideo(GoodsNineImgVideoView<NineImgVideoBean> imgVideoLayout, final List<String> imgUrls, final String videoId, final String videoImgUrl, GoodsCommentDetailBean data) {
        if ((imgUrls != null && imgUrls.size() > 0) || !TextUtils.isEmpty(videoId)) {
            imgVideoLayout.setAdapter(new ImageBinder<NineImgVideoBean>() {

                @Override
                public void bindImage(Context context, WdImageView imageView, int position) {
                    if (flutterPreviewPicDowngrade != null && flutterPreviewPicDowngrade) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("listUrl", (ArrayList<String>) imgUrls);
                        int temPosition;
                        // buildImageVideoList puts the video cell first, so with a video the
                        // tapped cell index is one past the image index.
                        if (!TextUtils.isEmpty(videoId)) {
                            temPosition = position - 1;
                        } else {
                            temPosition = position;
                        }

                        bundle.putInt("position", temPosition);
                        bundle.putString("itemId", itemId);
                        bundle.putString("shopId", shopId);
                        bundle.putString("transparent", "1");
                        bundle.putString("transitionType", "3");
                        bundle.putBoolean("animated", false);
                        WDBRoute.commentImage(context, bundle);
                        WDUT.commitClickEvent("item_comment_pic");
                    } else {
                        // The media preview route gets the flattened media of all comments.
                        // buildPreviewJson runs first because it refills previewBeans, which the
                        // index, the image-comment count and the size event below all read.
                        HashMap extra = new HashMap<>();
                        extra.put("itemId", itemId);
                        Bundle objectExtra = new Bundle();
                        objectExtra.putString("mediaList", buildPreviewJson(allComments));

                        if (commentTime != null) {
                            extra.put("time", String.valueOf(commentTime));
                        }
                        // Tapped cell to URL, with the video shift: videoId set, imgUrls [a, b],
                        // cell 2 gives b. The URL is then looked up in the flattened list; if
                        // comment one has cover c1 and images x, y and comment two has z, the list
                        // is [c1, x, y, z] and tapping z gives 3.
                        extra.put("imageIndex", String.valueOf(indexOfImage(imgUrls.get(TextUtils.isEmpty(videoId) ? position : (position - 1)), previewBeans)));
                        // The number of comment cards that have main or follow-up images; comments
                        // with only a video are not counted.
                        extra.put("imageCommentIndex", String.valueOf(countImageComments(allComments)));
                        extra.put("scoreType", String.valueOf(scoreType));
                        extra.put("skuId", skuId);
                        extra.put("tagId", String.valueOf(tagId));
                        extra.put("transparent", "1");
                        extra.put("transitionType", "3");
                        extra.put("animated", String.valueOf(false));
                        WDBRoute.navToCommentMediaPreview(context, extra, objectExtra);

                        HashMap<String, String> map = new HashMap<>();
                        // Reports how many media entries were built for this tap.
                        map.put("size", "" + (previewBeans != null && previewBeans.size() > 0 ? previewBeans.size() : 0));
                        WDUT.commitClickEvent("nav_to_preview", map);
                    }
                }

                @Override
                public void bindVideoImage(Context context, VideoImgView videoImg, NineImgVideoBean videoBean) {
                    // With a video the video cell opens the full-screen player, using the URL the
                    // cell's video view builds from the id. Without a video the cell is treated as
                    // the first picture.
                    if (!TextUtils.isEmpty(videoId)) {
                        GoodsNavigator.openFullItemVideo(videoImg.getVideoView().getVideoUrl(videoBean.videoId), videoBean.videoCoverImg, itemId);
                    } else {
                        if (flutterPreviewPicDowngrade != null && flutterPreviewPicDowngrade) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("listUrl", (ArrayList<String>) imgUrls);
                            bundle.putInt("position", 0);
                            bundle.putString("itemId", itemId);
                            bundle.putString("shopId", shopId);
                            bundle.putString("transparent", "1");
                            bundle.putString("transitionType", "3");
                            bundle.putBoolean("animated", false);
                            WDBRoute.commentImage(GoodsCommentAdapter.this.context, bundle);
                            WDUT.commitClickEvent("item_comment_pic");
                        } else {
                            HashMap extra = new HashMap<>();
                            extra.put("itemId", itemId);
                            Bundle objectExtra = new Bundle();
                            objectExtra.putString("mediaList", buildPreviewJson(allComments));

                            if (commentTime != null) {
                                extra.put("time", String.valueOf(commentTime));
                            }
                            // Looks up the first image of this section in the flattened list,
                            // matching the position 0 used on the other route.
                            extra.put("imageIndex", String.valueOf(indexOfImage(imgUrls.get(0), previewBeans)));
                            extra.put("imageCommentIndex", String.valueOf(countImageComments(allComments)));
                            extra.put("scoreType", String.valueOf(scoreType));
                            extra.put("skuId", skuId);
                            extra.put("tagId", String.valueOf(tagId));
                            extra.put("transparent", "1");
                            extra.put("transitionType", "3");
                            extra.put("animated", String.valueOf(false));
                            WDBRoute.navToCommentMediaPreview(GoodsCommentAdapter.this.context, extra, objectExtra);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("size", "" + (previewBeans != null && previewBeans.size() > 0 ? previewBeans.size() : 0));
                            WDUT.commitClickEvent("nav_to_preview", map);
                        }
                    }
                }

                @Override
                public void bindVideoCover(Context context, VideoImgView videoImg, NineImgVideoBean videoBean) {
                    // Other bean types leave the cell untouched.
                    if (videoBean.type == NineImgVideoBean.VIDEO) {
                        videoImg.showVideo(videoBean.videoId, videoBean.videoCoverImg);
                    } else if (videoBean.type == NineImgVideoBean.PIC) {
                        videoImg.showPic(videoBean.picUrl);
                    }
                }

                @Override
                public void bindCommentImage(Context context, CommentImageView imageView, NineImgVideoBean o) {
                    imageView.load(o.picUrl);

                }

            });

            // The adapter is attached before the data so the grid can use it when it lays out the
            // cells.
            imgVideoLayout.setImgVideoData(buildImageVideoList(imgUrls, videoId, videoImgUrl));


            imgVideoLayout.setVisibility(View.VISIBLE);
        } else {
            imgVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orders the video first, then the pictures in list order; videoId v with urls [a, b] gives
     * [VIDEO v, PIC a, PIC b], so the pictures sit at cells 1 and 2. An empty videoId and a null
     * list give an empty result.
     */
    private List<NineImgVideoBean> buildImageVideoList(List<String> imgUrls, String videoId, String videoImgUrl) {
        List<NineImgVideoBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(videoId)) {
            NineImgVideoBean item = new NineImgVideoBean();
            item.type = NineImgVideoBean.VIDEO;
            item.videoId = videoId;
            item.videoCoverImg = videoImgUrl;
            result.add(item);
        }


        for (int index = 0; imgUrls != null && index < imgUrls.size(); index++) {
            NineImgVideoBean item = new NineImgVideoBean();
            item.type = NineImgVideoBean.PIC;
            item.picUrl = imgUrls.get(index);
            result.add(item);
        }
        return result;
    }

    /**
     * Flattens every comment card into preview entries in list order: for each comment, its video
     * cover when videoCoverImg is not empty, then its main images, then its follow-up images.
     * Other card types are skipped. index is a running counter across all comments, and follow-up
     * entries carry the follow-up text instead of the main comment.
     */
    private String buildPreviewJson(List<CardType> comments) {
        previewBeans.clear();
        int index = 0;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i) instanceof GoodsCommentDetailBean) {
                GoodsCommentDetailBean commentBean = (GoodsCommentDetailBean) comments.get(i);
                if (!TextUtils.isEmpty(commentBean.videoCoverImg)) {
                    CommentPreviewBean bean = new CommentPreviewBean();
                    bean.comment = commentBean.comment;
                    bean.skuInfo = buildSkuText(commentBean);
                    bean.index = String.valueOf(index);
                    bean.imageUrl = commentBean.videoCoverImg;
                    previewBeans.add(bean);
                    index++;
                }
                if (commentBean.imageList != null && commentBean.imageList.size() > 0) {
                    for (int j = 0; j < commentBean.imageList.size(); j++) {
                        CommentPreviewBean bean = new CommentPreviewBean();
                        bean.comment = commentBean.comment;
                        bean.skuInfo = buildSkuText(commentBean);
                        bean.index = String.valueOf(index);
                        bean.imageUrl = commentBean.imageList.get(j);
                        previewBeans.add(bean);
                        index++;
                    }
                }
                if (commentBean.appendComment != null) {
                    CommodityAppendCommentBean appendComment = commentBean.appendComment;
                    if (appendComment.imageList != null && appendComment.imageList.size() > 0) {
                        for (int k = 0; k < appendComment.imageList.size(); k++) {
                            CommentPreviewBean bean = new CommentPreviewBean();
                            bean.comment = appendComment.appendContent;
                            bean.skuInfo = buildSkuText(commentBean);
                            bean.index = String.valueOf(index);
                            bean.imageUrl = appendComment.imageList.get(k);
                            previewBeans.add(bean);
                            index++;
                        }
                    }
                }
            }
        }
        // The same previewBeans list is serialized to JSON for the mediaList extra and stays
        // filled for the callers that read it next.
        return FastJsonConverUtil.ObjectToJsonString(previewBeans);
    }

    private int countImageComments(List<CardType> comments) {
        int count = 0;
        // Returns 0 while previewBeans is empty, so it depends on buildPreviewJson having run just
        // before.
        if (previewBeans != null && previewBeans.size() != 0) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i) instanceof GoodsCommentDetailBean) {
                    if ((((GoodsCommentDetailBean) comments.get(i)).imageList != null && ((GoodsCommentDetailBean) comments.get(i)).imageList.size() > 0)
                            || (((GoodsCommentDetailBean) comments.get(i)).appendComment != null && ((GoodsCommentDetailBean) comments.get(i)).appendComment.imageList != null && ((GoodsCommentDetailBean) comments.get(i)).appendComment.imageList.size() > 0)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private int indexOfImage(String url, List<CommentPreviewBean> previewBeans) {
        int result = 0;
        // Returns the first matching entry, so a URL used twice always maps to its first
        // occurrence. An empty URL or no match yields 0, the same as a match on the first entry.
        if (!TextUtils.isEmpty(url) && previewBeans != null && previewBeans.size() != 0) {
            for (int i = 0; i < previewBeans.size(); i++) {
                if (previewBeans.get(i).imageUrl.equals(url)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private String buildModelText(GoodsCommentDetailBean data) {
        // Joins the SKU titles with single spaces; a space is only added once text exists, so
        // titles ["Red", "XL"] give "Red XL" and ["", "XL"] give "XL". No titles fall back to the
        // default label, and the result is prefixed with the model label.
        StringBuilder s = new StringBuilder();
        if (data.skuList != null) {
            for (int i = 0; i < data.skuList.size(); i++) {
                if (!TextUtils.isEmpty(s.toString())) {
                    s.append(" ");
                }
                s.append(data.skuList.get(i).skuTitle);
            }
        }
        String text = TextUtils.isEmpty(s) ? "默认" : s.toString();
        return "型号: " + text;
    }

    /**
     * Same join as buildModelText without the prefix; used as the skuInfo of each preview entry.
     */
    private String buildSkuText(GoodsCommentDetailBean data) {
        StringBuilder s = new StringBuilder();
        if (data.skuList != null) {
            for (int i = 0; i < data.skuList.size(); i++) {
                if (!TextUtils.isEmpty(s.toString())) {
                    s.append(" ");
                }
                s.append(data.skuList.get(i).skuTitle);
            }
        }
        return TextUtils.isEmpty(s) ? "默认" : s.toString();
    }

    /**
     * The footer shows the default good-review count and asks the owner for more data when tapped.
     */
    public class FooterViewHolder extends BaseViewHolder {
        TextView goodCommentText;
        VIcon arrowIcon;
        ProgressBar loadingBar;

        public FooterViewHolder(View v) {
            super(v);
            arrowIcon = (VIcon) v.findViewById(R.id.arrow_down_vicon);
            arrowIcon.setIconData("&#xe733;");
            loadingBar = (ProgressBar) v.findViewById(R.id.loading_img);
            goodCommentText = (TextView) v.findViewById(R.id.tv_good_comments);
        }

        /**
         * Each bind resets the footer to the arrow state and reads goodCommentCount at that
         * moment. A tap switches to the spinning progress bar, which stays until the footer is
         * bound again, and then calls the listener if one is set.
         */
        public void bindFooter(GoodsCommentFootBean foot) {
            goodCommentText.setText(goodCommentCount + "条默认好评");
            arrowIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrowIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.startAnimation(AnimationUtils.loadAnimation(GoodsCommentAdapter.this.context, R.anim.wdb_goods_loading_anim));
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * The recommend title layout is static, so the holder keeps no views.
     */
    public static final class RecommendTitleViewHolder extends BaseViewHolder {

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class NoCommentViewHolder extends BaseViewHolder {

        public TextView emptyText;

        public NoCommentViewHolder(View v) {
            super(v);
            emptyText = (TextView) v.findViewById(R.id.empty_text);
        }

        /**
         * With no skuId the text says there are no reviews at all; with a skuId it says the
         * selected spec has no reviews.
         */
        public void bindNoComment(NoCommentBean noCommentBean) {
            if (TextUtils.isEmpty(noCommentBean.skuId)) {
                emptyText.setText("暂无评价");
            } else {
                emptyText.setText("该规格暂无相关评价");
            }
        }
    }

    /**
     * One entry of the serialized preview media list; index is the entry's position in that list
     * as a string.
     */
    public static class CommentPreviewBean implements Serializable {
        public String imageUrl;
        public String comment;
        public String skuInfo;
        public String index;
    }

    /**
     * Only takes effect when the footer is next bound; no refresh is triggered here.
     */
    public void setGoodCommentCount(int goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    /**
     * Lets the owner configure or reuse the same factory that creates and binds the recommend
     * cards.
     */
    public RecommendHolderFactory getRecommendHolderFactory() {
        return recommendHolderFactory;
    }
}
