/*
 * Shows an order-result sheet pinned to the bottom of the screen for a trade operation described
 * by one ItemDetail. The constructor inflates the layout and stores the detail and listener;
 * onCreate sizes the window, binds the views and fills the list. populateContent reads mCurrentTag
 * to choose the title, the button labels and the builder that fills resultItems, which the inner
 * DataAdapter renders as title/value rows. Stop-loss and take-profit rows are shown either as
 * points or as prices depending on the order mode. The adapter draws point rows again from the
 * detail so that the points appear with their price. The buttons switch MainActivity's trade tab
 * according to the tag and report to the listener.
 */
package gw.com.android.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppLogger;
import app.common.DebouncedClickListener;
import app.pagedata.ItemDetail;

import gw.com.android.app.AppMain;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.trade.Fragment.BaseOrderFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.app.SessionStore;
import www.com.library.util.NumberUtils;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.TintTextView;

public class BottomCommonResultDialog extends Dialog {
    /**
     * Package-visible so the ViewBinder can assign them; they stay null until initViews calls
     * ButterKnife.bind.
     */
    TintTextView leftBtn;
    TintTextView rightBtn;
    LinearLayout shareContent;
    TextView shareDetail;
    TextView shareTips;

    RecyclerView mListView;

    /**
     * Static, so each new dialog replaces the listener for every instance; the close, left and
     * right handlers all report through it.
     */
    private static OnResultListener resultListener;

    private String tag;

    /**
     * Set by populateContent from mCurrentTag; the recognised values are create_order,
     * pending_order, close_order, pending_modify_order and modify_order, and they choose the
     * title, the rows and the tab each button opens.
     */
    private String currentTag;

    private Context context;
    private ItemDetail orderDetail;

    /**
     * Rows shown by DataAdapter, each an ItemDetail holding "title" and "value"; every builder
     * clears the list before refilling it, so rebuilding never duplicates rows.
     */
    private List<ItemDetail> resultItems = new ArrayList<>();

    /**
     * Private and never assigned in this class, so it keeps false, and onCreate makes the dialog
     * neither cancelable nor dismissed by an outside touch.
     */
    private boolean cancelable;

    private String symbol,subName;

    private boolean canceledOnTouchOutside;

    private DataAdapter adapter;

    private ImageView closeButton;

    private TextView titleView;

    private ButtonClickListener customHandler;


    /**
     * Inflated in the constructor, before onCreate runs, because setContentView and
     * ButterKnife.bind both need it.
     */
    private View contentView;

    private LayoutDialog noteDialog;

    private boolean finishStatus = false;

