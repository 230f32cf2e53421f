/*
 * A two-option video/picture toggle built by inflating a layout into this LinearLayout. Clicking
 * either option only reports its type code to the registered listener and does not change the
 * highlight. The caller must call setSelectedType to update which option looks selected, using the
 * same 0 and 1 codes the click handlers send.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;

public class MediaTypeIndicator extends LinearLayout {
    private TextView videoTypeView;
    private TextView picTypeView;

    private OnMediaTypeChangeListener listener;

    public MediaTypeIndicator(Context context) {
        this(context, null);
    }

    public MediaTypeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance before any setter can touch
     * the two TextViews.
     */
    public MediaTypeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_media_type_indicator, this, true);
        videoTypeView = findViewById(R.id.tv_video_type);
        picTypeView = findViewById(R.id.tv_pic_type);
        // Type 0 is video, type 1 is picture
        videoTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a click does nothing.
                if (listener != null) {
                    listener.onMediaTypeChange(0);
                }
            }
        });
        picTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaTypeChange(1);
                }
            }
        });
    }

    /**
     * Only 0 and 1 change the highlight; any other value, such as 2, leaves the previous selection
     * unchanged.
     */
    public void setSelectedType(int type) {
        if (type == 0) {
            videoTypeView.setSelected(true);
            picTypeView.setSelected(false);
        } else if (type == 1) {
            videoTypeView.setSelected(false);
            picTypeView.setSelected(true);
        }
    }

    /**
     * Passing null unregisters, after which clicks are ignored.
     */
    public void setOnMediaTypeChangeListener(OnMediaTypeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnMediaTypeChangeListener {
        void onMediaTypeChange(int type);
    }
}
