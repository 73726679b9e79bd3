/*
 * Binds ChartSetActivity's list, parameter panel, empty hint and button bar to its fields by
 * resource id, and sends clicks on the save and reset buttons to saveParams and reset through
 * debouncing listeners. The parent binder handles its own views first, in the super constructor.
 * unbind undoes this layer's bindings after calling the parent's unbind.
 */
package gw.com.android.ui.chart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;

public class ChartSetActivity$$ViewBinder<T extends ChartSetActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChartSetUnbinder<>(target, finder, source);
    }

    protected static class ChartSetUnbinder<T extends ChartSetActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {

        /**
         * The two buttons are kept only so unbind can detach their listeners.
         */
        private View saveButton;
        private View resetButton;

        protected ChartSetUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // The quoted text names the field in the error raised when a required view is missing
            // or has the wrong type.
            target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
            target.mRightView = finder.findRequiredViewAsType(source, R.id.parmas_right_list_view, "field 'mRightView'", LinearLayout.class);
            target.emptyView = finder.findRequiredViewAsType(source, R.id.parmas_empty, "field 'emptyView'", TextView.class);
            target.btnLayout = finder.findRequiredViewAsType(source, R.id.save_parameters_view, "field 'btnLayout'", LinearLayout.class);
            saveButton = finder.findRequiredView(source, R.id.btn_save_parameters, "method 'saveParams'");
            // The listener holds the target and forwards the clicked view to saveParams.
            saveButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.saveParams(view);
                }
            });
            resetButton = finder.findRequiredView(source, R.id.btn_reset_default, "method 'reset'");
            resetButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.reset(view);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind(), and this layer clears the
            // fields through that local reference.
            T target = this.target;
            super.unbind();

            target.mListView = null;
            target.mRightView = null;
            target.emptyView = null;
            target.btnLayout = null;

            // Detaching the listeners drops the anonymous classes' references to the activity
            // before the button references are nulled.
            saveButton.setOnClickListener(null);
            saveButton = null;
            resetButton.setOnClickListener(null);
            resetButton = null;
        }
    }
}
