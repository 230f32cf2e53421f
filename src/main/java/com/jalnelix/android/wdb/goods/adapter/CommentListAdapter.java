/*
 * Feeds a horizontal RecyclerView with buyer comment cards and a "more" card, both drawn from one
 * list of ItemComment objects that updateData hands in. getItemViewType turns each entry's
 * sourceType into a card type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends comment cards to CommentViewHolder.bindComment and the more card to
 * MoreViewHolder.bindClick. For a comment with a videoId, binding starts requestVideoUrl, and its
 * VideoUrlCallback stores the play URL on that comment object, where the video click later reads
 * it. Taps on either card open the comment page and report a click event built from cardType.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ScaleXSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.QueryVideoUrlRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemCommentsResponse;
import com.jalnelix.android.wdb.goods.bean.response.QueryVideoResultBean;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.jalnelix.android.wdb.goods.util.ViewEffectUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评价横向列表Adapter
 */
public class CommentListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int CARD_TYPE_NORMAL = 1;//正常卡片(单个评价)
    private static final int CARD_TYPE_MORE = 2;//查看更多卡片

    /**
     * Replaced as a whole by updateData, which keeps the caller's list object rather than copying
     * it; the more card is an entry of this list, so it counts toward getItemCount.
     */
    private List<ItemCommentsResponse.ItemComment> comments = new ArrayList<>();
    private String itemId;
    private String shopId;
    private Context context;
    private String adsk;
    private String spoor;
    /**
     * Card type from the comment response; only trackCommentType reads it, when a card is clicked.
     */
    private int cardType;

    /**
     * The normal code and any unrecognised code both inflate the comment layout, so only an
     * explicit more code gets the more layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (CARD_TYPE_NORMAL == viewType) {
            return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wdb_goods_evaluate_horizontal_item, viewGroup, false));
        } else if (CARD_TYPE_MORE == viewType) {
            return new MoreViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wdb_goods_evaluate_horizontal_more_item, viewGroup, false));
        } else {
            return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wdb_goods_evaluate_horizontal_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //根据数据Item的类型绑定不同的ViewHolder
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindComment(comments.get(position));
            // Only comment cards get the touch effect; the more card gets just its click listener.
            ViewEffectUtil.applyTouchEffect(holder.itemView, 4,0.4f);
        }else if (holder instanceof MoreViewHolder){
            ((MoreViewHolder) holder).bindClick();
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * 卡片数据类型
     */
    @Override
    public int getItemViewType(int position) {
        // A sourceType of COMMENT gives a normal card and MORE gives a more card; any other value
        // falls through to a normal card at the end.
        if (comments.get(position).sourceType == ItemCommentsResponse.COMMENT) {
            //普通
            return CARD_TYPE_NORMAL;
        } else if(ItemCommentsResponse.MORE == comments.get(position).sourceType){
            //更多
            return CARD_TYPE_MORE;
        }
        return CARD_TYPE_NORMAL;
    }

    /**
     * 设置数据
     */
    public void updateData(List<ItemCommentsResponse.ItemComment> comments, String itemId, String shopId, Context context,int cardType,String spoor,String adsk) {
        // Sends no change notification; in EvaluationDelegateAdapter the owner calls setAdapter
        // right after this. It must run before any bind, because binding, clicks and
        // requestVideoUrl read itemId, shopId, spoor, adsk and context from these fields.
        this.comments = comments;
        this.itemId = itemId;
        this.shopId = shopId;
        this.context = context;
        this.adsk = adsk;
        this.spoor = spoor;
        this.cardType = cardType;
    }

    //上报埋点
    private void trackCommentType(int cardType) {
        Map<String, Object> args = new HashMap<>();
        // A cardType of 1 is reported as commentType "0" and 2 as "1"; any other value still sends
        // the event, with no commentType entry.
        if (cardType == 1) {
            args.put("commentType", "0");
        } else if (cardType == 2) {
            args.put("commentType", "1");
        }
        WDUT.trackClickEvent("item_comment",args);
    }

    /**
     * 请求视频播放地址
     */
    public void requestVideoUrl(String videoId,ItemCommentsResponse.ItemComment comment) {
        // With no network the request is skipped and the URL stays empty; bindComment calls this
        // on every bind, so the next bind of the same comment tries again.
        if (!NetworkPlayHelper.checkNetwork(context)) {
            return;
        }
        // A stored URL means an earlier request succeeded, so scrolling the card back into view
        // does not query again.
        if(!TextUtils.isEmpty(comment.videoUrlByVideoId)){
            return;
        }
        QueryVideoUrlRequest request = new QueryVideoUrlRequest();
        request.id = videoId;
        // The callback holds the comment object itself, so the result lands on that comment even
        // if the holder has since been rebound to another one.
        VideoUrlCallback callback = new VideoUrlCallback(videoId,comment);
        ThorGoodsApi thorApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        // The answer arrives later through the callback; nothing here waits for it.
        thorApi.queryVideoUrl(request,callback);
    }

    //评论列表item绑定的viewholder
    public class CommentViewHolder extends BaseViewHolder {
        public WdImageView headImage;
        public TextView nameText;
        public TextView commentText;
        public RelativeLayout picView;
        public WdImageView contentPicImage;
        public TextView picNumText;
        public RelativeLayout videoView;
        public WdImageView videoCoverImage;
        /**
         * The same view as itemView; the whole card's click listener is set on it.
         */
        public View rowView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            headImage = (WdImageView) itemView.findViewById(R.id.head_img);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            commentText = (TextView) itemView.findViewById(R.id.comment_tv);
            picView = (RelativeLayout) itemView.findViewById(R.id.pic_view);
            contentPicImage = (WdImageView) itemView.findViewById(R.id.content_pic_img);
            picNumText = (TextView) itemView.findViewById(R.id.pic_num_tv);
            videoView = (RelativeLayout) itemView.findViewById(R.id.video_view);
            videoCoverImage = (WdImageView) itemView.findViewById(R.id.video_view_img);
            rowView = itemView;
        }

        /**
         * Sets every view's content and visibility on each call, because a recycled holder keeps
         * whatever the last comment left in it.
         */
        public void bindComment(final ItemCommentsResponse.ItemComment comment) {
            headImage.load(comment.buyerHeadImage);
            nameText.setText(comment.buyerName);
            //买家推荐 小图标 + 评价内容
            if (comment.buyerRecommended) {
                // The first character is a placeholder that the icon span draws over, and the
                // second is a space that the scale span widens. Example: comment text "Nice"
                // becomes "图 Nice", with index 0 drawn as the icon, index 1 as a double-width gap
                // and the text starting at index 2.
                StringBuilder builder = new StringBuilder("图 ");
                builder.append(comment.commentText);
                Drawable drawable = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_goods_buyer_recommendation);
                // ImageSpan draws the drawable within its bounds, and a Drawable's bounds start
                // empty, so the intrinsic size is set here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                SpannableString spanString = new SpannableString(builder);
                spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ScaleXSpan scaleXSpan = new ScaleXSpan((float) 2);
                //使文字产生一个空格的效果
                spanString.setSpan(scaleXSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                commentText.setText(spanString);
            } else {
                commentText.setText(comment.commentText);
            }

            // Video wins: a comment with both a videoId and pictures shows only the video block.
            if (!TextUtils.isEmpty(comment.videoId)) {
                picView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoCoverImage.load(comment.videoCoverImg);
                // The listener reads videoUrlByVideoId when tapped, not when bound, so a URL that
                // arrives after binding is still used.
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsNavigator.openFullItemVideo(comment.videoUrlByVideoId, comment.videoCoverImg, itemId);
                    }
                });
                //请求视频播放地址
                requestVideoUrl(comment.videoId,comment);
            } else if (comment.itemCommentImgs != null && comment.itemCommentImgs.size() > 0) {
                // Shows only the first picture, with the picture count as a label; for example,
                // three pictures give "3图".
                picView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                contentPicImage.load(comment.itemCommentImgs.get(0));
                picNumText.setText(comment.itemCommentImgs.size() + "图");
            } else {
                // Hides both blocks so a recycled holder does not keep the previous comment's
                // picture or video.
                picView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }

            //评论卡片点击事件
            rowView.setOnClickListener(new View.OnClickListener() {
                // Only a real comment opens the comment page at its commentId; the click is
                // reported in every case.
                @Override
                public void onClick(View v) {
                    //(0:普通评论;-1:查看更多卡片)
                    if (comment.sourceType == ItemCommentsResponse.COMMENT) {
                        GoodsNavigator.openCommodityComment(itemId, shopId, comment.commentId, "", "",spoor,adsk);
                    }
                    // Uses the adapter's cardType at click time, which is the value from the
                    // latest updateData.
                    trackCommentType(cardType);
                }
            });
        }
    }

    //更多卡片绑定的viewHolder 只有点击事件
    public class MoreViewHolder extends BaseViewHolder{
        public View clickView ;
        public MoreViewHolder(View itemView) {
            super(itemView);
            clickView = itemView;
        }

        /**
         * Opens the comment page with no commentId, tag text or tag id, and reports the same click
         * event as a comment card.
         */
        public void bindClick(){
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsNavigator.openCommodityComment(itemId, shopId, "", "", "",spoor,adsk);
                    trackCommentType(cardType);
                }
            });
        }
    }

    /**
     * 更新视频url回调
     */
    private class VideoUrlCallback extends ThorCallback<QueryVideoResultBean>{

        String videoId;
        ItemCommentsResponse.ItemComment comment;

        public VideoUrlCallback(String videoId,ItemCommentsResponse.ItemComment comment){
            this.videoId = videoId;
            this.comment = comment;
        }

        /**
         * Successful results go to handleVideoResult.
         */
        @Override
        public void onSuccess(ThorStatus status, QueryVideoResultBean queryVideoResultBean) {
            handleVideoResult(status,queryVideoResultBean);
        }

        /**
         * A failure leaves videoUrlByVideoId empty, so the next bind of this comment asks again.
         */
        @Override
        public void onFailure(ThorException e) {

        }

        public void handleVideoResult(ThorStatus status,	QueryVideoResultBean queryVideoResultBean){
            // A null result or null videos leaves the comment unchanged. Only videos.f10, the
            // standard-definition video, is taken.
            if (queryVideoResultBean != null && queryVideoResultBean.videos != null) {
               // The adapter is not notified; the value is read only when the video block is
               // clicked.
               comment.videoUrlByVideoId = queryVideoResultBean.videos.f10;
            }
        }
    }

}
