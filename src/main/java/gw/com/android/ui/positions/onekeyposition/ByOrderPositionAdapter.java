/*
 * Shows the account's open positions in a RecyclerView, one row each, and drives each row's
 * actions: the detail, chart, close and modify screens, and a delivery flow. Rows come from
 * DataManager's position list loaded into a PageBatch. Price and order updates redraw single rows
 * through notifyItemChanged with the item as payload, and bindHolderWithPayloads rebinds them
 * without touching the title. At bind time each row stores its position in its view tag; every
 * click handler reads that tag into selectedPosition, which the later delivery steps (server
 * callback, refreshData, clearData) use to pick the position. The delivery flow checks contract
 * limits and fetches the common delivery setting from the server. It then shows the allowed time
 * window, opens an explanation screen, or runs a login check before opening the delivery screen.
 */
package gw.com.android.ui.positions.onekeyposition;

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

import app.common.AppLogger;
import app.common.DeliveryCalculator;
import app.common.ReconnectManager;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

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
import gw.com.android.ui.positions.PositionListAdapter;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.jni.library.terminal.SubNameChecker;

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

public class ByOrderPositionAdapter extends PositionListAdapter{
    /**
     * isDemo switches close, modify and chart to their demo screens, is passed to the detail
     * screen, and hides the delivery button.
     */
    public ByOrderPositionAdapter(Context context, RecyclerView theRecyclerView, boolean isDemoPages) {
        super(context, theRecyclerView);
        this.context = context;
        // mPositionInfoList is the only source of rows; it is loaded here and again on each
        // setSortKey call.
        positionList.setPages(DataManager.instance().mPositionInfoList);
        isDemo = isDemoPages;
        recyclerView.setHasFixedSize(false);
        notifyIfIdle();
    }

    /**
     * isDemo is set from the constructor argument and never changed afterwards.
     */
    private boolean isDemo = false;
    private Context context;
    private String logTag = "PositionAdapter";
    Gson gson = new Gson();

    /**
     * Index of the row last acted on. Each ListItemView handler overwrites it before starting an
     * action, so delivery steps that finish later read the row that was tapped.
     */
    private int selectedPosition = 0;
    /**
     * weekday and currentTime are written only during the delivery-window check in
     * checkDeliverySetting and are not read elsewhere in this class.
     */
    public int weekday = 0;
    public long currentTime = 0;
    /**
     * This field initializer runs only after the superclass constructor returns, which is why
     * getItemCount guards against a null list.
     */
    private PageBatch positionList = new PageBatch();

    /**
     * Does nothing; a full reload of the list happens only in setSortKey.
     */
    @Override
    public void onDataReset() {

    }

    @Override
    public void setSortKey(String groupName) {
        // groupName is ignored. The list is cleared, refilled from DataManager and fully redrawn,
        // with fixed size turned off because the row count may change.
        Logger.info(logTag, "Position refreshData 持仓列表回包接收到回调+");
        positionList.reset();
        positionList.setPages(DataManager.instance().mPositionInfoList);
        recyclerView.setHasFixedSize(false);
        notifyIfIdle();
    }

    @Override
    public void refreshCodes(ArrayList<Integer> codeId) {
        super.refreshCodes(codeId);
        Logger.info("持仓列表刷新11，refreshPrice codeId = " + codeId);
        // Price updates are skipped while loaded is true, which onRowClicked sets before opening
        // the detail screen. A null or empty id list also does nothing.
        if (loaded || codeId == null || codeId.size() <= 0) {
            return;
        }
        for (int i = 0, count = codeId.size(); i < count; i++) {
            int positionIndex = DataManager.instance().getPositionIndex(codeId.get(i));
            Logger.info("持仓列表刷新11，refreshPrice positionIndex====" + positionIndex);
            // Only an index inside positionList triggers a redraw; a negative index from
            // getPositionIndex is skipped.
            if (positionIndex >= 0 && positionIndex < positionList.size()) {
                // Fixed size is turned on because a price change keeps the row count. Passing the
                // item as payload sends the redraw to bindHolderWithPayloads instead of bindItem.
                recyclerView.setHasFixedSize(true);
                notifyItemChanged(positionIndex, positionList.get(positionIndex));
            }
        }
    }

