/*
 * Builds the goods description list for a vlayout-backed RecyclerView. loadDescription requests
 * the description for one item, and parseItems turns each JSON entry into a typed bean behind a
 * header row. onCreateViewHolder then picks a holder class for each bean type. When remote config
 * sets an image limit, addItem splits entries into visibleItems and hiddenItems, and a "show more"
 * row at the end swaps the hidden rows in when clicked. Category tags become one final row, added
 * either at once or after expansion. Coupon holders are tracked in couponHolders while bound and
 * are handed out through getCouponHolders.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.description.BaseDescriptionBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionCouponBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionFoldPicBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGoodsBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGroupBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgAlbum;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionNotesBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTableContent;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTagsBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTxtBean;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionVideoBean;
import com.jalnelix.android.wdb.goods.bean.description.ItemCateBean;
import com.jalnelix.android.wdb.goods.bean.request.DetailDescRequest;
import com.jalnelix.android.wdb.goods.bean.response.GoodsDescriptionResponse;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import goods.api.ThorGoodsApi;
import goods.description.AlbumHolder;
import goods.description.ClickHolder;
import goods.description.CouponViewHolder;
import goods.description.DescriptionHolder;
import goods.description.FoldPicViewHolder;
import goods.description.GoodsViewHolder2;
import goods.description.GroupViewHolder;
import goods.description.ImageHolder;
import goods.description.NotesHolder;
import goods.description.TableHolder;
import goods.description.TagsHolder;
import goods.description.TextHolder;
import goods.description.VideoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionAdapter extends DelegateAdapter.Adapter {

    /**
     * Captured from the parent in onCreateViewHolder and passed to several holders; handleResponse
     * casts it to Activity for page properties.
     */
    private Context context;
    /**
     * Rows in display order; after a response this is the same list object as visibleItems,
     * because parseItems returns that field. It stays null until contents or tags arrive, which
     * getItemCount treats as zero rows.
     */
    private List<BaseDescriptionBean> items;
    private String shopId;
    private String itemId;
    /**
     * Gap values chosen by getSpacing and passed to each DescriptionHolder's bindData.
     */
    private final int NORMAL_SPACING = 10;
    private final int NO_SPACING = 0;
    private final int LINE_SPACING = 15;
    /**
     * Exposes CouponViewHolder instances as LoginSuccessListener, which the declared element type
     * requires them to implement.
     */
    private List<GoodsDetailActivity.LoginSuccessListener> couponHolders = new ArrayList<>();
    private ItemTracker helper;
    /**
     * When true, parseItems drops every coupon entry.
     */
    private boolean hideCoupon;
    /**
     * Number of images shown before folding, read from remote config in loadDescription; 0 turns
     * folding off.
     */
    private int foldCount = 0;
    /**
     * Images counted so far by addItem, compared with foldCount to decide whether an entry is
     * shown or held back.
     */
    private int shownCount = 0;
    /**
     * Rows shown at once, starting with the header; parseItems returns this list itself.
     */
    private List<BaseDescriptionBean> visibleItems = new ArrayList<>();
    /**
     * Rows after the fold point, appended to items when the "show more" row is clicked.
     */
    private List<BaseDescriptionBean> hiddenItems = new ArrayList<>();
    /**
     * In the folded case this holds the response's categories until expansion turns them into a
     * tags row.
     */
    private List<ItemCateBean> itemCates = new ArrayList<>();

    public DescriptionAdapter(ItemTracker helper) {
        super();
        this.helper = helper;
    }

    /**
     * Stores the ids and coupon flag that parseItems and later-created holders read, then sends
     * the request. The callback builds the rows and refreshes the whole adapter.
     */
    public void loadDescription(final String itemId, String shopId, boolean hideCoupon) {
        this.shopId = shopId;
        this.itemId = itemId;
        this.hideCoupon = hideCoupon;
        DetailDescRequest request = new DetailDescRequest();
        request.setItemId(itemId);
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        api.getDetailDesc(request, new ThorCallback<GoodsDescriptionResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, GoodsDescriptionResponse goodsDescriptionResponse) {
                handleResponse(thorStatus, goodsDescriptionResponse);
            }

            @Override
            public void onFailure(ThorException e) {

            }

            // A response without itemDetail is ignored and the list keeps its current rows.
            public void handleResponse(ThorStatus thorStatus, GoodsDescriptionResponse goodsDescriptionResponse) {
                if (goodsDescriptionResponse == null || goodsDescriptionResponse.itemDetail == null) {
                    return;
                }
                // parseItems returns null for missing or empty contents; hiddenItems then stays
                // empty, so the first branch runs, and addItemCates builds a header plus tags list
                // if there are tags.
                items = parseItems(goodsDescriptionResponse.itemDetail.itemContents);

                // The list is folded when rows were held back after the foldCount-th image. For
                // example, foldCount 3 with 3 images and a text after them folds the text.
                // foldCount 0 means folding is off.
                if (hiddenItems.isEmpty() || foldCount == 0) {
                    addItemCates(goodsDescriptionResponse.itemDetail.itemCates);
                    // Records foldTag "0" as a page property through WDUT to mark an unfolded
                    // description.
                    Map<Object, Object> pageProperty = new HashMap<>();
                    pageProperty.put("foldTag", "0");
                    WDUT.appendPageProperty((Activity) context, pageProperty);
                } else {
                    // content is folded: append the "show more" button (type 1001)
                    BaseDescriptionBean baseDescriptionBean = new BaseDescriptionBean();
                    baseDescriptionBean.setType(BaseDescriptionBean.COMMODITY_DESCRIPTION_MORE);
                    items.add(baseDescriptionBean);
                    // Tags are only stored here, so that on expansion they can be appended after
                    // the hidden rows and stay the last row.
                    itemCates = goodsDescriptionResponse.itemDetail.itemCates;
                    Map<Object, Object> pageProperty = new HashMap<>();
                    pageProperty.put("foldTag", "1");
                    WDUT.appendPageProperty((Activity) context, pageProperty);
                }
                notifyDataSetChanged();
            }
        });
        // The limit comes from the remote config key picNum. A non-integer value throws and is
        // ignored, leaving foldCount unchanged (0 at first). It is read after the request is sent,
        // so parsing in the callback uses whatever value foldCount holds when the response
        // arrives.
        try {
            if (!TextUtils.isEmpty(ConfigAgent.getConfigParams("WDBDetailFoldConfig", "picNum"))) {
                foldCount = Integer.valueOf(ConfigAgent.getConfigParams("WDBDetailFoldConfig", "picNum"));
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout stacks these rows in a single linear column.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The adapter has no context of its own, so the parent's is kept for the holders created
        // below and for handleResponse.
        context = parent.getContext();
        switch (viewType) {
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_HEADER:
                holder = new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_header_view, parent, false));
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_DIVIDER:
                holder = new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_line_view, parent, false));
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_COUPONS:
                holder = new CouponViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_coupon_layout, parent, false), shopId, helper);
                // Every coupon holder in use is kept and exposed through getCouponHolders; a
                // recycled holder is removed until it is bound again.
                couponHolders.add((CouponViewHolder) holder);
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG:
                holder = new ImageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_img_view, parent, false), context, shopId, itemId);
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_VIDEO:
                holder = new VideoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_video_container, parent, false), context, itemId);
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_TXT:
                holder = new TextHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_txt_view, parent, false));
                break;
            case BaseDescriptionBean.COMMODITY_DESCRIPTION_GROUP:
                holder = new GroupViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_group_view, parent, false), context);
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_GOODS:
                holder = new GoodsViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_detail_child_layout, parent, false), context);
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_NOTES:
                holder = new NotesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_notes_view, parent, false), context);
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG_ALBUM:
                holder = new AlbumHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_img_album_view, parent, false));
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_TABLE_CONTENT:
                holder = new TableHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_table_content_layout, parent, false));
                break;

            case BaseDescriptionBean.COMMODITY_FOLD_PIC:
                holder = new FoldPicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_fold_pic_ll, parent, false));
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_WD_VIDEO:
                holder = new VideoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_video_container, parent, false), context, itemId);
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_TAGS:
                holder = new TagsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_tags_view, parent, false), context, shopId);
                break;

            case BaseDescriptionBean.COMMODITY_DESCRIPTION_MORE:
                holder = new ClickHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_goods_description_more_view, parent, false));
                ((ClickHolder) holder).setListener(new ClickHolder.ClickListener() {
                    // handleResponse appended the "show more" row last, so removing the last index
                    // drops exactly that row before the hidden rows follow.
                    @Override
                    public void onItemClick() {
                        // replace the "show more" button with the folded items
                        items.remove(items.size() - 1);
                        items.addAll(hiddenItems);
                        // Tags go after the hidden rows so they remain the final row; itemCates
                        // was filled in the folded branch of handleResponse.
                        addItemCates(itemCates);
                        notifyDataSetChanged();
                        // Reports the expansion as the item_spread click event.
                        WDUT.commitClickEvent("item_spread");
                    }
                });
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Picks the gap above a row from its type and the previous row's type, tested in order: an
     * image or album after an image or album gets NO_SPACING, a divider or any row right after one
     * gets LINE_SPACING, a tags row gets NO_SPACING, and anything else gets NORMAL_SPACING. For
     * example, an image after an image gets 0, tags right after a divider get 15 because the
     * divider test comes first, and text after an image gets 10.
     */
    private int getSpacing(int position) {
        // Position 1 is the first row after the header and gets no gap. The header at 0 is a
        // SimpleViewHolder and never reaches this method, so position - 1 below is a valid index.
        if (position == 1) {
            return NO_SPACING;
        }
        int type = items.get(position).getType();
        if ((type == BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG || type == BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG_ALBUM) &&
                (items.get(position - 1).getType() == BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG || items.get(position - 1).getType() == BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG_ALBUM)) {
            return NO_SPACING;
        }
        if (type == BaseDescriptionBean.COMMODITY_DESCRIPTION_DIVIDER || items.get(position - 1).getType() == BaseDescriptionBean.COMMODITY_DESCRIPTION_DIVIDER) {
            return LINE_SPACING;
        }
        if (type == BaseDescriptionBean.COMMODITY_DESCRIPTION_TAGS) {
            return NO_SPACING;
        }
        return NORMAL_SPACING;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean's type is its view type, so onCreateViewHolder switches on the same constants.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Puts back a coupon holder that onViewRecycled removed, once it is bound again.
        if (holder instanceof CouponViewHolder && !couponHolders.contains(holder)) {
            couponHolders.add((CouponViewHolder) holder);
        }
        // Only DescriptionHolder rows receive data; header and divider rows use SimpleViewHolder
        // with fixed layouts.
        if (holder instanceof DescriptionHolder) {
            ((DescriptionHolder) holder).bindData(position, holder.itemView, items.get(position), getSpacing(position));
        } else {
            SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CouponViewHolder) {
            couponHolders.remove(holder);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public List<GoodsDetailActivity.LoginSuccessListener> getCouponHolders() {
        return couponHolders;
    }

    /**
     * Appends one tags row holding all categories; a null or empty list adds nothing. If there are
     * no rows yet, it first creates the list with a header, so tags never land at position 0.
     */
    public void addItemCates(List<ItemCateBean> itemCates) {
        if (itemCates != null && itemCates.size() > 0) {
            DescriptionTagsBean itemCate = new DescriptionTagsBean();
            itemCate.setTags(itemCates);
            itemCate.setType(BaseDescriptionBean.COMMODITY_DESCRIPTION_TAGS);
            if (items == null) {
                items = new ArrayList<>();
                BaseDescriptionBean header = new BaseDescriptionBean(BaseDescriptionBean.COMMODITY_DESCRIPTION_HEADER);
                items.add(header);
            }
            items.add(itemCate);
        }
    }

    /**
     * Converts each JSON entry twice: first to BaseDescriptionBean to read its type, then to the
     * bean class for that type, which goes through addItem. Only image entries count toward the
     * fold limit. Null entries, texts with empty text, coupons when hideCoupon is set, and
     * unlisted types add no row.
     */
    public List<BaseDescriptionBean> parseItems(JSONArray arr) {
        if (arr == null) {
            return null;
        }
        if (arr.size() == 0) {
            return null;
        }
        // The header always leads the visible rows, ahead of any fold.
        BaseDescriptionBean header = new BaseDescriptionBean(BaseDescriptionBean.COMMODITY_DESCRIPTION_HEADER);
        visibleItems.add(header);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject object = arr.getJSONObject(i);
            if (object != null) {
                String json = object.toJSONString();
                BaseDescriptionBean item = FastJsonConverUtil.JsonToObject(json, BaseDescriptionBean.class);
                int type = item.getType();
                switch (type) {
                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG:
                        DescriptionImgBean descriptionImgBean = FastJsonConverUtil.JsonToObject(json, DescriptionImgBean.class);
                        addItem(true, descriptionImgBean);
                        break;
                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_TXT:
                        DescriptionTxtBean txtBean = FastJsonConverUtil.JsonToObject(json, DescriptionTxtBean.class);
                        if (TextUtils.isEmpty(txtBean.text)) {
                            break;
                        }
                        addItem(false, txtBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_COUPONS:
                        if (!hideCoupon) {
                            DescriptionCouponBean couponBean = FastJsonConverUtil.JsonToObject(json, DescriptionCouponBean.class);
                            if (couponBean.coupon != null) {
                                // A statusType of 0 sets status 0, and any other value sets status
                                // 2, before the coupon row is bound.
                                if (couponBean.coupon.statusType == 0) {
                                    couponBean.coupon.status = 0;
                                } else {
                                    couponBean.coupon.status = 2;
                                }
                            }
                            addItem(false, couponBean);
                            break;
                        }
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_GOODS:
                        DescriptionGoodsBean descriptionGoodsBean = FastJsonConverUtil.JsonToObject(json, DescriptionGoodsBean.class);
                        addItem(false, descriptionGoodsBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_GROUP:
                        DescriptionGroupBean descriptionGroupBean = FastJsonConverUtil.JsonToObject(json, DescriptionGroupBean.class);
                        addItem(false, descriptionGroupBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_NOTES:
                        DescriptionNotesBean descriptionNotesBean = FastJsonConverUtil.JsonToObject(json, DescriptionNotesBean.class);
                        addItem(false, descriptionNotesBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_VIDEO:
                        DescriptionVideoBean video = FastJsonConverUtil.JsonToObject(json, DescriptionVideoBean.class);
                        addItem(false, video);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_DIVIDER:
                        BaseDescriptionBean lineBean = FastJsonConverUtil.JsonToObject(json, BaseDescriptionBean.class);
                        addItem(false, lineBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_IMG_ALBUM:
                        DescriptionImgAlbum album = FastJsonConverUtil.JsonToObject(json, DescriptionImgAlbum.class);
                        addItem(false, album);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_TABLE_CONTENT:
                        DescriptionTableContent descriptionTableContent = FastJsonConverUtil.JsonToObject(json, DescriptionTableContent.class);
                        addItem(false, descriptionTableContent);
                        break;

                    case BaseDescriptionBean.COMMODITY_FOLD_PIC:
                        DescriptionFoldPicBean foldPicBean = FastJsonConverUtil.JsonToObject(json, DescriptionFoldPicBean.class);
                        addItem(false, foldPicBean);
                        break;

                    case BaseDescriptionBean.COMMODITY_DESCRIPTION_WD_VIDEO:
                        DescriptionVideoBean recommendationVideo = FastJsonConverUtil.JsonToObject(json, DescriptionVideoBean.class);
                        // This type is parsed into DescriptionVideoBean like a plain video and
                        // marked with videoType "3"; onCreateViewHolder gives both a VideoHolder.
                        recommendationVideo.videoType = "3";
                        addItem(false, recommendationVideo);
                        break;
                }
            }
        }
        return visibleItems;
    }

    // once foldCount images have been added, further items are kept back until the list is expanded
    private void addItem(boolean addIndex, BaseDescriptionBean bean) {
        if (foldCount == 0) {
            visibleItems.add(bean);
        } else {
            // The check runs before the current image is counted. With foldCount 2 and entries
            // image, text, image, image, text, the first three are shown; the second-to-last image
            // arrives with shownCount at 2 and is hidden along with the text after it.
            if (shownCount >= foldCount) {
                hiddenItems.add(bean);
            } else {
                visibleItems.add(bean);
            }
            if (addIndex) {
                shownCount++;
            }
        }
    }

    /**
     * Holder for fixed-layout rows (header, divider) that need no binding.
     */
    public static final class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);

        }
    }

}
