/*
 * Lets the customer change their email. The fragment is created with the current address as an
 * argument, prefills the input and sends the edited value through KycApi.updateCustomerEmail. A
 * text watcher rechecks the address after each edit, showing or clearing an error tip and
 * switching the submit button between the normal color and the active drawable. Submission runs
 * only for a non-empty address that AmountFormatUtil.isEmail accepts; it shows the button's
 * loading state and reports the server result in the tip text or through showBeanMessage.
 */
package gw.com.android.ui.kyc.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.BaseKycFragment;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.format.AmountFormatUtil;

public class EditEmailFragment extends BaseKycFragment {

    EditText emailUpdateEdit;
    TextView updateTipsTxt;
    ProgressButton progressButton;
    KycApi presenter;

    public static EditEmailFragment newInstance(String email) {
        Bundle args = new Bundle();
        // initData reads this value back under the same key to prefill the input.
        args.putString("email", email);
        EditEmailFragment mFragment = new EditEmailFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    private void setupSubmitButton() {
        progressButton.getButton().setBackgroundResource(R.color.color_common_normal);
        progressButton.setSaveTxt(AppMain.getAppString(R.string.btn_submit));
        progressButton.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                submitEmail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_email;
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        setupSubmitButton();
        presenter = createCallback();
        String email = getArguments().getString("email");
        // The text is set before the watcher is added, so the prefilled address produces no error
        // tip. updateButtonBackground then applies the address's validity to the button.
        emailUpdateEdit.setText(email);
        addEmailWatcher();
        updateButtonBackground();
    }

    /**
     * 更新按钮背景色
     */
    private void updateButtonBackground() {
        if (isEmailValid()) {
            progressButton.getButton().setBackgroundResource(R.drawable.corners_common_tab_bg);

        } else {
            progressButton.getButton().setBackgroundResource(R.color.color_common_normal);
        }
    }

    /**
     * 检查邮箱的有效性
     */
    private boolean isEmailValid() {

        // Empty input is rejected here before the format check runs.
        if (TextUtils.isEmpty(emailUpdateEdit.getText())) {
            return false;
        }

        if (!AmountFormatUtil.isEmail(emailUpdateEdit.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * 添加邮箱输入框的监听 根据输入的邮箱格式更新提示和提交按钮
     */
    private void addEmailWatcher() {
        emailUpdateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip follows the format check only, while the button background also treats
                // empty input as invalid.
                if (AmountFormatUtil.isEmail(emailUpdateEdit.getText().toString())) {
                    updateTipsTxt.setText("");
                } else {
                    updateTipsTxt.setText(R.string.email_error);
                }
                updateButtonBackground();
            }
        });
    }

    /**
     * 提交邮件
     */
    private void submitEmail() {
        // The button stays clickable whatever its background, so this check is what blocks an
        // invalid address, and such a click does nothing.
        if (isEmailValid()) {
            progressButton.showLoading();
            String email = emailUpdateEdit.getText().toString();

            presenter.updateCustomerEmail(email, new BaseHttpPresenter.ResponseCallback<BaseBean>() {
                @Override
                public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                    if (httState.success && httState.code == 0) {
                        BaseBean beans = httState.resultObj;
                        updateTipsTxt.setText("");
                        showBeanMessage(httState.resultObj);
                    } else {
                        // On failure the server's msg goes into the tip text. With no response
                        // body, showBeanMessage receives null.
                        BaseBean beans = httState.resultObj;
                        if (beans != null) {
                            updateTipsTxt.setText(beans.msg);
                        } else {
                            showBeanMessage(httState.resultObj);
                        }

                    }
                    // Loading is hidden on both branches, so the button is usable again after any
                    // response.
                    progressButton.hideLoading();
                }
            });
        }
    }
}
