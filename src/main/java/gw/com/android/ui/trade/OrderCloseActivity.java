/*
 * Screen for closing a position at market price. It reads the product and origin from the
 * launching intent, sets the title bar, and shows a cached MarketOrderCloseFragment that receives
 * tick and quote updates. The fragment's listener callbacks become inherited handler messages (2
 * and 3), loading dialogs and error-text visibility, with the outcome detail copied into
 * failModel. The usual order is initParams, then initView, then refreshUi; onDestroy dismisses any
 * dialogs and removes the cached fragment.
 */
package gw.com.android.ui.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.advertise.ConfigPresenter;
import app.pagedata.ItemDetail;
import app.request.RequestCallback;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.dialog.ShareSuccessDialog;
import gw.com.android.ui.trade.Fragment.GroupOrderFragment;
import gw.com.android.ui.trade.Fragment.MarketOrderCloseFragment;
import gw.com.android.ui.views.dialog.BottomCommonResultDialog;
import gw.com.android.ui.views.dialog.BottomCommonResultFailDialog;

import www.com.library.app.FragmentCache;
import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;

/**
 * Relies on fields inherited from TradeOrderActivity (codeId, codeModel, retryCount, fragmentTag,
 * failModel, handler, m_errorTextView) that this class fills or reads.
 */
public class OrderCloseActivity extends TradeOrderActivity
{
    /**
     * Assigned in refreshUi; it is null before then, which is why onModelUpdate and refreshQuote
     * check it.
     */
    private MarketOrderCloseFragment marketCloseFragment;
    /**
     * Created in initView and used only in the share-success branch to request lottery times.
     */
    private ConfigPresenter shareManager;
    /**
     * Package-private; this class only reads the two dialogs, in onDestroy, where each one is
     * dismissed if it is set.
     */
    BottomCommonResultDialog resultDialog;
    BottomCommonResultFailDialog failDialog;

