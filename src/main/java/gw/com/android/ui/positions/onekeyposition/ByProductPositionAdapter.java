/*
 * Shows open positions grouped by product in a RecyclerView, backed by a PageBatch loaded from
 * DataPositionManager's mSumPositionInfoList. setSortKey reloads the whole list, while
 * refreshCodes and onOrderChanged call notifyItemChanged with the row's ItemDetail as payload, and
 * bindHolderWithPayloads uses it to refill only the values. Each row's click handlers read the row
 * index that bindItem stored in the item view's tag, save it in selectedPosition, and open the
 * close, modify, chart or one-key screen, using demo variants when demoPages is set. The
 * jiaogeiBtn path runs checkDeliverSetting: a local quantity check, then a server request whose
 * answer leads to checkLoginToken, an explanation screen or a message dialog.
 */
package gw.com.android.ui.positions.onekeyposition;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import gw.com.android.model.DataPositionManager;
import gw.com.android.net.beans.CommonDeliverySetting;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.dialog.CommonFixDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.positions.PositionListAdapter;
import gw.com.android.ui.trade.TradeRangeCalculator;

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
import www.com.library.util.DateFormatter;
import www.com.library.util.JsonUtils;
import www.com.library.util.NetworkUtils;
import www.com.library.util.RequestManager;
import www.com.library.util.UiUtils;
import www.com.library.view.LoadingDialog;
import www.com.library.view.TintTextView;

public class ByProductPositionAdapter extends PositionListAdapter {

    /**
     * Set once from the constructor; picks the demo activity variants in onCloseOrder,
     * onModityOrder and onChartView, and is passed to the one-key screen.
     */
    private boolean demoPages = false;
    private String logTag = "PositionAdapter";
    Gson gson = new Gson();
    /**
     * Row index of the last row a handler acted on, shared with the delivery callbacks, clearData
     * and refreshData, which all read it later; it starts at 0 until a row is clicked.
     */
    private int selectedPosition = 0;

    /**
     * weekday and currentTime are written only in the delivery callback, when the response says
     * delivery is not open now.
     */
    public int weekday = 0;
    public long currentTime = 0;
    private PageBatch positionList;
    private Context context;

    public ByProductPositionAdapter(Context context, RecyclerView mView, boolean isDemoPages) {
        super(context, mView);
        positionList = new PageBatch();
        positionList.setPages(DataPositionManager.instance().mSumPositionInfoList);
        this.context=context;
        demoPages = isDemoPages;
        // The list is filled before notifyIfIdle so the first layout pass already sees the rows.
        notifyIfIdle();
    }

    @Override
    public void onDataReset() {

    }

    /**
     * groupName is not used: the batch is emptied and refilled from the shared position list, then
     * redrawn.
     */
    @Override
    public void setSortKey(String groupName) {
        Logger.info(logTag, "Position refreshData 持仓列表回包接收到回调+");
        positionList.reset();
        positionList.setPages(DataPositionManager.instance().mSumPositionInfoList);
        notifyIfIdle();
    }

