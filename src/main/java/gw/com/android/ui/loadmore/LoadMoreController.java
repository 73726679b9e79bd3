package gw.com.android.ui.loadmore;

import gw.com.android.ui.adapter.RecyclerViewHolder;

/**
 * The status of loadMore. There are four status:
 * 1 (load more): the status before loadMore started, all status views invisible
 * 2 (loading):   the loading view is visible
 * 3 (failed):    load more failed, the failed view is visible
 * 4 (end):       no more content to load, the load end view is visible
 *
 */
public abstract class LoadMoreController {

	//status of load more
	private int status = 1;
	//if no more flag, it indicate that we could skip the online query
	private boolean noMoreFlag = false;
	
	/**
	 * set the status of loadMore, the values are described in the class comment
	 */
	public void setStatus(int status){
		this.status = status;
		this.noMoreFlag = (status == 4);
	}

	/**
	 * get the status of loadMore, the values are described in the class comment
	 */
	public int getStatus(){
		return this.status;
	}
	
	/**
	 * get the root view id of loadMore views
	 */
	public abstract int getLoadMoreViewId();
	
	/**
	 * show the view matching the current status and hide the others
	 */
	public void updateHolder(RecyclerViewHolder holder){

		// Any status other than 1 to 4 falls to default and leaves every view as it was.
		switch (status) {
		case 1: {
			setLoadingVisible(holder, false);
			setFailedVisible(holder, false);
			setEndVisible(holder, false);
			break;
		}
		case 2: {
			setLoadingVisible(holder, true);
			setFailedVisible(holder, false);
			setEndVisible(holder, false);
			break;
		}
		case 3: {
			setLoadingVisible(holder,false);
			setFailedVisible(holder,true);
			setEndVisible(holder,false);
			break;
		}
		case 4: {
			setLoadingVisible(holder,false);
			setFailedVisible(holder,false);
			setEndVisible(holder,true);
			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * get the view id of loading view
	 */
	protected abstract int getLoadingViewId();
	
	/**
	 * get the view id of failed view
	 */
	protected abstract int getFailedViewId();
	
	/**
	 * get the view id of load end view
	 */
	protected abstract int getLoadEndViewId();
	
	
	/**
	 * set the visible of the loading view
	 */
	private void setLoadingVisible(RecyclerViewHolder holder, boolean visible) {
		holder.setVisible(getLoadingViewId(), visible);
	}
	
	/**
	 * set the visible of the load failed view
	 */
	private void setFailedVisible(RecyclerViewHolder holder, boolean visible) {
		holder.setVisible(getFailedViewId(), visible);
	}

	/**
	 * set the visible of the load end view, skipped when there is no such view
	 */
	private void setEndVisible(RecyclerViewHolder holder, boolean visible) {
		int endViewId = getLoadEndViewId();
		// An id of 0 means there is no end view, so the holder is not asked to change it.
		if (endViewId != 0) {
			holder.setVisible(endViewId, visible);
		}
	}
	
	/**
	 * return true if there is no load end view, otherwise the no more flag
	 */
	public final boolean hasNoMore(){
		// Without an end view (id 0) this always reports true, whatever noMoreFlag holds.
		if (getLoadEndViewId() == 0) {
			return true;
		} else {
			return noMoreFlag;
		}
	}
}
