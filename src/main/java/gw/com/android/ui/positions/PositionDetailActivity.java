/*
 * Shows one open trading position passed in the "item" extra, keeps it current from two RxBus
 * event streams, and routes the buttons to close, modify, chart, share and delivery flows.
 * initView reads the extras and ids; refreshView, which the event handlers also call, fills every
 * text view from positionModel. Close and modify first pass canOperate; the delivery button runs a
 * local volume check, then a server settings request whose answer leads to a time-window dialog,
 * the agreement screen or goDelivery. showCommonDialog keeps at most one CommonFixDialog in
 * commonFixDialog, cleared on confirm or dismiss.
 */
package gw.com.android.ui.positions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.gyf.barlibrary.ImmersionBar;
import com.kf5.sdk.util.ToastUtils;

import app.advertise.PropertyPresenter;
import app.common.DeliveryCalculator;
import app.common.ReconnectManager;
import app.common.ThemeColors;
import app.request.RequestCallback;
import app.pagedata.ItemDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.net.beans.CommonDeliverySetting;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.ChineseKycChecker;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.dialog.CommonFixDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.share.ShareHelper;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.android.ui.views.CommonTitleBar;
import gw.com.android.ui.views.ExitDemoButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;
import www.com.library.util.JsonUtils;
import www.com.library.util.NetworkUtils;
import www.com.library.util.RequestManager;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.LoadingDialog;
import www.com.library.view.SpanTextBuilder;
import www.com.library.view.TintTextView;

public class PositionDetailActivity extends BaseActivity implements ButtonClickListener {

    ExitDemoButton exitDemoButton;

    CommonTitleBar commonTitleBar;

    TextView directTv;

    TextView symbolName;

    TextView positionTimeTv;

    TextView closePriceTv;

    TextView openPriceTv;

    // 佣金
    TextView commissonTv;

    // 隔夜利息
    TextView trade_Swap;

    // 交易手数
    TextView lotTv;

    // 浮动盈虧
    TextView takeprofitTv;

    // 止损
    TextView openlossTv;

    //止盈
    TextView openWinTv;

    // 报单编号
    TextView trade_order_id;

    /**
     * Shared by the stop-loss and take-profit blocks of refreshView; each block clears it first so
     * one value never carries into the other.
     */
    SpanTextBuilder formatter = new SpanTextBuilder();

    // 持仓model
    private ItemDetail positionModel;
    /**
     * Stays 0 when no item was passed, so update events only match it if they list an id of 0.
     */
    private int positionId = 0;// 持仓id，用于过滤实时推送数据
    private int codeId = 0;
    private boolean isDemo = false; //是否演示

    /**
     * Both are filled only inside the delivery settings response, just before the weekday window
     * lookup.
     */
    public int weekday = 0;
    public long currentTime = 0;

