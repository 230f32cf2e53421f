/*
 * Lists an item's parameters in a dialog-styled activity, reading them from the serializable
 * "parameter_info" extra. Each entry becomes a row in a RecyclerView with thin dividers between
 * rows. Entries whose propertyType is 10 show a title and an image, and tapping the image opens it
 * in the image viewer route; all other entries show a name and value pair. The views must be built
 * before the list is given to the adapter, which is why onCreate calls initViews first. As in the
 * other dialogs, finishes and launches are reported to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;

public class ParameterDialogActivity extends BaseDialogActivity {
    private RecyclerView recyclerView;
    private ParameterAdapter adapter;
    private ImageView closeButton;
    /**
     * Same list object the adapter holds; it is not copied.
     */
    private ArrayList<ItemInfoResponse.BgCategory> parameterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Depends on initViews having created the adapter.
        layoutDialogWindow();
        bindListeners();
    }

    private void layoutDialogWindow() {
        // The extra is cast unchecked, so it must be an ArrayList of BgCategory.
        parameterList = (ArrayList<ItemInfoResponse.BgCategory>) getIntent().getSerializableExtra("parameter_info");
        if (parameterList == null) {
            finish();
        }
        //将商品参数设置到适配器中
        adapter.setItems(parameterList);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_parameter);
        recyclerView = (RecyclerView)findViewById(R.id.parameter_content_rv);
        // A vertical list; each divider is drawn 0.5dp high, converted to pixels for this screen's
        // density.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutItemDecoration linearLayoutItemDecoration = new LinearLayoutItemDecoration(this);
        linearLayoutItemDecoration.setColor(Color.parseColor("#ECECEC"));
        linearLayoutItemDecoration.setDivideHeight(AppUtil.DensityUtil.dip2px(this, 0.5f));
        recyclerView.addItemDecoration(linearLayoutItemDecoration);
        adapter = new ParameterAdapter();
        recyclerView.setAdapter(adapter);
        closeButton = (ImageView)findViewById(R.id.close_img);
    }

    @Override public void finish() {
        super.finish();
        // ActivityStore is told after the finish has been requested.
        ActivityStore.detectAppTask(this);
    }

    @Override public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The launch is recorded after the framework has been asked to start it.
        ActivityStore.recordStartNext(this);
    }

    @Override public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Recorded before the call, so it is logged even when nothing new is started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Renders the parameter list with two row layouts chosen by propertyType. The row kind travels
     * as the view type from getItemViewType through onCreateViewHolder into onBindViewHolder.
     */
    class ParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ItemInfoResponse.BgCategory> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 10 matches the value getItemViewType returns for picture entries; every other view
            // type gets the text layout.
            if (viewType == 10) {
                return new PictureParamViewHolder(LayoutInflater.from(ParameterDialogActivity.this)
                    .inflate(R.layout.wdb_goods_parameter_pic_item_layout, parent, false));
            }else{
                return new TextParamViewHolder(LayoutInflater.from(ParameterDialogActivity.this)
                        .inflate(R.layout.wdb_goods_parameter_item_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class is enough here, because onCreateViewHolder made it from the same
            // view type.
            if(holder instanceof  PictureParamViewHolder){
                ((PictureParamViewHolder) holder).bind(items.get(position));
            }else{
                ((TextParamViewHolder) holder).bind(items.get(position));
            }
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only propertyType 10 maps to the picture row. Every other value, for example 0 or 3,
            // collapses to 1 and is shown as text.
            if(items.get(position).propertyType == 10){
                return 10;
            }else {
                return 1;
            }
        }

        /**
         * Replaces the whole list and redraws every row; there is no per-item diffing.
         */
        public void setItems(ArrayList<ItemInfoResponse.BgCategory> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    class TextParamViewHolder extends RecyclerView.ViewHolder {
        public TextView leftTextView;
        public TextView rightTextView;

        public TextParamViewHolder(View itemView) {
            super(itemView);
            leftTextView = (TextView)itemView.findViewById(R.id.title_tv);
            rightTextView = (TextView)itemView.findViewById(R.id.content_tv);
        }

        /**
         * Name goes in the left column and value in the right.
         */
        public void bind(ItemInfoResponse.BgCategory info) {
            leftTextView.setText(info.propertyName);
            rightTextView.setText(info.propertyValue);
        }
    }

    class PictureParamViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public WDImageView contentImage;

        public PictureParamViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.title_tv);
            contentImage = (WDImageView)itemView.findViewById(R.id.content_img);
        }

        /**
         * For picture entries propertyValue is used as an image URL, both for the thumbnail and
         * for the full-screen viewer.
         */
        public void bind(final ItemInfoResponse.BgCategory info) {
            titleText.setText(info.propertyName);

            contentImage.load(info.propertyValue);
            contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The viewer receives a one-element URL list, so only this image can be
                    // browsed there.
                    ArrayList<String> listUrl = new ArrayList<>();
                    listUrl.add(info.propertyValue);
                    bundle.putStringArrayList("listUrl",listUrl);
                    bundle.putString("transparent","1");
                    bundle.putString("transitionType","3");
                    WDBRoute.commentImage(ParameterDialogActivity.this,bundle);
                }
            });
        }
    }
}
