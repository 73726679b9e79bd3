package gw.com.android.ui.loadmore;

/**
 * An empty implement of load more controller doing nothing
 *
 */
public final class EmptyLoadMoreController extends LoadMoreController {

	@Override
	public int getLoadMoreViewId() {
		return 0;
	}

	@Override
	protected int getLoadingViewId() {
		return 0;
	}

	@Override
	protected int getFailedViewId() {
		return 0;
	}

	@Override
	protected int getLoadEndViewId() {
		// Returning 0 here makes hasNoMore always true and makes updateHolder skip the end view.
		return 0;
	}

}
