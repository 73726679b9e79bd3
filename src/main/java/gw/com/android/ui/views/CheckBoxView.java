/*
 * Two-option selector whose left and right TintTextViews act like a pair of radio buttons.
 * initView inflates the layout and binds the buttons through ButterKnife. setChecked selects one
 * side and deselects the other, and a click on the unselected side selects it and reports
 * R.id.btn_left or R.id.btn_right to the optional ButtonClickListener. The text setters hide a
 * side when given resource id 0 or a null or empty string.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bt.kx.R;

import gw.com.android.app.AppMain;

import www.com.library.view.ButtonClickListener;
import www.com.library.view.TintTextView;

public class CheckBoxView extends LinearLayout {

    TintTextView mLeftBtn;
    TintTextView mRightBtn;
    private ButtonClickListener clickListener;

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckBoxView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context ctx) {
        setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(ctx).inflate(R.layout.commom_check_view, this, true);
        // Binding fills mLeftBtn and mRightBtn; every other method dereferences them, so this must
        // run in each constructor.
        ButterKnife.bind(this, view);
        clickListener = null;
    }

    /**
     * 0 means no resource: the side is hidden instead of looked up.
     */
    public void setRightResource(int titleID) {
        if (titleID == 0) mRightBtn.setVisibility(View.GONE);
        else {
            mRightBtn.setText(AppMain.getAppString(titleID));
            mRightBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftResource(int titleID) {
        if (titleID == 0) {
            mLeftBtn.setVisibility(View.GONE);
        } else {
            mLeftBtn.setText(AppMain.getAppString(titleID));
            mLeftBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setRightResource(String title) {
        if (title != null && !title.equals("")) {
            mRightBtn.setText(title);
            mRightBtn.setVisibility(View.VISIBLE);
        } else mRightBtn.setVisibility(View.GONE);
    }

    public void setLeftResource(String title) {
        if (title != null && !title.equals("")) {
            mLeftBtn.setText(title);
            mLeftBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftBtn.setVisibility(View.GONE);
        }
    }

    public void setBtnClickListener(ButtonClickListener listener) {
        clickListener = listener;
    }

    /**
     * Propagates focusability to both buttons as well as to the container.
     */
    @Override
    public void setFocusable(boolean focusable) {
        mLeftBtn.setFocusable(focusable);
        mRightBtn.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    /**
     * true selects the right button and false the left; the other button is deselected in both
     * cases.
     */
    public void setChecked(boolean isRight) {
        if (isRight) {
            mRightBtn.setSelected(true);
            mLeftBtn.setSelected(false);
        } else {
            mLeftBtn.setSelected(true);
            mRightBtn.setSelected(false);
        }
    }

    /**
     * Tapping the side that is already selected does nothing, so the listener only hears real
     * changes; for example, with right selected, a left tap calls setChecked(false) and then
     * reports R.id.btn_left.
     */
    void onLeftClick(View view){
        if (!mLeftBtn.isSelected()) {
            setChecked(false);
            if (clickListener != null)
                clickListener.onBtnClick(R.id.btn_left);
        }
    }

    void onRightClick(View view){
        if (!mRightBtn.isSelected()) {
            setChecked(true);
            if (clickListener != null)
                clickListener.onBtnClick(R.id.btn_right);
        }
    }
}
