/*
 * Adds grid spacing, item click and long-click wiring, and load-more paging to a RecyclerView.
 * When an adapter is set, the view reads the current layout manager's orientation and span count
 * and hands them to its own ItemDecoration. If no spacing was configured, the decoration derives
 * it from the adapter's fixed item size. The adapter base class then passes the view's click
 * listeners to each bound BeeViewHolder. A scroll listener fires onLoadMore when scrolling stops
 * at the bottom. FixedGridLayoutManager sizes a wrap-content grid from the first item plus that
 * same spacing.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.AppAttrs;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.listener.OnItemLongClickListener;

public class BeeRecyclerView extends RecyclerView {

    private ItemClickListener onItemClickListener;

    private OnBeeRefreshListener beeRefreshListener;
    /**
     * Gates the load-more callback; while false, reaching the bottom does nothing.
     */
    private boolean loadMoreEnabled = false;

    /**
     * Used only when the view still reports a zero width or height (not laid out yet), so the
     * spacing is computed from the display size instead.
     */
    private boolean matchScreenWidth = false;
    private boolean matchScreenHeight = false;
    private ItemSpacingDecoration spacingDecoration;
    private OnItemLongClickListener onItemLongClickListener;

    public BeeRecyclerView(Context context) {
        this(context, null);
    }

    public BeeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The decoration is added before the attributes are read, so the spacing setters below
        // always have a decoration to write into.
        if (spacingDecoration == null) {
            spacingDecoration = new ItemSpacingDecoration();
            super.addItemDecoration(spacingDecoration);
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.BeeRecyclerView);
            // A missing attribute gives -1, which tells computeSpacing to derive the spacing from
            // the adapter's fixed item size.
            int horizontalSpacing = a.getDimensionPixelSize(R.styleable.BeeRecyclerView_brv_horizontalSpacing, -1);
            int verticalSpacing = a.getDimensionPixelSize(R.styleable.BeeRecyclerView_brv_verticalSpacing, -1);
            boolean includeEdge = a.getBoolean(R.styleable.BeeRecyclerView_brv_includeEdge, false);
            setHorizontalSpacing(horizontalSpacing);
            setVerticalSpacing(verticalSpacing);
            setIncludeEdge(includeEdge);
            a.recycle();
        }

        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case SCROLL_STATE_DRAGGING:
                        break;
                    case SCROLL_STATE_IDLE:
                        // canScrollVertically(1) being false means the list cannot move further
                        // down, so load-more fires once per stop at the bottom, not on every
                        // scroll frame.
                        if (loadMoreEnabled &&
                                null != beeRefreshListener &&
                                !canScrollVertically(1)) {
                            beeRefreshListener.onLoadMore();
                        }
                        break;
                    case SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter just clears the list. Any other adapter that is not a BeeAdapter is
        // rejected, because the decoration and the click wiring need its header count, fixed sizes
        // and listener hookup.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        if (!(adapter instanceof BeeAdapter)) {
            throw new IllegalArgumentException("adapter error, adapter must extends BeeAdapter");
        }
        int orientation;
        int spanCount;
        // GridLayoutManager is tested first because it extends LinearLayoutManager. The layout
        // manager must be set before the adapter; with none set, computeSpacing is skipped and the
        // spacings keep whatever values the setters gave them.
        if (getLayoutManager() instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) getLayoutManager()).getOrientation();
            spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            spacingDecoration.computeSpacing(this, (BeeAdapter) adapter, orientation, spanCount, ((BeeAdapter) adapter).getHeaderCount(), ((BeeAdapter) adapter).getFootCount());
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
            spanCount = 1;
            spacingDecoration.computeSpacing(this, (BeeAdapter) adapter, orientation, spanCount, ((BeeAdapter) adapter).getHeaderCount(), ((BeeAdapter) adapter).getFootCount());
        }
        // Spacing is computed before the adapter is attached, so the first layout pass already
        // uses the final offsets.
        super.setAdapter(adapter);
    }

    public void setMatchSceenHeight(boolean matchSceenHeight) {
        this.matchScreenHeight = matchSceenHeight;
    }

    public void setMatchSceenWidth(boolean matchSceenWidth) {
        this.matchScreenWidth = matchSceenWidth;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        spacingDecoration.setHorizontalSpacing(horizontalSpacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        spacingDecoration.setVerticalSpacing(verticalSpacing);
    }

    public void setIncludeEdge(boolean includeEdge) {
        spacingDecoration.setIncludeEdge(includeEdge);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnBeeRefreshListener(OnBeeRefreshListener listener) {
        this.beeRefreshListener = listener;
    }

    public interface OnBeeRefreshListener {
        void onLoadMore();
    }

    /**
     * Spreads spacing across columns so every item gets the same gap. With includeEdge set, the
     * outer edges also get a full gap.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * -1 means "not set, derive it in computeSpacing". Once computed, the value replaces the
         * -1, so later setAdapter calls reuse it until a setter puts -1 back.
         */
        private int verticalSpacing = -1;
        private int horizontalSpacing = -1;
        private boolean includeEdge = false;
        /**
         * Header rows are skipped when counting columns, so the first content item is column 0.
         */
        private int headerCount = 0;

        public void setVerticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
        }

        public ItemSpacingDecoration() {
        }

        /**
         * Derives only the spacing that runs across the scroll direction. In a vertical list that
         * is the horizontal gap, in a horizontal list the vertical gap. The other one becomes 0
         * unless a value was set.
         */
        public void computeSpacing(RecyclerView recyclerView, BeeAdapter adapter, int orientation, int spanCount, int headCount, int footCount) {
            headerCount = headCount;
            if (horizontalSpacing == -1) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    if (adapter.getFixedWidth() > 0) {
                        int measuredWidth = recyclerView.getWidth();
                        // A width of 0 means the view has not been measured yet. Without
                        // matchScreenWidth, the spacing falls back to 0.
                        if (measuredWidth == 0 && matchScreenWidth) {
                            measuredWidth = getResources().getDisplayMetrics().widthPixels;
                        }
                        if (measuredWidth > 0) {
                            int leftSpceWid = measuredWidth - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                            // Splits the leftover width among the gaps. Example: width 1080, no
                            // padding, fixed width 300, span 3: 180 is left over. Without the edge
                            // there are 2 gaps, so 90 each. With the edge there are 4, so 45 each.
                            // With span 1 the item is centred, with (1080-300)/2 = 390 on each
                            // side.
                            horizontalSpacing = includeEdge ||
                                    spanCount <= 1 ? (leftSpceWid - adapter.getFixedWidth() * spanCount) / (spanCount + 1)
                                    : (leftSpceWid - adapter.getFixedWidth() * spanCount) / (spanCount - 1);
                        } else {
                            horizontalSpacing = 0;
                        }
                    } else {
                        horizontalSpacing = 0;
                    }
                } else {
                    horizontalSpacing = 0;
                }
            }
            // Mirrors the width case for horizontal lists, dividing the free height by the rows of
            // a horizontal grid.
            if (verticalSpacing == -1) {
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    if (adapter.getFixedHeight() > 0) {
                        int measuredHeight = recyclerView.getHeight();
                        if (measuredHeight == 0 && matchScreenHeight) {
                            measuredHeight = getResources().getDisplayMetrics().heightPixels;
                        }
                        if (measuredHeight > 0) {
                            int leftSpceHeight = measuredHeight - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
                            verticalSpacing = includeEdge ||
                                    spanCount <= 1
                                    ? (leftSpceHeight - adapter.getFixedHeight() * spanCount) / (spanCount + 1)
                                    : (leftSpceHeight - adapter.getFixedHeight() * spanCount) / (spanCount - 1);
                        } else {
                            verticalSpacing = 0;
                        }
                    } else {
                        verticalSpacing = 0;
                    }
                } else {
                    verticalSpacing = 0;
                }
            }
        }

        public void setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
        }

        public void setHorizontalSpacing(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Any layout manager other than a LinearLayoutManager or a subclass would fail this
            // cast, so one must be set.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = layoutManager.getOrientation();
            int spanCount = 1;
            int itemPosition = layoutManager.getPosition(view) - headerCount;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            // Left and right are sliced so each item's pair adds up to the same width. Example
            // with the edge on, spacing 45, span 3: column 0 gets left 45/right 15, column 1 gets
            // 30/30, column 2 gets 15/45. Every inner gap is then 15+30 = 45 and each outer edge
            // is 45.
            if (orientation == LinearLayoutManager.VERTICAL) {
                int column = itemPosition % spanCount;
                if (includeEdge) {
                    outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
                    outRect.right = (column + 1) * horizontalSpacing / spanCount;
                    if (itemPosition < spanCount) {
                        // With the edge on, only the first row gets a top gap, while every row
                        // gets a bottom gap. Spacing then appears above, between and below the
                        // rows.
                        outRect.top = verticalSpacing;
                    }
                    outRect.bottom = verticalSpacing;

                } else {
                    // Without the edge, outer sides get 0. Example, spacing 90, span 3: column 0
                    // gets 0/60, column 1 gets 30/30, column 2 gets 60/0, so each inner gap is
                    // 60+30 = 90.
                    outRect.left = column * horizontalSpacing / spanCount;
                    outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
                    // Rows after the first get a top gap, so no gap sits above the first row or
                    // below the last.
                    if (itemPosition >= spanCount) {
                        outRect.top = verticalSpacing;
                    }
                }
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Same slicing as the vertical case with the axes swapped: columns become rows
                // (top/bottom) and the row gaps become left/right.
                int column = itemPosition % spanCount;
                if (includeEdge) {
                    outRect.top = verticalSpacing - column * verticalSpacing / spanCount;
                    outRect.bottom = (column + 1) * verticalSpacing / spanCount;
                    if (itemPosition < spanCount) {
                        outRect.left = horizontalSpacing;
                    }
                    outRect.right = horizontalSpacing;
                } else {
                    outRect.top = column * verticalSpacing / spanCount;
                    outRect.bottom = verticalSpacing - (column + 1) * verticalSpacing / spanCount;
                    if (itemPosition >= spanCount) {
                        outRect.left = horizontalSpacing;
                    }
                }

            }

        }
    }

    /**
     * Measures a grid whose item cells all share one size. With wrap content it computes its size
     * from item count, spans and the decoration's spacing instead of laying out every child.
     */
    public static class FixedGridLayoutManager extends GridLayoutManager {
        private int totalWidth;
        private int totalHeight;
        private BeeRecyclerView recyclerView;
        private boolean wrapContentHeight;
        private boolean wrapContentWidth;

        protected FixedGridLayoutManager() {
            super(null, 1);
        }

        private int getColumnCount(State state) {
            if (getOrientation() == VERTICAL) {
                return getSpanCount();
            } else {
                // Ceiling division: 10 items in 3 spans gives (10-1)/3+1 = 4 columns for a
                // horizontal grid.
                return (state.getItemCount() - 1) / getSpanCount() + 1;
            }
        }

        private int getRowCount(State state) {
            if (getOrientation() == VERTICAL) {
                return (state.getItemCount() - 1) / getSpanCount() + 1;
            } else {
                return getSpanCount();
            }
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            if (state.getItemCount() == 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            } else {
                // Only item 0 is measured; every other item is assumed to be the same size.
                View view = recycler.getViewForPosition(0);
                this.measureChild(view, 0, 0);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int heightSize;
                if (this.wrapContentHeight) {
                    int rowCount = getRowCount(state);
                    // With the edge on, a gap sits above and below every row; without it, only
                    // between rows. Example: item height 100, 10 items, 3 spans (4 rows), spacing
                    // 10, no edge: 4*100 + 10*3 = 430.
                    int rowSpacing = recyclerView.spacingDecoration.includeEdge ? rowCount + 1 : rowCount - 1;
                    heightSize = height * rowCount + recyclerView.spacingDecoration.verticalSpacing * rowSpacing;
                } else {
                    // When not wrapping, the size given by the parent's spec is used as is.
                    heightSize = MeasureSpec.getSize(heightSpec);
                }
                this.totalHeight = heightSize;

                int widthSize;
                if (this.wrapContentWidth) {
                    int columnCount = getColumnCount(state);
                    int colSpacing = recyclerView.spacingDecoration.includeEdge ? columnCount + 1 : columnCount - 1;
                    widthSize = width * columnCount + recyclerView.spacingDecoration.horizontalSpacing * colSpacing;
                } else {
                    widthSize = MeasureSpec.getSize(widthSpec);
                }
                this.totalWidth = widthSize;
                setMeasuredDimension(totalWidth, totalHeight);
            }
        }
    }

    public static class FootViewHolder extends ViewHolder {
        protected FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class BeeFootAdapter<VH extends ViewHolder> extends BeeAdapter<VH> {
        private boolean footEnabled = true;
    }


    /**
     * BeeRecyclerView 的 adapter 必须继承此类；
     * getFixedWidth/getFixedHeight 返回正值时用于计算条目间距
     */
    public static abstract class BeeAdapter<VH extends ViewHolder> extends Adapter<VH> {
        /**
         * Set when the adapter is attached. Bind uses it to fetch the view's click listeners, so
         * it must be non-null before any bind.
         */
        protected BeeRecyclerView recyclerView;

        /**
         * A positive fixed width lets the decoration derive horizontal spacing. The default -1
         * leaves it at 0.
         */
        public int getFixedWidth() {
            return -1;
        }

        public int getFixedHeight() {
            return -1;
        }

        /**
         * Rows counted here are excluded from the decoration's column and first-row maths.
         */
        protected int getHeaderCount() {
            return 0;
        }

        protected int getFootCount() {
            return 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The cast makes attaching this adapter to a plain RecyclerView throw.
            this.recyclerView = (BeeRecyclerView) recyclerView;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (holder instanceof BeeViewHolder) {
                holder.itemView.setClickable(true);
                BeeViewHolder beeHolder = (BeeViewHolder) holder;
                beeHolder.setOnItemClickListener(recyclerView.onItemClickListener, recyclerView);
                beeHolder.setOnItemLongClickListener(recyclerView.onItemLongClickListener, recyclerView);
            }
        }
    }

    /**
     * 继承此ViewHolder以接收 BeeRecyclerView 的条目点击和长按事件
     */
    public static abstract class BeeViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Both listeners report the same listenerView, which is the BeeRecyclerView passed in at
         * bind.
         */
        private ItemClickListener clickListener;
        private View listenerView;
        private OnItemLongClickListener longClickListener;

        public BeeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        public void setOnItemClickListener(ItemClickListener listener, View view) {
            // A listener is stored only while none is held, so rebinding never replaces it. A
            // listener set on the view after a holder got one does not reach that holder. A null
            // passed here leaves the slot open for the next bind.
            if (clickListener == null) {
                this.clickListener = listener;
                this.listenerView = view;
            }

        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener, View view) {

            if (longClickListener == null) {
                this.longClickListener = listener;
                this.listenerView = view;
            }
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView's "no position", as for an item being removed. Such clicks are
            // dropped.
            int position = getAdapterPosition();
            if (null != clickListener && -1 != position) {
                clickListener.onItemClick(listenerView, v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (null != longClickListener && -1 != position) {
                // Returning the listener's result lets it consume the long press. With no listener
                // the press is left unhandled.
                return longClickListener.onItemLongClick(listenerView, v, position);
            }
            return false;
        }
    }
}
