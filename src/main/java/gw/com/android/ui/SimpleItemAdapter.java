package gw.com.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.pagedata.PageBatch;

import www.com.library.view.ItemClickListener;

/**
 * Adapter over a PageBatch; a click passes the position and the item at it to itemClickListener.
 */
public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.MenuHolder> {

    private ItemClickListener itemClickListener;
    private PageBatch dataSource;

    class MenuHolder extends RecyclerView.ViewHolder {
        TextView mTextview;
        SimpleItemAdapter simpleItemAdapter;

        /**
         * Does nothing without a listener. The tag must hold an Integer, or the cast throws.
         */
        void onViewClick(View view) {
            if (simpleItemAdapter.itemClickListener != null) {
                // the item position is stored as the tag of the holder's root view
                int pos = (int) itemView.getTag();
                simpleItemAdapter.itemClickListener.onItemClick(pos, simpleItemAdapter.dataSource.get(pos));
            }
        }

        protected MenuHolder() {
            super(null);
        }
    }
}