    /**
     * Runs super first, then skips its own work while loaded is true or when no ids are given.
     * Every row whose CodeId matches any given id is notified with its item as payload; for ids
     * [5, 7] and rows with CodeId 5, 9, 7, rows 0 and 2 are redrawn.
     */
    @Override
    public void refreshCodes(ArrayList<Integer> codeId) {
        super.refreshCodes(codeId);
        Logger.error("持仓列表刷新11，refreshPrice codeId = " + codeId);
        if (loaded) {
            return;
        }
        if (codeId == null || codeId.size() <= 0) {
            return;
        }
        int count = positionList.size();
        for (int index = 0; index < count; index++) {
            for (int i = 0; i < codeId.size(); i++) {
                // codeId.get(i) is unboxed to compare against the int, so values are compared and
                // not references.
                if (positionList.get(index).getInt("CodeId") == codeId.get(i)) {
                    notifyItemChanged(index, positionList.get(index));
                }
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

        int count = positionList.size();
        // Only the first row whose Id matches is notified, because of the break.
        for (int index = 0; index < count; index++) {
            if (positionList.get(index).getInt("Id") == orderId) {
                notifyItemChanged(index, positionList.get(index));
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        if (positionList != null) {
            return positionList.size();
        }
        return 0;
    }

    /**
     * Returns null for an index outside the list, so callers must check before reading fields.
     */
    public ItemDetail getItem(int position) {
        if(position < 0 || position >= positionList.size()) {
            return null;
        }
        if (positionList == null||positionList.get(position) == null) {
            return null;
        }
        return positionList.get(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewholder, int position) {
        ItemDetail mItem = getItem(position);
        ListItemView mItemView = (ListItemView) viewholder;
        // The row index stored here is what every ListItemView handler reads; it is reset on each
        // bind, so a recycled holder always points at its current row.
        mItemView.itemView.setTag(Integer.valueOf(position));
        if (mItem != null) {
            // The product name is set only on a full bind; the payload path leaves it as it is.
            String subName = DataManager.instance().getPrefixPrdName(mItem);
            mItemView.prdnameV.setText(subName);
            fillItemView(mItemView, mItem);
            int mItemInt=mItem.getInt("Zone");
            Logger.debug("zoneType mItemInt = " + mItemInt);
        }
    }

    @Override
    public void bindHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
        // The first payload is taken to be the ItemDetail passed to notifyItemChanged by
        // refreshCodes or onOrderChanged.
        ItemDetail item = (ItemDetail) payloads.get(0);
        ListItemView mItemView = (ListItemView) holder;
        if (item != null) {
            fillItemView(mItemView, item);
        }
    }

    private void fillItemView(ListItemView mItemView, ItemDetail mItem) {
        // Direction 1 gets the buy label and any other value the sell label; the two colors swap
        // with the "greenRed" preference, so a buy shows 3EB87D under greenRed and E86238
        // otherwise, and a sell the reverse.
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
        mItemView.timeV.setText(DateFormatter.getInstance().formatDateTime(mItem.getInt("Time")));
        ThemeColors.getInstance().applyPriceColor(mItemView.profitV, mItem.getInt("ProfitState"));
        updatePriceView(mItemView.closePrice, mItem);
        // Concatenating with "" turns the int Pos_Count into text for setText.
        mItemView.orderNum.setText("" + mItem.getInt("Pos_Count"));
    }

    /**
     * A Direction 1 position shows the SellPrice side, and any other direction shows the BuyPrice
     * side, with state and arrow taken from that same side, for example SellPriceState and
     * SellPriceArraw.
     */
    public void updatePriceView(TextView priceView, ItemDetail mItem){
        if (mItem.getInt("Direction") == 1) {
            priceView.setText(mItem.getString("SellPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("SellPriceState"), mItem.getInt("SellPriceArraw"), true);
        } else {
            priceView.setText(mItem.getString("BuyPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("BuyPriceState"), mItem.getInt("BuyPriceArraw"), true);
        }
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_by_product_position;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View v, int itemType) {
        return new ListItemView(v);
    }
    /**
     * Returns false without any dialog when the network is down or checkTradable rejects the Zone
     * and TradeState; only a null model shows an error dialog, with the text for config key
     * "1021".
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
        if (!TradeRangeCalculator.checkTradable(activity,mModel.getInt("Zone"),mModel.getInt("TradeState"),false)) {
            return false;
        }

        return true;
    }
    private void showErrorDialog(String errorId) {
        // The message is looked up by error id in the error config, and the title is empty.
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(activity, "", ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    @Override
    public void clearData() {
        // Saves the current login phone as the mobile login phone before opening the delivery
        // screen for the row in selectedPosition.
        GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
        ActivityManager.showDeliveryActivity(activity, positionList.get(selectedPosition).getInt("CodeId"), positionList.get(selectedPosition).getInt("Id"));
    }

    @Override
    public void refreshData() {
        checkLoginToken();
    }

    /**
     * Three branches: an empty token saves the current phone and opens mobile login; a saved phone
     * equal to the current one opens the delivery screen for selectedPosition; any other case
     * opens login without saving the phone. context must be an Activity for the casts.
     */
    private void checkLoginToken() {
        Logger.info(logTag, "判断是否有token");
        if (GTConfig.instance().getMobiLoginToken().equals("")) {
            // 没有登录
            GTConfig.instance().setMobiLoginPhone(GTConfig.instance().mCurLoginPhone);
            ActivityManager.ToLoginMobi((Activity) context, 1);
        }else if(GTConfig.instance().mCurLoginPhone.equals(GTConfig.instance().getMobiLoginPhone())){
            ActivityManager.showDeliveryActivity(activity, positionList.get(selectedPosition).getInt("CodeId"), positionList.get(selectedPosition).getInt("Id"));
        } else {
            // 已登录
            ActivityManager.ToLoginMobi((Activity) context, 1);
        }
    }

    /**
     * At most one CommonFixDialog is held; it is set to null on confirm or dismiss, so the next
     * showFixDialog builds a new one.
     */
    CommonFixDialog fixDialog;

    /**
     * The first stage computes the delivery amount as ContractSize × Volume and checks it against
     * the per-code limits, where a limit of 0 or less turns that bound off. For example,
     * ContractSize 100 and Volume 2 give 200, and a maximum of 150 shows the maximum message and
     * stops. An exception here is only logged, and the request stage still runs.
     */
    private void checkDeliverSetting(ItemDetail mItemTemp) {
        //获取产品的合约属性 ,判断是判断最大最少交割数量
        try {
            Logger.info(logTag, "获取产品的合约属性 ,判断是判断最大最少交割数量");
            String jsonStr = AppTerminal.instance().getProtertyModel(mItemTemp.getInt("CodeId"));
            ItemDetail model = new ItemDetail();
            // If the property string is not JSON, model stays empty.
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject mArray = new JSONObject(jsonStr);
                model.clear();
                JsonUtils.fillDetails(model, mArray);
            }
            String mContractSize = model.getString("ContractSize");

            double getDelivery = DeliveryCalculator.multiply(mContractSize, mItemTemp.getString("Volume"));
            double MaxDeliverValue = DeliveryManager.getInstance().getMaxDeliverValue(mItemTemp.getInt("CodeId"));
            double MinDeliverValue = DeliveryManager.getInstance().getMinDeliverValue(mItemTemp.getInt("CodeId"));
            Logger.info(logTag, "getDelivery" + getDelivery + "-MaxDeliverValue=" + MaxDeliverValue + "-MinDeliverValue=" + MinDeliverValue);
            if (getDelivery > MaxDeliverValue && MaxDeliverValue > 0) {
                showFixDialog(context.getResources().getString(R.string.delivery_max) + MaxDeliverValue + model.getString("BaseCurrency"), "");
                return;
            }
            if (getDelivery < MinDeliverValue && MinDeliverValue > 0) {
                showFixDialog(context.getResources().getString(R.string.delivery_min) + MinDeliverValue + model.getString("BaseCurrency"), "");
                return;
            }
        }catch (Exception e) {
            Logger.info(logTag, "getDeliverSettingStatus-e=="+e.getMessage());
        }
        // The second stage shows a loading dialog and posts the account Name as both
        // customerNumber and accountNo.
        LoadingDialog.show((Activity) context);
        String url = ConfigUtil.instance().getUrlPath("delivery_getCommonDeliverSetting");
        HashMap<String, String> paramaters = new HashMap<>();
        paramaters.put("customerNumber", DataManager.instance().mAccount.getString("Name"));
        paramaters.put("accountNo", DataManager.instance().mAccount.getString("Name"));
        String getGsonString = gson.toJson(paramaters);

        RequestManager.getInstance(context).postJson(url, getGsonString, new RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {

                LoadingDialog.dismissLoading();
                Logger.info(logTag,  "getDeliverSettingStatus--result=="+result.toString());
                try {
                    String jsonString = result.toString();
                    CommonDeliverySetting mBean = gson.fromJson(jsonString, CommonDeliverySetting.class);
                    // Checks run in order: response code "0", file status code "0", and delivable
                    // 1 on the first deliverTime entry only. Then a protocol status of 1 goes to
                    // checkLoginToken, and any other value opens the explanation screen for
                    // selectedPosition.
                    if (mBean.getCode().equals("0")) {
                        if (mBean.getData().getValidFileStatus().getCode().equals("0")) {
                            if (mBean.getData().getDeliverTime().get(0).getDelivable() == 1) {
                                Logger.info(logTag, "在交易时间段");
                                Logger.info(logTag, "是否同意协议,0未同意，1已同意");
                                if (mBean.getData().getProtocolStatus().getStatus() == 1) {
                                    //已同意
                                    checkLoginToken();
                                } else {
                                    //未同意
                                    ActivityManager.showDeliveryExplanationActivity(activity, positionList.get(selectedPosition).getInt("CodeId"), positionList.get(selectedPosition).getInt("Id"));
                                }
                            } else {
                                // Outside the delivery window, the time_delivable list is searched
                                // for today's weekday; the first match shows its start and end
                                // times and stops, and no match shows a different message.
                                weekday = AppUtils.getWeekIndex();
                                currentTime = AppUtils.getTimeOffsetFromDayStart();
                                boolean isTradeTime = false;
                                for (int i = 0; i < mBean.getData().getDeliverTime().get(0).getTime_delivable().size(); i++) {
                                    Logger.info(logTag, currentTime + "-mWeekday-" + weekday);
                                    if (weekday == mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getWeekday()) {
                                        isTradeTime = true;
                                        long startTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getStart_time();
                                        long endTime = mBean.getData().getDeliverTime().get(0).getTime_delivable().get(i).getEnd_time();

                                        // 分钟转换为毫秒
                                        long mStartTime = 60L * 1 * 1000 * startTime;
                                        long mEndTime = 60L * 1 * 1000 * endTime;

                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                        Date dateStartTime = new Date();
                                        dateStartTime.setTime(mStartTime);
                                        String fmDateStart = simpleDateFormat.format(dateStartTime);
                                        Date dateEndTime = new Date();
                                        dateEndTime.setTime(mEndTime);
                                        String fmDateEnd = simpleDateFormat.format(dateEndTime);
                                        showFixDialog(AppMain.getAppString(R.string.delivery_activity_1018_1)
                                                + fmDateStart
                                                + "～"
                                                + fmDateEnd
                                                + AppMain.getAppString(R.string.delivery_activity_1018_2), "");

                                        break;
                                    }
                                }
                                if (!isTradeTime) {
                                    showFixDialog(AppMain.getAppString(R.string.delivery_activity_1027_1), "");
                                }
                            }

                        } else {
                            // The file-status code is passed along so that confirming the dialog
                            // can open the KYC screen.
                            showFixDialog(""+mBean.getData().getValidFileStatus().getMsg(), mBean.getData().getValidFileStatus().getCode());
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
                LoadingDialog.dismissLoading();
            }
        });
    }



    /**
     * If fixDialog already exists, the new content and code are not applied, and the existing
     * dialog is shown again with the code it was built with.
     */
    public void showFixDialog(String getContent,String code) {
        if (fixDialog == null) {
            fixDialog = new CommonFixDialog(context, "", "", getContent, new CommonFixDialog.CancelListener() {
                @Override
                public void onConfirm(boolean isboolean) {

                    if (fixDialog != null) {
                        fixDialog.dismiss();
                        fixDialog = null;
                        // Only codes "3001" and "3002" go on to gotoKyc after confirm; an empty
                        // code just closes the dialog.
                        if(code.equals("3002")||code.equals("3001")){
                            gotoKyc();
                        }
                    }
                }
            });
        }
        fixDialog.show();
        // The dismiss listener is set on every call and clears the reference on any dismissal,
        // including one that does not go through confirm.
        fixDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (fixDialog != null) {
                    fixDialog.cancel();
                    fixDialog.dismiss();
                    fixDialog = null;
                }
            }
        });
    }

    private void gotoKyc(){
        ActivityManager.gotoKycActivity((Activity) context);
    }


    /**
     * Inner class, so its handlers can use the adapter's selectedPosition, positionList, demoPages
     * and activity; its fields are filled by the generated ViewBinder.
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
        TextView orderNum;


        /**
         * Records the clicked row and starts checkDeliverSetting with its item; unlike the other
         * handlers, it has no fast-click check of its own.
         */
        public void onViewClicked() {
            int position = (int) itemView.getTag();
            selectedPosition = position;
            checkDeliverSetting(getItem(selectedPosition));
        }

        public ListItemView(View v) {
            super(v);
            // bind must run before initLabels, because the labels are written into the bound
            // fields.
            ButterKnife.bind(this, v);
            initLabels();
        }

        /**
         * Replaces the layout text with multi-language strings from GTConfig, looked up by key.
         */
        private void initLabels() {
            tvTradeSaleType.setText(GTConfig.instance().getMultiRes("tv_trade_sale_type"));
            open_price_description.setText(GTConfig.instance().getMultiRes("open_price_description2"));
            tv_position_num_title.setText(GTConfig.instance().getMultiRes("order_title_lot"));
            tv_position_profit_title.setText(GTConfig.instance().getMultiRes("trade_profit"));
            close_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_close"));
            modify_btn.setText(GTConfig.instance().getMultiRes("order_btn_title_modify"));
            jiaogeiBtn.setText(GTConfig.instance().getMultiRes("jiaoge"));
        }

        /**
         * Also reached from a row click; after the fast-click guard it passes the product name,
         * CodeId, Direction and demoPages to the one-key screen.
         */
        public void onOneKeyCloseTxt() {
            if(UiUtils.isFastClick()==true){
                return;
            }
            int position = (int) itemView.getTag();
            ItemDetail mItem = getItem(position);
            String  name= DataManager.instance().getPrefixPrdName(mItem);
            ActivityManager.gotoOnKeyPositionActivity(activity,name,mItem.getInt("CodeId"), mItem.getInt("Direction"), demoPages);
        }

        public void onQuoteTxt() {
            // The view argument is not read by onChartView, so passing null is fine.
            onChartView(null);
        }

        public void onRowClicked() {
            onOneKeyCloseTxt();
        }

        /**
         * Saves the row and checks canOperate before opening the close screen, with request code 2
         * in both the demo and live variants.
         */
        void onCloseOrder(View view) {
            if(UiUtils.isFastClick()==true){
                return;
            }
            int position = (int) itemView.getTag();
            ItemDetail mItem = getItem(position);
            selectedPosition = position;
            Logger.info("close_btn按钮点击了");
            if (!canOperate(mItem)){
                return;
            }
            if (demoPages) {
                ActivityManager.linkDemoCloseOrderActivity(activity, mItem, 2);
            } else {
                ActivityManager.showCloseOrderActivity(activity, mItem,2);
            }
        }

        /**
         * Same flow as onCloseOrder, but opens the order modify screen.
         */
        void onModityOrder(View view) {
            if(UiUtils.isFastClick()==true){
                return;
            }
            int position = (int) itemView.getTag();
            selectedPosition = position;
            ItemDetail mItem = getItem(selectedPosition);
            Logger.info("modify_btn按钮点击了");

            if (!canOperate(mItem)){
                return;
            }
            if (demoPages) {
                ActivityManager.linkDemoOrderModifyActivity(activity, mItem, 2);
            } else {
                ActivityManager.showOrderModifyActivity(activity, mItem, 2);
            }
        }

        void onChartView(View view) {
            if(UiUtils.isFastClick()==true){
                return;
            }
            int position = (int) itemView.getTag();
            selectedPosition = position;
            ItemDetail mItem = getItem(selectedPosition);
            Logger.info("chart_btn按钮点击了");

            // The checks run in order: no network returns silently, a lost notification or socket
            // connection shows the reconnect dialog, and a null item shows error "1021".
            if (!NetworkUtils.isActivityNetworkAvailable())
                return;
            if (!ReconnectManager.getInstance().notificationConnected || !ReconnectManager.getInstance().socketConnected) {
                ReconnectManager.getInstance().showReconnectDialog(activity);
                return;
            }

            if (mItem == null) {
                Logger.info("持仓数据对象为空！！！");
                showErrorDialog("1021");
                return;
            }
            Logger.info(logTag,GTConfig.instance().getMobiLoginPhone()+"mCurLoginPhone-"+GTConfig.instance().mCurLoginPhone);
            // Logs only whether the token is set, never its value.
            Logger.info(logTag,"--GTConfig.instance().getMobiLoginToken()-"+(TextUtils.isEmpty(GTConfig.instance().getMobiLoginToken()) ? "empty" : "set"));
            // The whole positionList is passed along with the row's CodeId and Zone, with request
            // code 2.
            if (demoPages) {
                ActivityManager.linkDemoChartActivity(activity,
                        getItem(selectedPosition).getInt("CodeId"), getItem(selectedPosition).getInt("Zone"),
                        2, positionList, demoPages);
            } else {
                ActivityManager.showChartActivity(activity,
                        getItem(selectedPosition).getInt("CodeId"), getItem(selectedPosition).getInt("Zone"),
                        2, positionList);
            }
        }
    }
}
