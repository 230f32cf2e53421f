/*
 * Base vlayout adapter that can reserve adapter position 0 for a parallax header supplied through
 * attachHeader. Subclasses provide the data rows through the three abstract methods and see data
 * indices, which are shifted by one when a header exists. A scroll listener feeds the header's
 * scroll distance into translateHeader. That method moves the header at 65% of the scroll, grows
 * its clip area by the same amount and reports a 0..1 progress value to an optional
 * OffsetListener.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class StickyHeaderAdapter<T> extends DelegateAdapter.Adapter {
    /**
     * The header moves 0.65px for each pixel scrolled, so it trails the content.
     */
    private final float headerRatio = .65f;
    private List<T> items = new ArrayList<>();
    private ClippingHeaderLayout headerView;
    private RecyclerView recyclerView;
    private boolean clipHeader = true;
    private ItemClickListener itemClickListener;
    private OffsetListener offsetListener;

    /**
     * Needs attachHeader to have run, because headerView is read without a null check. For
     * example, with a 400px header and scrollPos 200, translateY is 130 and the offset is min(1,
     * 130 / 260) = 0.5.
     */
    public void translateHeader(float scrollPos) {
        float translateY = headerRatio * scrollPos;
        // Translation is applied only while the header is not fully scrolled away. Older platforms
        // get the same shift from a zero-length TranslateAnimation that keeps its end state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && scrollPos < headerView.getHeight()) {
            headerView.setTranslationY(translateY);
        } else if (scrollPos < headerView.getHeight()) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, translateY, translateY);
            anim.setFillAfter(true);
            anim.setDuration(0);
            headerView.startAnimation(anim);
        }
        // The clip height is updated even after the header has scrolled past, so the drawn area
        // keeps growing with the scroll.
        headerView.setHeaderHeight(Math.round(translateY));
        if (offsetListener != null) {
            float offset = 1;
            // If position 0 has no view holder, the header is off screen and the offset stays 1.
            if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
                offset = Math.min(1, translateY / (headerView.getHeight() * headerRatio));
            }
            offsetListener.onOffsetChanged(offset, scrollPos, headerView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The given view is wrapped in a ClippingHeaderLayout, and that wrapper is the view shown at
     * position 0. Calling this turns the header on, shifting every data index by one.
     */
    public void attachHeader(View headerView, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.headerView = new ClippingHeaderLayout(headerView.getContext(), clipHeader);
        this.headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.headerView.addView(headerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (StickyHeaderAdapter.this.headerView != null) {
                    // The real scroll offset is used only while the header is the layout's first
                    // child. Otherwise the header is treated as fully scrolled, equal to its
                    // height.
                    int scrollY = StickyHeaderAdapter.this.recyclerView.getLayoutManager().getChildAt(0)
                            == StickyHeaderAdapter.this.headerView ?
                            StickyHeaderAdapter.this.recyclerView.computeVerticalScrollOffset() : StickyHeaderAdapter.this.headerView.getHeight();
                    translateHeader(scrollY);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerView != null) {
            // Position 0 is the header, which is already filled, so it is not bound.
            if (position == 0) return;
            this.bindDataViewHolder(holder, this, position - 1);
        } else {
            this.bindDataViewHolder(holder, this, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // There is no break here. With no header, type 2 falls through to case 3 and then gets
            // a data holder.
            case 2:
                if (headerView != null) {
                    return new HeaderViewHolder(headerView);
                }
            case 3:
                // Creating the holder for position 1 re-applies the header translation, using the
                // current top of position 0's view.
                if (headerView != null && recyclerView != null) {
                    RecyclerView.ViewHolder tmp = recyclerView.findViewHolderForAdapterPosition(0);
                    if (tmp != null) {
                        translateHeader(-tmp.itemView.getTop());
                    }
                }
        }
        final RecyclerView.ViewHolder dataHolder = createDataViewHolder(parent, this, viewType);
        if (itemClickListener != null) {
            dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks report data indices, with one subtracted when a header exists.
                    itemClickListener.onItemClick(view, dataHolder.getAdapterPosition() - (headerView == null ? 0 : 1));
                }
            });
        }
        return dataHolder;
    }

    public abstract int getDataCount(StickyHeaderAdapter<T> adapter);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, StickyHeaderAdapter<T> adapter, int viewType);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, StickyHeaderAdapter<T> adapter, int position);

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
        // The listener is called at once with zero progress. headerView is null here if
        // attachHeader has not run yet.
        this.offsetListener.onOffsetChanged(0, 0, headerView);
    }

    @Override
    public int getItemCount() {
        return (headerView == null ? 0 : 1) + getDataCount(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 always gets type 3, with or without a header. So createDataViewHolder
        // receives both 1 and 3 for data rows.
        return (position == 1) ? 3 : ((headerView != null && position == 0) ? 2 : 1);
    }

    public interface OffsetListener {

        void onOffsetChanged(float percentage, float distance, View headerView);

    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Draws its child into a clip rect extended below its bottom edge by headerHeight.
     */
    static class ClippingHeaderLayout extends RelativeLayout {
        private int headerHeight;
        private boolean clipEnabled = true;

        public ClippingHeaderLayout(Context context, boolean clipEnabled) {
            super(context);
            this.clipEnabled = clipEnabled;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (clipEnabled)
                //扩大显示区域以显示头部，此方法并不是setClipBounds
                canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom() + headerHeight));
            super.dispatchDraw(canvas);
        }

        public void setHeaderHeight(int height) {
            headerHeight = height;
            // Forces a redraw so dispatchDraw applies the new clip height.
            invalidate();
        }
    }
}