    TintTextView jiaogeiBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activie_postion_detail;
    }

    @Override
    protected void initView() {
        // Binding must come first: every view field used below and in refreshView is null until it
        // runs.
        ButterKnife.bind(this);
        if(getIntent() == null) return;
        // 获取传参值
        positionModel = getIntent().getParcelableExtra("item");
        isDemo = getIntent().getBooleanExtra("IS_DEMO_PAGES", false);
        commonTitleBar.setAppTitle(AppMain.getAppString(R.string.position_detail));
        mTitleBar.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        commonTitleBar.setRightButtonContent(R.mipmap.share_icon_fenxiang, 0);
        commonTitleBar.setBtnClickListener(this);
        if (positionModel != null) {
            // 持仓id,用于更新查询
            positionId = positionModel.getInt("Id");
            codeId = positionModel.getInt("CodeId");
            int mZone = positionModel.getInt("Zone");
            new PropertyPresenter(codeId, mZone);
        }
        if (isDemo) {
            exitDemoButton.setVisibility(View.VISIBLE);
            exitDemoButton.setExitClickListener(this);
        } else {
            exitDemoButton.setVisibility(View.GONE);
        }
        //越语言适配
        if (RequestManager.language.equals("vi_VN")) {
            openlossTv.setTextSize(13);
            openWinTv.setTextSize(13);
        }
    }

    @Override
    protected void initStatusBar() {
        // Reads the demo flag straight from the intent rather than from isDemo; demo pages get a
        // transparent bar, others a fixed color with dark icons.
        boolean mIsDemoPages = getIntent().getBooleanExtra("IS_DEMO_PAGES", false);
        if (mIsDemoPages) {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.transparentStatusBar();
            bar.init();
        } else {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.statusBarColor(R.color.color_e);
            bar.statusBarDarkFont(true);
            bar.keyboardEnable(false);
            bar.init();
        }
    }

    @Override
    public void registerRxListeners() {
        super.registerRxListeners();
        // Event "2005" carries a list of position ids under "object"; only when this screen's
        // positionId is among them is the model reloaded from DataManager. A null reload keeps the
        // old model and skips the redraw, and the loop stops at the first match.
        Disposable positionUpdateListRegister = RxBus.getInstance().toObservable("2005", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                if (bundle != null && bundle.getIntegerArrayList("object") != null) {
                    ArrayList<Integer> codeId = bundle.getIntegerArrayList("object");
                    if (codeId == null) {
                        return;
                    }
                    for (int j = 0; j < codeId.size(); j++) {
                        if (positionId == (codeId.get(j))) {
                            ItemDetail model = DataManager.instance().getPositionModel(positionId);
                            if (model != null) {
                                positionModel = model;
                                refreshView();
                            }
                            return;
                        }
                    }
                } else {
                    return;
                }

            }
        });
        addDisposable(positionUpdateListRegister);

        // Event "2002" redraws from the model already held, without reloading it, for any non-null
        // bundle.
        Disposable positionUpdateRegister = RxBus.getInstance().toObservable("2002", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                if (bundle != null) {
                    refreshView();
                }
            }
        });
        addDisposable(positionUpdateRegister);
    }

    // 设置报价数值和颜色
    public void setPriceView(TextView priceView, ItemDetail mItem) {
        // Direction 1, which refreshView labels as buy, shows the sell price with its state and
        // arrow; every other value shows the buy side.
        if (mItem.getInt("Direction") == 1) {
            priceView.setText(mItem.getString("SellPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("SellPriceState"),
                    mItem.getInt("SellPriceArraw"), true);
        } else {
            priceView.setText(mItem.getString("BuyPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("BuyPriceState"),
                    mItem.getInt("BuyPriceArraw"), true);
        }
    }


    @Override
    protected void refreshView() {
        if (positionModel == null) {
            return;
        }
        // 设置产品名称
        String name = AppUtils.getSymbolName(positionModel, false);
        symbolName.setText(name);
        // 设置交易方向
        if (positionModel.getInt("Direction") == 1) {
            directTv.setText(R.string.order_trade_type_buy);
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                directTv.setTextColor(getResources().getColor(R.color.color_3EB87D));
            } else {
                directTv.setTextColor(getResources().getColor(R.color.color_E86238));
            }
        } else {
            directTv.setText(R.string.order_trade_type_sale);
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                directTv.setTextColor(getResources().getColor(R.color.color_E86238));
            } else {
                directTv.setTextColor(getResources().getColor(R.color.color_3EB87D));
            }
        }

        // 设置合同数量
        lotTv.setText(positionModel.getString("Volume"));

        // 隔夜利息
        trade_Swap.setText(positionModel.getString("Interest"));

        // 设置佣金
        commissonTv.setText(positionModel.getString("Commission"));

        // 设置卖价(平仓价格)
        closePriceTv.setText(positionModel.getString("SellPrice"));
        openPriceTv.setText(positionModel.getString("OpenPrice"));
        closePriceTv.setText(positionModel.getString("OpenPrice"));
        // 设置平仓价格及颜色
        setPriceView(closePriceTv, positionModel);
        // 设置浮动盈亏
        takeprofitTv.setText(positionModel.getString("Profit"));

        // 设置时间
        positionTimeTv.setText(DateFormatter.getInstance().formatDateTime((long) positionModel.getInt("Time")));
        // 设置订单编号
        trade_order_id.setText("#" + positionModel.getInt("Id"));

        // 设置浮动盈亏颜色
        ThemeColors.getInstance().applyPriceColor(takeprofitTv, positionModel.getInt("ProfitState"));

        // 止损价
        if (positionModel.getString("StopLoss") != null && positionModel.getString("StopLoss").length() > 0 && !positionModel.getString("StopLoss").equals("0")) {
            formatter.clear();

            if (positionModel.getInt("StopLossState") != 0) {
                formatter.append(positionModel.getString("StopLoss"), ThemeColors.getInstance().gdpageLipColor);
            } else {
                formatter.append(positionModel.getString("StopLoss"), ThemeColors.getInstance().gdpageLipColor);
            }
            openlossTv.setText(formatter.build());
        } else {
            openlossTv.setText(R.string.order_result_title_not_set);
        }

        // 止盈
        if (positionModel.getString("StopProfit") != null && positionModel.getString("StopProfit").length() > 0 && !positionModel.getString("StopProfit").equals("0")) {
            formatter.clear();

            if (positionModel.getInt("StopProfitState") != 0) {
                formatter.append(positionModel.getString("StopProfit"), ThemeColors.getInstance().gdpageLipColor);
            } else {
                formatter.append(positionModel.getString("StopProfit"), ThemeColors.getInstance().gdpageLipColor);
            }
            openWinTv.setText(formatter.build());
        } else {
            openWinTv.setText(R.string.order_result_title_not_set);
        }
        // The delivery button needs both a deliverable position and a Chinese KYC account;
        // onResume hides it again on demo pages.
        if (DeliveryManager.getInstance().isShowDelivery(positionModel) && ChineseKycChecker.isChineseKyc()) {
            jiaogeiBtn.setVisibility(View.VISIBLE);
        } else {
            jiaogeiBtn.setVisibility(View.GONE);
        }
    }


    /**
     * The message text is looked up by error id in the error config; an id missing from the config
     * yields an empty message.
     */
    private void showErrorDialog(String errorId) {
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(
                this, "",
                ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    // 检查网络、持仓数据及交易状态是否允许操作
    private boolean canOperate(ItemDetail mModel) {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return false;
        }

        if (mModel == null) {
            Logger.info("持仓数据对象为空！！！");
            showErrorDialog("1021");
            return false;
        }

        if (!TradeRangeCalculator.checkTradable(this, mModel.getInt("Zone"), mModel.getInt("TradeState"), false)) {
            return false;
        }
        return true;
    }

    /**
     * 平仓按钮
     */
    void onCloseOrder(View view) {
        // The fast-click guard comes before any logging or checks, so a suppressed tap has no
        // effect at all.
        if (UiUtils.isFastClick()) return;
        Logger.info("close_btn按钮点击了");
        if (!canOperate(positionModel)) {
            return;
        }

        // Demo and real accounts open different close screens; both pass the model and 2.
        if (isDemo) {
            ActivityManager.linkDemoCloseOrderActivity(PositionDetailActivity.this, positionModel, 2);
        } else {
            ActivityManager.showCloseOrderActivity(PositionDetailActivity.this, positionModel, 2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this detail screen when a started screen returns result code 102, or for request
        // code 103 whatever the result.
        if (resultCode == 102 || requestCode == 103) {
            finish();
        }
    }

    /**
     * 改单按钮
     */
    void onModityOrder(View view) {
        if (UiUtils.isFastClick()) return;
        Logger.info("modify_btn按钮点击了");
        if (!canOperate(positionModel)) {
            return;
        }
        // Same split as closing: demo and real accounts open different modify screens, both with
        // 2.
        if (isDemo) {
            ActivityManager.linkDemoOrderModifyActivity(PositionDetailActivity.this, positionModel, 2);
        } else {
            ActivityManager.showOrderModifyActivity(PositionDetailActivity.this, positionModel, 2);
        }
    }

    /**
     * 图表按钮
     */
    void onChartView(View view) {
        if (UiUtils.isFastClick()) return;
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return;
        }

        // Both the notification and the socket connection must be up; if either is down the
        // reconnect dialog is shown instead of the chart.
        if (!ReconnectManager.getInstance().notificationConnected || !ReconnectManager.getInstance().socketConnected) {
            ReconnectManager.getInstance().showReconnectDialog(this);
            return;
        }

        if (positionModel == null) {
            Logger.info("持仓数据对象为空！！！");
            showErrorDialog("1021");
            return;
        }
        // Only the demo call passes isDemo on; the real call omits it.
        if (isDemo) {
            ActivityManager.linkDemoChartActivity(this, positionModel.getInt("CodeId"), positionModel.getInt("Zone"), 2, null, isDemo);
        } else {
            ActivityManager.showChartActivity(this, positionModel.getInt("CodeId"), positionModel.getInt("Zone"), 2, null);
        }
    }

    public void onViewClicked() {

        checkDelivery(positionModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after refreshView may have shown the delivery button, so demo
        // pages never show it.
        if (isDemo) {
            ImmersionBar.hideStatusBar(getWindow());
            jiaogeiBtn.setVisibility(View.GONE);
        }
    }

    /*
    交割
    * */
    private void checkDelivery(ItemDetail mItemTemp) {
        // The local limit check is best effort: any exception here is logged and the flow still
        // goes on to the server request below.
        try {
            Logger.info("PositionAdapter", "获取产品的合约属性 ,判断是判断最大最少交割数量");
            String post = AppTerminal.instance().getProtertyModel(mItemTemp.getInt("CodeId"));
            ItemDetail model = new ItemDetail();
            // A property string that is not JSON leaves model empty, so ContractSize and
            // BaseCurrency read from it are absent.
            if (JsonUtils.isJson(post)) {
                JSONObject mArray = new JSONObject(post);
                model.clear();
                JsonUtils.fillDetails(model, mArray);
            }
            String mContractSize = model.getString("ContractSize");
            // Deliverable amount is derived from the contract size and the position's volume and
            // compared with per-product limits below.
            double getDelivery = DeliveryCalculator.calculate(mContractSize, mItemTemp.getString("Volume"));
            //最大可交割数量
            double MaxDeliverValue = DeliveryManager.getInstance().getMaxDeliverValue(mItemTemp.getInt("CodeId"));
            //最小可交割数量
            double MinDeliverValue = DeliveryManager.getInstance().getMinDeliverValue(mItemTemp.getInt("CodeId"));
            Logger.info("PositionAdapter", "getDelivery" + getDelivery + "-MaxDeliverValue=" + MaxDeliverValue + "-MinDeliverValue=" + MinDeliverValue);
            // A limit of 0 or less turns its check off. Example: deliverable 150 with maximum 100
            // shows the delivery_max text followed by "100.0" and the base currency, and stops
            // before any request.
            if (getDelivery > MaxDeliverValue && MaxDeliverValue > 0) {
                showCommonDialog(getResources().getString(R.string.delivery_max) +
                        MaxDeliverValue + model.getString("BaseCurrency"), "");
                return;
            }
            if (getDelivery < MinDeliverValue && MinDeliverValue > 0) {
                showCommonDialog(getResources().getString(R.string.delivery_min) +
                        MinDeliverValue + model.getString("BaseCurrency"), "");
                return;
            }
        } catch (Exception e) {
            Logger.info("PositionAdapter", "getDeliverSettingStatus-e==" + e.getMessage());
        }

        // The loading dialog shown here is dismissed in both the success and the failure callback.
        LoadingDialog.show(this);
        String url = ConfigUtil.instance().getUrlPath("delivery_getCommonDeliverSetting");
        HashMap<String, String> paramaters = new HashMap<>();
        // Both request fields are filled with the same account Name.
        paramaters.put("customerNumber", DataManager.instance().mAccount.getString("Name"));
        paramaters.put("accountNo", DataManager.instance().mAccount.getString("Name"));
        String getGsonString = gson.toJson(paramaters);
        // Captured so the anonymous callback can show toasts and start screens from this activity.
        Activity activity = this;
        RequestManager.getInstance(this).postJson(url, getGsonString, new RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                LoadingDialog.dismissLoading();
                Logger.info("PositionAdapter", "getDeliverSettingStatus--result==" + result.toString());
                try {
                    String jsonString = result.toString();
                    CommonDeliverySetting mBean = gson.fromJson(jsonString, CommonDeliverySetting.class);
                    // Success needs the response code "0" and then the valid-file status code "0";
                    // other valid-file codes go to a dialog with that code, any other response
                    // code to a toast.
                    if (mBean.getCode().equals("0")) {
                        if (mBean.getData().getValidFileStatus().getCode().equals("0")) {
                            // Only the first deliverTime entry is read; an empty list throws
                            // inside the try and ends in the failure toast. Delivable other than 1
                            // always ends here with a dialog and a return.
                            if (mBean.getData().getDeliverTime().get(0).getDelivable() != 1) {
                                weekday = AppUtils.getWeekIndex();
                                currentTime = AppUtils.getTimeOffsetFromDayStart();
                                boolean isTradeTime = false;
                                for (int i = 0; i < mBean.getData().getDeliverTime().get(0).getTime_delivable().size(); i++) {
                                    Logger.info("PositionAdapter", currentTime + "-mWeekday-" + weekday);
                                    // The first time_delivable entry for today's weekday supplies
                                    // the window shown, and the loop stops there.
                                    if (weekday == (mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getWeekday())) {
                                        isTradeTime = true;
                                        //交易时间段
                                        long before = (mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getStart_time());
                                        long after = (mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getEnd_time());
                                        // Start and end are minutes from the start of the day
                                        // turned into milliseconds; for example 540 gives
                                        // 32,400,000 ms, which reads 09:00 when the default time
                                        // zone is UTC.
                                        long mStartTime = before * 60 * 1000L;
                                        long mEndTime = after * 60 * 1000L;
                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                        Date d1 = new Date();
                                        d1.setTime(mStartTime);
                                        String fmDateStart = sdf.format(d1);
                                        Date d2 = new Date();
                                        d2.setTime(mEndTime);
                                        String fmDateEnd = sdf.format(d2);
                                        showCommonDialog(AppMain.getAppString(R.string.delivery_activity_1018_1) + fmDateStart + "～" +
                                                fmDateEnd + AppMain.getAppString(R.string.delivery_activity_1018_2), "");
                                        break;
                                    }
                                }
                                // No window for today's weekday gives a separate message instead
                                // of the time range.
                                if (!isTradeTime) {
                                    showCommonDialog(AppMain.getAppString(R.string.delivery_activity_1027_1), "");
                                }
                                return;
                            } else {
                                Logger.info("PositionAdapter", "在交易时间段");
                            }
                            Logger.info("PositionAdapter", "是否同意协议,0未同意，1已同意");
                            // Protocol status 1 means the agreement was accepted and delivery
                            // starts; any other value opens the explanation screen with the
                            // product and position ids.
                            if ((mBean.getData().getProtocolStatus().getStatus()) == 1) { //同意
                                goDelivery(mItemTemp);
                            } else {//未同意
                                ActivityManager.showDeliveryExplanationActivity(activity, mItemTemp.getInt("CodeId"), mItemTemp.getInt("Id"));
                            }
                        } else {
                            // The status code is passed on so that confirming the dialog for code
                            // "3001" or "3002" opens the KYC screen.
                            showCommonDialog("" + mBean.getData().getValidFileStatus().getMsg(), mBean.getData().getValidFileStatus().getCode());
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.delivery_request_fail_hint));
                    }
                } catch (Exception e) {
                    Logger.info("PositionAdapter", "getDeliverSettingStatus-e==" + e.getMessage());
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.delivery_request_fail_hint));
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure shows the same failure toast as a bad response.
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.delivery_request_fail_hint));
                LoadingDialog.dismissLoading();
            }
        });
    }

    CommonFixDialog commonFixDialog;

    /**
     * When a dialog is already held it is shown again as is, so getContent and code only take
     * effect when commonFixDialog is null.
     */
    public void showCommonDialog(String getContent, String code) {
        if (commonFixDialog == null) {
            commonFixDialog = new CommonFixDialog(PositionDetailActivity.this, "", "", getContent, new CommonFixDialog.CancelListener() {
                @Override
                public void onConfirm(boolean isboolean) {
                    // Confirm dismisses and forgets the dialog, then opens KYC only for codes
                    // "3001" and "3002"; code must not be null here.
                    if (commonFixDialog != null) {
                        commonFixDialog.dismiss();
                        commonFixDialog = null;
                        if (code.equals("3001") || code.equals("3002")) {
                            gotoKycActivity();
                        }
                    }
                }
            });
        }
        commonFixDialog.show();
        // The dismiss listener is set again on each call and nulls the field, so the next call
        // builds a fresh dialog.
        commonFixDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (commonFixDialog != null) {
                    commonFixDialog.cancel();
                    commonFixDialog.dismiss();
                    commonFixDialog = null;
                }
            }
        });
    }

    private void gotoKycActivity() {
        ActivityManager.gotoKycActivity(this);
    }

    /**
     * 交割
     */
    private void goDelivery(ItemDetail mItemTemp) {
        // This screen finishes before either the login or the delivery screen is started.
        finish();
        // With no mobile login token, the current phone is stored as the mobile login phone and
        // the login screen opens.
        if (GTConfig.instance().getMobiLoginToken().equals("")) {

            GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
            ActivityManager.ToLoginMobi(this, 1);
        } else {
            //token存在，需要看看，是否实与当前设备操作一致
            if (GTConfig.instance().mCurLoginPhone.equals(GTConfig.instance().getMobiLoginPhone())) {
                ActivityManager.showDeliveryActivity(this, mItemTemp.getInt("CodeId"), mItemTemp.getInt("Id"));
            } else {
                ActivityManager.ToLoginMobi(this, 1);
            }
        }
    }

    @Override
    public void onBtnClick(int viewID) {
        switch (viewID) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                Bundle bundle = new Bundle();
                // Builds the share data from the current model and marks it as coming from the
                // detail screen; the left button just finishes.
                putPositionExtras(bundle, positionModel);
                bundle.putBoolean("isDetail", true);
                ShareHelper.share(PositionDetailActivity.this, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the full fill first, then replaces its closePrice with the given price, or with "" when
     * the price is null or empty.
     */
    public static void putPositionExtrasWithPrice(Bundle bundle, ItemDetail mItem, String price) {
        PositionDetailActivity.putPositionExtras(bundle, mItem);
        bundle.putString("closePrice", TextUtils.isEmpty(price) ? "" : price);
    }

    // 填充分享所需的持仓数据
    public static void putPositionExtras(Bundle bundle, ItemDetail mItem) {

        // Uses application resources, not an activity, so this static fill can run from any
        // caller; colors follow the same greenRed rule as refreshView.
        ColorStateList directTvTextColors;
        String directTvText;
        if (mItem.getInt("Direction") == 1) {
            directTvText = AppMain.getApp().getResources().getString(R.string.order_trade_type_buy);

            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                directTvTextColors = ColorStateList.valueOf(AppMain.getApp().getResources().getColor(R.color.color_3EB87D));
            } else {
                directTvTextColors = ColorStateList.valueOf(AppMain.getApp().getResources().getColor(R.color.color_E86238));
            }
        } else {
            directTvText = AppMain.getApp().getResources().getString(R.string.order_trade_type_sale);
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                directTvTextColors = ColorStateList.valueOf(AppMain.getApp().getResources().getColor(R.color.color_E86238));
            } else {
                directTvTextColors = ColorStateList.valueOf(AppMain.getApp().getResources().getColor(R.color.color_3EB87D));
            }
        }
        bundle.putString("direct", directTvText);
        bundle.putParcelable("directColors", directTvTextColors);

        // The share symbol comes from DataManager.getSubName, not the AppUtils name shown on
        // screen.
        String symbol = DataManager.instance().getSubName(mItem);
        bundle.putString("symbolName", symbol);

        String openPrice;
        openPrice = mItem.getString("OpenPrice");
        bundle.putString("openPrice", openPrice);

        String closePrice;
        // Same side rule as setPriceView: Direction 1 shares the sell price, any other value the
        // buy price.
        if (mItem.getInt("Direction") == 1) {
            closePrice = mItem.getString("SellPrice");
        } else {
            closePrice = mItem.getString("BuyPrice");
        }
        bundle.putString("closePrice", closePrice);


        String takeprofit;
        takeprofit = mItem.getString("Profit");
        bundle.putString("takeprofit", takeprofit);

        // The "direction" key carries ProfitState, not the trade direction.
        int direction = mItem.getInt("ProfitState");
        bundle.putInt("direction", direction);

        // Float.parseFloat throws on a null or non-numeric string, so each of these four fields
        // must hold a number.
        float profit = Float.parseFloat(mItem.getString("Profit"));
        float MarginInitial_ = Float.parseFloat(mItem.getString("MarginInitial_"));
        float OpenMarginRate = Float.parseFloat(mItem.getString("OpenMarginRate"));
        float volume = Float.parseFloat(mItem.getString("Volume"));
        // A zero divisor part is replaced by 1 so the rate below never divides by zero.
        if(MarginInitial_ == 0) MarginInitial_ = 1f;
        if(OpenMarginRate == 0) OpenMarginRate = 1f;
        if(volume == 0) volume = 1f;
        // Example: Profit 12.5, MarginInitial_ 100, OpenMarginRate 0 (treated as 1) and Volume 2
        // give 12.5 × 100 / (100 × 1 × 2) = 6.25.
        float profitRate = profit * 100 / (MarginInitial_ * OpenMarginRate * volume);
        bundle.putFloat("profitRate", profitRate);
    }
}