    @Override
    public void onOrderChanged(int orderId) {
        super.onOrderChanged(orderId);
        Logger.info(logTag, "持仓列表刷新，refreshPrice orderId = " + orderId);
        if (loaded) {
            return;
        }
        // Searches linearly by the "Id" field, refreshes only the first matching row, then
        // returns.
        for (int i = 0, count = positionList.size(); i < count; i++) {
            if (positionList.get(i).getInt("Id") == orderId) {
                recyclerView.setHasFixedSize(true);
                notifyItemChanged(i, positionList.get(i));
                return;
            }
        }
    }
    @Override // 获取列表长度
    public int getItemCount() {
        if (positionList!=null){
            return positionList.size();
        }else{
            return 0;
        }
    }

    /**
     * Returns null for an out-of-range index or an empty slot. canTrade and onChartView test for
     * that null.
     */
    public ItemDetail getItem(int position) {
        if (position >= 0 && position < positionList.size()) {
            return positionList != null && positionList.get(position) != null ? positionList.get(position) : null;
        }
        return null;
    }

    @Override // 绑定列表
    public void bindItem(RecyclerView.ViewHolder viewholder, int position) {
        ItemDetail mItem = getItem(position);
        ListItemView mItemView = (ListItemView)viewholder;
        // The tag records the adapter position at bind time. Click handlers cast it back to int to
        // find the item, so it must be set before a row can be clicked.
        mItemView.itemView.setTag(position);
        if(mItem != null) {
            String subName = DataManager.instance().getSubName(mItem); // 获得产品名称
            // When the checker says so, the product name replaces the sub-name as the row title.
            if (SubNameChecker.shouldUseProductName(subName, mItem)) {
                subName = DataManager.instance().getPrdName(mItem);
            }
            mItemView.prdnameV.setText(subName);

            bindItemData(mItemView, mItem);
            // Zone is read here only for the debug log.
            int mItemInt = mItem.getInt("Zone");
            Logger.debug("zoneType mItemInt = " + mItemInt);
        }
    }

