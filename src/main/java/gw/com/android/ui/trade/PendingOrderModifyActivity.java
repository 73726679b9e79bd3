/*
 * Screen for changing an existing pending order. It reads the product id from the launching
 * intent, sets fixed pending-order titles, and shows a cached PendingOrderModifyFragment that
 * receives tick and quote updates. Its listener copies each outcome into failModel and posts
 * inherited handler message 2 or 3. On onFinish it also saves the requested stop-loss and
 * take-profit points for the product.
 */
package gw.com.android.ui.trade;

import android.os.Bundle;
import android.view.View;

import app.pagedata.ItemDetail;

import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.trade.Fragment.GroupOrderFragment;
import gw.com.android.ui.trade.Fragment.PendingOrderModifyFragment;

import www.com.library.app.FragmentCache;
import www.com.library.app.Logger;

public class PendingOrderModifyActivity extends TradeOrderActivity
{

    /**
     * Set in refreshUi; null until then, so the update methods check it before forwarding.
     */
    private PendingOrderModifyFragment modifyFragment;

    @Override
    protected void initParams()
    {
        super.initParams();
        if (null != getIntent())
        {
            // Only uiCode is read, defaulting to 0; unlike the close screen, no fromType is taken,
            // so the back label does not depend on where the screen was opened from.
            codeId = getIntent().getBundleExtra("params").getInt("uiCode", 0);
            codeModel = DataManager.instance().getTickModel(codeId);
        }

    }

    @Override
    public void initListeners()
    {
    }

    @Override
    public void initView()
    {
        super.initView();
        subscribeQuote();
        // The back label is always the pending-order label.
        mTitleBar.setLeftResource(com.bt.kx.R.string.order_type_pending);
        mTitleBar.setAppTitleBold(getString(com.bt.kx.R.string.order_type_modity_pending));
    }

    private Bundle getParamsBundle()
    {
        return getIntent().getBundleExtra("params");
    }

    @Override
    public void refreshUi()
    {
        Logger.info("showModifyOrderFragment = " + System.currentTimeMillis());

        fragmentTag = "pending_modify_order";
        // A cached fragment is reused together with the listener it was first given; a listener is
        // attached only to a new fragment.
        modifyFragment = (PendingOrderModifyFragment) FragmentCache.getInstance().getFragment(this, fragmentTag);
        if (null == modifyFragment) {
            modifyFragment = new PendingOrderModifyFragment();
            modifyFragment.setArguments(getParamsBundle());
            modifyFragment.setListener(new GroupOrderFragment.OrderListener() {
                @Override
                public void onFinish(ItemDetail mDetail) {
                    failModel.clear();
                    failModel.append(mDetail);
                    // The requested loss and win points are saved per product code before message
                    // 2 is posted.
                    GTConfig.instance().saveProductOrderPointLoss(mDetail.getValue("mPrdCode"), mDetail.getString("requestLossPoint"));
                    GTConfig.instance().saveProductOrderPointWin(mDetail.getValue("mPrdCode"), mDetail.getString("requestWinPoint"));
                    handler.sendEmptyMessage(2);
                } // 修改挂单成功

                @Override
                public void onSuccess(ItemDetail mDetail) {
                    // The failure detail replaces failModel's contents before message 3 is posted.
                    failModel.clear();
                    failModel.append(mDetail);
                    handler.sendEmptyMessage(3);

                } // 修改挂单失败

                @Override
                public void onCancel() {

                    hideLoading();
                }

                @Override
                public void onSubmit() {
                    // Uses equals, so this check matches on string content.
                    if ("suc_order".equals(fragmentTag) || "fail_order".equals(fragmentTag)) {
                        return;
                    }
                    showLoadingDialog();
                }

                @Override
                public void onError(String errorMessage) {
                    // Non-empty error text is shown unless a result tag is active; an empty string
                    // hides the error view.
                    if (!"".equals(errorMessage) && fragmentTag != "fail_order" && fragmentTag != "suc_order") {
                        m_errorTextView.setText(errorMessage);
                        m_errorTextView.setVisibility(View.VISIBLE);
                    } else {
                        m_errorTextView.setVisibility(View.GONE);
                    }
                }
            });
            FragmentCache.getInstance().putFragment(this, modifyFragment, fragmentTag);
        }
        showFragment(modifyFragment);
    }

    @Override
    public void onModelUpdate(ItemDetail tickModel)
    {
        super.onModelUpdate(tickModel);

        if (null != modifyFragment)
        {
            // Forwards each tick after the base class has handled it.
            modifyFragment.onTickUpdated(tickModel);
        }
    }

    @Override
    public void refreshQuote() {

        if (null != modifyFragment) {
            modifyFragment.onSymbolNotify();
        }
    }

    @Override
    protected void onRightButtonClick(int viewID) {
        super.onRightButtonClick(viewID);
    }


}
