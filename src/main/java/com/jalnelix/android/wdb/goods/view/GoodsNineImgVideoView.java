/*
 * Arranges up to maxImgSize square cells in a grid. The first child is a VideoImgView and the rest
 * are image views from the ImageBinder. setImgVideoData creates or trims children and stores the
 * rows and columns from computeGridSize. onMeasure derives the cell size from the width, spacing
 * and grid, and onLayout binds each child through the adapter and places it. The adapter must be
 * set before data with more than one item arrives, because it creates the image children.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.qualator.buyer.R;
import com.jalnelix.android.wdb.goods.adapter.ImageBinder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.List;

/**
 * Description:九宫格图视合一控件
 */

public class GoodsNineImgVideoView<T> extends ViewGroup {

    private List<T> imgVideoList;
    /**
     * Read by computeGridSize: 1 gives a fixed three-column grid, and 2 gives compact layouts for
     * small counts.
     */
    private int showImgTag;//是否显示图片标签
    private int maxImgSize;//最大显示图片数量
    private int spaceSize;//边距大小
    /**
     * -1 means no fixed size; it is only used when the list holds exactly one item.
     */
    private int singleImageSize;//单个图片宽度

    private int rowCount;
    private int columnCount;
    /**
     * Side length in pixels of every square cell, computed in onMeasure and reused in onLayout.
     */
    private int itemSize;

    private ImageBinder<T> adapter;

    public GoodsNineImgVideoView(Context context) {
        this(context, null);
    }

