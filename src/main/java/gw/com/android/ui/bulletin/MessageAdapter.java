package gw.com.android.ui.bulletin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.pagedata.PageBatch;

import www.com.library.view.ItemClickListener;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemHolder> {

    private PageBatch itemModel;
    private ItemClickListener itemClickListener;

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTextview;
        TextView mTimeview;
        TextView tvNewsContent;

        MessageAdapter messageAdapter;

        /**
         * Forwards a row click to the adapter's listener with that row's item; with no listener
         * set the click is ignored. The tag must hold an Integer, or the cast fails.
         */
        void onViewClick(View view){
            if (messageAdapter.itemClickListener!=null){
                // the row view carries its position as tag
                int position = (int) itemView.getTag();
                messageAdapter.itemClickListener.onItemClick(position,messageAdapter.itemModel.get(position));
            }
        }

        protected ItemHolder() {
            super(null);
        }
    }
}