    @Override
    public void bindHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
        // Only the first payload is used, and it is cast to the ItemDetail that refreshCodes or
        // onOrderChanged passed. The title set in bindItem stays unchanged.
        ItemDetail item = (ItemDetail)payloads.get(0);
        ListItemView mItemView = (ListItemView)holder;
        if(item != null) {
            bindItemData(mItemView, item);
        }
    }
    // 在收到刷新时，刷新RecycleView实现实时刷新功能
    private void bindItemData(ListItemView mItemView, ItemDetail mItem) {
        // Direction 1 shows as buy and any other value as sell. The two colours swap with the
        // "greenRed" preference: for example, buy gets color_3EB87D under "greenRed" and
        // color_E86238 otherwise.
        int win = mItem.getInt("Direction");
        if (win == 1) {
            mItemView.tvTradeSaleType.setText(R.string.order_trade_type_buy);
            if(GTConfig.instance().getPrefColorConfig().equals("greenRed")){
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
             }else{
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_E86238));
           }
        } else {
            mItemView.tvTradeSaleType.setText(R.string.order_trade_type_sale);
            if(GTConfig.instance().getPrefColorConfig().equals("greenRed")){
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_E86238));
             }else{
                mItemView.tvTradeSaleType.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
           }
        }
        mItemView.tradeBuyTypeNum.setText(mItem.getString("Volume"));
        mItemView.donePrice.setText(mItem.getString("OpenPrice"));
        mItemView.profitV.setText(mItem.getString("Profit"));
        // timeV shows the position id with a "#" prefix, not a time; for example, id 123 shows
        // "#123".
        mItemView.timeV.setText("#"+mItem.getInt("Id")); // 持仓id
        ThemeColors.getInstance().applyPriceColor(mItemView.profitV, mItem.getInt("ProfitState")); // 按盈亏状态设置颜色

        showClosePrice(mItemView.closePrice, mItem);
        // The delivery button shows only when DeliveryManager allows delivery for this item, the
        // list is not demo, and ChineseKycChecker.isChineseKyc() is true. Every other case hides
        // it.
        if (DeliveryManager.getInstance().isShowDelivery(mItem)&&!isDemo){
            if(ChineseKycChecker.isChineseKyc()) {
                mItemView.jiaogeiBtn.setVisibility(View.VISIBLE);
            }else{
                mItemView.jiaogeiBtn.setVisibility(View.GONE);
            }
        }else{
            mItemView.jiaogeiBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A buy position (Direction 1) shows the sell quote with its state and arrow; any other
     * direction shows the buy quote. The shown price is therefore the side opposite to the opening
     * one.
     */
    public void showClosePrice(TextView priceView, ItemDetail mItem) {
        if (mItem.getInt("Direction") == 1) {
            priceView.setText(mItem.getString("SellPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("SellPriceState"), mItem.getInt("SellPriceArraw"), true);
        } else {
            priceView.setText(mItem.getString("BuyPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("BuyPriceState"), mItem.getInt("BuyPriceArraw"), true);
        }
    }

    /**
     * This is a non-static inner class, so its handlers can read and write the adapter's
     * selectedPosition, loaded, activity and context.
     */
    public class ListItemView extends RecyclerView.ViewHolder {

        TintTextView jiaogeiBtn;
        public TextView prdnameV;
        public TextView donePrice;
        public TextView closePrice;
        public TextView timeV;
        public TextView profitV;
        public View content; // 列表整行
        TextView tvTradeSaleType;//买入
        TextView open_price_description;//开仓价标题
        TextView tv_position_num_title;//手数
        TextView tradeBuyTypeNum;//买入数字
        TextView tv_position_profit_title;//浮动盈亏
        TintTextView close_btn;//平仓
        TintTextView modify_btn;//修改

        public ListItemView(View itemView) {
            super(itemView);
            // Binding must run first, because initTexts writes to the fields it fills.
            ButterKnife.bind(this, itemView);
            initTexts();
        }

        private void initTexts() {
            // Labels are taken from GTConfig's multi-language resources by key and replace the
            // layout's text.
            tvTradeSaleType.setText(GTConfig.instance().getMultiRes("tv_trade_sale_type"));
            open_price_description.setText(GTConfig.instance().getMultiRes("open_price_description"));
            tv_position_num_title.setText(GTConfig.instance().getMultiRes("order_title_lot"));
            tv_position_profit_title.setText(GTConfig.instance().getMultiRes("trade_profit"));
            close_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_close"));
            modify_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_modify"));
            jiaogeiBtn.setText(GTConfig.instance().getMultiRes("jiaoge"));
        }
        public void onRowClicked() {
            if (UiUtils.isFastClick()) {
                return;
            }
            AppLogger.log(logTag, "iv_position_item_show");
            int positionKey = (int) itemView.getTag();
            selectedPosition = positionKey;
            final ItemDetail mItem = getItem(positionKey);
            Logger.info("content_layout按钮点击了");

            // Setting loaded stops refreshCodes and onOrderChanged from redrawing rows; nothing in
            // this class sets it back.
            loaded = true;
            ActivityManager.linkToPositionDetail(context, mItem, isDemo);
        }
        void onCloseOrder(View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            int positionKey = (int) itemView.getTag();
            final ItemDetail mItem = getItem(positionKey);
            selectedPosition = positionKey;
            Logger.info("close_btn按钮点击了");
            // canTrade checks the network, a non-null item and the trading state; a false result
            // simply ends this handler.
            if (!canTrade(mItem)) {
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
            int positionKey = (int) itemView.getTag();
            selectedPosition = positionKey;
            final ItemDetail mItem = getItem(positionKey);
            Logger.info("modify_btn按钮点击了");
            if (!canTrade(mItem)) {
                return;
            }
            if (isDemo) {
                ActivityManager.linkDemoOrderModifyActivity(activity, mItem, 2);
            } else {
                ActivityManager.showOrderModifyActivity(activity, mItem, 2);
            }
        }
        void onChartView(View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            int positionKey = (int) itemView.getTag();
            selectedPosition = positionKey;
            final ItemDetail mItem = getItem(positionKey);
            Logger.info("chart_btn按钮点击了");
            if (!NetworkUtils.isActivityNetworkAvailable()) {
                return;
            }
            // Both the notification connection and the socket connection must be up; otherwise a
            // reconnect dialog opens instead of the chart.
            if (!(ReconnectManager.getInstance().notificationConnected && ReconnectManager.getInstance().socketConnected)) {
                ReconnectManager.getInstance().showReconnectDialog(activity);
                return;
            }
            if (mItem == null) { // 如若尚未查到此持仓的ItemDetail数据
                Logger.info("持仓数据对象为空！！！");
                showErrorDialog("1021");
                return;
            }
            Logger.info(logTag, GTConfig.instance().getMobiLoginPhone()+"mCurLoginPhone-"+GTConfig.instance().mCurLoginPhone);
            Logger.info(logTag, "--GTConfig.instance().getMobiLoginToken() present-"+(GTConfig.instance().getMobiLoginToken() != null && !GTConfig.instance().getMobiLoginToken().isEmpty()));

            if (isDemo) {
                // getItem(selectedPosition) returns the same non-null item checked above, because
                // selectedPosition was just set to positionKey. The whole positionList is passed
                // along with the code and zone.
                ActivityManager.linkDemoChartActivity(activity, getItem(selectedPosition).getInt("CodeId"), getItem(selectedPosition).getInt("Zone"), 2, positionList,isDemo);
            } else {
                ActivityManager.showChartActivity(activity, getItem(selectedPosition).getInt("CodeId"), getItem(selectedPosition).getInt("Zone"), 2, positionList);
            }
        }
        /**
         * This handler runs no fast-click check of its own; the binder's debouncing listener is
         * the only guard before the delivery flow starts.
         */
        public void onViewClicked() {
            int positionKey = (int) itemView.getTag();
            selectedPosition = positionKey;
            checkDeliverySetting(getItem(selectedPosition));
        }
    }
    @Override // 这里控制RecycleView的Layout
    public int getItemLayoutId() {
        return R.layout.list_item_position_3;
    }

    @Override // 这里是createHolder,和view与ItemView连接
    public RecyclerView.ViewHolder createHolder(final View v, int viewType) {
        return new ListItemView(v);
    }

    /**
     * Checks run in order: network availability, then a non-null item (showing error 1021 if it is
     * missing), then TradeRangeCalculator on the item's Zone and TradeState. Any failure returns
     * false.
     */
    private boolean canTrade(ItemDetail mModel) {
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

    private void showErrorDialog(String errorId) {
        // The message is looked up by error id in the error config and shown with an empty title.
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(activity, "", ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }
    @Override
    public void clearData() {
        // Stores the current login phone as the mobile login phone, then opens the delivery screen
        // for the selected row without the token checks in checkLoginAndDeliver.
        GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
        ActivityManager.showDeliveryActivity(activity,positionList.get(selectedPosition).getInt("CodeId"),positionList.get(selectedPosition).getInt("Id"));
    }
    @Override
    public void refreshData() {
        // Re-enters the last delivery step, which opens the delivery screen only when the mobile
        // login is valid.
        checkLoginAndDeliver();
    }
    private void checkLoginAndDeliver() {
        Logger.info(logTag, "判断是否有token");
        // An empty token means there is no mobile login: the current phone is stored as the mobile
        // login phone, then the login screen opens. The cast requires context to be an Activity.
        if (GTConfig.instance().getMobiLoginToken().equals("")) {
            GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
            ActivityManager.ToLoginMobi((Activity) context,1);
        } else {
            // With a token present, delivery opens only when the stored mobile phone matches the
            // current login phone; a mismatch sends the user to log in again.
            if (GTConfig.instance().mCurLoginPhone.equals(GTConfig.instance().getMobiLoginPhone())) {
                ActivityManager.showDeliveryActivity(activity,positionList.get(selectedPosition).getInt("CodeId"),positionList.get(selectedPosition).getInt("Id"));
            } else {
                ActivityManager.ToLoginMobi((Activity) context,1);
            }
        }
    }
    private void checkDeliverySetting(final ItemDetail mItemTemp) {
        try {
            Logger.info(logTag, "获取产品的合约属性 ,判断是判断最大最少交割数量");
            // Contract properties arrive as a JSON string. If the string is not valid JSON, the
            // model stays empty.
            String jsonStr= AppTerminal.instance().getProtertyModel(mItemTemp.getInt("CodeId"));
            ItemDetail model = new ItemDetail();
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject mArray = new JSONObject(jsonStr);
                model.clear();
                JsonUtils.fillDetails(model, mArray);
            }
            String mContractSize = model.getString("ContractSize");
            double getDelivery = DeliveryCalculator.calcDeliveryAmount(mContractSize, mItemTemp.getString("Volume"));
            double MaxDeliverValue = DeliveryManager.getInstance().getMaxDeliverValue(mItemTemp.getInt("CodeId"));
            double MinDeliverValue = DeliveryManager.getInstance().getMinDeliverValue(mItemTemp.getInt("CodeId"));
            Logger.info(logTag, "getDelivery" + getDelivery + "-MaxDeliverValue=" + MaxDeliverValue + "-MinDeliverValue=" + MinDeliverValue);
            // The delivery amount is derived from contract size and volume. A bound of zero or
            // less disables its check: with max 1000 and an amount of 1500 the max dialog shows
            // and the flow stops, while with max 0 the flow continues.
            if (getDelivery > MaxDeliverValue && MaxDeliverValue > 0) {
                showDialog(context.getResources().getString(R.string.delivery_max) + MaxDeliverValue + model.getString("BaseCurrency"),"");
                return;
            }
            if (getDelivery < MinDeliverValue && MinDeliverValue > 0) {
                showDialog(context.getResources().getString(R.string.delivery_min) + MinDeliverValue + model.getString("BaseCurrency"),"");
                return;
            }
        }catch (Exception e) {
            Logger.info(logTag, "getDeliverSettingStatus-e==" + e.getMessage());
        }

            LoadingDialog.showLoading((Activity) context);
            String url = ConfigUtil.instance().getUrlPath("delivery_getCommonDeliverSetting");
            HashMap<String, String> paramaters = new HashMap<String, String>();
            // The account Name is sent as both customerNumber and accountNo.
            paramaters.put("customerNumber",DataManager.instance().mAccount.getString("Name"));
            paramaters.put("accountNo",DataManager.instance().mAccount.getString("Name"));
            String getGsonString = gson.toJson(paramaters);
            RequestManager.getInstance(context).postJson(url, getGsonString, new RequestCallback() {
                @Override
                public void onReqSuccess(Object result) {
                    // The loading dialog is hidden before parsing, so it is closed even if parsing
                    // fails below.
                    LoadingDialog.hideLoading();
                    Logger.info(logTag, "getDeliverSettingStatus--result==" + result.toString());
                    try {
                         String jsonString = result.toString();
                        CommonDeliverySetting mBean = gson.fromJson(jsonString,CommonDeliverySetting.class);
                        // Reaching the time check needs code "0" at both the top level and the
                        // valid-file status. A non-zero file status shows its message and passes
                        // its code to showDialog.
                        if (mBean.getCode().equals("0")) {
                            if (mBean.getData().getValidFileStatus().getCode().equals("0")) {
                                // 判断时间
                                boolean isTradeTime = false;
                                // If the first deliver-time entry's Delivable is not 1, delivery
                                // is closed now. The loop looks for today's weekday in
                                // time_delivable and shows that day's window, or a no-window
                                // message if no entry matches; the method returns either way.
                                if (mBean.getData().getDeliverTime().get(0).getDelivable()!=1) {
                                    weekday = AppUtils.getWeekIndex();
                                    currentTime = AppUtils.getTimeOffsetFromDayStart();
                                    for (int i = 0; i < mBean.getData().getDeliverTime().get(0).getTime_delivable().size(); i++) {
                                        Logger.info(logTag, currentTime + "-mWeekday-" + weekday);
                                        if (weekday == mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getWeekday()) {
                                            isTradeTime = true;
                                            long startTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getStart_time();
                                            long endTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getEnd_time();
                                            // Start and end times are minutes from the start of
                                            // the day, converted to milliseconds (for example 540
                                            // × 60 × 1000 = 32,400,000). They are then formatted
                                            // as HH:mm in the default time zone.
                                            long mStartTime = startTime * 60 * 1000;
                                            long mEndTime = endTime * 60 * 1000;
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                            Date dateStartTime = new Date();
                                            dateStartTime.setTime(mStartTime);
                                            String fmDateStart = simpleDateFormat.format(dateStartTime);
                                            Date dateEndTime = new Date();
                                            dateEndTime.setTime(mEndTime);
                                            String fmDateEnd = simpleDateFormat.format(dateEndTime);
                                            showDialog(AppMain.getAppString(R.string.delivery_activity_1018_1) + fmDateStart + "～" + fmDateEnd + AppMain.getAppString(R.string.delivery_activity_1018_2),"");
                                            break;
                                        }
                                    }
                                    if (!isTradeTime) {
                                        // 显示无此时间可以交割
                                        showDialog(AppMain.getAppString(R.string.delivery_activity_1027_1),"");
                                    }
                                    return;
                                } else { // 交易时间
                                    Logger.info(logTag, "在交易时间段");
                                    Logger.info(logTag, "是否同意协议,0未同意，1已同意");
                                    // With protocol status 1 the login check follows; any other
                                    // status opens the explanation screen for the selected row.
                                    if (mBean.getData().getProtocolStatus().getStatus() == 1) {
                                        checkLoginAndDeliver();
                                    } else {
                                        ActivityManager.showDeliveryExplanationActivity(activity,positionList.get(selectedPosition).getInt("CodeId"),positionList.get(selectedPosition).getInt("Id"));
                                    }
                                }

                            } else {
                                showDialog("" + mBean.getData().getValidFileStatus().getMsg(),mBean.getData().getValidFileStatus().getCode());
                            }
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                        }
                    } catch (Exception e) {
                        Logger.info(logTag, "getDeliverSettingStatus-e==" + e.getMessage());
                        ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                    LoadingDialog.hideLoading();
                }
            });
    }

    /**
     * Holds the single open message dialog. It is nulled on confirm or dismiss so that the next
     * call builds a new one.
     */
    CommonFixDialog commonDialog;

    public void showDialog(String getContent, String code) {
        final String getContent1 = getContent;
        // If a dialog already exists, it is only shown again: the new content is not applied, and
        // the confirm listener keeps the code from the call that created it.
        if (commonDialog == null) {
            commonDialog = new CommonFixDialog(context, "", "", getContent1, new CommonFixDialog.CancelListener() {
                @Override
                public void onConfirm(boolean isboolean) {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                        commonDialog = null;
                        // Codes "3001" and "3002", which only the valid-file status passes, open
                        // the KYC screen after confirm. Callers that pass an empty code just close
                        // the dialog.
                        if (code.equals("3001") || code.equals("3002")) {
                            gotoKyc();
                        }
                    }
                }
            });
        }
        commonDialog.show();
        // The dismiss listener clears the field when the dialog closes without confirm, so a later
        // showDialog never reuses a closed dialog.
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

    private void gotoKyc() {
        // The cast requires context to be an Activity.
        ActivityManager.gotoKycActivity((Activity) context);
    }
}
