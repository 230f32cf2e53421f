/*
 * Lists buyer addresses and shows a selected icon and darker text for each address whose
 * defaultChoosed flag is set. setAddresses supplies the list; until then getItemCount returns 0. A
 * tap moves the flag from selectedPosition to the tapped row, records the tapped address and
 * passes it to the hosting DeliveryAddressDialogActivity, so the context given to the constructor
 * must be that activity.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.dialog.DeliveryAddressDialogActivity;

import java.util.ArrayList;

/**
 * 地址列表
 */
public class DeliveryAddressAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<ItemInfoResponse.BuyerAddress> addresses;
    private ItemInfoResponse.BuyerAddress selectedAddress;
    /**
     * Starts at 0 and is overwritten whenever a row with defaultChoosed is bound, so it names the
     * last chosen row that was bound.
     */
    private int selectedPosition = 0;

    public DeliveryAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AddressViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wdb_goods_delivery_address_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        ItemInfoResponse.BuyerAddress buyerAddress = addresses.get(position);
        // Binding doubles as selection tracking: this branch updates selectedPosition besides
        // choosing the icon and colour.
        if(buyerAddress.defaultChoosed){
            selectedPosition = position;
            holder.logoImage.setImageResource(R.drawable.wdb_goods_delivery_address_select_icon);
            holder.addressText.setTextColor(Color.parseColor("#333333"));
        }else{
            holder.logoImage.setImageResource(R.drawable.wdb_goods_delivery_address_default_icon);
            holder.addressText.setTextColor(Color.parseColor("#666666"));
        }
        holder.addressText.setText(buyerAddress.addressStr);
        // The listener keeps the position this row had when it was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are changed in the shared address objects, and the tapped address is
                // recorded before it goes to the activity.
                addresses.get(position).defaultChoosed = true;
                addresses.get(selectedPosition).defaultChoosed = false;
                selectedPosition = position;
                selectedAddress = addresses.get(position);
                ((DeliveryAddressDialogActivity)context).returnResult(selectedAddress);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * 获取选择的地址
     */
    public ItemInfoResponse.BuyerAddress getSelectedAddress() {
        // Null until a row is tapped, even when the list already has a chosen address.
        return selectedAddress;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.logo_img);
            addressText = (TextView) itemView.findViewById(R.id.address_tv);
        }
    }

    /**
     * Keeps the caller's list and sends no change notification.
     */
    public void setAddresses(ArrayList<ItemInfoResponse.BuyerAddress> addresses) {
        this.addresses = addresses;
    }
}
