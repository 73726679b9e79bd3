/*
 * Screen for modifying a market order, built on TradeOrderActivity. It reads the source type and
 * product code from the "params" bundle and labels the title bar's left button from that source.
 * It shows a MarketOrderModifyFragment taken from FragmentCache, or created once with the same
 * bundle. The fragment's listener copies results into failModel and signals the handler with 2 on
 * finish, after saving that product's loss and win points, or with 3 on success. The listener also
 * toggles the loading dialog and error text, and tick updates and quote refreshes are forwarded to
 * the fragment.
 */
package gw.com.android.ui.trade;

import android.os.Bundle;
import android.view.View;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.trade.Fragment.GroupOrderFragment;
import gw.com.android.ui.trade.Fragment.MarketOrderModifyFragment;
import app.pagedata.ItemDetail;
import www.com.library.app.FragmentCache;

public class MarketOrderModifyActivity extends TradeOrderActivity {

    private MarketOrderModifyFragment modifyFragment;

    @Override
    protected void readIntentParams() {
        super.readIntentParams();
        if (getIntent() != null) {
            // Expects the intent to carry the "params" bundle; fromType is stored in retryCount,
            // uiCode in codeId, and the tick model is looked up from DataManager by that code.
            Bundle bundle = getIntent().getBundleExtra("params");
            retryCount = bundle.getInt("fromType", 0);
            codeId = bundle.getInt("uiCode", 0);
            codeModel = DataManager.instance().getTickModel(codeId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        subscribeQuote();
        // retryCount picks the left label: 0 quote, 1 chart, 2 position; other values leave it
        // unset here.
        if (retryCount == 0) {
            mTitleBar.setLeftResource(AppMain.getAppString(R.string.main_menu_item_quote));
        } else if (retryCount == 1) {
            mTitleBar.setLeftResource(AppMain.getAppString(R.string.main_menu_item_chart));
        } else if (retryCount == 2) {
            mTitleBar.setLeftResource(AppMain.getAppString(R.string.order_type_position));
        }
        mTitleBar.setAppTitleBold(getString(R.string.order_type_modify_market_new));
        mTitleBar.setRightButton(false);// 不显示右侧按钮
    }

    @Override
    protected void initViewData() {



    }

    /**
     * Returns the same bundle readIntentParams read, so the fragment gets the same params as its
     * arguments.
     */
    private Bundle getParamsBundle() {
        return getIntent().getBundleExtra("params");
    }

    @Override
    public void refreshUi() {
        // The tag is set before the lookup, so the listener's checks below see "modify_order"
        // while this fragment is shown.
        fragmentTag = "modify_order";
        // A cached fragment keeps the listener and arguments it was given when first created.
        modifyFragment = (MarketOrderModifyFragment) FragmentCache.getInstance().getFragment(this, fragmentTag);
        if (modifyFragment == null) {
            modifyFragment = new MarketOrderModifyFragment();
            modifyFragment.setArguments(getParamsBundle());

            modifyFragment.setListener(new GroupOrderFragment.OrderListener() {
                @Override
                public void onFinish(ItemDetail item) {
                    failModel.clear();
                    failModel.copyFrom(item);
                    // 保存点损点盈数据
                    GTConfig.instance().saveProductOrderPointLoss(item.getInt("mPrdCode"), item.getString("requestLossPoint"));
                    GTConfig.instance().saveProductOrderPointWin(item.getInt("mPrdCode"), item.getString("requestWinPoint"));
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onSuccess(ItemDetail item) {
                    failModel.clear();
                    failModel.copyFrom(item);
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onCancel() {
                    hideLoading();
                }

                @Override
                public void onSubmit() {
                    // No loading dialog is shown once the screen is on the success or failure tag.
                    if (fragmentTag == "suc_order" || fragmentTag == "fail_order") {
                        return;
                    }
                    showLoadingDialog();
                }

                @Override
                public void onError(String error) {
                    // A non-empty error is shown only while neither result tag is active; an empty
                    // error, or any error during a result state, hides the text.
                    if (!"".equals(error)) {
                        if (fragmentTag != "fail_order" && fragmentTag != "suc_order") {
                            m_errorTextView.setText(error);
                            m_errorTextView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    m_errorTextView.setVisibility(View.GONE);

                }

            });
            FragmentCache.getInstance().putFragment(this, modifyFragment, fragmentTag);
        }
        showFragment(modifyFragment);
    }

    @Override
    public void onModelUpdate(ItemDetail model) {
        super.onModelUpdate(model);
        if (modifyFragment != null) {
            // Each tick goes to the fragment after the base class has handled it, and is skipped
            // while no fragment exists yet.
            modifyFragment.onTickUpdated(model);
        }
    }

    @Override
    public void refreshQuote() {
        if (modifyFragment != null) {
            // Quote refreshes become the fragment's onSymbolNotify call; nothing happens until
            // refreshUi has created or fetched the fragment.
            modifyFragment.onSymbolNotify();
        }
    }

    @Override
    protected void onRightButtonClick(int which) {
        super.onRightButtonClick(which);
    }

}
