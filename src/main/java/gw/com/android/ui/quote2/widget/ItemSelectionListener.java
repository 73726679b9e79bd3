package gw.com.android.ui.quote2.widget;

/**
 * Selection and move callbacks by position. onItemMove reports its outcome as a boolean.
 */
public interface ItemSelectionListener {
    void onItemSelected(int i);
    boolean onItemMove(int fromPosition, int toPosition);
}
