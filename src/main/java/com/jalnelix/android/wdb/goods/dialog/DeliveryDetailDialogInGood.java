/*
 * Fills a dialog with delivery rows built from a serialized list of delivery services passed in
 * the fragment arguments. onCreateView inflates the layout and keeps the row container and cancel
 * button. onViewCreated then wires the button to closeDialog and walks the list, choosing a row
 * helper by each entry's type. addDeliveryItem appends a title and detail row, and
 * addShopAddressItem appends one row per shop address.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailDialogInGood extends DetailPageDialogInGood {

    private LinearLayout        container;
    private Button              cancelButton;
    private ArrayList<ItemInfoResponse.DeliveryService> deliveryServices;
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes get no parent to apply to.
        // The container and button found here are used later by onViewCreated and both add
        // methods.
        View view = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_delivery_in_good, null);
        this.container = (LinearLayout) view.findViewById(R.id.ll_delivery_detail);
        this.cancelButton = (Button) view.findViewById(R.id.cancel_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        arguments = getArguments();
        // The arguments must hold an ArrayList under "deliveryServices"; a missing bundle or key
        // fails here or at size() with a NullPointerException.
        deliveryServices = (ArrayList<ItemInfoResponse.DeliveryService>) arguments.getSerializable("deliveryServices");
        for (int i = 0; i < deliveryServices.size(); i++) {
            // A null entry ends the whole loop, so entries after it add no rows.
            if (deliveryServices.get(i) == null) {
                return;
            }
            switch (deliveryServices.get(i).type) {
                case 3:
                    // Type 3 adds one row per address, each given the entry's desc as title text.
                    // Only the first row shows it; the rest set it INVISIBLE, which still keeps
                    // its space. For example, two addresses give a titled row and then an untitled
                    // one, and a null list adds nothing.
                    List<ItemInfoResponse.Address> addressList = deliveryServices.get(i).addressList;
                    // 第一个地址需要显示title
                    String text = deliveryServices.get(i).desc;
                    for (int j = 0; addressList != null && j < addressList.size(); j++) {
                        if (j == 0) {
                            addShopAddressItem(true, addressList.get(j), text);
                        } else {
                            addShopAddressItem(false, addressList.get(j), text);
                        }
                    }
                    break;
                case 1:
                    List<String> services = deliveryServices.get(i).services;
                    // Type 1 joins the services with no separator, so ["A", "B"] becomes "AB". A
                    // null or empty list, or one holding only empty strings, adds no row.
                    String texts = "";
                    for (int j = 0; services != null && j < services.size(); j++) {
                        texts += services.get(j);
                    }
                    if (!TextUtils.isEmpty(texts)) {
                        addDeliveryItem(deliveryServices.get(i).desc, texts);
                    }
                    break;
                case 2:
                    // Type 2 shows areas as it stands; any other type adds nothing.
                    addDeliveryItem(deliveryServices.get(i).desc, deliveryServices.get(i).areas);
                    break;
                default:
                    break;
            }
        }
    }

    private void addDeliveryItem(String title, String detail) {
        // Inflated with container as parent but not attached, so the row gets the container's
        // layout params; addView then appends it, keeping rows in list order.
        View view = LayoutInflater.from(AppUtil.getAppContext())
                .inflate(R.layout.wdb_goods_view_detail_dialog_delivery_item, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(detail);
        container.addView(view);
    }

    private void addShopAddressItem(boolean hasTitle, ItemInfoResponse.Address address, String title) {
        View view = LayoutInflater.from(AppUtil.getAppContext())
                .inflate(R.layout.wdb_goods_view_detail_dialog_delivery_shop_address_item, container, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_shop_address_name);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_shop_address_address);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_shop_address_time);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.INVISIBLE);
        tvTitle.setText(title);
        tvName.setText(address.siteName);
        tvAddress.setText(address.addressDetail);
        // A null businessHour is shown as an empty value after the prefix.
        tvTime.setText("营业时间：" + (address.businessHour == null ? "" : address.businessHour));
        container.addView(view);
    }

}
