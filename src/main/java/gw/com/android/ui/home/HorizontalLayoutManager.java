/*
 * Lays RecyclerView items out as horizontally scrolling pages, each a grid of rowCount rows by
 * columnCount columns filled row by row. onLayoutChildren measures every item once and stores its
 * frame in itemRects in content coordinates, with page p starting p available widths to the right.
 * fillVisibleItems then attaches only the items whose stored frame meets the window at
 * scrollOffset, shifted left by that offset. scrollHorizontallyBy clamps each scroll to between 0
 * and maxScrollX, moves scrollOffset and refills. The compute methods report that offset and the
 * page widths for scroll bars.
 */
package gw.com.android.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 水平滑动创建复杂页面
 */

public class HorizontalLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Left edge of the visible window in content coordinates, kept between 0 and maxScrollX.
     */
    private int scrollOffset;
    private int maxScrollX;
    private int pageCount;
    private int rowCount;
    private int columnCount;
    private int itemsPerPage;

    private int verticalMargin;
    private int horizontalMargin;
    private int columnWidth;
    private int rowHeight;

    /**
     * Frames are keyed by adapter position and reused across layouts; fillVisibleItems reads them,
     * so a full layout must come before any fill.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * Both counts must be positive; a zero makes computePageCount and onLayoutChildren divide by
     * zero.
     */
    public HorizontalLayoutManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.itemsPerPage = rowCount * columnCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int delta = dx;

        // Clamps the step so the offset stays in range, e.g. offset 100, max 720, dx 700 gives
        // delta 620; offset 50, dx -80 gives delta -50. The clamped delta is returned so
        // RecyclerView knows how much was consumed.
        if (scrollOffset + dx > maxScrollX) {
            delta = maxScrollX - scrollOffset;
        } else if (scrollOffset + dx < 0) {
            delta = 0 - scrollOffset;
        }

        scrollOffset += delta;
        offsetChildrenHorizontal(-delta);

        fillVisibleItems(recycler, state);
        return delta;
    }

    /**
     * 可用的宽度
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 可用的高度
     */
    private int getAvailableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With no items everything is recycled and no frames are computed, which also avoids a
        // zero page count.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }

        // e.g. 1000 px available across 4 columns gives 250 px columns.
        columnWidth = getAvailableWidth() / columnCount;
        rowHeight = getAvailableHeight() / rowCount;

        // Passed as the used width and height to measureChildWithMargins, leaving each child about
        // one cell: with 4 columns of 250 the used width is 750, so 250 remains.
        horizontalMargin = (columnCount - 1) * columnWidth;
        verticalMargin = (rowCount - 1) * rowHeight;

        computePageCount(state);
        // One getWidth() per page beyond the first, so with 3 pages the offset runs to 2 * getWidth().
        maxScrollX = (pageCount - 1) * getWidth();

        detachAndScrapAttachedViews(recycler);

        int availableWidth = getAvailableWidth();

        int itemCount = getItemCount();

        for (int p = 0; p < pageCount; p++) {
            rowloop:
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    // Row-major index within the page, e.g. 2 rows by 4 columns, page 1, row 1,
                    // column 2 gives 8 + 4 + 2 = 14.
                    int index = p * itemsPerPage + row * columnCount + column;

                    // With 10 items on 2 by 4 pages, page 1 holds indexes 8 and 9, and index 10
                    // ends the loops.
                    if (index == itemCount) {
                        // last item reached: finish this page, then stop paging
                        p = pageCount;
                        break rowloop;
                    }

                    View view = recycler.getViewForPosition(index);

                    addView(view);
                    // Views are attached here only to be measured; their frames are recorded and
                    // the views are recycled below.
                    measureChildWithMargins(view, horizontalMargin, verticalMargin);

                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);

                    Rect frame = itemRects.get(index);
                    if (frame == null) {
                        frame = new Rect();
                    }

                    int x = p * availableWidth + column * columnWidth;
                    int y = row * rowHeight;

                    frame.set(x, y, x + width, y + height);

                    itemRects.put(index, frame);
                }
            }
            // Each page's views are recycled once their frames are stored, so fillVisibleItems
            // attaches only what is visible.
            removeAndRecycleAllViews(recycler);
        }

        fillVisibleItems(recycler, state);
    }

    private void computePageCount(RecyclerView.State state) {
        // Ceiling division, e.g. 10 items at 8 per page gives 1 + 1 = 2 pages.
        pageCount = state.getItemCount() / itemsPerPage + (state.getItemCount() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // A reattached view starts again at the first page; itemRects is kept and rebuilt on the
        // next layout.
        scrollOffset = 0;
    }

    private void fillVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }

        // The window is in the same content coordinates as itemRects, so scrolling only moves it
        // and never changes the stored frames.
        Rect displayFrame = new Rect(
                scrollOffset + getPaddingLeft(),
                getPaddingTop(),
                scrollOffset + getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()
        );

        Rect childFrame = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            childFrame.left = getDecoratedLeft(child);
            childFrame.top = getDecoratedTop(child);
            childFrame.right = getDecoratedRight(child);
            childFrame.bottom = getDecoratedBottom(child);

            // Children that no longer meet the window are recycled before visible items are added.
            if (!Rect.intersects(displayFrame, childFrame)) {
                removeAndRecycleView(child, recycler);
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayFrame, itemRects.get(i))) {
                View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, horizontalMargin, verticalMargin);

                Rect frame = itemRects.get(i);

                // Stored frames are shifted left by scrollOffset to turn content coordinates into
                // on-screen positions.
                layoutDecorated(scrap, frame.left - scrollOffset, frame.top, frame.right - scrollOffset, frame.bottom);
            }
        }
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        computePageCount(state);
        // Same one getWidth() per page as maxScrollX, so the reported range matches the scroll limit.
        return pageCount * getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // One view width is visible at a time, matching the per-page width used in the scroll
        // range.
        return getWidth();
    }
}
