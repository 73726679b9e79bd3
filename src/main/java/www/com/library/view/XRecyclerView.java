package www.com.library.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView with pull-to-refresh (a RecyclerViewHeader as the first row) and load-more (a
 * RecyclerViewFooter as the last row). The caller's adapter is wrapped, so it binds its own
 * 0-based positions; the rows it notifies as changed, inserted or removed are the list's
 * positions, which count the header (as a holder's getAdapterPosition gives them). The
 * LoadingListener hears both gestures.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;
    /** finger movement is divided by this before it stretches the header */
    private static final float DRAG_RATE = 3f;

    private RecyclerViewHeader refreshHeader;
    private RecyclerViewFooter loadMoreFooter;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new DataObserver();

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean loadError = false;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RecyclerViewHeader(context);
        loadMoreFooter = new RecyclerViewFooter(context);
        loadMoreFooter.setState(0);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Turns the pull-down gesture on or off; refresh() still works either way.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            loadMoreFooter.showContent();
        } else {
            loadMoreFooter.hideContent();
        }
    }

    /**
     * Shows the header refreshing and calls onRefresh, unless a refresh is already running.
     */
    public void refresh() {
        if (loadingListener == null || refreshHeader.getState() == 2) {
            return;
        }
        refreshHeader.setState(2);
        refreshHeader.setVisibleHeight(refreshHeader.refreshHeight);
        loadingListener.onRefresh();
    }

    /**
     * true starts a refresh as refresh() does; false ends it as refreshComplete() does.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refresh();
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        if (refreshHeader.getState() == 2) {
            refreshHeader.showRefreshDone();
        }
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        loadMoreFooter.setState(isNoMore ? 3 : 0);
    }

    /**
     * true shows the "no more" footer and stops load-more until it is set back to false.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        loadMoreFooter.setState(noMore ? 3 : 0);
    }

    /**
     * Marks a load-more as running (footer spinner) or not.
     */
    public void setLoadingMore(boolean loadingMore) {
        isLoadingData = loadingMore;
        loadMoreFooter.setState(loadingMore ? 2 : (isNoMore ? 3 : 0));
    }

    /**
     * While true, reaching the end does not start a load-more.
     */
    public void setNetError(boolean error) {
        loadError = error;
    }

    public void setLoadError(boolean error) {
        setNetError(error);
    }

    /**
     * Back to the idle state: more data allowed, footer and header settled.
     */
    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /**
     * Called when the page shows again; brings the header's "last refreshed" time up to date.
     */
    public void onShow() {
        refreshHeader.updateTimeText();
    }

    public void onPageVisible() {
        onShow();
    }

    public void refreshView() {
        onShow();
    }

    /**
     * Scrolls to the caller's item at this position (the header row sits before it).
     */
    public void scrollToItem(int position) {
        scrollToPosition(position + 1);
    }

    void setFooterVisible(boolean visible) {
        loadMoreFooter.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addDivider(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || loadError || refreshHeader.getState() == 2) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The footer row has come into view and the list is longer than the screen.
        if (lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            loadMoreFooter.setState(2);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.onRelease() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** the header row is laid out, i.e. the list shows its top */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Puts the header before and the footer after the caller's rows. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position == getItemCount() - 1) return TYPE_LOAD_MORE_FOOTER;
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (position == 0 || position == getItemCount() - 1) return NO_ID;
            return adapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(refreshHeader);
            if (viewType == TYPE_LOAD_MORE_FOOTER) return new SimpleViewHolder(loadMoreFooter);
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) return;
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
