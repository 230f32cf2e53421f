/*
 * Shows discount combos as the pages of a pager that seems endless. getCount reports a fixed 2500
 * pages, and instantiateItem maps each position onto mPackageList with a modulo. It inflates one
 * page, fills it with that combo's price, promotion text and up to five item images, and wires
 * taps to the combo page or to an item's detail page. addData swaps in a new list and calls
 * notifyDataSetChanged, and POSITION_NONE from getItemPosition makes the pager rebuild every page
 * then. The view fields are reassigned each time a page is built, so they point at the most recent
 * page.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.dialog.DiscountPackageDialogInGood;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageModuleAdapter extends PagerAdapter implements DiscountPackageDialogInGood.OnSelectedClickListener {

    private Context mContext;

    public PackageModuleAdapter(Context context) {
        this.mContext = context;
    }

    private ImageView go2Package;

    private WdImageView picOne;

    private WdImageView picTwo;

    private WdImageView picThree;

    private WdImageView picFour;

    private WdImageView picFive;

    private LinearLayout plusTwo;

    private LinearLayout plusThree;

    private LinearLayout plusFive;

    private TextView packagePriceTxt;

    private TextView saveMoneyTxt;

    private String comboH5Url = "";

    @Override
    public int getCount() {
        // The count does not depend on the list size; positions past the end of the list wrap
        // around in instantiateItem.
        return 2500;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Replaced wholesale by addData, which stores the caller's list rather than a copy.
     */
    List<ItemInfoResponse.Combo> mPackageList = new ArrayList<>();

    private LinearLayout goPackageLl;

    /**
     * Requires a non-empty mPackageList, since a size of zero makes the modulo below throw
     * ArithmeticException.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //实现可无限循环效果
        int index = position % mPackageList.size();
        // With three combos, position 7 gives index 1 and position 9 gives index 0.
        final ItemInfoResponse.Combo mCombo = mPackageList.get(index);

        // This is a shared field that every instantiated page overwrites. onSelectedClick reads it
        // at click time, so it opens the URL of the last page instantiated.
        comboH5Url = mCombo.activityUrl;
        // Inflated with no parent, so the view joins the container only through addView at the
        // end.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.wdb_goods_package_viewpage, null);

        picOne = (WdImageView) v.findViewById(R.id.pic_one);
        picTwo = (WdImageView) v.findViewById(R.id.pic_two);
        picThree = (WdImageView) v.findViewById(R.id.pic_three);
        picFour = (WdImageView) v.findViewById(R.id.pic_four);
        picFive = (WdImageView) v.findViewById(R.id.pic_five);

        plusTwo = (LinearLayout) v.findViewById(R.id.plus_two);
        plusThree = (LinearLayout) v.findViewById(R.id.plus_three);
        plusFive = (LinearLayout) v.findViewById(R.id.plus_five);

        go2Package = (ImageView) v.findViewById(R.id.go_to_package);

        // The listener captures the local final mCombo, so each page opens its own combo URL even
        // after later pages reassign go2Package.
        go2Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(mContext, mCombo.activityUrl);
                WDUT.commitClickEvent("item_package_detail");
            }
        });

        goPackageLl = (LinearLayout) v.findViewById(R.id.ll_go_package);
        // Tapping the goPackageLl row does the same as tapping the go2Package image and logs the
        // same event.
        goPackageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(mContext, mCombo.activityUrl);
                WDUT.commitClickEvent("item_package_detail");
            }
        });

        packagePriceTxt = (TextView) v.findViewById(R.id.txt_package_price);
        packagePriceTxt.setText(mCombo.comboPrice);

        saveMoneyTxt = (TextView) v.findViewById(R.id.txt_save_money);
        saveMoneyTxt.setText(mCombo.promotionText);

        // Only indices 0 to 4 have a slot, and the switch skips any later items. Each of these
        // slots shows its image and attaches a detail link. Views for missing items keep the
        // visibility set in the layout.
        for (int i = 0; i < mCombo.items.size(); i++) {
            switch (i) {
                case 0:
                    // Each tap routes to that item's detail page with its id as product_id and
                    // logs item_package_item with the same id as itemId.
                    picOne.setVisibility(View.VISIBLE);
                    picOne.load(mCombo.items.get(0).imgUrl);
                    picOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> pMap = new HashMap<>(1);
                            pMap.put("product_id", mCombo.items.get(0).itemId);
                            WDBRoute.goodsDetail(mContext, pMap);

                            HashMap<String, String> args = new HashMap<>(1);
                            args.put("itemId", mCombo.items.get(0).itemId);
                            WDUT.commitClickEvent("item_package_item", args);
                        }
                    });
                    break;
                case 1:
                    picTwo.setVisibility(View.VISIBLE);
                    picTwo.load(mCombo.items.get(1).imgUrl);
                    // Plus separators are shown only before the second, third and fifth images;
                    // the fourth slot sets none here.
                    plusTwo.setVisibility(View.VISIBLE);
                    picTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> pMap = new HashMap<>(1);
                            pMap.put("product_id", mCombo.items.get(1).itemId);
                            WDBRoute.goodsDetail(mContext, pMap);

                            HashMap<String, String> args = new HashMap<>(1);
                            args.put("itemId", mCombo.items.get(1).itemId);
                            WDUT.commitClickEvent("item_package_item", args);
                        }
                    });
                    break;
                case 2:
                    picThree.setVisibility(View.VISIBLE);
                    picThree.load(mCombo.items.get(2).imgUrl);
                    plusThree.setVisibility(View.VISIBLE);
                    picThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> pMap = new HashMap<>();
                            pMap.put("product_id", mCombo.items.get(2).itemId);
                            WDBRoute.goodsDetail(mContext, pMap);

                            HashMap<String, String> args = new HashMap<>(1);
                            args.put("itemId", mCombo.items.get(2).itemId);
                            WDUT.commitClickEvent("item_package_item", args);
                        }
                    });
                    break;
                case 3:
                    picFour.setVisibility(View.VISIBLE);
                    picFour.load(mCombo.items.get(3).imgUrl);
                    picFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> pMap = new HashMap<>();
                            pMap.put("product_id", mCombo.items.get(3).itemId);
                            WDBRoute.goodsDetail(mContext, pMap);

                            HashMap<String, String> args = new HashMap<>(1);
                            args.put("itemId", mCombo.items.get(3).itemId);
                            WDUT.commitClickEvent("item_package_item", args);
                        }
                    });
                    break;
                case 4:
                    picFive.setVisibility(View.VISIBLE);
                    picFive.load(mCombo.items.get(4).imgUrl);
                    plusFive.setVisibility(View.VISIBLE);
                    picFive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> pMap = new HashMap<>();
                            pMap.put("product_id", mCombo.items.get(4).itemId);
                            WDBRoute.goodsDetail(mContext, pMap);

                            HashMap<String, String> args = new HashMap<>(1);
                            args.put("itemId", mCombo.items.get(4).itemId);
                            WDUT.commitClickEvent("item_package_item", args);
                        }
                    });
                    break;
            }
        }

        // The same view is added to the container and returned as the key that isViewFromObject
        // and destroyItem receive.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // rebuilds all of them from the current list.
        return POSITION_NONE;
    }

    public void clearData() {
        // After an earlier addData, this empties the list the caller passed in, because the
        // adapter holds that list itself.
        if (mPackageList != null) {
            mPackageList.clear();
        }
    }

    public void addData(ArrayList<ItemInfoResponse.Combo> packageList) {
        // The old list is emptied before the new reference is stored and the pages are rebuilt.
        // Passing null leaves mPackageList null, and the size() call in instantiateItem then
        // throws.
        clearData();
        mPackageList = packageList;
        notifyDataSetChanged();
    }

    @Override
    public void onSelectedClick() {
        // This opens the combo URL of the last page instantiated.
        HybridClient.request(mContext, comboH5Url);
    }

}
