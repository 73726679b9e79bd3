package gw.com.android.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 水平滑动创建复杂页面
 */

public class HorizontalLayoutManager extends RecyclerView.o {

    /**
     * Kept within 0 to maxScrollX by the scroll handler.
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

    private SparseArray<Rect> itemRects;

    @Override
    public RecyclerView.p c() {
        return null;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public int a(int dx, RecyclerView.v recycler, RecyclerView.a0 state) {
        a(recycler);
        int delta = dx;

        if (scrollOffset + dx > maxScrollX) {
            delta = maxScrollX - scrollOffset;
        } else if (scrollOffset + dx < 0) {
            delta = 0 - scrollOffset;
        }

        scrollOffset += delta;
        e(-delta);

        fillVisibleItems(recycler, state);
        return delta;
    }

    /**
     * 可用的宽度
     */
    private int getAvailableWidth() {
        return r() - o() - p();
    }

    /**
     * 可用的高度
     */
    private int getAvailableHeight() {
        return h() - q() - n();
    }

    @Override
    public void e(RecyclerView.v recycler, RecyclerView.a0 state) {

        if (j() == 0) {
            b(recycler);
            return;
        }
        if (state.d()) {
            return;
        }

        // Integer division drops leftover pixels: 1080 across 4 columns gives 270 each.
        columnWidth = getAvailableWidth() / columnCount;
        rowHeight = getAvailableHeight() / rowCount;

        horizontalMargin = (columnCount - 1) * columnWidth;
        verticalMargin = (rowCount - 1) * rowHeight;

        computePageCount(state);
        // One r() per page beyond the first, so with 3 pages the offset runs to 2 * r().
        maxScrollX = (pageCount - 1) * r();

        a(recycler);

        int availableWidth = getAvailableWidth();

        int itemCount = j();

        // Items fill each page row by row. With 2 rows of 4 (8 per page), page 1, row 1, column 2
        // is index 8 + 4 + 2 = 14.
        for (int p = 0; p < pageCount; p++) {
            rowloop:
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    int index = p * itemsPerPage + row * columnCount + column;

                    if (index == itemCount) {
                        // last item reached: finish this page, then stop paging
                        p = pageCount;
                        break rowloop;
                    }

                    View view = recycler.d(index);

                    b(view);
                    b(view, horizontalMargin, verticalMargin);

                    int width = h(view);
                    int height = g(view);

                    // Rects are reused per index, so a re-layout does not allocate new ones.
                    Rect frame = itemRects.get(index);
                    if (frame == null) {
                        frame = new Rect();
                    }

                    // x moves by a whole page width per page, while y restarts at 0 on every page.
                    int x = p * availableWidth + column * columnWidth;
                    int y = row * rowHeight;

                    frame.set(x, y, x + width, y + height);

                    itemRects.put(index, frame);
                }
            }
            b(recycler);
        }

        fillVisibleItems(recycler, state);
    }

    private void computePageCount(RecyclerView.a0 state) {
        // Rounds up: 10 items at 8 per page give 2 pages.
        pageCount = state.a() / itemsPerPage + (state.a() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public void b(RecyclerView view, RecyclerView.v recycler) {
        super.b(view, recycler);
        // Scrolling starts again from offset 0 after this callback.
        scrollOffset = 0;
    }

    private void fillVisibleItems(RecyclerView.v recycler, RecyclerView.a0 state) {
        if (state.d()) {
            return;
        }

        // The visible window expressed in layout coordinates by adding scrollOffset. Stored rects
        // are compared against it, then shifted back by scrollOffset when placed.
        Rect displayFrame = new Rect(
                scrollOffset + o(),
                q(),
                scrollOffset + r() - o() - p(),
                h() - q() - n()
        );

        Rect childFrame = new Rect();

        for (int i = 0; i < e(); i++) {
            View child = d(i);

            childFrame.left = f(child);
            childFrame.top = j(child);
            childFrame.right = i(child);
            childFrame.bottom = e(child);

            // The first pass drops current children that no longer meet the window. The second
            // pass places every item whose stored rect meets it.
            if (!Rect.intersects(displayFrame, childFrame)) {
                a(child, recycler);
            }
        }

        for (int i = 0; i < j(); i++) {
            if (Rect.intersects(displayFrame, itemRects.get(i))) {
                View scrap = recycler.d(i);
                b(scrap);
                b(scrap, horizontalMargin, verticalMargin);

                Rect frame = itemRects.get(i);

                a(scrap, frame.left - scrollOffset, frame.top, frame.right - scrollOffset, frame.bottom);
            }
        }
    }

    @Override
    public int c(RecyclerView.a0 state) {
        computePageCount(state);
        // Same one r() per page as maxScrollX, so the reported range matches the scroll limit.
        return pageCount * r();
    }

    @Override
    public int b(RecyclerView.a0 state) {
        return scrollOffset;
    }

    @Override
    public int a(RecyclerView.a0 state) {
        return r();
    }
}
