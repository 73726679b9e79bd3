/*
 * Screen that shows four ID card fields read from the launching Intent's extras "name", "number",
 * "address" and "time". Its TextViews are filled in by the ViewBinder, so they are non-null only
 * after binding. The title bar's left button finishes the screen, and tapping any field shows a
 * message naming that field.
 */
package gw.com.android.ui.userinfos;

import android.view.View;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.ui.BaseActivity;

import www.com.library.view.ButtonClickListener;

public class IdCardConfirmActivity extends BaseActivity {

    TextView mTvCardName;
    TextView mTvCardNumber;
    TextView mTvCardAddress;
    TextView mTvCardTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_confirm;
    }

    @Override
    protected void initTitleBar() {

        mTitleBar.setAppTitleBold(AppMain.getAppString(R.string.id_card_confirm_title));
        mTitleBar.setLeftResource("");
        mTitleBar.setBtnClickListener(new ButtonClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                if (viewID == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // A missing extra comes back null, and TextView.setText(null) shows empty text, so absent
        // fields appear blank rather than failing.
        String name = getIntent().getStringExtra("name");
        String number = getIntent().getStringExtra("number");
        String address = getIntent().getStringExtra("address");
        String time = getIntent().getStringExtra("time");
        mTvCardName.setText(name);
        mTvCardNumber.setText(number);
        mTvCardAddress.setText(address);
        mTvCardTime.setText(time);
    }

    /**
     * Reached through the ViewBinder's click listeners; an id outside the four card fields matches
     * no case and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_address:
                showMessage("tv_card_address==");
                break;
            case R.id.tv_card_name:
                showMessage("tv_card_name==");
                break;
            case R.id.tv_card_number:
                showMessage("tv_card_number==");
                break;
            case R.id.tv_card_time:
                showMessage("tv_card_time==");
                break;
        }
    }
}
