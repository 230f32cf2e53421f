/*
 * Shows the delivery services that the caller passes as the "deliveryServices" intent extra, and
 * closes at once if the extra is missing. Entries of type 1 become a title row with their service
 * strings joined together, entries of type 3 become one shop-address row per address, and other
 * types are ignored. Rows are inflated and appended to serviceContainer in list order, so views
 * must be bound before loading. Cancel and close both just finish, and the finish and start
 * overrides report to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

public class DeliveryServiceDialogActivity extends BaseDialogActivity {
    private TextView cancelText;
    private ImageView closeImage;
    private LinearLayout serviceContainer;
    /**
     * Taken straight from the intent extra, and read only while rows are built in onCreate.
     */
    private ArrayList<ItemInfoResponse.DeliveryService> deliveryServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutDialogWindow must run first because loadDeliveryServices adds rows into
        // serviceContainer.
        layoutDialogWindow();
        loadDeliveryServices();
        bindListeners();
    }

    private void layoutDialogWindow() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_delivery);
        serviceContainer = (LinearLayout) findViewById(R.id.ll_delivery_detail);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        closeImage = (ImageView) findViewById(R.id.close_img);
    }

    private void loadDeliveryServices(){
        deliveryServices = (ArrayList<ItemInfoResponse.DeliveryService>) getIntent().getSerializableExtra("deliveryServices");
        // With no extra there is nothing to show; the return keeps the loop from touching the null
        // list.
        if (deliveryServices == null){
            finish();
            return;
        }
        for (int i = 0; i < deliveryServices.size(); i++){
            if (deliveryServices.get(i) == null){
                return;
            }
            switch (deliveryServices.get(i).type){
                case 1:
                    List<String> deliveryServiceList = deliveryServices.get(i).services;
                    String serviceStr = "";
                    // Service strings are concatenated with no separator, so ["A", "B"] gives
                    // "AB". A null or all-empty list gives "" and no row is added.
                    for (int j = 0; deliveryServiceList != null && j < deliveryServiceList.size(); j++){
                        serviceStr = serviceStr + deliveryServiceList.get(j);
                    }
                    if (!TextUtils.isEmpty(serviceStr)){
                        addServiceItem(deliveryServices.get(i).desc,serviceStr);
                    }
                    break;
                case 3:
                    ArrayList<ItemInfoResponse.Address> addresses = deliveryServices.get(i).addressList;
                    String siteDesc = deliveryServices.get(i).desc;
                    for (int j = 0; addresses != null && j < addresses.size(); j++){
                        // Only the first address of a type-3 entry shows the entry's desc as a
                        // title, so each shop group has one heading.
                        if (j == 0){
                            addShopAddressItem(true,addresses.get(j),siteDesc);
                        } else {
                            addShopAddressItem(false,addresses.get(j),siteDesc);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 相应点击事件
     */
    private void bindListeners(){
        // Cancel and close behave the same way: both finish without setting a result.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加配送相关的信息
     * @param title 配送标题
     * @param content 配送的内容
     */
    private void addServiceItem(String title, String content) {
        // The row is inflated against serviceContainer with attachToRoot false so it gets that
        // parent's layout params, and is then added explicitly.
        View item = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_detail_dialog_delivery_item,serviceContainer,false);
        TextView titleTextView = (TextView) item.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) item.findViewById(R.id.tv_content);
        titleTextView.setText(title);
        contentTextView.setText(content);
        serviceContainer.addView(item);
    }

    /**
     * 添加门店的地址信息
     * @param showTitle 是否显示标题
     * @param address 要展示的Address
     * @param title Address上面的标题
     */
    private void addShopAddressItem(boolean showTitle,ItemInfoResponse.Address address,String title){
        View item = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_detail_dialog_delivery_shop_address_item,serviceContainer,false);
        TextView addressName = (TextView) item.findViewById(R.id.tv_shop_address_name);
        TextView addressDetail = (TextView) item.findViewById(R.id.tv_shop_address_address);
        TextView addressTime = (TextView) item.findViewById(R.id.tv_shop_address_time);
        TextView titleTextView = (TextView) item.findViewById(R.id.tv_title);
        TextView dividerTextView = (TextView) item.findViewById(R.id.divide_line);
        if(showTitle){
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        // The divider appears only above a titled shop group that follows existing rows, so a
        // group at the top has no leading line.
        if(showTitle && serviceContainer.getChildCount() > 0){
            dividerTextView.setVisibility(View.VISIBLE);
        } else {
            dividerTextView.setVisibility(View.GONE);

        }

        titleTextView.setText(title);
        addressName.setText(address.siteName);
        addressDetail.setText(address.addressDetail);
        // A null businessHour leaves only the label text.
        addressTime.setText("营业时间：" + (address.businessHour == null ? "" : address.businessHour));
        serviceContainer.addView(item);
    }

    @Override
    public void finish() {
        // ActivityStore is told after the superclass finish.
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
