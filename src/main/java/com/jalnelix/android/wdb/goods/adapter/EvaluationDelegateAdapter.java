/*
 * Shows the product review section of a vlayout page as a single row: a title with the comment
 * count, a positive rate, a row of tag chips and a horizontal list of comment cards run by
 * CommentListAdapter. loadComments stores the ids and tracking values, fetches comments
 * asynchronously, keeps a non-null response and redraws unless only tags were asked for;
 * getCommentsResponse hands the same response to other code. bindView reads the stored response
 * each time: no response or a zero count shows the empty view, otherwise tags, comments and a
 * trailing more card are shown. The holder's constructor creates the inner adapter and wires
 * scroll exposure reporting.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.android.lib.exposure.listener.ExposurePartlyReportView;
import com.jalnelix.android.lib.exposure.listener.ExposureRecyclerScrollListener;
import com.jalnelix.android.lib.exposure.listener.ExposureReportListener;
import com.jalnelix.android.lib.exposure.util.ExposureUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.ItemCommentsRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemCommentsResponse;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.jalnelix.android.wdb.goods.widget.FloatLayout;

import goods.api.ThorGoodsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价 DelegateAdapter
 */
public class EvaluationDelegateAdapter extends DelegateAdapter.Adapter {

    /**
     * Null until the first successful load; bindView treats null like a zero count and shows the
     * empty view.
     */
    private ItemCommentsResponse commentsResponse;
    /**
     * Each EvaluationViewHolder constructor assigns a new adapter here, and bindView fills
     * whichever adapter the field holds.
     */
    private CommentListAdapter commentAdapter;
    private Context context;
    private String itemId;
    private String shopId;
    private String spoor;
    private String adsk;

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        // A single-item layout, matching the one row that getItemCount reports.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EvaluationViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wdb_goods_module_evaluate_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EvaluationViewHolder evaluationHolder = (EvaluationViewHolder) viewHolder;
        // The holder is passed to its own bindView, so the viewHolder fields and the holder's own
        // fields are the same views.
        evaluationHolder.bindView(evaluationHolder);
    }

    @Override
    public int getItemCount() {
        // Always one row, even before any data arrives; with no response it binds the empty state.
        return 1;
    }

    /**
     * Stores the ids, context and tracking values before the request, because bindView, tag chips
     * and click handlers read them from these fields.
     */
    public void loadComments(final String itemId, String shopId, Context context, final boolean onlyRequestTags,String spoor,String adsk) {
        this.itemId = itemId;
        this.shopId = shopId;
        this.context = context;
        this.spoor = spoor;
        this.adsk = adsk;
        ItemCommentsRequest request = new ItemCommentsRequest();
        request.setItemId(itemId);
        ThorGoodsApi thorApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        thorApi.getItemComments(request, new ThorCallback<ItemCommentsResponse>() {
            @Override
            public void onSuccess(ThorStatus status, ItemCommentsResponse itemCommentsResponse) {
                handleResponse(status,itemCommentsResponse);
            }

            // A failure keeps any earlier response and draws nothing new.
            @Override
            public void onFailure(ThorException e) {

            }

            public void handleResponse(ThorStatus status, ItemCommentsResponse itemCommentsResponse){
                // A null response keeps the previous one.
                if (itemCommentsResponse != null) {
                    commentsResponse = itemCommentsResponse;
                    // With onlyRequestTags the response is stored for getCommentsResponse, but the
                    // section is not redrawn.
                    if (!onlyRequestTags) {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Returns null before the first successful load.
     */
    public ItemCommentsResponse getCommentsResponse() {
        return commentsResponse;
    }


    //动态创建评论标签
    private TextView createTagView(final String tagName, final long tagNum,final String tagId) {
        // Builds a chip labelled name(count); for example, tag "Fast" with count 12 shows
        // "Fast(12)". A tap reports the tag name, then opens the comment page with that same
        // label, the tag id and an empty commentId.
        TextView textView = new TextView(context);
        textView.setText(tagName + "(" + tagNum + ")");
        textView.setBackgroundResource(R.drawable.wdb_goods_bg_comment_tag);
        textView.setTextColor(Color.parseColor("#FF333333"));
        // The size is in scaled pixels, the unit that TextView.setTextSize(float) uses.
        textView.setTextSize(12);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标签点击埋点
                Map<String, Object> trackArgs = new HashMap<>();
                trackArgs.put("tagName", tagName);
                WDUT.commitClickEvent("item_comment_tag", trackArgs);
                GoodsNavigator.openCommodityComment(itemId, shopId, "", tagName+"("+tagNum+")", tagId,spoor,adsk );
            }
        });
        return textView;
    }

    //展示评论列表的ViewHolder
    public final class EvaluationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout commentTouchLayout;
        public TextView titleText;
        public TextView feedbackRateText;
        public View emptyView;
        public FloatLayout iconsLayout;
        public RecyclerView contentRecycler;


        public EvaluationViewHolder(View itemView) {
            super(itemView);
            commentTouchLayout = (LinearLayout) itemView.findViewById(R.id.comment_touch);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            feedbackRateText = (TextView) itemView.findViewById(R.id.tv_feedback_rate);
            emptyView = itemView.findViewById(R.id.empty_view);
            iconsLayout = (FloatLayout) itemView.findViewById(R.id.fl_evaluation_icons);
            iconsLayout.setMaxLines(1);
            contentRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_content);
            // Draws the divider drawable between the horizontal comment cards.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(AppUtil.getAppContext(), DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(),R.drawable.wdb_goods_off_item_bar_divider_bg));
            contentRecycler.addItemDecoration(itemDecoration);
            //滚动曝光
            ExposurePartlyReportView partlyReportView = new ExposurePartlyReportView() {
                @Override
                public int getFirstPartVisibleVisiblePosition(float val) {
                    return ExposureUtil.getFirstVisiblePosition(contentRecycler);
                }

                @Override
                public int getLastPartVisibleVisiblePosition(float val) {
                    return ExposureUtil.getLastVisiblePosition(contentRecycler);
                }
            };
            ExposureRecyclerScrollListener listener = new ExposureRecyclerScrollListener(partlyReportView);
            // Each report ignores the positions passed in and commits item exposure 2201 named
            // "move_comment"; the 500 is passed to the listener as given.
            listener.setTriggerRecycleToReport(new ExposureReportListener() {
                @Override
                public void triggerReport(int lastVisibleItem, int itemCount) {
                    //滑动埋点
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("name", "move_comment");
                    UTUtil.commitItemExposure(2201, args);
                }
            }, 500);
            contentRecycler.addOnScrollListener(listener);
            // Replaces the adapter field; bindView later feeds data to it and attaches it.
            commentAdapter = new CommentListAdapter();

        }


        //根据请求评论列表的结果绑定View
        public void bindView(final EvaluationViewHolder viewHolder) {
            
            // Reset on each bind to full width and content height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(params);

            // The populated branch needs a response with a positive count; anything else falls to
            // the empty view at the end.
            if (commentsResponse != null && commentsResponse.commentCount > 0) {

                viewHolder.titleText.setText("商品评价("+commentsResponse.commentCount+")");
                viewHolder.emptyView.setVisibility(View.GONE);
                //好评率
                if(commentsResponse.commentCount > 0 && !TextUtils.isEmpty(commentsResponse.positiveRate)) {
                    viewHolder.feedbackRateText.setText("好评" + commentsResponse.positiveRate);
                }else{
                    viewHolder.feedbackRateText.setText("");
                }

                viewHolder.commentTouchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //整个评论区域的点击事件 跳评论列表
                        GoodsNavigator.openCommodityComment(itemId, shopId, "", "", "",spoor,adsk);
                        WDUT.trackClickEvent("item_comment");
                    }
                });

                //处理评论标签
                if (commentsResponse.itemCommentTagList != null && commentsResponse.itemCommentTagList.size() > 0) {
                    iconsLayout.setVisibility(View.VISIBLE);
                    // Old chips are cleared first, so rebinding never duplicates tags.
                    iconsLayout.removeAllViews();
                    for (int i = 0; i < commentsResponse.itemCommentTagList.size(); i++) {
                        iconsLayout.addView(createTagView(commentsResponse.itemCommentTagList.get(i).tagName,commentsResponse.itemCommentTagList.get(i).tagNum,commentsResponse.itemCommentTagList.get(i).tagId));
                    }
                } else {
                    iconsLayout.setVisibility(View.GONE);
                }

                //评论为空和非空的展示方式
                if (commentsResponse.itemCommentList == null || commentsResponse.itemCommentList.size() == 0) {
                    //暂无评价的展示方式
                    viewHolder.commentTouchLayout.setVisibility(View.VISIBLE);
                    // With no comment cards the touch row becomes a 52dp bar, vertically centred
                    // and without padding, and the list is hidden.
                    viewHolder.contentRecycler.setVisibility(View.GONE);
                    viewHolder.commentTouchLayout.setGravity(Gravity.CENTER_VERTICAL);
                    viewHolder.commentTouchLayout.getLayoutParams().height = AppUtil.DensityUtil.dip2px(context, 52f);
                    viewHolder.commentTouchLayout.setPadding(0, 0, 0, 0);
                } else {
                    //有评论的正常展示方式
                    viewHolder.commentTouchLayout.setVisibility(View.VISIBLE);
                    viewHolder.contentRecycler.setVisibility(View.VISIBLE);

                    // This is the response's own list object, so the appended more entry stays in
                    // the stored response. Example: three comments become four entries with MORE
                    // last; the next bind finds MORE last and adds nothing.
                    List<ItemCommentsResponse.ItemComment> tempComments = commentsResponse.itemCommentList;
                    //如果最后一个不是查看更多卡片,则自动添加查看更多卡片
                    if (tempComments != null && tempComments.size() > 0) {
                        if (ItemCommentsResponse.MORE != tempComments.get(tempComments.size() - 1).sourceType) {
                            ItemCommentsResponse.ItemComment moreItem = new ItemCommentsResponse.ItemComment();
                            moreItem.sourceType = ItemCommentsResponse.MORE;
                            tempComments.add(moreItem);
                        }
                    }
                    // The card type comes from commentCardType; a new horizontal layout manager
                    // and setAdapter follow on every bind, and this is what makes the inner list
                    // draw the new data.
                    commentAdapter.updateData(tempComments, itemId, shopId, context,commentsResponse.commentCardType,spoor,adsk);
                    LinearLayoutManager layoutManager =  new LinearLayoutManager(AppUtil.getAppContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.contentRecycler.setLayoutManager(layoutManager);
                    viewHolder.contentRecycler.setAdapter(commentAdapter);
                }
            } else {
                //无评论显示
                viewHolder.contentRecycler.setVisibility(View.GONE);
                // The empty state hides the list, touch row and tags, and shows only the empty
                // view.
                viewHolder.commentTouchLayout.setVisibility(View.GONE);
                viewHolder.iconsLayout.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
                // The click listener is removed so that a row populated earlier no longer opens
                // the comment page.
                viewHolder.commentTouchLayout.setOnClickListener(null);
            }
        }
    }

}
