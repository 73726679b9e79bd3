/*
 * Feeds a RecyclerView of open positions, with a shared account-info header at adapter position 0
 * and each later position n showing entry n-1 of a PageBatch loaded from DataManager's position
 * list. Price and order-change callbacks redraw single rows through updateItem, but only while
 * loaded is false; opening a position detail sets it. Row handlers record the tapped row's list
 * index in selectedPosition, then open close, modify, chart, detail or delivery screens. Delivery
 * goes through checkDeliverySetting, which checks volume limits, posts a settings request, then
 * checks the delivery time window and protocol status before checkTokenAndDeliver picks between
 * mobile login and the delivery screen, each reading selectedPosition.
 */
package gw.com.android.ui.positions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.google.gson.Gson;
import com.kf5.sdk.util.ToastUtils;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.net.beans.CommonDeliverySetting;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.ChineseKycChecker;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.dialog.CommonFixDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.jni.library.terminal.SubNameChecker;

import app.common.AppLogger;
import app.common.DeliveryCalculator;
import app.common.ReconnectManager;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import app.request.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.JsonUtils;
import www.com.library.util.NetworkUtils;
import www.com.library.util.RequestManager;
import www.com.library.util.UiUtils;
import www.com.library.view.LoadingDialog;
import www.com.library.view.TintTextView;

public class PositionAdapter extends PositionListAdapter {

    /**
     * When true, the delivery button stays hidden and close, modify and chart open their demo
     * screens.
     */
    private boolean isDemo = false;
    private String logTag = "PositionAdapter";
    AccountInfoView accountInfoView;

    Gson gson = new Gson();
    /**
     * A list index, not an adapter position: every row handler sets it before acting, and
     * clearData, checkTokenAndDeliver and the delivery request callback read it later to pick the
     * row.
     */
    private int selectedPosition = 0;

    /**
     * Set only in the delivery callback when delivery is closed, from the current weekday index
     * and the time offset from day start.
     */
    public int mWeekday = 0;
    public long mTime = 0;

    private Context context;

    /**
     * positionList is declared further down, but field initializers run before the constructor
     * body, so it already exists when setPages is called here.
     */
    public PositionAdapter(Context context, RecyclerView mView, boolean isDemo) {
        super(context, mView);
        this.context = context;
        accountInfoView = new AccountInfoView(context);
        positionList.setPages(DataManager.instance().mPositionInfoList);
        this.isDemo = isDemo;
        notifyIfIdle();
    }

    /**
     * Only the header refreshes on a data reset; the position rows are reloaded through
     * setSortKey.
     */
    @Override
    public void onDataReset() {
        if (accountInfoView != null) {
            accountInfoView.requestRefresh();
        }
    }

    /**
     * groupName is not used; the whole list is reloaded from DataManager, with reset first so
     * entries from the previous load don't remain.
     */
    @Override
    public void setSortKey(String groupName) {
        Logger.info(logTag, "Position refreshData 持仓列表回包接收到回调+");
        positionList.reset();
        positionList.setPages(DataManager.instance().mPositionInfoList);
        notifyIfIdle();
    }

    /**
     * Entry i is drawn at adapter position i + 1, because position 0 is the header.
     */
    private PageBatch positionList = new PageBatch();

    /**
     * Each code id is mapped to a list index; the bounds check skips misses such as -1 and indexes
     * past the loaded list. Example: a code at index 2 redraws adapter position 3 with
     * positionList entry 2.
     */
    @Override
    public void refreshCodes(ArrayList<Integer> codeId) {
        super.refreshCodes(codeId);
        Logger.info("持仓列表刷新11，refreshPrice codeId = " + codeId);
        if (!loaded && codeId != null && codeId.size() > 0) {
            int count = codeId.size();
            for (int i = 0; i < count; i++) {
                int positionIndex = DataManager.instance().getPositionIndex(codeId.get(i));
                Logger.info("持仓列表刷新11，refreshPrice positionIndex====" + positionIndex);
                if (positionIndex >= 0 && positionIndex < positionList.size()) {
                    updateItem(positionIndex + 1, positionList.get(positionIndex));
                }
            }
        }
    }

