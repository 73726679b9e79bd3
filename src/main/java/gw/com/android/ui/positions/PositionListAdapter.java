package gw.com.android.ui.positions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.pagedata.ItemDetail;

import gw.com.android.ui.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import www.com.library.view.SpanTextBuilder;

/**
 * Base adapter for the position lists. loaded is true while a row is being bound, and from a
 * row's click until its page is shown again.
 */
public abstract class PositionListAdapter extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    protected BaseActivity activity;
    protected SpanTextBuilder dataHelper;
    protected boolean loaded = false;
    protected RecyclerView recyclerView;
    protected boolean needsRefresh;
    DecimalFormat priceFormat = new DecimalFormat();

    public PositionListAdapter(Context context, RecyclerView listView) {
        // The context must be a BaseActivity or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        context.getResources();
        this.dataHelper = new SpanTextBuilder();
        loaded = false;
        this.recyclerView = listView;
        // Two fixed decimals, for example 1.5 becomes "1.50".
        this.priceFormat.applyPattern("0.00");
    }

    /** The list's page is shown again: the hold a row's click set is cleared so the list follows. */
    public void onPageShown() {
        loaded = false;
    }

    public void onCodeChanged(int sellId) {

    }

    public void refreshCodes(ArrayList<Integer> sellIds) {

    }

    public void onOrderChanged(int seqNo) {

    }


    /**
     * Rebinds only the changed parts of the row at position, with item as the payload that
     * bindHolderWithPayloads reads.
     */
    protected void updateItem(int position, ItemDetail item) {
        notifyItemChanged(position, item);
    }

    protected void notifyIfIdle() {
        // Skipped while a bind is in progress
        if (!loaded) {
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        boolean wasLoaded = loaded;
        loaded = true;
        // An empty payload list means a full rebind. Otherwise only the changed parts are applied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindHolderWithPayloads(holder, payloads);
        }
        loaded = wasLoaded;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(getItemLayoutId(), viewGroup, false);
        return createHolder(view, viewType);
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when the list is re-sorted.
        return position;
    }

    public void onDataReset() {

    }

    public abstract RecyclerView.ViewHolder createHolder(View view, int viewType);

    public abstract void bindHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads);

    public abstract void setSortKey(String key);

    public abstract void bindItem(RecyclerView.ViewHolder adapterHolder, int position);

    public abstract int getItemLayoutId();

    public abstract void refreshData();

    public abstract void clearData();
}
