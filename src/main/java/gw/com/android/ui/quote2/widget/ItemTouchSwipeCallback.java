package gw.com.android.ui.quote2.widget;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Drag-and-swipe callback that reports item moves and swipes to the given listener and hides or
 * shows the holder's content while it is being dragged or swiped.
 */
public class ItemTouchSwipeCallback extends android.support.v7.widget.e1.a_2.f_2 {

    private final ItemSelectionListener adapter;

    public ItemTouchSwipeCallback(ItemSelectionListener adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // 网格布局与列表布局使用不同的移动标志
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid layouts pass 0 as the second argument and lists pass 48, so the grid and list
            // behaviour must be changed in both branches together.
            return android.support.v7.widget.e1.a_2.f_2.d(15, 0);
        }
        return android.support.v7.widget.e1.a_2.f_2.d(3, 48);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder, int from, RecyclerView.d0 target, int to, int x, int y) {
        super.a(recyclerView, viewHolder, from, target, to, x, y);
        // The listener is told the move only after super has handled it, using the from and to
        // positions given here.
        adapter.onItemMove(from, to);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        // A move onto another holder is allowed only when both holders report the same h() value.
        return viewHolder.h() == target.h();
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
        adapter.onItemSelected(viewHolder.f());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 侧滑时随距离渐隐并跟随平移
        if (actionState == 1) {
            // Math.abs makes the item fade the same way in both directions, e.g. dX -150 on a 300
            // px wide item gives alpha 0.5, and a full-width slide gives 0.
            float alp = 1.0f - Math.abs(dX) / viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alp);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void a(RecyclerView.d0 viewHolder, int actionState) {
        // Any action state other than 0 calls onHide before super runs; state 0 skips it.
        if (actionState != 0) {
            if (viewHolder instanceof ViewVisibilityListener) {
                ViewVisibilityListener itemViewHolder = (ViewVisibilityListener) viewHolder;
                itemViewHolder.onHide();
            }
        }
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.a(recyclerView, viewHolder);
        // Alpha is reset here because the swipe branch in the drawing method lowers it.
        viewHolder.a.setAlpha(1.0f);
        if (viewHolder instanceof ViewVisibilityListener) {
            ViewVisibilityListener itemViewHolder = (ViewVisibilityListener) viewHolder;
            itemViewHolder.onShow();
        }
    }

}