    /**
     * Scans for the first entry whose Id equals orderId and redraws only that row, shifted by one
     * for the header.
     */
    @Override
    public void onOrderChanged(int orderId) {
        super.onOrderChanged(orderId);
        Logger.info(logTag, "持仓列表刷新，refreshPrice orderId = " + orderId);

        if (!loaded) {
            int count = positionList.size();
            for (int i = 0; i < count; i++) {
                if (positionList.get(i).getInt("Id") == orderId) {
                    updateItem(i + 1, positionList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * The extra 1 is the header, so an empty list still yields one item.
     */
    @Override
    public int getItemCount() {

        if (positionList != null) {
            return positionList.size() + 1;
        }
        return 1;
    }

    /**
     * Takes a list index, so callers subtract the header offset first; an index outside 0..size-1,
     * or an empty slot, gives null.
     */
    public ItemDetail getItem(int position) {
        if (position < 0 || position >= this.positionList.size()) {
            return null;
        }
        if (positionList != null && positionList.get(position) != null) {
            return positionList.get(position);
        }
        return null;
    }

    /**
     * Position 0 is the header and is skipped. The row's tag is set to the list index (position -
     * 1), which the click handlers read back.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder viewholder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        ItemDetail mItem = getItem(position - 1);

        final ListItemView mItemView = (ListItemView) viewholder;
        mItemView.itemView.setTag(position - 1);
        if (mItem != null) {
            String subName = DataManager.instance().getSubName(mItem);
            // When the checker returns true, the product name is shown in place of the sub name.
            if (SubNameChecker.check(subName, mItem)) {
                subName = DataManager.instance().getPrdName(mItem);
            }
            mItemView.prdnameV.setText(subName);
            bindItemView(mItemView, mItem);
            int mItemInt = mItem.getInt("Zone");

            Logger.debug("zoneType mItemInt = " + mItemInt);
        }
    }


    /**
     * Payload rebinds only refresh a row's values; the first payload is cast to ItemDetail, and
     * header holders are left unchanged.
     */
    @Override
    public void bindHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
        if (holder instanceof AccountInfoHolder) {

        } else {
            ItemDetail item = (ItemDetail) payloads.get(0);
            ListItemView mItemView = (ListItemView) holder;
            if (item != null) {
                bindItemView(mItemView, item);
            }
        }


    }

    /**
     * Direction 1 is labeled as a buy. Under the greenRed preference a buy is colored 3EB87D and a
     * sell E86238; otherwise the two colors swap. The jiaogeiBtn is visible only when
     * DeliveryManager allows delivery for the item, the account is not demo and the Chinese KYC
     * check passes.
     */
    private void bindItemView(ListItemView mItemView, ItemDetail mItem) {
        if (mItem.getInt("Direction") == 1) {
            mItemView.tvTradeSaleType.setText(R.string.order_trade_type_buy);

            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
            } else {
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_E86238));
            }

        } else {
            mItemView.tvTradeSaleType.setText(R.string.order_trade_type_sale);
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_E86238));
            } else {
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
            }
        }

        mItemView.tradeBuyTypeNum.setText(mItem.getString("Volume"));
        mItemView.donePrice.setText(mItem.getString("OpenPrice"));
        mItemView.profitV.setText(mItem.getString("Profit"));
        // Shows the order id with a leading '#', e.g. Id 1234 becomes "#1234".
        mItemView.timeV.setText("#" + mItem.getInt("Id"));
        ThemeColors.getInstance().applyPriceColor(mItemView.profitV, mItem.getInt("ProfitState"));
        bindPriceView(mItemView.closePrice, mItem);

        if (DeliveryManager.getInstance().isShowDelivery(mItem) && !isDemo) {
            if (ChineseKycChecker.isChineseKyc()) {
                mItemView.jiaogeiBtn.setVisibility(View.VISIBLE);
            } else {
                mItemView.jiaogeiBtn.setVisibility(View.GONE);
            }
        } else {
            mItemView.jiaogeiBtn.setVisibility(View.GONE);
        }


    }

    /**
     * A buy (Direction 1) shows the sell price with its state and arrow, and any other direction
     * shows the buy price. The "Arraw" keys are read exactly as spelled.
     */
    public void bindPriceView(TextView priceView, ItemDetail mItem) {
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
    public int getItemLayoutId() {
        return R.layout.list_item_position_3;
    }

    /**
     * Type 0 wraps the single shared accountInfoView and ignores v; every other type builds a row
     * holder from v.
     */
    @Override
    public RecyclerView.ViewHolder createHolder(View v, int type) {
        if (type == 0) {
            return new AccountInfoHolder(accountInfoView);
        } else
            return new ListItemView(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    /**
     * Checks run in order: network, then a null item, which shows error 1021, then whether the
     * item's zone and trade state allow trading. The first failed check returns false.
     */
    private boolean canOperate(ItemDetail mModel) {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return false;
        }

        if (mModel == null) {
            Logger.info("持仓数据对象为空！！！");
            showErrorDialog("1021");
            return false;
        }

        if (!TradeRangeCalculator.checkTradable(activity, mModel.getInt("Zone"), mModel.getInt("TradeState"), false)) {
            return false;
        }
        return true;
    }

    /**
     * The message is looked up by error id in the error config and shown with an empty title.
     */
    private void showErrorDialog(String errorId) {
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(activity, "",
                ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    /**
     * Despite its name, this copies the current login phone into the mobile login phone and opens
     * the delivery screen for the selected row.
     */
    @Override
    public void clearData() {
        GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
        ActivityManager.showDeliveryActivity(activity,
                positionList.get(selectedPosition).getInt("CodeId")
                , positionList.get(selectedPosition).getInt("Id"));
    }

    @Override
    public void refreshData() {
        checkTokenAndDeliver();
    }

    /**
     * An empty mobile token stores the current phone and opens mobile login with 1. A token whose
     * phone differs from the current login phone also opens login. Only a matching phone opens the
     * delivery screen for selectedPosition.
     */
    private void checkTokenAndDeliver() {
        Logger.info(logTag, "判断是否有token");
        if (GTConfig.instance().getMobiLoginToken().equals("")) {
            GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
            ActivityManager.ToLoginMobi((Activity) context, 1);
        } else {
            if (GTConfig.instance().mCurLoginPhone.equals(GTConfig.instance().getMobiLoginPhone())) {
                ActivityManager.showDeliveryActivity(activity,
                        positionList.get(selectedPosition).getInt("CodeId")
                        , positionList.get(selectedPosition).getInt("Id"));
            } else {
                ActivityManager.ToLoginMobi((Activity) context, 1);
            }
        }
    }

    /**
     * The local limit check comes first. Any exception inside it is only logged, and the server
     * request below then still runs. A limit of zero or less counts as unset and is skipped.
     */
    private void checkDeliverySetting(final ItemDetail mItemTemp) {

        try {
            Logger.info(logTag, "获取产品的合约属性 ,判断是判断最大最少交割数量");

            // The property JSON is read into the model only when it parses as JSON; otherwise the
            // model stays empty when ContractSize is read.
            final String jsonStr = AppTerminal.instance().getProtertyModel(mItemTemp.getInt("CodeId"));

            ItemDetail model = new ItemDetail();
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject mArray = new JSONObject(jsonStr);
                model.clear();
                JsonUtils.fillDetails(model, mArray);
            }

            String mContractSize = model.getString("ContractSize");

            double getDelivery = DeliveryCalculator.calculate(mContractSize, mItemTemp.getString("Volume"));
            double MaxDeliverValue = DeliveryManager.getInstance().getMaxDeliverValue(mItemTemp.getInt("CodeId"));
            double MinDeliverValue = DeliveryManager.getInstance().getMinDeliverValue(mItemTemp.getInt("CodeId"));

            Logger.info(logTag, "getDelivery" + getDelivery + "-MaxDeliverValue=" + MaxDeliverValue + "-MinDeliverValue=" + MinDeliverValue);

            // Example: a computed delivery of 12 with max 10 shows the max message with "10.0" and
            // the base currency, then returns. With min 0, a small value passes.
            if (getDelivery > MaxDeliverValue && MaxDeliverValue > 0) {
                showMessageDialog(context.getResources().getString(R.string.delivery_max)
                        + MaxDeliverValue + model.getString("BaseCurrency"), "");
                return;
            } else if (getDelivery < MinDeliverValue && MinDeliverValue > 0) {

                showMessageDialog(context.getResources().getString(R.string.delivery_min)
                        + MinDeliverValue + model.getString("BaseCurrency"), "");
                return;
            }

        } catch (Exception e) {
            Logger.info(logTag, "getDeliverSettingStatus-e==" + e.getMessage());
        }

        // The loading dialog is dismissed in both the success and the failure callbacks.
        LoadingDialog.show((Activity) context);
        final String url = ConfigUtil.instance().getUrlPath("delivery_getCommonDeliverSetting");
        HashMap<String, String> paramaters = new HashMap<>();
        // Both parameters carry the account's Name value.
        paramaters.put("customerNumber", DataManager.instance().mAccount.getString("Name"));
        paramaters.put("accountNo", DataManager.instance().mAccount.getString("Name"));
        String getGsonString = gson.toJson(paramaters);
        RequestManager.getInstance(context).postJson(url, getGsonString, new RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                LoadingDialog.dismissLoading();
                Logger.info(logTag, "getDeliverSettingStatus--result==" + result.toString());
                try {
                    String jsonString = result.toString();
                    CommonDeliverySetting mBean = gson.fromJson(jsonString, CommonDeliverySetting.class);
                    // The top-level code and validFileStatus code must both be "0" to continue. A
                    // nonzero file status shows its message and passes its code along, so
                    // confirming with 3001 or 3002 opens KYC.
                    if (mBean.getCode().equals("0")) {
                        if (mBean.getData().getValidFileStatus().getCode().equals("0")) {
                            //是否在交易时间段
                            boolean isTradeTime = false;

                            // Only the first DeliverTime entry is consulted. When its delivable
                            // flag is not 1, the first time_delivable entry matching today's
                            // weekday gives the window to show; if none matches, the 1027 message
                            // is shown. Either way the flow stops here.
                            if (mBean.getData().getDeliverTime().get(0).getDelivable() != 1) {

                                mWeekday = AppUtils.getWeekIndex();
                                mTime = AppUtils.getTimeOffsetFromDayStart();

                                for (int i = 0; i < mBean.getData().getDeliverTime().get(0).getTime_delivable().size(); i++) {
                                    Logger.info(logTag, mTime + "-mWeekday-" + mWeekday);
                                    if (mWeekday == mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getWeekday()) {
                                        isTradeTime = true;
                                        long startTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getStart_time();
                                        long endTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getEnd_time();

                                        // start_time/end_time are minutes, converted to milliseconds
                                        long mStartTime = startTime * 60 * 1000;
                                        // Example: 570 minutes becomes 570 * 60 * 1000 =
                                        // 34,200,000 ms, which Date treats as an instant since the
                                        // epoch before it is formatted as HH:mm.
                                        long mEndTime = 60 * endTime * 1000;
                                        SimpleDateFormat sdf;
                                        sdf = new SimpleDateFormat("HH:mm");

                                        Date date = new Date();
                                        date.setTime(mStartTime);
                                        String fmDateStart = sdf.format(date);

                                        date = new Date();
                                        date.setTime(mEndTime);
                                        String fmDateEnd = sdf.format(date);

                                        showMessageDialog(AppMain.getAppString(R.string.delivery_activity_1018_1) +
                                                fmDateStart +
                                                "～" + fmDateEnd +
                                                AppMain.getAppString(R.string.delivery_activity_1018_2)
                                                , "");
                                        // Only the first matching weekday entry is shown.
                                        break;
                                    }
                                }

                                if (!isTradeTime) {
                                    showMessageDialog(AppMain.getAppString(R.string.delivery_activity_1027_1)
                                            , "");
                                }
                                return;
                            }
                            Logger.info(logTag, "在交易时间段");


                            Logger.info(logTag, "是否同意协议,0未同意，1已同意");

                            // Status 1 means the protocol has been agreed, so the flow continues
                            // to the token check; otherwise the explanation screen opens for the
                            // selected row.
                            if (mBean.getData().getProtocolStatus().getStatus() == 1) {
                                checkTokenAndDeliver();
                            } else {
                                ActivityManager.showDeliveryExplanationActivity(activity,
                                        positionList.get(selectedPosition).getInt("CodeId")
                                        , positionList.get(selectedPosition).getInt("Id"));
                                return;
                            }
                        } else {
                            showMessageDialog("" + mBean.getData().getValidFileStatus().getMsg(), mBean.getData().getValidFileStatus().getCode());
                            return;
                        }
                    } else {
                        // A non-"0" top-level code, a parsing or field-access exception, and a
                        // failed request all give the same failure toast.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                        return;
                    }
                } catch (Exception e) {
                    Logger.info(logTag, "getDeliverSettingStatus-e==" + e.getMessage());
                    ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                    return;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                LoadingDialog.dismissLoading();
            }
        });


    }


    public class AccountInfoHolder extends RecyclerView.ViewHolder {

        public AccountInfoHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One dialog at a time: the field is cleared on confirm and on dismiss, so the next call
     * builds a new one.
     */
    CommonFixDialog commonDialog;//提示框

    /**
     * If a dialog already exists, it is shown again with the content and code it was created with,
     * and the new arguments are not used. code must be non-null, since confirm calls equals on it.
     */
    public void showMessageDialog(String getContent, final String code) {
        if (commonDialog == null) {
            commonDialog = new CommonFixDialog(context, "",
                    "", getContent, new CommonFixDialog.CancelListener() {

                @Override
                public void onConfirm(boolean isboolean) {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                        commonDialog = null;
                        if (code.equals("3001") || code.equals("3002")) {
                            openKyc();
                        }
                    }
                }
            });
        }
        commonDialog.show();
        // This listener is set on every call, and it clears the field so a dismissal without
        // confirm also allows a fresh dialog.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (commonDialog != null) {
                    commonDialog.cancel();
                    commonDialog.dismiss();
                    commonDialog = null;
                }
            }
        });

    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity context for this
     * path.
     */
    private void openKyc() {
        ActivityManager.gotoKycActivity((Activity) context);

    }

    /**
     * ButterKnife.bind fills these fields through the matching ViewBinder, so it must run before
     * applyLocalizedText, which writes to them.
     */
    public class ListItemView extends RecyclerView.ViewHolder {
        TintTextView jiaogeiBtn;
        public TextView prdnameV;
        public TextView donePrice;
        public TextView closePrice;
        public TextView timeV;
        public TextView profitV;
        public View content;
        TextView tvTradeSaleType;
        TextView open_price_description;
        TextView tv_position_num_title;
        TextView tradeBuyTypeNum;
        TextView tv_position_profit_title;
        TintTextView close_btn;
        TintTextView modify_btn;

        public ListItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applyLocalizedText();

        }

        /**
         * Each label is taken from GTConfig's multi-language resources by key.
         */
        private void applyLocalizedText() {
            tvTradeSaleType.setText(GTConfig.instance().getMultiRes("tv_trade_sale_type"));
            open_price_description.setText(GTConfig.instance().getMultiRes("open_price_description"));
            tv_position_num_title.setText(GTConfig.instance().getMultiRes("order_title_lot"));
            tv_position_profit_title.setText(GTConfig.instance().getMultiRes("trade_profit"));
            close_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_close"));
            modify_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_modify"));
            jiaogeiBtn.setText(GTConfig.instance().getMultiRes("jiaoge"));
        }

        /**
         * The tag holds the list index set in bindItem. Setting loaded before opening detail stops
         * refreshCodes and onOrderChanged from redrawing rows.
         */
        public void onRowClicked() {
            if (UiUtils.isFastClick()) {
                return;
            }
            AppLogger.log(logTag, "iv_position_item_show");
            int positionKey = (Integer) itemView.getTag();
            selectedPosition = positionKey;
            ItemDetail mItem = getItem(positionKey);
            Logger.info("content_layout按钮点击了");
            loaded = true;
            ActivityManager.linkToPositionDetail(context, mItem, isDemo);
        }

        /**
         * Both this action and the modify action pass canOperate first and differ only in the
         * screen they open, each with 2.
         */
        void onCloseOrder(View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            int positionKey = (Integer) itemView.getTag();
            ItemDetail mItem = getItem(positionKey);
            selectedPosition = positionKey;
            Logger.info("close_btn按钮点击了");
            if (!canOperate(mItem)) {
                return;
            }
            if (isDemo) {
                ActivityManager.linkDemoCloseOrderActivity(activity, mItem, 2);
            } else {
                ActivityManager.showCloseOrderActivity(activity, mItem, 2);
            }
        }

        void onModityOrder(View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            int positionKey = (Integer) itemView.getTag();
            selectedPosition = positionKey;
            ItemDetail mItem = getItem(positionKey);

            Logger.info("modify_btn按钮点击了");

            if (!canOperate(mItem)) {
                return;
            }

            if (isDemo) {
                ActivityManager.linkDemoOrderModifyActivity(activity, mItem, 2);
            } else {
                ActivityManager.showOrderModifyActivity(activity, mItem, 2);
            }
        }

        /**
         * Besides network and null checks, both the notification and socket connections must be
         * up; otherwise the reconnect dialog is shown. The whole positionList is passed to the
         * chart screen.
         */
        void onChartView(View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            int positionKey = (Integer) itemView.getTag();
            selectedPosition = positionKey;
            ItemDetail mItem = getItem(positionKey);
            Logger.info("chart_btn按钮点击了");
            if (!NetworkUtils.isActivityNetworkAvailable()) return;

            if (!ReconnectManager.getInstance().notificationConnected
                    || !ReconnectManager.getInstance().socketConnected) {
                //链接断开状态
                ReconnectManager.getInstance().showReconnectDialog(activity);
                return;
            }

            if (mItem == null) {
                Logger.info("持仓数据对象为空！！！");
                showErrorDialog("1021");
                return;
            }

            Logger.info(logTag, GTConfig.instance().getMobiLoginPhone() + "mCurLoginPhone-" + GTConfig.instance().mCurLoginPhone);
            String mobiLoginToken = GTConfig.instance().getMobiLoginToken();
            Logger.info(logTag, "--GTConfig.instance().getMobiLoginToken() set-" + (mobiLoginToken != null && !mobiLoginToken.isEmpty()));


            if (isDemo) {
                ActivityManager.linkDemoChartActivity(activity, getItem(selectedPosition).getInt("CodeId")
                        , getItem(selectedPosition).getInt("Zone"), 2, positionList, isDemo);
            } else {
                ActivityManager.showChartActivity(activity, getItem(selectedPosition).getInt("CodeId"),
                        getItem(selectedPosition).getInt("Zone"), 2, positionList);
            }
        }


        /**
         * Unlike the other handlers, there is no fast-click check here. It checks delivery
         * settings for the tapped row's list index.
         */
        public void onViewClicked() {
            int positionKey = (Integer) itemView.getTag();
            selectedPosition = positionKey;
            checkDeliverySetting(getItem(selectedPosition));

        }
    }
}
