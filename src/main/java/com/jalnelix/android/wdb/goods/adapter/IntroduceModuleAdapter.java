/*
 * Loads a goods description and shows it as a single-column vlayout list of typed sections.
 * loadIntroduceData stores the item, shop and mode, then requests the description through the Thor
 * service. On success, parseDescriptionList turns the JSON array into typed beans with a header
 * first, setTags appends a tag section, and the list is refreshed. getItemViewType returns each
 * bean's type, onCreateViewHolder picks the holder for that type, and onBindViewHolder passes the
 * bean along with a top margin taken from its neighbours. Each coupon holder's login listener is
 * kept in mLoginSuccessListeners while the holder is in use.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.description.BaseDescriptionBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionCouponBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGoodsBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGroupBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionNotesBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTagsBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTxtBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionVideoBean;
import com.jalnelix.android.wdb.goods.bean.description.ItemCateBean;
import com.jalnelix.android.wdb.goods.bean.request.DetailDescRequest;
import com.jalnelix.android.wdb.goods.bean.response.GoodsDescriptionResponse;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionCouponVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionGoodsVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionGroupVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionImgVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionNoteVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionTagsVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionTxtVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionVH;
import com.jalnelix.android.wdb.goods.viewholder.DescriptionVideoVH;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:商品详情介绍图文 模块化adapter
 */

public class IntroduceModuleAdapter extends DelegateAdapter.Adapter {
    /**
     * Default top margin, used between items that no other spacing rule matches.
     */
    private final int DERAULT_TOP = 10;
    private final int BETTWEN_IMG_TOP = 0;//图片之间的距离
    private final int BETTWEN_SPLITE_TOP = 15;//图片和分隔线之间的距离

    /**
     * Null until a load succeeds; once filled, index 0 is always a header bean.
     */
    private List<BaseDescriptionBean> itemContents;
    private String shopId;
    private String itemId;
    /**
     * When true, parseDescriptionList leaves coupon entries out.
     */
    private boolean isFx;
    /**
     * Taken from the parent in onCreateViewHolder and passed to most holders.
     */
    private Context mContext;
    private GoodsUt goodsUt;

    /**
     * Holds one entry for every coupon holder in use; a recycled holder's entry is removed until it
     * is bound again. The caller reads it through getmLoginSuccessListeners.
     */
    private List<GoodsDetailActivity.onLoginSuccessListener> mLoginSuccessListeners;

    public IntroduceModuleAdapter(GoodsUt goodsUt) {
        mLoginSuccessListeners = new ArrayList<>();
        this.goodsUt = goodsUt;

    }

