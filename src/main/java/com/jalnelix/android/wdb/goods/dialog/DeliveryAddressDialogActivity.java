/*
 * Shows a delivery address picker dialog and hands the chosen address back to the caller. For a
 * logged-in user it first shows a loading state, then fetches saved addresses through ThorGoodsApi
 * and lists them in a RecyclerView; without login, or when the list comes back empty, it opens the
 * AddressSelView region picker instead. Four show* methods switch between the loading, list,
 * region-picker and error panels by toggling the same set of views. Every exit path goes through
 * returnResult, which puts a BuyerAddress under the extra "address", sets RESULT_OK and finishes.
 * The finish and start-activity overrides report to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.adapter.DeliveryAddressAdapter;
import com.jalnelix.android.wdb.goods.bean.address.Address;
import com.jalnelix.android.wdb.goods.bean.request.AddressReqProxyDTO;
import com.jalnelix.android.wdb.goods.bean.response.AddressRespProxyDTO;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.view.AddressSelView;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;

import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressDialogActivity extends BaseDialogActivity {
    private TextView selectAddressText;
    private ImageView closeButton;
    private ImageView loadProgress;
    private LinearLayout errorLayout;
    /**
     * Read from the "buyer_address" intent extra in readIntentExtras; it may be null, and only its
     * id is used, as the buyer address id in the list request.
     */
    private ItemInfoResponse.ChosedAddress chosedAddress;
    private TextView retryText;
    private RecyclerView addressRecyclerView;
    private ImageView backArrow;
    private AddressSelView addressSelectView;
    /**
     * Built in initViews and filled by showAddresses; the close button reads its current selection
     * as the result.
     */
    private DeliveryAddressAdapter addressAdapter;
    private ImageView errorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before the listeners are bound, and chosedAddress must be read
        // before layoutDialogWindow builds the request.
        initViews();
        readIntentExtras();
        bindListeners();
        layoutDialogWindow();
    }

    private void layoutDialogWindow() {
        // A logged-out user has no saved addresses to fetch, so the region picker opens at once
        // with no back arrow.
        if (WdLogin.getInstance().isLogin()) {
            showLoading();
            AddressReqProxyDTO req = new AddressReqProxyDTO();
            if (chosedAddress != null) {
                // If no address was passed in, the request goes out without a buyer address id.
                req.setBuyerAddressId(chosedAddress.id);
            }
            ThorCallback<List<AddressRespProxyDTO>> callback = new ThorCallback<List<AddressRespProxyDTO>>() {

                @Override
                public void onSuccess(ThorStatus status, List<AddressRespProxyDTO> result) {
                    handleAddresses(status, result);
                }

                public void handleAddresses(ThorStatus status, List<AddressRespProxyDTO> result) {
                    // An empty or null list leaves nothing to go back to, so the region picker
                    // opens without a back arrow.
                    if (result == null || result.size() == 0) {
                        showAddressSelect(false);
                        backArrow.setVisibility(View.GONE);
                    } else {
                        showAddresses(result);
                    }
                }

                @Override
                public void onFailure(ThorException exception) {
                    showError(exception.getDescription());
                }
            };
            // The call runs asynchronously, and the loading state stays visible until onSuccess or
            // onFailure switches panels.
            ThorGoodsApi goodsApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
            goodsApi.getAddressList(req, callback);
        } else {
            showAddressSelect(false);
        }
    }

    private void showAddresses(List<AddressRespProxyDTO> data) {
        showAddressList();
        ArrayList<ItemInfoResponse.BuyerAddress> result = convertToBuyerAddresses(data);
        addressAdapter.setAddresses(result);
    }

    /**
     * Copies each response entry into a BuyerAddress: the id and addressStr come from the outer
     * DTO, and the region codes come from its nested address. A null list gives an empty result. A
     * non-zero isSelect marks the entry as the default, so isSelect 1 gives defaultChoosed true
     * and 0 gives false.
     */
    private ArrayList<ItemInfoResponse.BuyerAddress> convertToBuyerAddresses(List<AddressRespProxyDTO> data) {
        ArrayList<ItemInfoResponse.BuyerAddress> result = new ArrayList<>();
        if (data == null) return result;
        for (int i = 0; i < data.size(); i++) {
            ItemInfoResponse.BuyerAddress item = new ItemInfoResponse.BuyerAddress();
            AddressRespProxyDTO addressProxyResponse = data.get(i);
            AddressRespProxyDTO.Address addressData = addressProxyResponse.address;
            item.id = addressProxyResponse.id;
            item.area = addressData.area;
            item.country = addressData.country;
            item.town = addressData.town;
            item.city = addressData.city;
            item.province = addressData.province;
            item.addressStr = addressProxyResponse.addressStr;
            item.defaultChoosed = (addressProxyResponse.isSelect != 0);
            result.add(item);
        }
        return result;
    }

    /**
     * Hides every other panel, then binds a fresh DefaultLoadingAnimation to the progress image
     * and restarts it.
     */
    private void showLoading() {
        addressSelectView.setVisibility(View.GONE);
        addressRecyclerView.setVisibility(View.GONE);
        selectAddressText.setVisibility(View.GONE);
        loadProgress.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        ILoadingAnimation loadViewAnimation = new DefaultLoadingAnimation(AppUtil.getAppContext());
        loadViewAnimation.bind(loadProgress);
        loadViewAnimation.reset();
        loadViewAnimation.start();
    }

    private void showAddressList() {
        addressSelectView.setVisibility(View.GONE);
        addressRecyclerView.setVisibility(View.VISIBLE);
        selectAddressText.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The back arrow is shown only when the user came here from the list through
     * selectAddressText, so that back can return to that list.
     */
    private void showAddressSelect(boolean isShowBackArrow) {
        addressSelectView.setVisibility(View.VISIBLE);
        addressRecyclerView.setVisibility(View.GONE);
        selectAddressText.setVisibility(View.GONE);
        loadProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        backArrow.setVisibility(isShowBackArrow ? View.VISIBLE : View.GONE);
    }

    private void showError(String alertMsg) {
        addressSelectView.setVisibility(View.GONE);
        addressRecyclerView.setVisibility(View.GONE);
        loadProgress.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_delivery_address);
        addressRecyclerView = (RecyclerView) findViewById(R.id.address_content_rv);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new DeliveryAddressAdapter(this);
        addressRecyclerView.setAdapter(addressAdapter);
        addressSelectView = (AddressSelView) findViewById(R.id.address_select_rv);
        // Picking a region returns at once. The country is fixed to 1, and the display string is
        // built from the picked region names.
        addressSelectView.setResBackListener(new AddressSelView.ResBackListener() {
            @Override
            public void onResBack(Address address) {
                backArrow.setVisibility(View.GONE);
                ItemInfoResponse.BuyerAddress buyerAddress = new ItemInfoResponse.BuyerAddress();
                buyerAddress.area = address.area;
                buyerAddress.country = 1;
                buyerAddress.province = address.province;
                buyerAddress.city = address.city;
                buyerAddress.town = address.town;
                // formatAddress returns an empty string when the picked region fails
                // isAddressValid.
                buyerAddress.addressStr = formatAddress(address);
                returnResult(buyerAddress);
            }
        });
        selectAddressText = (TextView) findViewById(R.id.select_address_tv);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        loadProgress = (ImageView) findViewById(R.id.load_progress);
        errorLayout = (LinearLayout) findViewById(R.id.error_ll);
        errorImage = (ImageView) findViewById(R.id.wdb_error_img);
        errorImage.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_system_error);
        retryText = (TextView) findViewById(R.id.retry_tv);
    }

    private void readIntentExtras() {
        // Null when the caller passed no "buyer_address" extra.
        chosedAddress = (ItemInfoResponse.ChosedAddress) getIntent().getSerializableExtra("buyer_address");
    }

    private void bindListeners() {
        selectAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressSelect(true);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog still returns a result, namely the adapter's current
                // selection.
                returnResult(addressAdapter.getSelectedAddress());
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list panel has no back step, so the arrow is hidden again.
                showAddressList();
                backArrow.setVisibility(View.GONE);
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load, including the login check.
                showLoading();
                layoutDialogWindow();
            }
        });

    }

    /**
     * Callers read the result from the "address" extra of the returned intent.
     */
    public void returnResult(ItemInfoResponse.BuyerAddress address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Joins the province, city, area and town names in that order with no separator. Any level
     * whose code is 0 or less, or whose name is empty, is skipped. For example, a valid province
     * and area with city 0 give the province name followed by the area name.
     */
    private String formatAddress(Address buyerAddress) {
        if (!isAddressValid(buyerAddress)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (buyerAddress.province > 0 && !TextUtils.isEmpty(buyerAddress.getProvinceVal())) {
            builder.append(buyerAddress.getProvinceVal());
        }
        if (buyerAddress.city > 0 && !TextUtils.isEmpty(buyerAddress.getCityVal())) {
            builder.append(buyerAddress.getCityVal());
        }
        if (buyerAddress.area > 0 && !TextUtils.isEmpty(buyerAddress.getAreaVal())) {
            builder.append(buyerAddress.getAreaVal());
        }
        if (buyerAddress.town > 0 && !TextUtils.isEmpty(buyerAddress.getTownVal())) {
            builder.append(buyerAddress.getTownVal());
        }
        return builder.toString();
    }


    /**
     * Municipality 2 also accepts an area-only address, while 1 and every other value need a
     * province or a city above 0. For example, province 0, city 0 and area 5 pass with
     * municipality 2 but fail with municipality 1, and formatAddress then returns "".
     */
    private boolean isAddressValid(Address buyerAddress) {
        if (buyerAddress == null) {
            return false;
        }
        if (buyerAddress.municipality == 1) {
            return buyerAddress.province > 0 || buyerAddress.city > 0;
        } else if (buyerAddress.municipality == 2) {
            return buyerAddress.province > 0 || buyerAddress.city > 0 || buyerAddress.area > 0;
        } else {
            return buyerAddress.province > 0 || buyerAddress.city > 0;
        }
    }

    /**
     * ActivityStore is told after the superclass finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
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
