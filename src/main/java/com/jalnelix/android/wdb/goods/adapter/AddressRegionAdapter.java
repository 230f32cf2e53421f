/*
 * Shows region entries as tappable text rows and marks the selected entry with a trailing icon and
 * a different text color. The selected flag is stored on each DTO, so a row looks the same after
 * it is rebound. The last tapped position is also stored in selectedPositions under the current
 * selectKey. A tap clears the DTO at the stored position, marks the tapped DTO, records the new
 * position under the key and then passes the DTO to the listener. Rows whose item is null or whose
 * value is empty are drawn blank and cannot be clicked.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.AddressRegionRespProxyDTO;

import java.util.List;

/**
 * 地区选择列表Adapter
 */
public class AddressRegionAdapter extends RecyclerView.Adapter<AddressRegionAdapter.AddressViewHolder> {
    private Context context;
    private List<AddressRegionRespProxyDTO> regions;
    private AddressSelectListener listener;
    /**
     * Taps read and write selections under this key until setSelectKey changes it.
     */
    private String selectKey = "1";
    /**
     * Maps a selection key to the adapter position last tapped under that key. Positions stored
     * under other keys are never touched by a tap.
     */
    private SimpleArrayMap<String, Integer> selectedPositions = new SimpleArrayMap(4);

    public AddressRegionAdapter(Context context, List<AddressRegionRespProxyDTO> regions, AddressSelectListener listener) {
        this.context = context;
        this.regions = regions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wdb_goods_address_dialog_sel_item, viewGroup, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // getItemCount returns 0 when regions is null, so this method is only called with a real
        // list.
        final AddressRegionRespProxyDTO address = regions.get(position);
        if (address != null && !TextUtils.isEmpty(address.getValue())) {
            if (address.isSelect()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.wdb_goods_icon_right_red);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set here to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setTextColor(Color.parseColor("#FF1F50"));
                holder.nameView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#6C6C6C"));
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            holder.nameView.setText(address.getValue());
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position stored under the current key is cleared. The size check
                    // skips a stored position that is out of range after the list shrank. If the
                    // stored position is the tapped row, the row is cleared and then marked again
                    // below.
                    if (selectedPositions.get(selectKey) != null) {
                        int oldPosition = selectedPositions.get(selectKey);
                        if (oldPosition < regions.size()) {
                            AddressRegionRespProxyDTO addressLast = regions.get(oldPosition);
                            addressLast.setSelect(false);
                            notifyItemChanged(oldPosition);
                        }
                    }
                    address.setSelect(true);
                    notifyItemChanged(position);
                    selectedPositions.put(selectKey, position);
                    listener.onAddressSelected(address);
                }
            });
        } else {
            // The listener is cleared so that a recycled view from a clickable row does not fire
            // for a blank row.
            holder.nameView.setText(null);
            holder.nameView.setCompoundDrawables(null, null, null, null);
            holder.nameView.setOnClickListener(null);
        }

    }

    public int getItemCount() {
        return regions != null ? regions.size() : 0;
    }

    public void setSelectKey(String key) {
        this.selectKey = key;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect the adapter's
     * later taps.
     */
    public SimpleArrayMap<String, Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public AddressViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.address_name);
        }
    }

    public interface AddressSelectListener {
        public void onAddressSelected(AddressRegionRespProxyDTO item);
    }
}