    /**
     * The fields are stored before the request because holders created later receive shopId and
     * itemId in their constructors. A null response, or one without itemDetail, leaves the list
     * unchanged, and a failure is ignored.
     */
    public void loadIntroduceData(String itemId, String shopId, boolean isFx) {
        this.shopId = shopId;
        this.itemId = itemId;
        this.isFx = isFx;

        //商品描述接口,使用thor需要获取参数
        DetailDescRequest detailDescRequest = new DetailDescRequest();
        detailDescRequest.setItemId(itemId);
        ThorManager.getInstance().getService(GoodsDetailService.class).getDetailDesc(detailDescRequest, new ThorCallback<GoodsDescriptionResponse>() {
            @Override
            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable GoodsDescriptionResponse goodsDescriptionResponse) {
                if (goodsDescriptionResponse == null || goodsDescriptionResponse.itemDetail == null) {
                    return;
                }
                // This may become null when the content array is missing or empty; setTags then
                // starts a new list with its own header.
                itemContents = parseDescriptionList(goodsDescriptionResponse.itemDetail.itemContents);
                IntroduceModuleAdapter.this.setTags(goodsDescriptionResponse.itemDetail.itemCates);
                IntroduceModuleAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull ThorException e) {

            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        mContext = parent.getContext();
        // Every type that parseDescriptionList or setTags can put in the list has a case here, so
        // none of them gets a null holder.
        switch (viewType) {
            case ItemType.TYPE_TXT:
                holder = new DescriptionTxtVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_txt_view, parent, false));
                break;
            case ItemType.TYPE_IMG:
                holder = new DescriptionImgVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_img_view, parent, false), mContext, shopId, itemId);
                break;
            case ItemType.TYPE_LINE:
                holder = new DescriptionLineVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_line_view, parent, false));
                break;
            // The header and the divider both use the plain DescriptionLineVH, which
            // onBindViewHolder does not bind; only the layout differs.
            case ItemType.TYPE_HEADER:
                holder = new DescriptionLineVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_header_view, parent, false));
                break;
            case ItemType.TYPE_NOTES:
                holder = new DescriptionNoteVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_notes_view, parent, false), mContext);
                break;
            case ItemType.TYPE_TAGS:
                holder = new DescriptionTagsVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_tags_view, parent, false), mContext, shopId);
                break;
            case ItemType.TYPE_CHILDITEM:
                holder = new DescriptionGoodsVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_detail_child_layout, parent, false), mContext);
                break;
            case ItemType.TYPE_VIDEO:
                holder = new DescriptionVideoVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_video_container, parent, false), mContext);
                break;
            case ItemType.TYPE_COUPON:
                holder = new DescriptionCouponVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_coupon_view, parent, false), shopId, goodsUt);
                // The listener is registered at creation; onBindViewHolder adds it again after a
                // recycle has removed it.
                mLoginSuccessListeners.add(((DescriptionCouponVH) holder).getmLoginListener());
                break;
            case ItemType.TYPE_GROUP:
                holder = new DescriptionGroupVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_group_view, parent, false), mContext);
                break;
        }
        return holder;
    }

    /**
     * 获取marginTop
     */
    private int getMarginTop(int position) {
        int top;
        if (position == 1) {//header之后的第一项
            top = BETTWEN_IMG_TOP;
        } else {
            BaseDescriptionBean item = itemContents.get(position);
            int type = item.getType();

            if (type == ItemType.TYPE_IMG && itemContents.get(position - 1).getType() == ItemType.TYPE_IMG) {
                //两图之间不间隔
                top = BETTWEN_IMG_TOP;
            } else if (type == ItemType.TYPE_LINE || itemContents.get(position - 1).getType() == ItemType.TYPE_LINE) {
                //图片和分隔线之间的分割
                top = BETTWEN_SPLITE_TOP;
            } else if(type == ItemType.TYPE_TAGS){
                //标签不间隔
                top = BETTWEN_IMG_TOP;
            } else {
                top = DERAULT_TOP;
            }
        }
        return top;
    }

    /**
     * Type codes read from each bean's type field. No switch case in parseDescriptionList handles
     * 0 or 1000, so the header and the tags come only from this adapter.
     */
    class ItemType {
        private static final int TYPE_HEADER = 0;//头部视图
        private static final int TYPE_TXT = 1;//描述文本
        private static final int TYPE_IMG = 2;//描述图片
        private static final int TYPE_CHILDITEM = 3;//子商品
        private static final int TYPE_VIDEO = 4;//视频
        private static final int TYPE_LINE = 5;
        private static final int TYPE_NOTES = 6;//文字描述
        private static final int TYPE_COUPON = 7;//优惠券
        private static final int TYPE_GROUP = 8;//拼团
        private static final int TYPE_TAGS = 1000;//标签
    }

    @Override
    public int getItemViewType(int position) {
        return itemContents.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A freshly created holder is already listed; the contains check stops it being added
        // twice, while a holder rebound after a recycle is added again.
        if (holder instanceof DescriptionCouponVH) {
            GoodsDetailActivity.onLoginSuccessListener listener = ((DescriptionCouponVH) holder).getmLoginListener();
            if (!mLoginSuccessListeners.contains(listener)) {
                mLoginSuccessListeners.add(listener);
            }
        }
        // Only holders that are DescriptionVH receive data; the header and divider holders fall
        // through with nothing to bind.
        if (holder instanceof DescriptionVH) {
            DescriptionVH viewHolder = (DescriptionVH) holder;
            viewHolder.inflateData(position,holder.itemView, itemContents.get(position),getMarginTop(position));
        } else {
            DescriptionLineVH viewHolder = (DescriptionLineVH) holder;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // This matches the add in onBindViewHolder, so the list holds one listener for each coupon
        // holder in use.
        if (holder instanceof DescriptionCouponVH) {
            mLoginSuccessListeners.remove(((DescriptionCouponVH) holder).getmLoginListener());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any successful load.
        return itemContents == null ? 0 : itemContents.size();
    }

    public List<GoodsDetailActivity.onLoginSuccessListener> getmLoginSuccessListeners() {
        return mLoginSuccessListeners;
    }

    public static final class DescriptionLineVH extends RecyclerView.ViewHolder {

        public DescriptionLineVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null or empty categories are ignored. Each call appends one more tag section at the end,
     * after the description items. When there is no list yet, a header is created first so that
     * index 0 stays the header.
     */
    public void setTags(List<ItemCateBean> itemCates) {
        if(itemCates == null || itemCates.size() <=0){
            return;
        }
        DescriptionTagsBean descriptionTagsBean = new DescriptionTagsBean();
        descriptionTagsBean.setTags(itemCates);
        descriptionTagsBean.setType(ItemType.TYPE_TAGS);
        if (itemContents == null) {
            itemContents = new ArrayList<>();
            BaseDescriptionBean header = new BaseDescriptionBean(ItemType.TYPE_HEADER);
            itemContents.add(header);
        }
        itemContents.add(descriptionTagsBean);
    }

    /**
     * 解析商品描述项列表
     */
    public List<BaseDescriptionBean> parseDescriptionList(JSONArray itemContents) {
        // A missing or empty array gives null instead of a list holding only a header.
        if (itemContents == null) {
            return null;
        }
        if (itemContents.size() == 0) {
            return null;
        }

        List<BaseDescriptionBean> itemDescriptionList = new ArrayList<>();
        // The header comes first, so content starts at position 1, which getMarginTop treats as
        // the first item after the header.
        BaseDescriptionBean header = new BaseDescriptionBean(ItemType.TYPE_HEADER);
        itemDescriptionList.add(header);

        for (int i = 0; i < itemContents.size(); i++) {
            JSONObject jsonObject = itemContents.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String jsonLine = jsonObject.toJSONString();
            // Each entry is parsed twice: first as the base bean to read its type, then as the
            // concrete bean for that type.
            BaseDescriptionBean descriptionBean = FastJsonConverUtil.JsonToObject(jsonLine, BaseDescriptionBean.class);
            switch (descriptionBean.type) {
                case ItemType.TYPE_TXT:
                    DescriptionTxtBean txtBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionTxtBean.class);
                    // Text entries with empty text are dropped.
                    if (!TextUtils.isEmpty(txtBean.text)) {
                        itemDescriptionList.add(txtBean);
                    }
                    break;
                case ItemType.TYPE_IMG:
                    DescriptionImgBean imgBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionImgBean.class);
                    itemDescriptionList.add(imgBean);
                    break;
                case ItemType.TYPE_NOTES:
                    DescriptionNotesBean notesBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionNotesBean.class);
                    itemDescriptionList.add(notesBean);
                    break;
                case ItemType.TYPE_LINE:
                    BaseDescriptionBean dividerBean = FastJsonConverUtil.JsonToObject(jsonLine, BaseDescriptionBean.class);
                    itemDescriptionList.add(dividerBean);
                    break;
                case ItemType.TYPE_CHILDITEM:
                    DescriptionGoodsBean ngGoodsBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionGoodsBean.class);
                    itemDescriptionList.add(ngGoodsBean);
                    break;
                case ItemType.TYPE_VIDEO:
                    DescriptionVideoBean descriptionVideoBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionVideoBean.class);
                    itemDescriptionList.add(descriptionVideoBean);
                    break;
                case ItemType.TYPE_COUPON:
                    // Coupon entries are kept only when isFx is false.
                    if (!isFx) { // 不是分销模式
                        DescriptionCouponBean couponBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionCouponBean.class);
                        itemDescriptionList.add(couponBean);
                    }
                    break;
                case ItemType.TYPE_GROUP:
                    DescriptionGroupBean descriptionGroupBean = FastJsonConverUtil.JsonToObject(jsonLine, DescriptionGroupBean.class);
                    itemDescriptionList.add(descriptionGroupBean);
                    break;
                // Unknown types are dropped, and so are header and tag codes that arrive in the
                // JSON.
                default:
                    break;
            }
        }

        return itemDescriptionList;
    }
}