    /**
     * The Handler built here uses the constructing thread's Looper and maps message codes 1011,
     * 1012 and 1013 to share success, failure and cancel.
     */
    public OrderCloseActivity()
    {
        // 分享结果的处理
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1011://分享成功
                        // The time stored in failModel under "mTime" becomes the new shared
                        // marker, so the success text appears at most once a day for each
                        // mCurName. If the stored marker is already today, the dialog opens with
                        // empty content instead.
                        String NowTime = failModel.getString("mTime");
                        String isTodayShare = GTConfig.instance().getStringIsToday(GTConfig.instance().mCurName + "isShared");
                        if (!DateFormatter.isToday(isTodayShare)) {//判断今天是否已经分享过了
                            ShareSuccessDialog.showWithContent(OrderCloseActivity.this, AppMain.getAppString(com.bt.kx.R.string.app_order_share_success));
                            GTConfig.instance().setStringIsToday(GTConfig.instance().mCurName + "isShared", NowTime);
                        } else {
                            ShareSuccessDialog.showWithContent(OrderCloseActivity.this, "");
                        }
                        // Lottery times are requested on every success, first share or not; both
                        // callbacks are empty, so the result is ignored.
                        shareManager.loadLotteryTimes(OrderCloseActivity.this, new RequestCallback() {
                            @Override
                            public void onReqSuccess(Object object) {
                            }

                            @Override
                            public void onReqFailed(String code) {

                            }
                        });
                        break;


                    case 1012://分享失败
                        // msg.obj is appended through string concatenation, so a null obj shows as
                        // the text "null".
                        showMessage(AppMain.getAppString(com.bt.kx.R.string.app_share_fail) + msg.obj);
                        break;

                    case 1013://不分享
                        showMessage(AppMain.getAppString(com.bt.kx.R.string.app_share_cancel));
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initParams()
    {
        super.initParams();
        Intent mIntent = getIntent();
        if (null != mIntent)
        {
            // The same "params" bundle is later passed to the fragment as its arguments in
            // refreshUi.
            Bundle bundle = getIntent().getBundleExtra("params");
            // fromType is stored in retryCount and defaults to 0; initView uses it only to choose
            // the back label.
            retryCount = bundle.getInt("fromType", 0);
            codeId = bundle.getInt("uiCode", 0);
            // codeModel is looked up by uiCode, and that lookup uses id 0 when the key is absent.
            codeModel = DataManager.instance().getTickModel(codeId);
        }
    }

    @Override
    protected void initView()
    {
        super.initView();
        subscribeQuote();
        shareManager = new ConfigPresenter();

        // Examples: fromType 0 gives the quote label, 1 the chart label, 2 the position label; any
        // other value leaves the title bar's default.
        if (retryCount == 0) {
            mTitleBar.setLeftResource(AppMain.getAppString(com.bt.kx.R.string.main_menu_item_quote));
        } else if (retryCount == 1) {
            mTitleBar.setLeftResource(AppMain.getAppString(com.bt.kx.R.string.main_menu_item_chart));
        } else if (retryCount == 2) {
            mTitleBar.setLeftResource(AppMain.getAppString(com.bt.kx.R.string.order_type_position));
        }
        mTitleBar.setAppTitleBold(getString(com.bt.kx.R.string.order_type_close_market));
    }

    @Override
    protected void initListeners()
    {

    }

    private Bundle getParamsBundle()
    {
        return getIntent().getBundleExtra("params");
    }

    @Override
    public void refreshUi()
    {
        Logger.info("展示平仓界面");
        // The tag is also read by onSubmit and onError below and used for removal in onDestroy.
        fragmentTag = "close_order";
        // A fragment cached for this activity is reused as is. The listener is attached only when
        // a new fragment is created, so a cached fragment keeps its earlier listener.
        marketCloseFragment = (MarketOrderCloseFragment) FragmentCache.getInstance().getFragment(this, fragmentTag);
        if (null == marketCloseFragment) {
            marketCloseFragment = new MarketOrderCloseFragment();
            marketCloseFragment.setArguments(getParamsBundle());
            marketCloseFragment.setListener(new GroupOrderFragment.OrderListener() {
                @Override
                public void onFinish(ItemDetail mDetail) {
                    Logger.info("\u5e73\u4ed3\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    // On onFinish: mark committing, save the product's range price, copy the
                    // detail into failModel, then post message 2 to the inherited handler.
                    OrderCloseActivity.this.isCommitting = true;

                    GTConfig.instance().saveProductOrderRange(mDetail.getValue("mPrdCode"), mDetail.getString("rangePrice"));
                    failModel.clear();
                    failModel.append(mDetail);
                    handler.sendEmptyMessage(2);
                } // 平仓成功

                @Override
                public void onSuccess(ItemDetail mDetail) {
                    Logger.info("\u5e73\u4ed3\u5931\u8d25\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    // On onSuccess: clear the committing flag, copy the detail into failModel and
                    // post message 3.
                    OrderCloseActivity.this.isCommitting = false;
                    failModel.clear();
                    failModel.append(mDetail);
                    handler.sendEmptyMessage(3);
                } // 平仓失败

                @Override
                public void onCancel() {

                    hideLoading();
                }

                // 点击了提交按钮
                @Override
                public void onSubmit() {
                    // Once the tag is one of the result tags, further submits open no loading
                    // dialog.
                    if (fragmentTag == "suc_order" || fragmentTag == "fail_order") {
                        return;
                    }
                    showLoadingDialog();

                }

                @Override
                public void onError(String errorMessage) {
                    // Error text is shown only when it is non-empty and a result tag is not
                    // active; otherwise it is hidden, so passing "" clears an earlier error.
                    if (!"".equals(errorMessage) && fragmentTag != "fail_order" && fragmentTag != "suc_order") {
                        m_errorTextView.setText(errorMessage);
                        m_errorTextView.setVisibility(View.VISIBLE);
                    } else {
                        m_errorTextView.setVisibility(View.GONE);
                    }
                }
            });
            FragmentCache.getInstance().putFragment(this, marketCloseFragment, fragmentTag);
        }
        // Runs for both a new and a cached fragment.
        showFragment(marketCloseFragment);
    }

    @Override
    public void onModelUpdate(ItemDetail tickModel)
    {
        super.onModelUpdate(tickModel);

        if (null != marketCloseFragment)
        {
            // Each tick goes to the base class first, then to the fragment once it exists.
            marketCloseFragment.onTickUpdated(tickModel);
        }
    }

    @Override
    public void refreshQuote() {
        if (null != marketCloseFragment) {
            marketCloseFragment.onSymbolNotify();
        }
    }

    @Override
    protected void onRightButtonClick(int viewID) {
        super.onRightButtonClick(viewID);
        onPostInit();
    }

    private void onPostInit() {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(null != resultDialog) {
            resultDialog.dismiss();
        }
        if (null != failDialog) {
            failDialog.dismiss();
        }
        // Removes the cache entry under the current fragmentTag, so the next instance of this
        // screen builds a new fragment with a new listener.
        FragmentCache.getInstance().removeFragment(this, fragmentTag);
    }

}
