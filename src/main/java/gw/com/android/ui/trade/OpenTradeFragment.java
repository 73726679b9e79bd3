/*
 * Runs an order-entry screen for opening trades. The user picks a symbol and leverage, a buy or
 * sell side, an order type, a lot size and optional loss and win prices, and the fragment sends
 * the result as JSON through AppTerminal.reqOrder. Setup is deferred: onCreateView (when
 * isLoadData is set) or lazyLoad runs initViews, registerRxBus and initData in that order. The
 * refresh methods all share symbol, symbolModel, codeId, direction, orderType and tradeParamModel.
 * Quote, tick, account and order-result events arrive over RxBus, and bursts of price events are
 * merged through messageHandler. Order results are matched to the request by notifySeq.
 */
package gw.com.android.ui.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velvino.android.rxbus.RxBus;
import com.kf5.sdk.system.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.advertise.MarginCalculator;
import app.common.DensityUtils;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import app.news.socket.OrderbookSubscriber;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.net.websocket.beans.Tick;
import gw.com.android.net.websocket.beans.WsSubOrderbookReq;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.SpreadPriceAdjuster;
import gw.com.android.ui.data.ViewVisibilityUtils;
import gw.com.android.ui.dialog.CommonSwitchDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.positions.AccountInfoView2;
import gw.com.android.ui.positions.PendingFragment;
import gw.com.android.ui.positions.ScrollPendingFragment;
import gw.com.android.ui.quote2.leftmenu.LeftMenuDialog2;
import gw.com.android.ui.share.ShareUtil;
import gw.com.android.ui.trade.opentrade.BaseOpenTradeFragment;
import gw.com.android.ui.views.LossWinView;
import gw.com.android.ui.views.NumerOperationEdit;
import gw.com.android.ui.views.SoftKeyBoardListener;
import gw.com.android.ui.views.TitleRangeView;
import gw.com.android.ui.views.dialog.BottomTradeTypeDialog;
import gw.com.android.ui.views.layout.DepthView;
import gw.com.android.ui.views.layout.DepthView2;
import gw.com.android.ui.views.layout.NetLayout;
import gw.com.jni.library.terminal.SubNameChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.app.SessionStore;
import www.com.library.util.JsonUtils;
import www.com.library.util.NumberUtils;
import www.com.library.util.UiUtils;
import www.com.library.view.NumberInput;

/**
 * Implements OnFocusChangeListener because the loss/win view and the lot input report focus
 * changes here. onFocusChange records which field last changed focus, and the keyboard-hidden
 * callback uses that to pick the field whose value it clamps.
 */
public class OpenTradeFragment extends BaseOpenTradeFragment implements View.OnFocusChangeListener {

    @BindView( com.bt.kx.R.id.ll_main_deep)
    LinearLayout llMainDeep;
    @BindView( com.bt.kx.R.id.pro_sell)
    TextView sellText;
    @BindView( com.bt.kx.R.id.pro_buy)
    TextView buyText;
    @BindView( com.bt.kx.R.id.order_type_tv)
    TextView orderTypeTv;
    @BindView( com.bt.kx.R.id.order_type_text_hint)
    ImageButton orderTypeTextHint;
    @BindView( com.bt.kx.R.id.tv_trade_deep)
    TextView tvTradeDeep;
    @BindView( com.bt.kx.R.id.tv_trade_heyue)
    TextView tvTradeHeyue;
    @BindView( com.bt.kx.R.id.order_mul_tv)
    TextView orderMulTv;
    @BindView( com.bt.kx.R.id.contract_value_tv)
    TextView contractValtv;
    @BindView( com.bt.kx.R.id.title_bar_title)
    TextView proNameView;

    @BindView( com.bt.kx.R.id.tv_margin_trade)
    TextView tvMarginView;
    @BindView( com.bt.kx.R.id.tv_avail_trade)
    TextView acAvailTv;

    @BindView( com.bt.kx.R.id.big_depth_view)
    DepthView2 bigDepthview;
    @BindView( com.bt.kx.R.id.ask_depth_view)
    DepthView askDepthview;

    @BindView( com.bt.kx.R.id.confirm_btn)
    TextView confirmBtn;

    @BindView( com.bt.kx.R.id.rl_fragment_opentrade)
    RelativeLayout rlFragmentOpentrade;
    @BindView( com.bt.kx.R.id.layout_fragment_order_contents)
    LinearLayout contentLayout;
    @BindView( com.bt.kx.R.id.alarm_title)
    TextView alarmTitle;
    @BindView( com.bt.kx.R.id.order_position_title_tv)
    TextView tvPendingPanelTitle;
    @BindView( com.bt.kx.R.id.text_pending)
    TextView linkPendingListBtn;
    @BindView( com.bt.kx.R.id.order_positio_profit)
    TextView tvOrderTitlePriceUsdTitle;
    @BindView( com.bt.kx.R.id.order_positio_value)
    TextView tvOrderTitleLotTitle;
    TextView tvContractSizeTitle;
    //header view
    @BindView( com.bt.kx.R.id.header_layout)
    LinearLayout headerLayout;
    @BindView( com.bt.kx.R.id.arrow_2)
    ImageButton mArrow2;
    @BindView( com.bt.kx.R.id.account_info_2)
    AccountInfoView2 mAccountView2;