    /**
     * The order matters: the window must have content before its attributes are set, and initViews
     * must bind the views and create the adapter before populateContent writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        // Bottom gravity with a MATCH_PARENT width and a WRAP_CONTENT height gives a full-width
        // sheet anchored to the bottom that is only as tall as its rows.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initViews();
        populateContent();
    }

    private void initViews() {
        // Fills leftBtn through mListView and wires the two buttons; the title and the close icon
        // are not bound here, so they are looked up by hand below.
        ButterKnife.bind(this,contentView);

        titleView = (TextView) contentView.findViewById(R.id.res_status_title);
        closeButton = (ImageView) contentView.findViewById(R.id.close_btn);

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.custom_divider_zone));
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.addItemDecoration(divider);
        // The adapter reads the outer resultItems directly, so later builders only need to call
        // notifyDataSetChanged rather than pass it new data.
        adapter = new DataAdapter(context);
        mListView.setAdapter(adapter);

        noteDialog = new LayoutDialog(context, R.layout.dialog_order_loss_win, true, true);

        // The close icon reports true only when finishStatus is set and always dismisses the
        // dialog, whereas the left and right buttons report without dismissing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                AppLogger.log(tag,"finishStatus="+finishStatus);
                if(finishStatus){
                    resultListener.onResult(true);
                }
                dismiss();
            }
        });
    }


    /**
     * Runs once from onCreate; the detail must carry mCurrentTag, because a null tag would throw
     * at the first equals call.
     */
    private void populateContent() {
        orderDetail.prepare();
        currentTag = orderDetail.getString("mCurrentTag");
        Logger.info("下单成功tag == " + currentTag);

        symbol = orderDetail.getString("mSymbol");
        subName = orderDetail.getString("mSubName");
        // For the two modify tags only the right button gets a label and the left one is hidden. A
        // tag outside the five known values leaves the layout's default texts and builds no rows.
        if (currentTag.equals("create_order")) {
            titleView.setText(AppMain.getAppString(R.string.order_result_success, AppMain.getAppString(R.string.order_type_create_market)));
            leftBtn.setText(AppMain.getAppString(R.string.order_result_order_continue));
            rightBtn.setText(AppMain.getAppString(R.string.order_result_to_order));
        } else if (currentTag.equals("pending_order")) {
            titleView.setText(AppMain.getAppString(R.string.order_result_success, AppMain.getAppString(R.string.order_type_create_pending)));
            leftBtn.setText(AppMain.getAppString(R.string.order_result_order_continue));
            rightBtn.setText(AppMain.getAppString(R.string.order_result_to_pending));
        } else if (currentTag.equals("close_order")) {
            titleView.setText(AppMain.getAppString(R.string.order_result_success, AppMain.getAppString(R.string.order_type_close_market)));
            leftBtn.setText(AppMain.getAppString(R.string.order_result_to_order));
            rightBtn.setText(AppMain.getAppString(R.string.order_result_profit));
        } else if (currentTag.equals("pending_modify_order")) {
            titleView.setText(AppMain.getAppString(R.string.order_result_success, AppMain.getAppString(R.string.order_type_pending_modity)));
            rightBtn.setText(AppMain.getAppString(R.string.order_result_to_pending));
            leftBtn.setVisibility(View.GONE);
        } else if (currentTag.equals("modify_order")) {
            titleView.setText(AppMain.getAppString(R.string.order_result_success, AppMain.getAppString(R.string.order_type_modify_market)));
            rightBtn.setText(AppMain.getAppString(R.string.order_result_to_order));
            leftBtn.setVisibility(View.GONE);
        }

        // Each tag has its own builder; buildPendingModifyItems reads orderDetail directly instead
        // of taking the detail as a parameter.
        if (currentTag.equals("create_order")) {
            buildCreateItems(orderDetail);
        } else if (currentTag.equals("pending_order")) {
            buildPendingItems(orderDetail);
        } else if (currentTag.equals("modify_order")) {
            buildModifyItems(orderDetail);
        } else if (currentTag.equals("close_order")) {
            buildCloseItems(orderDetail);
        } else if (currentTag.equals("pending_modify_order")) {
            buildPendingModifyItems();
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 市价单改单结果
     */
    private void buildModifyItems(ItemDetail mDetail) {
        // If any step throws, the stack trace is printed and resultItems keeps only the rows added
        // before the failure. The order ID shows as "#" plus the int, for example 1024 becomes
        // "#1024". The symbol takes subName in parentheses when it is non-empty, so "ABC" and "X"
        // give "ABC(X)", while an empty subName gives just "ABC".
        try {
            resultItems.clear();

            //Order ID
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_id), "#" + String.valueOf(mDetail.getInt("mOrderID"))));
            //交易符号
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_market_order_syml), symbol + (TextUtils.isEmpty(subName) ? "" : ("(" + subName + ")"))));
            addStopItems(resultItems, mDetail);
            //有效期
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_expire), mDetail.getString("effective_date")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 挂单改单结果
     */
    private void buildPendingModifyItems() {
        // Row order matches buildPendingItems (ID, symbol, type, price, direction, lot, stop rows,
        // expiry); an exception stops the list at the last row that was added.
        try {
            resultItems.clear();

            //Order ID
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_id), "#" + String.valueOf(orderDetail.getInt("mOrderID"))));
            //交易符号
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_syml), symbol + (TextUtils.isEmpty(subName) ? "" : ("(" + subName + ")"))));
            //订单类型
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_type), orderDetail.getString("delegate_type")));
            //价格
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_price), orderDetail.getString("mPrice")));
            //方向
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_direction), getBuyText()));
            //手数
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_lot), formatLot(orderDetail)));

            addStopItems(resultItems, orderDetail);
            //有效期
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_expire), orderDetail.getString("effective_date")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 市价单结果数据
     */
    private void buildCreateItems(ItemDetail mDetail) {
        // A market order gets no expiry row, and its stop rows come last; a failure part way
        // through leaves the rows built so far.
        try {
            resultItems.clear();

            //Order ID
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_id), "#" + String.valueOf(mDetail.getInt("mOrderID"))));
            //交易符号
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_market_order_syml), symbol + (TextUtils.isEmpty(subName) ? "" : ("(" + subName + ")"))));
            //成交价格
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_market_order_price), mDetail.getString("mPrice")));
            //方向
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_market_order_direction), getBuyText()));
            //手数
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_market_order_lot), formatLot(mDetail)));


            addStopItems(resultItems, mDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂单结果数据
     */
    private void buildPendingItems(ItemDetail mDetail) {
        // A pending order adds its type, its requested price and an expiry row after the stop
        // rows; an exception truncates the list at that point.
        try {
            resultItems.clear();

            //Order ID
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_id), "#" + String.valueOf(mDetail.getInt("mOrderID"))));
            //交易符号
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_syml), symbol + (TextUtils.isEmpty(subName) ? "" : ("(" + subName + ")"))));
            //订单类型
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_type), mDetail.getString("delegate_type")));
            //价格
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_price), mDetail.getString("mPrice")));
            //方向
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_direction), getBuyText()));
            //手数
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_pending_order_lot), formatLot(mDetail)));

            addStopItems(resultItems, mDetail);
            //有效期
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_expire), mDetail.getString("effective_date")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 平仓结果数据
     */
    private void buildCloseItems(ItemDetail mDetail) {
        // The close rows use getSaleText, the reverse of the open direction, and format mCurLot
        // without formatLot's Volume fallback. Profit, Interest and Commission must be numeric
        // strings, because Double.valueOf throws on null or non-numeric text and the catch then
        // leaves the list ending before the profit row.
        try {
            resultItems.clear();

            //Order ID
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_id), "#" + String.valueOf(mDetail.getInt("mOrderID"))));
            //交易符号
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_syml), symbol + (TextUtils.isEmpty(subName) ? "" : ("(" + subName + ")"))));
            //方向
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_direction), getSaleText()));
            //交易手数
            resultItems.add(createItem(AppMain.getAppString(R.string.property_close_lots), AppMain.getAppString(R.string.order_trade_lot, mDetail.getString("mCurLot"))));
            //价格
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_price), mDetail.getString("mPrice")));

            double profit = NumberUtils.add(Double.valueOf(mDetail.getString("Profit")).doubleValue(), 0.0);
            String profitStr = NumberUtils.formatFixedAlt(profit);
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_profit), AppUtils.normalizePrice(profitStr)));

            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_rollovers), AppUtils.normalizePrice(mDetail.getString("Interest"))));

            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_commission), AppUtils.normalizePrice(mDetail.getString("Commission"))));

            // The surplus row combines profit with Interest and then with Commission through
            // NumberUtils.add, and it is formatted the same way as the profit row.
            double surplusProfit = NumberUtils.add(profit, Double.valueOf(mDetail.getString("Interest")).doubleValue());
            double surplusProfitStrAll = NumberUtils.add(surplusProfit, Double.valueOf(mDetail.getString("Commission")).doubleValue());
            String surplusProfitStr = NumberUtils.formatFixedAlt(surplusProfitStrAll);
            resultItems.add(createItem(AppMain.getAppString(R.string.simplify_order_surplus_profit), AppUtils.normalizePrice(surplusProfitStr)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加止损止盈项内容
     */
    private void addStopItems(List<ItemDetail> dataList, ItemDetail mDetail) {
        // orderMode chooses the row kind. SIMPLIFY mode and point-type orders both yield rows
        // titled with the point labels, valued from requestLossPoint and requestWinPoint. Any
        // other mode yields rows titled with the value labels, taken from StopLoss and StopProfit.
        // An empty or zero value shows the not-set text; for example "0" gives not-set and "50"
        // gives "50". Rows with point titles are redrawn by onBindViewHolder.
        BaseOrderFragment.OrderStyle tradeMode = BaseOrderFragment.OrderStyle.fromId(mDetail.getInt("orderMode"));
        boolean isPointType = mDetail.getBoolean("orderPointType"); //是否为点数，true表示点数模式
        String requestLossPoint = mDetail.getString("requestLossPoint");
        String requestLossPrice = mDetail.getString("StopLoss");
        if (tradeMode == BaseOrderFragment.OrderStyle.SIMPLIFY) {
            //点数模式，总是展示为点
            if (isEmptyOrZero(requestLossPoint)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_profit), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止损点数
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_profit), requestLossPoint));
            }
        } else if (isPointType) {
            if (isEmptyOrZero(requestLossPoint)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_profit), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止损点数
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_profit), requestLossPoint));
            }
        } else {
            if (isEmptyOrZero(requestLossPrice)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_value), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止损价格
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_loss_value), requestLossPrice));
            }
        }

        // Take-profit follows the same three-way choice as stop-loss, so both rows always use the
        // same kind, points or price.
        String requestWinPoint = mDetail.getString("requestWinPoint");
        String requestWinPrice = mDetail.getString("StopProfit");
        if (tradeMode == BaseOrderFragment.OrderStyle.SIMPLIFY) {
            if (isEmptyOrZero(requestWinPoint)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_profit), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止盈点数
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_profit), requestWinPoint));
            }
        } else if (isPointType) {
            if (isEmptyOrZero(requestWinPoint)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_profit), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止盈点数
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_profit), requestWinPoint));
            }
        } else {
            if (isEmptyOrZero(requestWinPrice)) {
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_value), AppMain.getAppString(R.string.order_result_title_not_set)));
            } else {
                //止盈价格
                dataList.add(createItem(AppMain.getAppString(R.string.simplify_order_point_win_value), requestWinPrice));
            }
        }
    }


    /**
     * Rows are keyed by "title" and "value"; the adapter tells point rows apart by comparing this
     * title with the localized point labels.
     */
    private ItemDetail createItem(String title, String value) {
        ItemDetail temp = new ItemDetail();
        temp.setString("title", title);
        temp.setString("value", value);
        return temp;
    }

    /**
     * Prefers mCurLot and falls back to Volume when mCurLot is empty, then places the chosen value
     * into the order_trade_lot format string.
     */
    private String formatLot(ItemDetail mDetail) {
        String lot = mDetail.getString("mCurLot");
        if (TextUtils.isEmpty(lot)) {
            lot = mDetail.getString("Volume");
        }
        return AppMain.getAppString(R.string.order_trade_lot, lot);
    }

    /**
     * Non-empty input must parse as a decimal, otherwise new BigDecimal throws
     * NumberFormatException. compareTo ignores scale, so "0.00" counts as zero just as "0" does.
     */
    private boolean isEmptyOrZero(String requestLossPrice) {
        return TextUtils.isEmpty(requestLossPrice) || new BigDecimal(requestLossPrice).compareTo(new BigDecimal(0)) == 0;
    }


    /**
     * A mTradeDir of 1 maps to the buy text and any other value maps to the sell text.
     */
    public String getBuyText() {
        if (orderDetail.getInt("mTradeDir") == 1) {
            return AppMain.getAppString(R.string.order_trade_type_buy);
        }
        return AppMain.getAppString(R.string.order_trade_type_sale);
    }

    /**
     * The reverse of getBuyText (1 maps to the sell text) and used only for the close-order
     * direction row.
     */
    public String getSaleText() {
        if (orderDetail.getInt("mTradeDir") == 1) {
            return AppMain.getAppString(R.string.order_trade_type_sale);
        }
        return AppMain.getAppString(R.string.order_trade_type_buy);
    }


    /**
     * Non-static so that it can read the dialog's resultItems, orderDetail and noteDialog; it
     * keeps no copy of the rows.
     */
    public class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        public DataAdapter(Context act) {
            this.inflater = LayoutInflater.from(act);
        }

        /**
         * Returns null for positions outside resultItems, and onBindViewHolder then leaves that
         * row's texts as they were.
         */
        public ItemDetail getItem(int position) {
            if (position < 0 || position >= resultItems.size()) {
                return null;
            }
            return resultItems.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.list_item_order_success, parent, false);
            return new ItemView(itemView);
        }


        /**
         * Holders are recycled, so each branch below sets the visibility of both the single value
         * text and the price/point container rather than relying on their earlier state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemView viewHold = (ItemView) holder;

            if (position % 2 == 1) {
                viewHold.itemView.setBackgroundResource(R.color.color_e);
            } else {
                viewHold.itemView.setBackgroundResource(R.color.color_e);
            }

            ItemDetail item = getItem(position);
            if (item != null) {

                String title = item.getString("title");
                // For a stop-loss point row the stored value is ignored and the detail is read
                // again. An empty or zero requestLossPoint shows the not-set text. Otherwise the
                // point text gets the unit suffix and the price text shows StopLoss; for example
                // "30" and "1.2345" show "30" plus the suffix next to "1.2345".
                if (title.equals(AppMain.getAppString(R.string.simplify_order_point_loss_profit))) {
                    String requestLossPoint = orderDetail.getString("requestLossPoint");
                    String requestLossPrice = orderDetail.getString("StopLoss");
                    if (isEmptyOrZero(requestLossPoint)) {
                        viewHold.mValueView.setVisibility(View.VISIBLE);
                        viewHold.mValueView2.setVisibility(View.GONE);
                        viewHold.mValueView.setText(AppMain.getAppString(R.string.order_result_title_not_set));
                    } else {
                        viewHold.mValueView.setVisibility(View.GONE);
                        viewHold.mValueView2.setVisibility(View.VISIBLE);
                        viewHold.mValuePoint.setText(requestLossPoint + AppMain.getAppString(R.string.order_type_modify_point));
                        // Clears the point text's background, so a recycled view that had one does
                        // not carry it over.
                        viewHold.mValuePoint.setBackgroundDrawable(null);
                        viewHold.mValuePrice.setText(requestLossPrice);
                    }
                } else if (title.equals(AppMain.getAppString(R.string.simplify_order_point_win_profit))) {
                    String requestWinPoint = orderDetail.getString("requestWinPoint");
                    String requestWinPrice = orderDetail.getString("StopProfit");
                    if (isEmptyOrZero(requestWinPoint)) {
                        viewHold.mValueView.setVisibility(View.VISIBLE);
                        viewHold.mValueView2.setVisibility(View.GONE);
                        viewHold.mValueView.setText(AppMain.getAppString(R.string.order_result_title_not_set));
                    } else {
                        viewHold.mValueView.setVisibility(View.GONE);
                        viewHold.mValueView2.setVisibility(View.VISIBLE);
                        viewHold.mValuePoint.setText(requestWinPoint + AppMain.getAppString(R.string.order_type_modify_point));
                        viewHold.mValuePoint.setBackgroundDrawable(null);
                        viewHold.mValuePrice.setText(requestWinPrice);
                    }
                } else {
                    // Every other row shows its stored value in the single text view and hides the
                    // price/point container.
                    viewHold.mValueView.setVisibility(View.VISIBLE);
                    viewHold.mValueView2.setVisibility(View.GONE);
                    viewHold.mValueView.setText(item.getString("value"));
                }

                viewHold.mView.setText(title);
            }

            // A fresh listener is set on every bind and replaces the one from the holder's earlier
            // row. The note dialog opens only when it is not already on screen.
            viewHold.mValueNote.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (noteDialog != null && !noteDialog.isShowing()) {
                        noteDialog.show();
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The list is created at field initialisation, so the null check only guards against a
            // later reassignment.
            return resultItems != null ? resultItems.size() : 0;
        }

        class ItemView extends RecyclerView.ViewHolder {

            TextView mView;

            TextView mValueView;

            LinearLayout mValueView2;

            TextView mValuePrice;

            TextView mValuePoint;

            ImageView mValueNote;

            public ItemView(View itemView) {
                super(itemView);
                // Runs the ItemView ViewBinder, which fills all six fields; a row layout missing
                // any of those ids fails at this point.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 已显示时不重复调用show()
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }


    /**
     * The layout is inflated with no parent, so its root layout params are not applied, and
     * onCreate sets the window size instead. Assigning the static listener here replaces the one
     * held by any earlier dialog.
     */
    public BottomCommonResultDialog(Context context, ItemDetail orderDetail, OnResultListener listener) {
        super(context, R.style.BottomAnimDialogStyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_order_result_suc, null);
        this.context = context;
        this.orderDetail = orderDetail;
        resultListener = listener;
    }

    /**
     * A click that UiUtils.isFastClick flags is ignored, in addition to the binder's debouncing.
     * For close_order the left button opens the position tab of the MainActivity stored in
     * SessionStore under its simple name plus GTSDataListener.seqIndex. If that activity is
     * missing, no tab switch happens but the listener still receives false. The dialog is not
     * dismissed here.
     */
    void onLeftClick(View v) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (customHandler != null) {
            customHandler.onBtnClick(R.id.btn_custom_left);
        } else {
            if (currentTag.equals("close_order")) {
                MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
                if (mainActivity != null) {
                    mainActivity.switchTab("trade", "positionType");
                }
            }
            resultListener.onResult(false); //给出操作回调
        }

    }

    void onRightClick(View v) {
        if (UiUtils.isFastClick()) {
            return;
        }

        // Create and modify orders open positionType, the pending tags open pendingType and a
        // close opens profitType. The listener receives true even for an unknown tag or a missing
        // activity, and dismissing is left to the listener.
        MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
        if (currentTag.equals("create_order")) {
            if (mainActivity != null) {
                mainActivity.switchTab("trade", "positionType");
            }
        } else if (currentTag.equals("pending_order") || currentTag.equals("pending_modify_order")) {
            if (mainActivity != null) {
                mainActivity.switchTab("trade", "pendingType");
            }
        } else if (currentTag.equals("close_order")) {
            if (mainActivity != null) {
                mainActivity.switchTab("trade", "profitType");
            }
        } else if (currentTag.equals("modify_order")) {
            if (mainActivity != null) {
                mainActivity.switchTab("trade", "positionType");
            }
        }
        resultListener.onResult(true); //给出操作回调
    }


    /**
     * Because it is held in a static field, the most recently registered listener receives the
     * results of every open dialog.
     */
    public interface OnResultListener {
        /**
         * @param result 右侧按钮为true，左侧按钮为false
         */
        void onResult(boolean result);
    }

}