    public GoodsNineImgVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GoodsNineImgVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wdb_ui_NineImgView);
        // Defaults are tag 1, at most 9 cells, no spacing and no fixed single-image size.
        showImgTag = ta.getInt(R.styleable.wdb_ui_NineImgView_wdb_ui_showImgTag, 1);
        maxImgSize = ta.getInt(R.styleable.wdb_ui_NineImgView_wdb_ui_maxImgSize, 9);
        spaceSize = (int) ta.getDimension(R.styleable.wdb_ui_NineImgView_wdb_ui_spaceSize, 0);
        singleImageSize = ta.getDimensionPixelSize(R.styleable.wdb_ui_NineImgView_wdb_ui_singleImageSize, -1);
        ta.recycle();
    }

    public void setImgVideoData(List<T> data) {
        // A null or empty list only hides the view. Existing children and the stored list are
        // kept.
        if (data != null && data.size() > 0) {
            int displaySize = getDisplayCount(data.size());
            int[] gridSize = computeGridSize(displaySize, showImgTag);
            rowCount = gridSize[0];
            columnCount = gridSize[1];
            // The first call builds all children. Later calls only add or remove children at the
            // tail, since the child count matches the display count of the previous list.
            if (imgVideoList == null) {
                for (int i = 0; i < displaySize; i++) {
                    if (i == 0) {
                        final VideoImgView videoView = new VideoImgView(getContext());
                        videoView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads imgVideoList at tap time, so the video binding uses the
                                // latest data.
                                adapter.bindVideoImage(getContext(), videoView, imgVideoList.get(0));
                            }
                        });
                        addView(videoView, generateDefaultLayoutParams());
                    } else {
                        WdImageView imageView = createImageView(i);
                        if (imageView != null) {
                            addView(imageView, generateDefaultLayoutParams());
                        } else {
                            // Without an adapter, creation stops here. imgVideoList stays unset,
                            // and visibility and layout are not touched by this call.
                            return;
                        }
                    }
                }
            } else {
                // Despite its name, this holds the display count of the previous list, i.e. the
                // current number of children. Example: previously 5 items, now 2, so
                // removeViews(2, 3) drops the last three.
                int newDisaplyCount = getDisplayCount(imgVideoList.size());
                if (displaySize > newDisaplyCount) {
                    for (int i = newDisaplyCount; i < displaySize; i++) {
                        WdImageView imageView = createImageView(i);
                        addView(imageView, generateDefaultLayoutParams());
                    }
                } else if (displaySize < newDisaplyCount) {
                    removeViews(displaySize, newDisaplyCount - displaySize);
                }
            }
            imgVideoList = data;
            setVisibility(View.VISIBLE);
            requestLayout();
        } else {
            setVisibility(View.GONE);
        }
    }

    private int getDisplayCount(int size) {
        // Caps the number of cells at maxImgSize; extra items are never shown.
        return size > maxImgSize ? maxImgSize : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = measuredWidth;
        int height = width;

        width -= getPaddingLeft() + getPaddingRight();

        if (imgVideoList != null && imgVideoList.size() > 0) {
            // For tag 2 with 2 or 4 items, the width is narrowed so two columns get the same cell
            // size as three. Example: width 300 and space 6 give 6 + 288*2/3 = 198, so the cell is
            // (198-6)/2 = 96, the same as (300-12)/3.
            if (showImgTag == 2 && (imgVideoList.size() == 4 || imgVideoList.size() == 2)) {
                width = spaceSize + (width - spaceSize * 2) * 2 / 3;
            }
            // A single item with a fixed size is clamped to the available width. Otherwise the
            // width minus the gaps is split evenly between the columns.
            if (imgVideoList.size() == 1 && singleImageSize != -1) {
                itemSize = singleImageSize > width ? width : singleImageSize;
            } else {
                itemSize = (width - spaceSize * (columnCount - 1)) / columnCount;
            }
            height = itemSize * rowCount + spaceSize * (rowCount - 1);
            height += getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(measuredWidth, height);
        } else {
            // Before any data arrives, the view measures as a square of the full width.
            setMeasuredDimension(measuredWidth, height);
        }

        // No grid (and no first child) exists before data has been set
        if (columnCount > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int row = i / columnCount;
                int column = i % columnCount;
                int x = getPaddingLeft() + column * (itemSize + spaceSize);
                int y = getPaddingTop() + row * (itemSize + spaceSize);
                View child = getChildAt(i);
                // Both specs come out as exactly itemSize, so each child is a square cell.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(x + itemSize - x, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(y + itemSize - y, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Binding happens on every layout pass. Without an adapter, children are still placed but
        // not bound.
        if (imgVideoList == null) return;

        int displaySize = getDisplayCount(imgVideoList.size());
        for (int i = 0; i < displaySize; i++) {
            View child = getChildAt(i);
            if (i == 0 && adapter != null) {
                adapter.bindVideoCover(getContext(), (VideoImgView) child, imgVideoList.get(i));
            } else if (adapter != null) {
                adapter.bindCommentImage(getContext(), (CommentImageView) child, imgVideoList.get(i));
            }
            // Uses the same row-major position formula as onMeasure, so each child lands where it
            // was measured.
            int row = i / columnCount;
            int column = i % columnCount;
            int x = getPaddingLeft() + column * (itemSize + spaceSize);
            int y = getPaddingTop() + row * (itemSize + spaceSize);
            child.layout(x, y, x + itemSize, y + itemSize);
        }
    }

    private WdImageView createImageView(final int position) {
        if (adapter != null) {
            WdImageView imageView = adapter.createImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the view is created and passed to bindImage as the
                    // item index.
                    adapter.bindImage(getContext(), (WdImageView) v, position);
                }
            });
            return imageView;
        } else {
            Log.e("wdexpCommunity", "must be have an adapter");
            return null;
        }
    }

    /**
     * Returns {rows, columns}. Tag 1 gives three columns with rows = ceil(count/3), e.g. 7 gives 3
     * rows. Tag 2 gives one row of count columns up to 3, 2x2 for 4, 2x3 for 5 to 6, and 3x3 for 7
     * or more. Any other tag leaves both values 0.
     */
    private int[] computeGridSize(int count, int showImgTag) {
        int[] gridSize = new int[2];
        switch (showImgTag) {
            case 1:
                gridSize[0] = count / 3 + (count % 3 == 0 ? 0 : 1);
                gridSize[1] = 3;
                break;
            case 2:
                if (count <= 3) {
                    gridSize[0] = 1;
                    gridSize[1] = count;
                } else if (count < 5) {
                    gridSize[0] = 2;
                    gridSize[1] = 2;
                } else {
                    int margin = count < 7 ? 0 : 1;
                    gridSize[0] = 2 + margin;
                    gridSize[1] = 3;
                }
                break;
        }
        return gridSize;
    }

    public void setAdapter(ImageBinder<T> adapter) {
        this.adapter = adapter;
    }

}