    TextView marginValue;
    LinearLayout expireLayout;
    TextView expireTitle;
    TextView weeklyTitle;
    TextView dayTitle;
    ImageView weeklyCheck;
    ImageView dayCheck;
    TitleRangeView priceRangeView;
    NumerOperationEdit priceEdit;
    /**
     * Container that initPriceEdit fills with the price input and its range line. It is only used
     * once a non-market order type is chosen.
     */
    @BindView( com.bt.kx.R.id.price_edit_layout)
    LinearLayout orderPriceEditLayoutViewStub;
    TitleRangeView lotRangeView;
    NumerOperationEdit lotEdit;
    /**
     * Container that initLotInput fills with the lot input and its min/max range line.
     */
    @BindView( com.bt.kx.R.id.order_input_lot_layout)
    LinearLayout orderInputLotLayout;
    LossWinView lossWinView;
    @BindView( com.bt.kx.R.id.animationView)
    LottieAnimationView loadingLottieAnimationView;
    @BindView( com.bt.kx.R.id.animDepth)
    NetLayout animDepth;
    @BindView( com.bt.kx.R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView( com.bt.kx.R.id.ac_additional_market_tips)
    TextView marketOrderTips;
    ViewStub expireViewStub;

    /**
     * Expansion state of the account panel, flipped by onArrow2.
     */
    boolean expanded = false;
    private GTSSymbol symbol;
    private ItemDetail symbolModel;
    public int codeId;
    public int zone;
    public String prdName;
    public JSONObject orderJson;

    /**
     * Holds the display values for the result screens. placeOrder and the failure handlers fill
     * it, and it is then handed to the success or fail activity.
     */
    public ItemDetail orderParams = new ItemDetail();
    /**
     * Last value typed into the price input, set by textWatcher. fillRangeByInputPrice uses it for
     * limit and stop orders, where the range is based on the typed price rather than the live
     * quote.
     */
    private String priceText = "";
    /**
     * Order type as set in clickOrderType: 1 for market, 2 for limit, 4 for stop. Position 0, 1
     * and 2 in the type list map to these values, and refreshOrderType ignores any other value.
     */
    private int orderType = 1;
    /**
     * Expiry choice: 1 is the current day and 2 the current week. It defaults to week, the expire
     * views change it, and placeOrder sends it as ExpireType.
     */
    private int expireType = 2;
    /**
     * Trade limits for the current codeId and direction, read from terminal JSON by
     * loadTradeParams. The code reads VolumesMin_, VolumesMax_, VolumesStep_, Range and Digits_
     * from it.
     */
    public ItemDetail tradeParamModel = new ItemDetail();
    /**
     * Trade side: 1 is buy and 2 is sell. setBuySelected and setSellSelected write it, as does the
     * symbol-selected event, and loadTradeParams, range filling, contract value and the order JSON
     * all read it.
     */
    public int direction = 1;
    /**
     * Price range model filled by TradeRangeCalculator, with fields such as applyMinPrice,
     * applyMaxPrice, applyDefaultPrice, minStep and digits. The price input, the range text and
     * the loss/win view all read from it.
     */
    private TradeRangeModel tradeData = new TradeRangeModel();

    /**
     * Request type passed to reqOrder: 10 for market orders and 11 for both limit and stop.
     * refreshLayoutHeight also uses it to pick the expanded height.
     */
    private int orderTypeCode = 10;
    private MarginCalculator marginCalculator;
    /**
     * Sequence number of the last order sent. Success and fail notifications carrying any other
     * sequence are ignored by onOrderSuccess and onOrderFailNotify.
     */
    private int notifySeq = 0;
    /**
     * Contract size from the symbol's property model, kept as a string. It stays "0" until
     * loadTradeParams runs, so the contract value shows zero before then.
     */
    private String contractSize = "0";
    private boolean isDemo = false;
    /**
     * loadData comes from the arguments and starts setup at once; dataLoaded stops lazyLoad from
     * running setup a second time.
     */
    private boolean loadData = false;
    private boolean dataLoaded = false;
    /**
     * Input whose focus changed last: 2 for lot, 3 for win, 4 for loss, 0 for none yet. It picks
     * which field is clamped when the keyboard hides.
     */
    private int focusedInputType = 0;
    private String groupSymbolName;
    /**
     * keyboardScrolled and scrollHeight record the scroll applied when the keyboard opened, so the
     * hide callback can scroll back by exactly that amount.
     */
    boolean keyboardScrolled;
    int scrollHeight;
    /**
     * Theme state seen at the last resume. onResume compares it with the current theme and
     * re-applies the tab colours when they differ.
     */
    boolean lastChartDark = true;
    /**
     * Runs the delayed setup and resume tasks; onDestroy clears it so none of them touch views
     * after the fragment is gone.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With isloadData true, onCreateView starts loading by itself after a short delay. With false,
     * nothing loads until lazyLoad is called. IS_DEMO_PAGES picks the demo routes for charts,
     * pending lists and order results.
     */
    public static OpenTradeFragment create(boolean isdemoPages, boolean isloadData) {
        OpenTradeFragment fragment = new OpenTradeFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("IS_DEMO_PAGES", isdemoPages);
        arg.putBoolean("isLoadData", isloadData);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return com.bt.kx.R.layout.fragment_opentrade_layout;
    }

    @OnClick(com.bt.kx.R.id.title_bar_title)
    void onSelectSymbol() {
        // Opens the symbol menu with the current symbolModel, which may still be null before the
        // first symbol loads.
        LeftMenuDialog2.newInstance(getActivity(), isDemo, symbolModel);
    }

    @OnClick(com.bt.kx.R.id.ask_quote_price)
    public void onProNameDetailsClicked() {
        if (symbolModel == null) {
            return;
        }
        // Inside MainActivity the normal chart route is used; any other host uses the demo chart
        // route, which takes an extra true flag.
        if (getActivity() instanceof MainActivity)
            ActivityManager.showChartActivity(mActivity, symbolModel.getInt("CodeId"), symbolModel.getInt("Zone"), 5, null);
        else
            ActivityManager.linkDemoChartActivity(mActivity, symbolModel.getInt("CodeId"), symbolModel.getInt("Zone"), 5, null, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //For AccountInfoView2
        mAccountView2.setBaseActivity(getActivity());
    }

    @Override
    protected void initViews() {//初始化ui和接口
        // Cast to BaseActivity without a type check, so the fragment expects to be hosted by a
        // BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setStatusBarStyle(false);
        }
        // Every initViews call resets the form to a market order before the type label and button
        // texts are refreshed.
        orderType = 1;
        refreshOrderType();
        refreshTexts();
        refresh();
        // The lot input and loss/win view are built one second later, not here. Until then lotEdit
        // and lossWinView are null, so validateInput returns false, buildMarginText returns "" and
        // placeOrder returns without sending. The trailing refresh updates the login prompt on the
        // new lot input.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLotInput();
                initLossWinView();
                refresh();
            }
        }, 1000);
        registerKeyboardListener();
        // The depth panel gets a fixed height of 425 dp, whatever its layout says.
        ViewGroup.LayoutParams llMainDeeplp = llMainDeep.getLayoutParams();
        llMainDeeplp.height = DensityUtils.dpToPx(getActivity(), 425);
        llMainDeep.setLayoutParams(llMainDeeplp);

    }


    private void initLotInput() {
        // Builds the views only once; later calls do nothing. The lot input is added above its
        // range line, both taking the full width.
        if (lotEdit == null) {
            lotEdit = new NumerOperationEdit(getActivity());
            lotRangeView = new TitleRangeView(getActivity());
            LinearLayout.LayoutParams amlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 40));
            amlp.topMargin = DensityUtils.dpToPx(getActivity(), 7);
            orderInputLotLayout.addView(lotEdit, amlp);

            LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rangeParams.topMargin = DensityUtils.dpToPx(getActivity(), 5);
            orderInputLotLayout.addView(lotRangeView, rangeParams);
            // refreshInputs runs only now that lotEdit exists, so refreshLotEdit can apply the
            // volume min, max and step and fill in the default lot.
            refreshInputs();
            lotEdit.updateLoginPrompt();
        }
    }

    private void initLossWinView() {
        if (lossWinView == null) {
            lossWinView = new LossWinView(getActivity());
            ViewGroup.LayoutParams amlp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lossWinView.setLayoutParams(amlp);
            // Inserted before the last child of contentLayout, so whatever sits last in that
            // layout stays at the bottom. The view is seeded with the current range data, lot and
            // direction.
            contentLayout.addView(lossWinView, contentLayout.getChildCount() - 1);
            lossWinView.setTradeData(tradeData, lotEdit.getValueString(), tradeParamModel,
                    null, true, direction);
            lossWinView.setFocusChange(this);
            // A range error reported by the loss/win view triggers validation again, so alarmTitle
            // shows that view's message; any exception is swallowed.
            lossWinView.setErrorCheckLisenter(new LossWinView.OnRangeErrorListener() {
                @Override
                public void onRangeError() {
                    try {
                        validateInput();
                        Logger.info("OpenTradeFragment", "onErrorCheck");
                    } catch (Exception e) {

                    }
                }
            });
            // Expanding or collapsing the loss/win section changes how much room the form needs,
            // so the container height is recalculated.
            lossWinView.setCheckLisenter(new LossWinView.OnExpandChangeListener() {
                @Override
                public void onExpandChanged(int isShow) {
                    Logger.info("OpenTradeFragment", "isShow=" + isShow);
                    refreshLayoutHeight();
                }
            });
            // ADJUST_PAN stops the window from resizing for the keyboard; the keyboard listener
            // below then scrolls the focused field into view by hand.
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            registerKeyboardListener();
            refreshLayoutHeight();
        }
    }

    private void registerKeyboardListener() {
        SoftKeyBoardListener.attach(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int h) {

                // calcScrollOffset returns -1 when no scroll is needed and otherwise a positive
                // pixel distance. Only a real shift sets keyboardScrolled, so the hide callback
                // undoes only what was applied.
                scrollHeight = calcScrollOffset(h);
                Logger.info("OpenTradeFragment", "scrollH=" + scrollHeight);
                if (scrollHeight >= 0) {
                    keyboardScrolled = true;
                    scrollView.scrollBy(0, scrollHeight);
                }
            }

            @Override
            public void onKeyboardHidden(int h) {

                // Scrolls back by the exact amount added when the keyboard opened, then clears the
                // flag so a second hide does not scroll again.
                if (keyboardScrolled) {
                    scrollView.scrollBy(0, -scrollHeight);
                    keyboardScrolled = false;
                }
                try {
                    Logger.info("OpenTradeFragment", "keyBoardHide=" + focusedInputType);
                    // When the keyboard closes, the field that last changed focus is clamped into
                    // its allowed range. Lot uses the volume limits from tradeParamModel with the
                    // true flag; win and loss use the loss/win view's own range model with false.
                    // Failures are swallowed, so a bad value just stays unclamped.
                    switch (focusedInputType) {
                        case 2:
                            String minLot = tradeParamModel.getString("VolumesMin_");
                            String maxLot = tradeParamModel.getString("VolumesMax_");
                            if (lotEdit != null)
                                TradeRangeCalculator.clampInputValue(true, minLot, maxLot,
                                        lotEdit);
                            break;
                        case 3:
                            if (lossWinView != null)
                                TradeRangeCalculator.clampInputValue(false, lossWinView.getTradeRangeModel().winMinPrice, lossWinView.getTradeRangeModel().winMaxPrice,
                                        lossWinView.mWinEditView);
                            break;
                        case 4:
                            if (lossWinView != null)
                                TradeRangeCalculator.clampInputValue(false, lossWinView.getTradeRangeModel().lossMinPrice, lossWinView.getTradeRangeModel().lossMaxPrice,
                                        lossWinView.mLossEditView);
                            break;
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Works out how far to scroll so the focused input clears the keyboard. The gap below the
     * field is screen height minus the field's top y minus its height. If that gap is smaller than
     * the keyboard height, the difference is returned; otherwise -1 is returned, as it is on any
     * exception.
     */
    private int calcScrollOffset(int softKeyHeight) {
        int offset = -1;
        try {
            // 获取当前View相对于屏幕的坐标
            EditText editText = null;
            int y = 0;
            // A focused lot input wins. Otherwise the loss/win inputs are scanned, and if several
            // report focus the last one in the array is used. With no focused input the method
            // returns -1.
            if (lotEdit != null && lotEdit.getEdittext().hasFocus()) {
                editText = lotEdit.getEdittext();
                int[] l = new int[2];
                editText.getLocationOnScreen(l);
                y = l[1];
            } else if (lossWinView != null) {
                EditText[] eds = lossWinView.getEditTexts();
                if (eds == null) {
                    return -1;
                }
                if (eds.length < 1) {
                    return -1;
                }
                for (int i = 0; i < eds.length; i++) {
                    if (eds[i].hasFocus())
                        editText = eds[i];
                }
                if (editText == null) {
                    return -1;
                }
                if (editText.hasFocus()) {

                    int[] l = new int[2];
                    editText.getLocationOnScreen(l);
                    int x = l[0];
                    y = l[1];
                } else {

                    return -1;
                }
            } else {
                return -1;
            }

            WindowManager wm = getActivity().getWindowManager();

            // Full display height in pixels, used as the bottom edge of the screen.
            int height = wm.getDefaultDisplay().getHeight();
            int heightPixels = height;
            Logger.error("kb-offset", "y:" + y + " heightPixels:" + heightPixels);
            Logger.error("kb-offset", "y:" + y + " height:" + softKeyHeight);
            // Example: display 2000 px, field top at 1500 and field height 100 gives a gap of 400.
            // With a 700 px keyboard the method returns 300; with a 300 px keyboard the gap is
            // large enough and it returns -1.
            int h = heightPixels - y;
            h = h - editText.getMeasuredHeight();
            Logger.error("kb-offset", "h:" + h);
            // 软键盘高度与输入框下方剩余高度的差值，即需要滚动的距离
            if (h < softKeyHeight) {
                offset = softKeyHeight - h;
            }
        } catch (Exception e) {

        }
        return offset;
    }

    /**
     * Sets every static label from GTConfig's localized strings. The expire labels exist only
     * after the expire stub is inflated, so they are guarded; initExpireViews sets them again when
     * it inflates them.
     */
    private void refreshTexts() {
        sellText.setText(GTConfig.instance().getMultiRes("order_trade_type_sale"));
        buyText.setText(GTConfig.instance().getMultiRes("order_trade_type_buy"));
        orderTypeTv.setText(GTConfig.instance().getMultiRes("order_trade_type_buy"));
        marketOrderTips.setText(GTConfig.instance().getMultiRes("current_best_price"));
        if (expireTitle != null)
            expireTitle.setText(GTConfig.instance().getMultiRes("order_expire"));
        if (weeklyTitle != null)
            weeklyTitle.setText(GTConfig.instance().getMultiRes("order_item_trade_expiry_current_week"));
        if (dayTitle != null)
            dayTitle.setText(GTConfig.instance().getMultiRes("order_item_trade_expiry_current_day"));
        tvTradeHeyue.setText(GTConfig.instance().getMultiRes("order_title_margin"));
        tvMarginView.setText(GTConfig.instance().getMultiRes("order_title_margin_balance"));
        confirmBtn.setText(GTConfig.instance().getMultiRes("sure_order"));
        tvTradeDeep.setText(GTConfig.instance().getMultiRes("shendu"));
        linkPendingListBtn.setText(GTConfig.instance().getMultiRes("order_all"));
        tvPendingPanelTitle.setText(GTConfig.instance().getMultiRes("order_type_pending"));
        tvOrderTitlePriceUsdTitle.setText(GTConfig.instance().getMultiRes("order_title_price_usd"));
        tvOrderTitleLotTitle.setText(GTConfig.instance().getMultiRes("order_title_lot"));
        tvContractSizeTitle.setText(GTConfig.instance().getMultiRes("heyuejiaozhi"));
        marketOrderTips.setText(GTConfig.instance().getMultiRes("current_best_price"));
    }

    @OnClick(com.bt.kx.R.id.text_pending)
    void linkToPendingList() {
        // Demo pages open the demo pending list; other pages open the normal one.
        if (isDemo)
            ActivityManager.linkToDemoPendingList(getContext());
        else
            ActivityManager.linkToPendingList(getContext());
    }


    @OnClick(com.bt.kx.R.id.pro_sell)
    void sellClicked() {
        // Sets the side first, because refreshInputs and refresh both read direction: ranges,
        // loss/win direction and the button label all follow the new side.
        setSellSelected();
        refreshInputs();
        refresh();
    }

    @OnClick(com.bt.kx.R.id.pro_buy)
    void buyClicked() {
        setBuySelected();
        refreshInputs();
        refresh();
    }

    /**
     * Only swaps bold and normal weight between the two tabs; colours and backgrounds are set by
     * setBuySelected and setSellSelected.
     */
    private void setBuyTabSelected() {
        try {
            buyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            sellText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSellTabSelected() {
        try {
            sellText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            buyText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(com.bt.kx.R.id.order_type_tv)
    void clickOrderType() {
        // Entries 0, 1 and 2 of trade_type_list map to order types 1, 2 and 4. After a pick,
        // refreshOrderType swaps the inputs and refreshInputsAgain recomputes the ranges for the
        // new type.
        String[] mStringArray = GTConfig.instance().getMultiResArr("trade_type_list");
        // tradeTypeDialog is shared with the leverage picker. The dismiss listener sets it back to
        // null, so each open builds a new dialog with the right list and listener instead of
        // reusing the other picker's.
        if (tradeTypeDialog == null) {
            tradeTypeDialog = new BottomTradeTypeDialog(getContext(), mStringArray, new BottomTradeTypeDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {

                    tradeTypeDialog.dismiss();
                    switch (position) {
                        case 0:
                            orderType = 1;
                            break;
                        case 1:
                            orderType = 2;
                            break;
                        case 2:
                            orderType = 4;
                            break;
                    }
                    refreshOrderType();
                    refreshInputsAgain();
                }
            });
        }

        tradeTypeDialog.show();
        tradeTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tradeTypeDialog != null) {
                    tradeTypeDialog.dismiss();
                    tradeTypeDialog = null;
                }
            }
        });
    }

    private BottomTradeTypeDialog tradeTypeDialog;

    private String[] leverages;
    private String selectedLeverage;

    @OnClick(com.bt.kx.R.id.order_mul_tv)
    void multiClicked() {
        if (symbol == null)
            return;
        // Uses the symbol's leverage list. The pick becomes selectedLeverage, and "x" in the label
        // is replaced with the localized "times" string.
        String[] mStringArray = symbol.getLeverags();
        if (tradeTypeDialog == null) {
            tradeTypeDialog = new BottomTradeTypeDialog(getContext(), mStringArray, new BottomTradeTypeDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    orderMulTv.setText(mStringArray[position].replace("x", ShareUtil.getString(com.bt.kx.R.string.times)));
                    selectedLeverage = mStringArray[position];
                    tradeTypeDialog.dismiss();
                    // Reloads the symbol data for the new leverage, which changes symbolModel,
                    // codeId and the trade limits. Passing false skips the order-book subscription
                    // that a first load does.
                    loadSymbolData(false);
                    refreshAccountInfo();
                }
            });
        }

        tradeTypeDialog.show();
        tradeTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tradeTypeDialog != null) {
                    tradeTypeDialog.dismiss();
                    tradeTypeDialog = null;
                }
            }
        });
    }

    private final static String tradetag = "OpenTradeFragment";

    @OnClick(com.bt.kx.R.id.confirm_btn)
    void submit() {
        // Ignores fast repeat taps, so one order is not sent twice.
        if (UiUtils.isFastClick())
            return;

        // Validation comes before the login check, so a logged-out user sees errors first. Only
        // valid input goes to the login screen (codes 202 and 2 as passed) or to placeOrder.
        boolean validate = validateInput();
        if (!validate)
            return;

        if (!AppUtils.isLoggedIn()) {
            ActivityManager.toLoginResult(mActivity, 202, 2);
        } else {

            try {
                placeOrder();
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
            }
        }
    }

    /**
     * Checks run in a fixed order: contract value, then the price range for non-market orders,
     * then lot, then loss/win. The first non-empty message goes into alarmTitle and the method
     * returns false; empty strings mean the check passed. The alarm is hidden only when every
     * check passes, and any exception returns false.
     */
    private boolean validateInput() {
        try {
            if (rootView == null)
                return false;
            updateContractValue();
            // Market orders have no typed price, so the price range check is skipped for them.
            if (orderType != 1) {
                if (priceEdit != null) {
                    String text = priceEdit.getText();
                    String rangePrice = TradeRangeCalculator.calcApplyPrice(tradeData.applyMinPrice, tradeData.applyMaxPrice, text);
                    if (!"".equals(rangePrice)) {
                        alarmTitle.setText(rangePrice);
                        alarmTitle.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }

            if (tradeParamModel == null)
                return false;

            if (lotEdit == null)
                return false;
            String lot = lotEdit.getText();
            String message = TradeRangeCalculator.checkLot(tradeParamModel.getString("VolumesMin_"), tradeParamModel.getString("VolumesMax_"), tradeParamModel.getString("VolumesStep_"), lot);
            if (!"".equals(message)) {
                alarmTitle.setText(message);
                alarmTitle.setVisibility(View.VISIBLE);
                return false;
            }

            if (lossWinView != null) {
                message = lossWinView.validateInput();
                if (!"".equals(message)) {
                    alarmTitle.setText(message);
                    alarmTitle.setVisibility(View.VISIBLE);
                    return false;
                }
            }
            alarmTitle.setVisibility(View.GONE);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        // The symbol must load before the event subscriptions are made, because those handlers
        // compare incoming CodeIds with codeId.
        loadSymbol();
        subscribeSymbolEvents();
    }


    /**
     * For a logged-in user with a configured BTC value, that symbol is used if the data manager
     * knows it; otherwise, and when logged out, the first symbol is used. Every call resets
     * selectedLeverage to the first leverage, so the login and 5005 events that call it also reset
     * the leverage.
     */
    void loadSymbol() {
        if (AppUtils.isLoggedIn()) {
            String btcSymbols = GTConfig.instance().getBtcValue();
            if (!TextUtils.isEmpty(btcSymbols)) {
                GTSSymbol gSymbol = GTSDataManager.instance().getGTSSymbol2(btcSymbols);
                if (gSymbol != null)
                    symbol = gSymbol;
                else
                    symbol = GTSDataManager.instance().firstSymbol();
            } else {
                symbol = GTSDataManager.instance().firstSymbol();
            }
        } else {
            symbol = GTSDataManager.instance().firstSymbol();
        }
        if (symbol == null)
            return;

        leverages = symbol.getLeverags();
        if (leverages != null && leverages.length > 0) {
            selectedLeverage = leverages[0];
        }


        loadSymbolData(true);

    }


    /**
     * Each call puts a new ScrollPendingFragment for the current groupSymbolName into the
     * pending_ll container, so the pending list follows symbol and leverage changes.
     */
    void showPendingFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            PendingFragment listenFragment = ScrollPendingFragment.newInstance(groupSymbolName, isDemo);
            fragmentTransaction.replace(com.bt.kx.R.id.pending_ll, listenFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * The steps run in order because each depends on the one before. The leverage gives
     * symbolModel, which gives codeId and zone. codeId then feeds the margin calculator and
     * updateProductName, which sets groupSymbolName for the order book and pending list.
     * loadTradeParams comes next, and only then the input ranges and contract value. With isfrist
     * true the order book is also subscribed.
     */
    void loadSymbolData(boolean isfrist) {
        if (symbol == null) {
            showDepthAnim_placeholder();
            return;
        }
        // Without a selected leverage, symbolModel keeps its earlier value; if that is still null
        // the method stops here.
        if (selectedLeverage != null && orderMulTv != null) {
            orderMulTv.setText(selectedLeverage.replace("x", ShareUtil.getString(com.bt.kx.R.string.times)));
            symbolModel = symbol.getLeverToDataItemDetail(selectedLeverage);
        }
        if (symbolModel == null) {
            showDepthAnim_placeholder();
            return;
        }
        codeId = symbolModel.getInt("CodeId");
        zone = symbolModel.getInt("Zone");
        marginCalculator = new MarginCalculator(codeId);
        updateProductName();

        loadTradeParams();
        refreshInputs();
        updateContractValue();
        refreshInputsAgain();
        sendQuoteSubscribe2();
        // Re-applies the current side so the tab colours and button background match direction
        // after the reload.
        if (direction == 2) {
            setSellSelected();
        } else {
            setBuySelected();
        }
        showPendingFragment();
        if (isfrist) {
            refreshPendingAndSubscribe();
        }
    }

    private void showDepthAnim_placeholder() {
    }

    private void refreshPendingAndSubscribe() {
        showPendingFragment();
        subscribeOrderBook();
    }

    /**
     * Clears any loading state left over from an order, then after 100 ms subscribes the order
     * book again and refreshes the order type views. If the chart theme changed while the fragment
     * was paused, the buy tab is re-applied, which also sets direction back to buy.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info("OpenTradeFragment", "onResume");
        hideLoading();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeOrderBook();
                if (ThemeColors.getInstance().isChartDark != lastChartDark)
                    setBuySelected();

                lastChartDark = ThemeColors.getInstance().isChartDark;
                refreshOrderType();
            }
        }, 100);


    }

    /**
     * Subscribes to the order book of one symbol: the group name with "/" removed, converted by
     * SubNameChecker. It does nothing until updateProductName has set groupSymbolName.
     */
    void subscribeOrderBook() {
        if (groupSymbolName == null)
            return;
        WsSubOrderbookReq wsSubOrderbookReq = new WsSubOrderbookReq();
        wsSubOrderbookReq.setAction("ws_sub_orderbook_req");
        ArrayList<String> ocds = new ArrayList<>();
        ocds.add(SubNameChecker.toSubName(groupSymbolName.replace("/", "")));
        wsSubOrderbookReq.setSymbols(ocds);
        OrderbookSubscriber.subscribe(wsSubOrderbookReq);
    }

    /**
     * Ticks for other symbols are dropped by comparing against the same subscription name that
     * subscribeOrderBook built. The spread from tradeParamModel is applied to the tick before both
     * depth views draw it. The caller has already checked that groupSymbolName is set.
     */
    void updateOrderBook(Tick tickInfo, Tick oldtick) {
        if (tickInfo == null)
            return;

        if (!SubNameChecker.toSubName(groupSymbolName.replace("/", "")).equals(tickInfo.getSymbol()))
            return;

        SpreadPriceAdjuster.applySpread(tradeParamModel, tickInfo);

        askDepthview.updateDepth(tickInfo, oldtick);
        bigDepthview.updateDepth(tickInfo, oldtick);
    }

    /**
     * Contract value is price × contract size × lot, shown with 2 decimals and a USDT suffix.
     * Market orders use BuyPrice or SellPrice from symbolModel depending on side; other types use
     * the typed price. Example: price 100, contract size 0.01 and lot 2 give 2.00USDT. The text is
     * only written once lotEdit exists.
     */
    private void updateContractValue() {
        try {
            String price = "0";
            if (orderType == 1) {
                if (direction == 1) {
                    if (symbolModel != null)
                        price = symbolModel.getString("BuyPrice");
                } else if (symbolModel != null) {
                    price = symbolModel.getString("SellPrice");
                }
            } else {
                if (priceEdit != null)
                    price = priceEdit.getText();
            }

            String lot = "0";
            if (lotEdit != null)
                lot = lotEdit.getText();
            int digits = 2;

            double amount = NumberUtils.parseDouble(price) * NumberUtils.parseDouble(contractSize) * NumberUtils.parseDouble(lot);
            String value = NumberUtils.formatDouble(amount, digits) + "USDT";

            if (lotEdit != null) {
                contractValtv.setText(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the group name matches the sub-name check, the title shows prdName up to its first ".";
     * otherwise it shows the group name. The group name is also saved as the default trade group.
     */
    private void updateProductName() {
        prdName = DataManager.instance().getPrdName(symbolModel);
        groupSymbolName = GTSDataManager.instance().getGroupSymbolName(symbolModel);
        if (proNameView != null) {
            if (SubNameChecker.matchesSubName(groupSymbolName, symbolModel))
                proNameView.setText(prdName.split("\\.")[0]);
            else
                proNameView.setText(groupSymbolName);
        }
        GTConfig.instance().setDefaultTradeGroupName(groupSymbolName);
    }

    /**
     * codeId 0 means no symbol is loaded yet, so nothing is fetched. tradeParamModel is cleared
     * and refilled only when the terminal returns valid JSON; otherwise the previous parameters
     * stay. The limits depend on direction, so this must run again after the side changes for them
     * to follow.
     */
    private void loadTradeParams() {
        try {
            if (codeId == 0)
                return;
            String jsonStr = AppTerminal.instance().getTradeParamModel(codeId, direction);
            Logger.info(tradetag, "jsonStr == " + jsonStr + "mUiCode, mDirection" + codeId + "____" + direction);
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject jsonObject;
                jsonObject = new JSONObject(jsonStr);
                tradeParamModel.clear();
                JsonUtils.fillDetails(tradeParamModel, jsonObject);
            }

            jsonStr = AppTerminal.instance().getProtertyModel(codeId);
            ItemDetail propertyModel = new ItemDetail();
            if (JsonUtils.isJson(jsonStr)) {
                JSONObject json;
                json = new JSONObject(jsonStr);
                propertyModel.clear();
                JsonUtils.fillDetails(propertyModel, json);
            }
            contractSize = propertyModel.getString("ContractSize");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Market orders get their ranges from the live quote; other types get them from the typed
     * priceText. Each call resets the price input to the default price and the lot input to the
     * minimum volume, so typed values are lost. The depth loading animation hides once the ask
     * depth view reports its first data.
     */
    private void refreshInputs() {
        try {
            if (orderType == 1) {
                TradeRangeCalculator.fillRangeByBuyPrice(symbolModel, tradeParamModel, tradeData, direction);
            } else {
                TradeRangeCalculator.fillRangeByInputPrice(symbolModel, tradeParamModel, tradeData, priceText, direction, orderType);
            }
            if (lossWinView != null) {
                lossWinView.applyDirection(direction);
            }
            refreshPriceEdit();
            refreshLotEdit();
            animDepth.setScale(0.4F);
            askDepthview.setCallDraw(new DepthView.DataReadyListener() {
                @Override
                public void onDataReady() {
                    hideDepthAnim();
                }
            });
        } catch (Exception e) {
            Logger.info(tradetag, "Exception=" + e.getMessage());
        }
    }


    /**
     * Subscribes quotes for the current CodeId; it is called only after loadSymbolData has checked
     * that symbolModel is not null.
     */
    private void sendQuoteSubscribe2() {
        AppTerminal.instance().sendQuoteSubscribe(DataManager
                .instance().getQuoteSubscribeCode(symbolModel.getInt("CodeId")));
    }

    /**
     * In the dark chart theme the active sell tab and confirm button use the pink colour; in the
     * light theme they use the teal one, so the two themes swap colours. direction is set inside
     * the try after the styling calls, so if a lookup throws, direction stays as it was. Before
     * onCreateView there is no rootView, so the method returns.
     */
    private void setSellSelected() {
        if (rootView == null) {
            return;
        }
        try {
            if (ThemeColors.getInstance().isChartDark) {
                Drawable newRedBg = ThemeColors.loadTintedDrawable(
                        getActivity(),
                        com.bt.kx.R.drawable.app_img_jy_red_act_otation,
                        "#F36187");
                sellText.setBackground(newRedBg);

                buyText.setBackgroundResource(com.bt.kx.R.drawable.app_img_jy_green_noact);
                buyText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_7E899C));
                sellText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_f));

                confirmBtn.setBackground(getResources().getDrawable(com.bt.kx.R.drawable.drawable_f36187));
                direction = 2;
            } else {
                Drawable newRedBg = ThemeColors.loadTintedDrawable(
                        getActivity(),
                        com.bt.kx.R.drawable.app_img_jy_red_act_otation,
                        "#14C7AF");
                sellText.setBackground(newRedBg);

                buyText.setBackgroundResource(com.bt.kx.R.drawable.app_img_jy_green_noact);
                buyText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_7E899C));
                sellText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_f));

                confirmBtn.setBackground(getResources().getDrawable(com.bt.kx.R.drawable.drawable_14c7af));
                direction = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setSellTabSelected();
    }

    /**
     * Mirror of setSellSelected: in the dark theme the active buy tab and confirm button are teal,
     * in the light theme pink, and direction becomes 1.
     */
    private void setBuySelected() {
        if (rootView == null) {
            return;
        }
        try {
            if (ThemeColors.getInstance().isChartDark) {
                confirmBtn.setBackground(getResources().getDrawable(com.bt.kx.R.drawable.drawable_14c7af));
                sellText.setBackgroundResource(com.bt.kx.R.drawable.app_img_jy_red_noact_otation);
                Drawable newGreenBg = ThemeColors.loadTintedDrawable(
                        getActivity(),
                        com.bt.kx.R.drawable.app_img_jy_green_act,
                        "#14C7AF");
                buyText.setBackground(newGreenBg);

                buyText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_f));
                sellText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_7E899C));
                direction = 1;
            } else {
                confirmBtn.setBackground(getResources().getDrawable(com.bt.kx.R.drawable.drawable_f36187));
                sellText.setBackgroundResource(com.bt.kx.R.drawable.app_img_jy_red_noact_otation);
                Drawable newGreenBg = ThemeColors.loadTintedDrawable(
                        getActivity(),
                        com.bt.kx.R.drawable.app_img_jy_green_act,
                        "#F36187");
                buyText.setBackground(newGreenBg);

                buyText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_f));
                sellText.setTextColor(getContext().getResources().
                        getColor(com.bt.kx.R.color.color_7E899C));
                direction = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setBuyTabSelected();
    }

    private void refreshInputsAgain() {

        refreshInputs();
    }

    /**
     * Maps the order type to its label, request code and visible inputs. Market shows the
     * best-price tip; limit and stop show the price input and expiry. The layout height is
     * recalculated each time, and refresh updates the button text. An unknown orderType changes
     * nothing but still refreshes.
     */
    private void refreshOrderType() {
        String[] mStringArray = GTConfig.instance().getMultiResArr("trade_type_list");

        try {
            switch (orderType) {
                case 1:
                    showMarketTips();
                    orderTypeTv.setText(mStringArray[0]);
                    orderTypeCode = 10;
                    refreshLayoutHeight();

                    break;
                case 2:

                    showLimitInputs();
                    orderTypeTv.setText(mStringArray[1]);
                    orderTypeCode = 11;
                    refreshLayoutHeight();

                    break;
                case 4:

                    orderTypeCode = 11;
                    orderTypeTv.setText(mStringArray[2]);
                    showStopInputs();
                    refreshLayoutHeight();
                    break;
            }
            refresh();
        } catch (Exception e) {
            Logger.info("OpenTradeFragment", "E=" + e.getMessage());
        }
    }

    @Override
    public void refresh() {
        Logger.info("OpenTradeFragment", "isLoginStatus");
        // Refreshes the login prompt on both inputs. Logged-out users see a login label on the
        // button, and the loss/win section is collapsed.
        if (priceEdit != null) {
            priceEdit.updateLoginPrompt();
        }
        if (lotEdit != null) {
            lotEdit.updateLoginPrompt();
        }
        if (!AppUtils.isLoggedIn()) {
            //未登录
            confirmBtn.setText(AppMain.getAppString(com.bt.kx.R.string.btn_login));
            if (lossWinView != null) {
                lossWinView.applyDirection(direction);
                lossWinView.collapse();
            }

        } else {
            //已登录
            int type = orderType;
            // Logged in: market orders show a buy or sell label depending on direction, while
            // limit and stop share one confirm label.
            switch (type) {
                case 1:
                    // 市价单
                    if (direction == 1)
                        confirmBtn.setText(AppMain.getAppString(com.bt.kx.R.string.order_trade_type_buy_2));
                    else if (direction == 2)
                        confirmBtn.setText(AppMain.getAppString(com.bt.kx.R.string.order_trade_type_sale_2));
                    break;
                case 2:
                    // 限价单
                case 4:
                    // 停损单
                    confirmBtn.setText(AppMain.getAppString(com.bt.kx.R.string.sure_market));
                    break;
            }
        }
    }

    /**
     * Resets the price input to the range's default price and registers the shared text watcher
     * again.
     */
    private void refreshPriceEdit() {
        if (priceEdit != null) {
            priceEdit.setText(tradeData.applyDefaultPrice);
            priceEdit.setAfterTextChangedListener(textWatcher);
        }

    }

    /**
     * Applies the volume limits to the lot input and sets it to the minimum. Example: min 0.01,
     * max 100, step 0.01 leaves 0.01 in the field and a range line built from 0.01 and 100. A
     * minimum of 0 hides the range line with INVISIBLE, which keeps its space in the layout.
     */
    private void refreshLotEdit() {
        if (lotEdit == null) {
            return;
        }
        if (lotRangeView == null)
            return;

        double lotMin = NumberUtils.parseDouble(tradeParamModel.getString("VolumesMin_"));
        double lotMax = NumberUtils.parseDouble(tradeParamModel.getString("VolumesMax_"));
        double lotStep = NumberUtils.parseDouble(tradeParamModel.getString("VolumesStep_"));

        lotEdit.setMin(lotMin);
        lotEdit.setMax(lotMax);
        lotEdit.setMinSteps(lotStep);
        lotEdit.setDigits(tradeParamModel.getString("VolumesMax_"));
        lotEdit.setDefalutValue(String.valueOf(lotMin));
        lotEdit.setText(String.valueOf(lotMin));

        if (0 == lotMin) {
            lotRangeView.setVisibility(View.INVISIBLE);
        } else {
            lotRangeView.setVisibility(View.VISIBLE);
        }
        // Both ends of the range are formatted with the default digit count and put into the
        // localized lot hint, then the range text is allowed to wrap onto more lines.
        TextView contentView = lotRangeView.setRangeTextWithPrefix(GTConfig.instance()
                .getMultiRes("order_create_pending_lot_range"), GTConfig.instance()
                        .getMultiRes("order_hint_lot", NumberUtils
                                .formatString(String.valueOf(lotMin), NumberUtils.defaultDigits)),
                GTConfig.instance().getMultiRes("order_hint_lot", NumberUtils
                        .formatString(String.valueOf(lotMax), NumberUtils.defaultDigits)));
        if (null != contentView) {
            contentView.setSingleLine(false);
        }
        lotEdit.setAfterTextChangedListener(textWatcher);
        validateInput();
    }

    /**
     * Unlike refreshInputs, this only updates the limits, step and default of the price input and
     * does not overwrite its text, so tick updates do not wipe a typed price. validateInput then
     * checks the current value against the new range.
     */
    private void refreshPriceRange() {
        if (orderType == 1) {
            TradeRangeCalculator.fillRangeByBuyPrice(symbolModel, tradeParamModel, tradeData, direction);
        } else {
            TradeRangeCalculator.fillRangeByInputPrice(symbolModel, tradeParamModel, tradeData, priceText, direction, orderType);
        }
        if (priceRangeView != null) {
            String prefix = GTConfig.instance().getMultiRes("order_create_pending_price_range");
            priceRangeView.setRangeTextWithPrefix(prefix, tradeData.applyMinPrice,
                    tradeData.applyMaxPrice);
        }
        if (priceEdit != null) {
            priceEdit.setMinSteps(tradeData.minStep);
            priceEdit.setMin(NumberUtils.parseFloat(tradeData.applyMinPrice));
            priceEdit.setMax(NumberUtils.parseFloat(tradeData.applyMaxPrice));
            // The last two limits come from the symbol's digits; for example, 2 digits gives (10,
            // 7, 2).
            priceEdit.setDigitLimits(10, 9 - tradeData.digits, tradeData.digits);
            priceEdit.setDefalutValue(tradeData.applyDefaultPrice);
        }
        validateInput();
    }

    private void updateExpireChecks() {
        if (dayCheck == null) {
            return;
        }
        if (null == dayCheck)
            return;

        // expireType 1 ticks the day option; any other value ticks the week option.
        if (expireType == 1) {
            dayCheck.setImageResource(com.bt.kx.R.mipmap.a_quote_choose);
            weeklyCheck.setImageResource(com.bt.kx.R.mipmap.a_quote_nochoose);
        } else {
            dayCheck.setImageResource(com.bt.kx.R.mipmap.a_quote_nochoose);
            weeklyCheck.setImageResource(com.bt.kx.R.mipmap.a_quote_choose);

        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed setup and resume tasks so they cannot run against a destroyed
        // fragment.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handle symbol updates
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 6:
                        TradeRangeCalculator.fillRangeByInputPrice(symbolModel, tradeParamModel, tradeData, priceText, direction, orderType);
                        refreshAccountInfo();
                        validateInput();
                        break;
                    case 5002:
                        Logger.info("OpenTradeFragment", "REPLY_SYMBOL_UPDATE");
                        refreshAccountInfo();
                        if (lossWinView != null) {
                            // Refreshes margin and available funds, then gives the loss/win view
                            // the current range data and lot.
                            lossWinView.setTradeModel(tradeData, lotEdit.getText().toString(), tradeParamModel, false);
                        }
                        break;
                    case 5006:
                        Logger.info("OpenTradeFragment", "REPLY_SYMBOL_TICK_UPDATE");
                        // Recomputes the price range from the newest quote before the loss/win
                        // view gets it; the account refresh runs only when the loss/win view
                        // exists.
                        refreshPriceRange();
                        if (lossWinView != null) {
                            lossWinView.setTradeModel(tradeData, lotEdit.getValueString(), tradeParamModel, false);
                            refreshAccountInfo();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    void subscribeSymbolEvents() {
        Disposable regReplySymbolSelected = RxBus.getInstance().toObservable("REPLY_SYMBOL_SELECTED",
                ItemDetail.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail event) {
                try {
                    if (rootView == null)
                        return;
                    // A new symbol pick takes its side from the event and resets leverage to the
                    // first entry and the order type to market. The depth views are cleared and
                    // the loading animation runs until the ask depth view reports data.
                    // loadSymbolData(true) then reloads everything and subscribes the order book
                    // again.
                    symbol = GTSDataManager.instance().getGTSSymbol(event);

                    if (event.getInt("Direction") == 2) {
                        direction = 2;
                    } else {
                        direction = 1;
                    }
                    leverages = symbol.getLeverags();
                    if (leverages != null && leverages.length > 0) {
                        selectedLeverage = leverages[0];
                    }
                    orderType = 1;
                    refreshOrderType();
                    if (null != askDepthview)
                        askDepthview.reset();
                    if (null != bigDepthview)
                        bigDepthview.reset();
                    showDepthAnim();
                    loadSymbolData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindSubscription(regReplySymbolSelected);
        // A 5005 event reloads the symbol from scratch.
        Disposable regReplyQuoteAll = RxBus.getInstance().toObservableSticky("5005",
                Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                loadSymbol();
            }
        });
        bindSubscription(regReplyQuoteAll);
        Disposable regLoginSuccess = RxBus.getInstance().toObservable("LOGIN_SUCCESS",
                Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isRefresh) {
                // After login, the symbol reloads one second later, but only when hosted in
                // MainActivity and once the view exists.
                if (getActivity() instanceof MainActivity && mainHandler != null
                        && OpenTradeFragment.this.rootView != null)
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadSymbol();
                        }
                    }, 1000);

            }
        });
        bindSubscription(regLoginSuccess);
        /*
         * Price update
         */
        Disposable regSymbolUpdate = RxBus.getInstance().toObservable("5002", ItemDetail.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail adata) {
                Logger.info("OpenTradeFragment", "GTSConst.REPLY_SYMBOL_UPDATE");

                // Both branches need the event's CodeId to match the current one and the loss/win
                // view to be visible. The symbol update reloads the trade parameters, and the tick
                // update then takes the event as the new symbolModel.
                if (adata.getInt("CodeId") == codeId) {
                    if (lossWinView != null && ViewVisibilityUtils.isViewVisible(lossWinView)) {
                        onSymbolUpdate();
                    }
                }
                if (adata.getInt("CodeId") == codeId && adata != null) {
                    if (lossWinView != null && ViewVisibilityUtils.isViewVisible(lossWinView)) {
                        onTickUpdate(adata);
                    }
                }
            }
        });
        bindSubscription(regSymbolUpdate);
        Disposable regtickUpdate = RxBus.getInstance().toObservable("5006", ItemDetail.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail adata) {
                // Also accepts the fixed CodeId 3224113. Unless that equals codeId, onTickUpdate
                // takes its else branch for it and refreshes only the account info.
                if (adata.getInt("CodeId") == codeId || (3224113 == adata.getInt("CodeId"))) {
                    if (adata != null) {
                        Logger.info("OpenTradeFragment", "GTSConst.REPLY_SYMBOL_TICK_UPDATE");
                        if (ViewVisibilityUtils.isViewVisible(lossWinView))
                            onTickUpdate(adata);
                    }
                }
            }
        });
        bindSubscription(regtickUpdate);
        Disposable regupdateSubOrderBook = RxBus.getInstance().toObservableSticky("updateSubOrderBook",
                Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                subscribeOrderBook();
            }
        });
        bindSubscription(regupdateSubOrderBook);
    }

    /**
     * Reloads the trade parameters first so the 5002 message handler works with fresh limits.
     */
    private void onSymbolUpdate() {
        loadTradeParams();
        if (null != messageHandler) {
            messageHandler.removeMessages(5002);
            messageHandler.sendEmptyMessage(5002);
        }
    }

    /**
     * For the current symbol, the event data replaces symbolModel, so market prices, contract
     * value and margin use the new quote, and a 5006 refresh is queued. For any other symbol only
     * the account info is refreshed, and only once a margin calculator exists.
     */
    private void onTickUpdate(ItemDetail updateData) {
        if (null == updateData) {
            return;
        }
        if (codeId == updateData.getInt("CodeId")) {

            symbolModel = updateData;
            if (null != tradeData) {
                if (null != messageHandler) {
                    messageHandler.removeMessages(5006);
                    messageHandler.sendEmptyMessage(5006);
                }
            }
        } else {
            if (marginCalculator != null) {
                refreshAccountInfo();
            }
        }
    }

    /**
     * Returns true when the fragment is visible and either runs outside MainActivity or
     * MainActivity shows tab position 2. Account and order events are handled only then.
     */
    private boolean isVisibleToUser() {
        if (isVisibleFragment()) {
            if (!(getActivity() instanceof MainActivity)) {
                return true;
            }
            MainActivity activity = (MainActivity) getActivity();
            if (activity.getTabPosition() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerRxBus() {
        Disposable regNotify = RxBus.getInstance().toObservable("13000", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    if (bundle != null) {
                        // Margin notices are handled only while the user can see the form.
                        if (isVisibleToUser()) {
                            int iNotification = bundle.getInt("iNotification");
                            onMarginNotify(iNotification);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindSubscription(regNotify);

        Disposable regTickInfo = RxBus.getInstance().toObservable("tickinfo", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                if (isVisibleToUser()) {
                    if (groupSymbolName == null)
                        return;
                    // The tick bundle carries the previous and new tick, so the depth views get
                    // both.
                    Tick oldTick = (Tick) bundle.getSerializable("oldtick");
                    Tick newTick = (Tick) bundle.getSerializable("newtick");
                    updateOrderBook(newTick, oldTick);
                }
            }
        });
        bindSubscription(regTickInfo);

        Disposable regTypePosList = RxBus.getInstance().toObservableSticky("2001", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    // Position and account list events refresh margin and available funds, but
                    // only once a symbol has loaded (a margin calculator exists) and the form is
                    // visible.
                    if (marginCalculator != null) {
                        if (isVisibleToUser())
                            refreshAccountInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindSubscription(regTypePosList);
        Disposable regTypeACList = RxBus.getInstance().toObservableSticky("6002", ItemDetail.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail adata) {
                try {
                    if (marginCalculator != null) {
                        if (isVisibleToUser())
                            refreshAccountInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindSubscription(regTypeACList);
        Disposable regOrderSuccess = RxBus.getInstance().toObservable("7000", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bSuc) {
                // On success while visible, the result screen opens if the sequence matches. While
                // not visible, only the wait dialog is closed and loading is reset.
                if (bSuc != null) {
                    int iNotification = bSuc.getInt("iNotification");
                    int iValue = bSuc.getInt("iValue");
                    ItemDetail model = (ItemDetail) bSuc.getParcelable("model");
                    if (isVisibleToUser()) {
                        onOrderSuccess(iNotification, iValue, model);
                    } else {
                        dismissOrderDialog();
                    }

                }
            }
        });
        bindSubscription(regOrderSuccess);

        Disposable regOrderFail = RxBus.getInstance().toObservable("7001", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bFail) {
                // iValue 1010 goes to onOrderFail, which does not check the sequence and always
                // reports failCode 1010. Any other iValue goes to onOrderFailNotify with
                // iNotification as the sequence and iValue as the fail code. When not visible,
                // both paths only close the wait dialog.
                if (bFail != null) {
                    int iValue = bFail.getInt("iValue");
                    if (iValue != 1010)
                        if (isVisibleToUser()) {
                            onOrderFailNotify(bFail.getInt("iNotification"), bFail.getInt("iValue"));
                        } else {
                            dismissOrderDialog();
                        }
                    else if (isVisibleToUser())
                        onOrderFail(bFail);
                    else
                        dismissOrderDialog();
                }
            }
        });
        bindSubscription(regOrderFail);
        // A second listener on the same account event refreshes the collapsible account view while
        // the fragment is shown and visible.
        Disposable regTypeACList2 = RxBus.getInstance().toObservableSticky("6002", ItemDetail.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail adata) {
                if (mAccountView2 != null && !isHidden()) {
                    if (isVisibleToUser()) {
                        mAccountView2.requestRefresh();
                    }
                }
            }
        });
        bindSubscription(regTypeACList2);

        Disposable regSubTypePosList2 = RxBus.getInstance().toObservableSticky("20011", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                if (mAccountView2 != null && !isHidden()) {
                    if (isVisibleToUser()) {
                        mAccountView2.requestRefresh();
                    }
                }
            }
        });
        bindSubscription(regSubTypePosList2);
        Disposable getdeliveryev = RxBus.getInstance().toObservable("deep_price_auto", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mString) {
                        Logger.info("OpenTradeFragment", "点击参考深度报价,自动填充=" + mString);
                        // A tapped depth price fills the price input only for limit and stop
                        // orders; empty strings are ignored.
                        if (orderType != 1 && !mString.equals("")) {
                            if (priceEdit != null) {
                                priceEdit.setText(mString);
                            }
                        }
                    }
                });
        bindSubscription(getdeliveryev);
    }

    @OnClick({com.bt.kx.R.id.order_type_text_hint,
            com.bt.kx.R.id.tv_trade_heyue,
            com.bt.kx.R.id.tv_trade_deep
    })
    public void onViewClicked(View view) {
        // Shows the info dialog for the tapped item. The order-type hint uses id 1, 11 or 13 for
        // market, limit or other types, the depth title uses 12, and the margin title uses 22 when
        // zone is 1 and 2 otherwise.
        switch (view.getId()) {
            case com.bt.kx.R.id.order_type_text_hint:
                if (orderType == 1) {
                    showSwitchDialog(1);
                } else if (orderType == 2) {
                    showSwitchDialog(11);
                } else {
                    showSwitchDialog(13);
                }
                break;
            case com.bt.kx.R.id.tv_trade_deep:
                showSwitchDialog(12);
                break;
            case com.bt.kx.R.id.tv_trade_heyue:
                if (zone == 1)
                    showSwitchDialog(22);
                else
                    showSwitchDialog(2);
                break;
        }
    }


    CommonSwitchDialog switchDialog;

    /**
     * The dialog is reused only while it is showing, because dismissing it sets the field back to
     * null. If it is called again while a dialog is open, that dialog is shown again and the new
     * dialog_id is ignored. The positive action does nothing.
     */
    public void showSwitchDialog(int dialog_id) {
        if (switchDialog == null) {
            switchDialog = new CommonSwitchDialog(getActivity(), dialog_id,
                    "", new CommonSwitchDialog.SwitchActionListener() {

                @Override
                public void onPositive(boolean status) {
                }

                @Override
                public void onNegative(boolean status) {
                    switchDialog.dismiss();
                }
            });
        }
        switchDialog.show();
        switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Dialog current = switchDialog;
                if (current != null) {
                    current.dismiss();
                    switchDialog = null;
                }
            }
        });
    }

    /**
     * Reloads the margin levels for the current codeId before redrawing the margin text; this does
     * nothing until a symbol has set up marginCalculator.
     */
    public void onMarginNotify(int iNotification) {
        if (marginCalculator != null) {
            marginCalculator.loadMarginLevels(codeId);
            refreshAccountInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again it resets the status bar style, refreshes the account
        // view and calls onSendQuote; failures are only logged.
        if (!hidden) {
            try {
                Logger.info("OpenTradeFragment", "onHiddenChanged");
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.setStatusBarStyle(false);
                }
                if (mAccountView2 != null)
                    mAccountView2.requestRefresh();
                onSendQuote();
            } catch (Exception e) {
                Logger.info("OpenTradeFragment", "onHiddenChanged-Exception-" + e.getMessage());
            }
        }
    }


    private LoadingDialog orderDialog;


    /**
     * Results for other sequences are ignored. A market order's shown price is replaced with the
     * actual OpenPrice from the result. Loading is not reset here; the next onResume calls
     * hideLoading.
     */
    private void onOrderSuccess(int iNotification, int iValue, ItemDetail model) {
        if (notifySeq == iNotification) {
            Logger.info(tradetag, "onOrderSuccessNotify=" + orderDialog);
            if (orderDialog != null) {
                orderDialog.dismiss();
            }
            GTConfig.instance().setDefaultTradeGroupName(GTSDataManager.instance().getGroupSymbolName(symbol.getItemDetail()));
            orderParams.put("mOrderID", "" + iValue);
            if (orderType == 1) {
                orderParams.put("mPrice", model.getString("OpenPrice"));
            }
            if (isDemo)
                ActivityManager.linkToDemoOrderSuccess(getActivity(), orderParams);
            else
                ActivityManager.linkToOrderSuccess(getActivity(), orderParams);
        }
    }

    private void onOrderFail(Bundle bFail) {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        orderParams.put("failCode", 1010);
        if (isDemo)
            ActivityManager.linkToDemoOrderFail(getActivity(), orderParams);
        else
            ActivityManager.linkToOrderFail(getActivity(), orderParams);
    }

    @Override
    public void onOrderSuccessNotify(int seq, int orderID) {
        super.onOrderSuccessNotify(seq, orderID);
    }

    /**
     * Results for other sequences are ignored. Fail code 1 is passed to the fail screen as 1016;
     * other codes pass through unchanged.
     */
    @Override
    public void onOrderFailNotify(int seq, int failCode) {
        super.onOrderFailNotify(seq, failCode);
        Logger.info(tradetag, "onOrderFailNotify=" + orderDialog);
        if (notifySeq == seq) {
            if (orderDialog != null) {
                orderDialog.dismiss();
            }
            if (failCode == 1) {
                orderParams.put("failCode", NumberUtils.parseInt("1016"));
            } else {
                orderParams.put("failCode", failCode);
            }
            if (isDemo) {
                ActivityManager.linkToDemoOrderFail(getActivity(), orderParams);
            } else
                ActivityManager.linkToOrderFail(getActivity(), orderParams);
        }
    }


    /**
     * Returns unless the fragment is attached. When logged in, both texts update only once the
     * margin view, trade parameters and margin calculator exist; when logged out, both show
     * 0.00USDT.
     */
    private void refreshAccountInfo() {
        if (!isAdded())
            return;
        if (AppUtils.isLoggedIn()) {
            String marginText = buildMarginText();
            if (null != marginValue && tradeParamModel != null && marginCalculator != null) {
                marginValue.setText(marginText);
                String availText = buildAvailableText();
                acAvailTv.setText(availText);
            }
        } else {
            marginValue.setText("0.00USDT");
            acAvailTv.setText("0.00USDT");
        }
    }

    /**
     * Margin comes from the calculator using the lot as a float, MarginInitial_ from the current
     * quote model, and direction. It returns "" until symbolModel, the calculator and the lot
     * input all exist.
     */
    private String buildMarginText() {
        if (symbolModel == null) {
            return "";
        }
        if (marginCalculator == null) {
            return "";
        }
        if (null == lotEdit) {
            return "";
        }
        float lot = lotEdit.getFloatValue();
        return marginCalculator.formatMarginText(lot,
                NumberUtils.parseFloat(symbolModel.getString("MarginInitial_")), direction);

    }


    /**
     * The account's Available value with a USDT suffix, taken as text without reformatting.
     */
    private String buildAvailableText() {
        String ava = DataManager.instance().mAccount.getString("Available");
        return ava + "USDT";
    }


    /**
     * Market orders take the best price, so the price input, its range line and expiry are hidden
     * and the tip is shown instead.
     */
    void showMarketTips() {
        try {
            marketOrderTips.setVisibility(View.VISIBLE);
            if (priceEdit != null)
                priceEdit.setVisibility(View.GONE);
            if (expireLayout != null)
                expireLayout.setVisibility(View.GONE);
            if (priceRangeView != null)
                priceRangeView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the expireLayout null check keeps this to a single
     * inflate. Tapping the week row sets expireType 2 and the day row sets 1, and each tap redraws
     * the ticks.
     */
    private void initExpireViews() {
        if (expireLayout == null) {
            View expireV = expireViewStub.inflate();
            expireLayout = expireV.findViewById(com.bt.kx.R.id.volid_date_ll);

            expireTitle = expireV.findViewById(com.bt.kx.R.id.tv_date_title);
            if (expireTitle != null) {
                expireTitle.setText(GTConfig.instance().getMultiRes("order_expire"));
            }
            expireV.findViewById(com.bt.kx.R.id.morder_title_expire_weeks).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expireType = 2;
                    updateExpireChecks();
                }
            });
            weeklyCheck = expireV.findViewById(com.bt.kx.R.id.morder_title_expire_weeks_check);
            dayCheck = expireV.findViewById(com.bt.kx.R.id.morder_title_expire_day_check);
            weeklyTitle = expireV.findViewById(com.bt.kx.R.id.tv_weekly_title);
            if (weeklyTitle != null) {
                weeklyTitle.setText(GTConfig.instance().getMultiRes("order_item_trade_expiry_current_week"));
            }
            expireV.findViewById(com.bt.kx.R.id.morder_title_expire_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expireType = 1;
                    updateExpireChecks();
                }
            });

            dayTitle = expireV.findViewById(com.bt.kx.R.id.tv_day_title);
            if (dayTitle != null) {
                dayTitle.setText(GTConfig.instance().getMultiRes("order_item_trade_expiry_current_day"));
            }
        }
    }

    /**
     * Built once, on the first limit or stop selection. The input starts at the range's default
     * price and uses the shared text watcher, and the range line goes below it.
     */
    private void initPriceEdit() {
        if (priceEdit == null) {
            priceEdit = new NumerOperationEdit(getActivity());
            LinearLayout.LayoutParams amlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 40));
            amlp.topMargin = dp(1);
            orderPriceEditLayoutViewStub.addView(priceEdit, amlp);
            if (priceEdit != null) {
                priceEdit.setText(tradeData.applyDefaultPrice);
                priceEdit.setAfterTextChangedListener(textWatcher);
            }
            priceRangeView = new TitleRangeView(getActivity());
            LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rangeParams.topMargin = dp(5);
            orderPriceEditLayoutViewStub.addView(priceRangeView, rangeParams);
            if (priceEdit != null) {
                priceEdit.updateLoginPrompt();
            }
        }
    }

    /**
     * Limit and stop show the same inputs; they differ only in orderType and orderTypeCode, which
     * refreshOrderType sets.
     */
    void showLimitInputs() {
        try {
            marketOrderTips.setVisibility(View.GONE);
            if (priceEdit != null)
                priceEdit.setVisibility(View.VISIBLE);
            else {
                initPriceEdit();
                priceEdit.setVisibility(View.VISIBLE);
            }

            if (expireLayout != null)
                expireLayout.setVisibility(View.VISIBLE);
            else {
                initExpireViews();
                expireLayout.setVisibility(View.VISIBLE);
            }
            if (priceRangeView != null)
                priceRangeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showStopInputs() {
        try {
            marketOrderTips.setVisibility(View.GONE);
            if (priceEdit != null)
                priceEdit.setVisibility(View.VISIBLE);
            else {
                initPriceEdit();
                priceEdit.setVisibility(View.VISIBLE);
            }
            if (expireLayout != null)
                expireLayout.setVisibility(View.VISIBLE);
            else {
                initExpireViews();
                expireLayout.setVisibility(View.VISIBLE);
            }
            if (priceRangeView != null)
                priceRangeView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The container is 425 dp while the loss/win section is missing or collapsed. When it is
     * expanded, market orders (code 10) get 560 dp and limit or stop orders 600 dp, making room
     * for the price input and expiry.
     */
    private void refreshLayoutHeight() {
        ViewGroup.LayoutParams lp = rlFragmentOpentrade.getLayoutParams();
        if (lossWinView == null) {
            lp.height = DensityUtils.dpToPx(getActivity(), 425);
        } else if (!lossWinView.expanded) {
            lp.height = DensityUtils.dpToPx(getActivity(), 425);
            Logger.info("OpenTradeFragment", "!mBottomview.isShowLossWin");
        } else {
            if (orderTypeCode == 10)
                lp.height = DensityUtils.dpToPx(getActivity(), 560);
            else
                lp.height = DensityUtils.dpToPx(getActivity(), 600);

            Logger.info("OpenTradeFragment", "mBottomview.isShowLossWin");
        }
        Logger.info("OpenTradeFragment", "mClickMargin=" + lp.height);
        rlFragmentOpentrade.setLayoutParams(lp);
    }

    /**
     * loading is true when idle and false while an order is in flight. placeOrder refuses to send
     * while it is false, and the button text is cleared under the animation.
     */
    private void showLoading() {
        loading = false;
        if (loadingLottieAnimationView != null) {
            loadingLottieAnimationView.setVisibility(View.VISIBLE);
            confirmBtn.setText("");
        }
    }

    /**
     * Marks the form idle again and puts the confirm label back; the order dialog, resume and
     * failure paths all call this.
     */
    private void hideLoading() {
        loading = true;
        if (loadingLottieAnimationView != null) {
            loadingLottieAnimationView.setVisibility(View.GONE);
            confirmBtn.setText(AppMain.getAppString(com.bt.kx.R.string.sure_order));
        }
    }

    private boolean loading = true;

    /**
     * Returns without sending when the quote, parameters, loss/win view or lot input are missing,
     * or when an order is already in flight.
     */
    void placeOrder() throws JSONException {
        if (symbolModel == null)
            return;
        if (tradeParamModel == null)
            return;
        if (!loading)
            return;
        if (lossWinView == null)
            return;
        if (lotEdit == null)
            return;
        orderJson = new JSONObject();
        orderJson.put("CodeId", codeId);
        orderJson.put("Direction", direction);
        // Limit and stop orders send the typed price. Market orders send the current BuyPrice for
        // buys and SellPrice for sells.
        if (orderTypeCode != 10) {
            if (priceEdit != null)
                orderJson.put("OrderPrice", priceEdit.getText());
        } else {
            if (direction == 1) {
                orderJson.put("OrderPrice", symbolModel.getString("BuyPrice"));
            } else {
                orderJson.put("OrderPrice", symbolModel.getString("SellPrice"));
            }
        }
        // The sequence takes the shared counter and then increments it; for example, a counter of
        // 5 gives notifySeq 5 and leaves 6. It is registered with the request type so the result
        // events can be matched.
        notifySeq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + notifySeq, "" + orderTypeCode);
        Logger.info(tradetag, "市价开仓下单的seq == " + notifySeq);
        String orderLot = NumberUtils.formatString(lotEdit.getText(), 2);
        orderJson.put("Volume", orderLot);

        orderJson.put("StopLoss", lossWinView.getLossPrice());
        orderJson.put("StopProfit", lossWinView.getWinPrice());
        orderJson.put("ExpireType", expireType);
        orderJson.put("Range", tradeParamModel.getString("Range"));
        orderJson.put("OrderType", orderType);
        orderJson.put("UseDip", 0);
        orderJson.put("Seq", notifySeq);

        // These fields are display data for the result screens, not part of the request. The price
        // is formatted with the quote's Digits_.
        if (orderType != 1) {
            orderParams.put("mCurrentTag", "pending_order");
        } else {
            orderParams.put("mCurrentTag", "create_order");
        }
        orderParams.put("mSymbol", prdName);
        orderParams.put("mPrdCode", codeId);
        orderParams.put("mTradeDir", direction);
        orderParams.put("rangePrice", 1000);
        orderParams.put("mCurLot", orderJson.optString("Volume"));
        String mPrice = NumberUtils.formatString(orderJson
                .optString("OrderPrice"), symbolModel.getInt("Digits_"));

        orderParams.put("mPrice", mPrice);
        orderParams.put("StopLoss", lossWinView.getLossPrice());
        orderParams.put("StopProfit", lossWinView.getWinPrice());
        orderParams.put("Digits_", tradeParamModel.getInt("Digits_"));
        String effType = "";
        if (expireType == 1) {
            effType = AppMain.getAppString(com.bt.kx.R.string.order_item_trade_expiry_day);
        } else {
            effType = AppMain.getAppString(com.bt.kx.R.string.order_item_trade_expiry_week);
        }
        orderParams.put("effective_date", effType);
        String delegate_type = "";
        // Only type 2 gets the limit label; every other type, market included, gets the stop
        // label.
        if (orderType == 2) {
            delegate_type = AppMain.getAppString(com.bt.kx.R.string.order_limit_price);
        } else {
            delegate_type = AppMain.getAppString(com.bt.kx.R.string.order_stop_price);
        }
        orderParams.put("delegate_type", delegate_type);
        // The wait dialog is created once and reused; its content view is set to invisible.
        if (orderDialog == null) {
            orderDialog = new gw.com.android.ui.views.dialog.LoadingDialog(getActivity());
            View xcontent = orderDialog.getContentView();
            if (xcontent != null)
                xcontent.setVisibility(View.INVISIBLE);
        }
        orderDialog.show();
        showLoading();

        // A non-zero return from reqOrder means the request was not sent. The wait state is
        // cleared and the configured error text for key 1016 is shown.
        int result = AppTerminal.instance().reqOrder(orderTypeCode, orderJson.toString());
        Logger.info(tradetag, "result ==" + result);
        if (result != 0) {
            dismissOrderDialog();
            MessageDialog.showMessage(getActivity(), ConfigUtil.instance().mErrorConfigObject.optString("1016"));
        }
    }

    /**
     * Closes the wait dialog and resets the in-flight flag, so the next confirm can send again.
     */
    private void dismissOrderDialog() {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses a root view saved in SessionStore under the class's simple name if there is one;
        // otherwise it inflates a new one. ButterKnife then binds the fields to whichever view is
        // used.
        Object cachedView = SessionStore
                .popObject(OpenTradeFragment.class.getSimpleName());
        if (null == cachedView)
            rootView = inflater.inflate(getLayoutResId(), null);
        else {
            rootView = (View) cachedView;

        }
        ButterKnife.bind(OpenTradeFragment.this, rootView);
        // The tab styling needs rootView and the bound views, so it runs after binding.
        if (direction == 2) {
            setSellSelected();
        } else {
            setBuySelected();
        }
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isDemo = mBundle.getBoolean("IS_DEMO_PAGES", false);
            loadData = mBundle.getBoolean("isLoadData", true);
            // When loading right away, setup runs 100 ms later and dataLoaded is set, so a later
            // lazyLoad does nothing.
            if (loadData) {
                dataLoaded = true;
            }
            Logger.error("OpenTradeFragment", "isLoadData-->" + loadData);
        }
        Logger.error("OpenTradeFragment", "onCreateView");
        if (loadData) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initViews();
                    registerRxBus();
                    initData();
                }
            }, 100);
        }
        return rootView;
    }

    /**
     * Runs the same setup as the delayed path in onCreateView, but only once.
     */
    public void lazyLoad() {
        if (!dataLoaded) {
            dataLoaded = true;
            initViews();
            registerRxBus();
            initData();
        }

    }

    @Override
    public void onDestroyView() {
        // Drops queued 5002 and 5006 refreshes so they do not run against views that are being
        // destroyed.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private final NumberInput.AfterTextChangedListener textWatcher = new NumberInput.AfterTextChangedListener() {

        @Override
        public void onAfterTextChanged(EditText edit, Editable text) {
            // A price change updates priceText for the range calculation, and a lot change
            // refreshes the margin. Either way a merged 5006 refresh is queued and the input is
            // validated again.
            if (priceEdit!=null&&edit == priceEdit.getNumericInput()) {
                priceText = priceEdit.getValueString();
            } else if (lotEdit!=null&&edit == lotEdit.getNumericInput()) {
                refreshAccountInfo();
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(5006);
                messageHandler.sendEmptyMessage(5006);
            }
            validateInput();
        }
    };

    /**
     * Shows the depth loading animation only when it is hidden; the ask depth view's data callback
     * hides it again.
     */
    private void showDepthAnim() {
        if (animDepth.getVisibility() == View.GONE) {
            animDepth.show();
            animDepth.setVisibility(View.VISIBLE);
        }
    }

    private void hideDepthAnim() {
        if (animDepth.getVisibility() == View.VISIBLE) {
            animDepth.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Records the field whether it gained or lost focus; only lot, win and loss inputs are
        // tracked.
        if (lossWinView != null && v == lossWinView.getWinInput()) {
            focusedInputType = 3;
        } else if (lossWinView != null && v == lossWinView.getLossInput()) {
            focusedInputType = 4;
        } else if (lotEdit != null && v == lotEdit.getNumericInput()) {
            focusedInputType = 2;
        }
    }


    @OnClick(com.bt.kx.R.id.arrow_2)
    public void onArrow2() {
        // Expanding sets the account panel to 108 dp and flips the arrow. Collapsing halves the
        // current height and adds 6 dp; at density 3 that takes 324 px to 162 + 18 = 180 px.
        expanded = !expanded;
        ViewGroup.LayoutParams lp = mAccountView2.getLayoutParams();
        if (expanded) {
            mArrow2.setScaleY(-1);
            mAccountView2.setExpansion(true);
            lp.height = dp(108);
        } else {
            mAccountView2.setExpansion(false);
            lp.height = lp.height / 2 + dp(6);
            mArrow2.setScaleY(1);
        }

        mAccountView2.setLayoutParams(lp);
    }

    /**
     * Converts dp to pixels, falling back to system resources when the fragment is detached. The
     * result is truncated, so 1.5 dp at density 1 becomes 1 px.
     */
    private int dp(int dp) {
        Context context = getContext();
        Resources res;
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
        return (int) px;
    }

}
