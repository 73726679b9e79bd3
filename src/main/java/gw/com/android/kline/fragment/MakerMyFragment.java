/*
 * Builds the account tab: a header whose login and register buttons change with login state, a
 * seven-cell weekly sign-in strip, a sign-in points total, study statistics and a menu list built
 * from configuration. Generated bindings fill the view fields in onCreateView. onResume clears
 * signedToday and redraws the login state, the strip and the statistics, in that order. A sign tap
 * stores today's date and redraws the strip and the points. Sign-in dates come from the
 * comma-separated string kept by GTConfig, and weekday indices run from 0 for Monday to 6 for
 * Sunday.
 */
package gw.com.android.kline.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.data.PhoneMasker;
import gw.com.android.ui.dialog.ConfirmDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LearningTime;
import app.util.PrefsCache;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.JsonUtils;

/**
 * 我的Tab
 */
public class MakerMyFragment extends PushMsgTabFragment {
    private String logTag = "MeFragment";
    Unbinder unbinder;
    /**
     * Package-private so the generated binder in this package can assign them; they are null
     * before binding and after onDestroyView.
     */
    TextView tvMeLogin;
    TextView tvVersion;
    TextView tvMeRegister;
    TextView tvMeSelf;
    TextView tvMeNew;
    TextView tvMeQuote;
    TextView tvMeSignWeedy;
    LinearLayout rgMeTop;
    TextView tvMeSign;
    LinearLayout mLinearLayout;
    TextView tvMeSignIntegral;
    TextView tvMeSignIntegralValue;
    TextView tvLearningTime;
    TextView tvCredits;
    TextView tvAttention;

    BaseActivity baseActivity;
    private ConfigSettingDeal configSettingDeal;
    private ConfigTypesDeal configTypesDeal;
    private PageBatch tabMeInfoList;
    /**
     * Set to true here or on a sign tap; once true, further sign taps do nothing until it is
     * reset on resume.
     */
    boolean signedToday = false;
    /**
     * Taken once when the fragment is created and never advanced by code here, so every "today"
     * check and the date saved on a sign tap use that instant.
     */
    Calendar calendar = Calendar.getInstance();

    public static MakerMyFragment newInstance() {
        Bundle args = new Bundle();
        MakerMyFragment fragment = new MakerMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host activity on the first call and reuses it. A host that is not a BaseActivity
     * throws ClassCastException; a call while detached caches nothing, because getActivity returns
     * null.
     */
    private BaseActivity getBaseActivity() {
        if (baseActivity == null) {
            baseActivity = (BaseActivity) getActivity();
        }
        return baseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout. Bindings attach to the returned view, which must
        // contain every id the binder requires, or bind throws.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kline_main_me_maker;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, rootView);
        configSettingDeal = new ConfigSettingDeal();
        configTypesDeal = new ConfigTypesDeal();
        tabMeInfoList = configTypesDeal.getTabMeInfoList();
        tvVersion.setText(getString(R.string.now_verision) + "1.0.27");
    }

    @Override
    protected void initData() {
        addMenuItems();
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Subscribes to the LOGIN_SUCCESS event and moves delivery onto the main thread; the
        // handler only logs the current account type.
        Disposable disposable = RxBus.getInstance().observe("LOGIN_SUCCESS", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isRefresh) {
                        Logger.info(logTag, "通知个人中心，登录成功后切换个人中心页面=" + GTConfig.instance().getAccountType());
                        isRefresh.booleanValue();
                    }
                });

        bindSubscription(disposable);
    }

    /**
     * Redraws the seven weekday cells. Today's cell gets the highlighted dot and the header shows
     * its position; for Wednesday, DAY_OF_WEEK 4 converts to index 2 and shows 3/7. Cells whose
     * weekday has a stored sign-in date get the signed background, and a stored date equal to
     * today sets signedToday and the signed label.
     */
    private void refreshSignWeek() {
        try {
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            weekday = convertWeekday(weekday);
            rgMeTop.removeAllViews();
            for (int i = 0; i < 7; i++) {
                // Inflated without a parent, so the weight is set by hand: width 0 and weight 1
                // give each of the seven cells an equal share of the row.
                View mView = getActivity().getLayoutInflater().inflate(R.layout.item_me_sign, null);
                LinearLayout rlItemLayout = mView.findViewById(R.id.ll_item_layout);
                LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                rlItemLayout.setLayoutParams(weight1);
                RelativeLayout itemLayout = mView.findViewById(R.id.item_layout);
                TextView itemWeedyAdd = mView.findViewById(R.id.item_weedy_add);
                if (weekday == i) {
                    tvMeSignWeedy.setText(getString(R.string.weendy_now) + (i + 1) + "/7");
                    itemWeedyAdd.setBackgroundResource(R.drawable.bg_sign_nor_point_p);
                } else {
                    itemWeedyAdd.setBackgroundResource(R.drawable.bg_sign_nor_point);
                }
                // Index 3 is Thursday, the day refreshSignIntegral counts as 4 points.
                if (i == 3) {
                    itemWeedyAdd.setText("+4");
                }
                if (AppUtils.isLoggedIn()) {
                    String getSigned = GTConfig.instance().getSignedData();
                    String[] mSignedText = null;
                    // Only a string that contains a comma is split; a stored string with no comma
                    // marks no cell.
                    if (getSigned.contains(",")) {
                        mSignedText = getSigned.split(",");
                    }
                    if (mSignedText != null) {
                        for (int j = 0; j < mSignedText.length; j++) {
                            // Only the weekday of each date is used for other cells, so a date
                            // from another week still marks that weekday's cell. Today's cell and
                            // signedToday need today's date.
                            Date signedDate = CommonUtils.parseDate(mSignedText[j]);
                            // If parseDate returns null, getWeekIndex uses the current day and
                            // isSameDay returns false, so that entry cannot mark the cell whose
                            // index equals weekday.
                            int selectWeek = getWeekIndex(signedDate);
                            boolean signedOnDay = isSameDay(signedDate, calendar);
                            // Example with today a Wednesday (weekday 2): a stored Monday from any
                            // week marks cell 0, but a stored Wednesday marks cell 2 only if it is
                            // today's date.
                            if (i == selectWeek && (selectWeek != weekday || signedOnDay)) {
                                itemLayout.setBackgroundResource(R.drawable.bg_sign_nor_p);
                            }
                            if (signedOnDay) {
                                signedToday = true;
                                tvMeSign.setText(R.string.signed);
                            }
                        }
                    }
                }
                TextView itemWeedy = mView.findViewById(R.id.item_weedy);
                switch (i) {
                    case 0:
                        itemWeedy.setText(getString(R.string.weendy_1));
                        break;
                    case 1:
                        itemWeedy.setText(getString(R.string.weendy_2));
                        break;
                    case 2:
                        itemWeedy.setText(getString(R.string.weendy_3));
                        break;
                    case 3:
                        itemWeedy.setText(getString(R.string.weendy_4));
                        break;
                    case 4:
                        itemWeedy.setText(getString(R.string.weendy_5));
                        break;
                    case 5:
                        itemWeedy.setText(getString(R.string.weendy_6));
                        break;
                    case 6:
                        itemWeedy.setText(getString(R.string.weendy_7));
                        break;
                }
                rgMeTop.addView(mView);
            }
        } catch (Exception e) {
            Logger.info(logTag, "e=" + e.getMessage());
        }
    }

    /**
     * Adds one row per configured menu entry to mLinearLayout, then fills the statistics. Rows are
     * appended without clearing, so each call adds another full set.
     */
    private void addMenuItems() {

        for (int i = 0; i < tabMeInfoList.total; i++) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.item_me_fragemt_maker, null);
            final ItemDetail item = tabMeInfoList.get(i);
            TextView titleTextView = mView.findViewById(R.id.item_title);
            // With the market-info flag on, the entry titled privacyClause shows a fixed string
            // resource instead of its configured title.
            if (ConfigUtil.instance().isMarketInfo() && item.getValue("title").equals("privacyClause")) {
                titleTextView.setText(R.string.privacyClause_maker);
            } else {
                titleTextView.setText(item.getValue("title"));
            }
            TextView valueTextView = mView.findViewById(R.id.item_title_value);
            String value = item.getValue("value");
            // An empty or null value hides the value text instead of showing a blank.
            if (!TextUtils.isEmpty(value)) {
                valueTextView.setText(value);
                valueTextView.setVisibility(View.VISIBLE);
            } else {
                valueTextView.setVisibility(View.GONE);
            }
            View itemLayout = mView.findViewById(R.id.item_layout);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // ConfigSettingDeal decides what a tap does from the entry; this fragment and
                    // the back-button label are passed along.
                    configSettingDeal.onViewClick(getBaseActivity(), MakerMyFragment.this, item, AppMain.getAppString(R.string.btn_back));
                }
            });
            ImageView icon = mView.findViewById(R.id.item_icon);
            String iconUrl = item.getValue("iconUrl");
            // The icon is looked up by name as package:mipmap/<iconUrl>; getIdentifier returns 0
            // when no such mipmap exists.
            int resId = AppMain.getApp().getResources().getIdentifier(AppMain.getApp().getPackageName() + ":mipmap/" + iconUrl, null, null);
            icon.setImageResource(resId);
            mLinearLayout.addView(mView);
        }
        refreshStats();
    }

    @Override
    public void onAccountNotify() {
        super.onAccountNotify();
        Logger.info(logTag, "onAccountNotify");
    }

    /**
     * signedToday is cleared before redrawing so refreshSignWeek recomputes it from the stored
     * dates. refreshLoginState runs first because it resets the sign label, which refreshSignWeek
     * may then change to signed. It also writes fixed statistics that refreshStats then
     * overwrites.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag, "onResume");
        signedToday = false;
        refreshLoginState();
        refreshSignWeek();
        refreshStats();
    }

    /**
     * Fills the three statistics: learning minutes, credits at twice the minutes (25 minutes gives
     * 50) and the stored attentionFrequency count, default 0. When logged out, each shows --. The
     * null check skips all of it before binding.
     */
    private void refreshStats() {
        if (tvLearningTime != null) {
            if (AppUtils.isLoggedIn()) {
                int t = LearningTime.getLearningMinutes();
                tvLearningTime.setText(String.valueOf(t));
                tvCredits.setText(String.valueOf(t * 2));

                int num = PrefsCache.getInt("attentionFrequency", 0);
                tvAttention.setText("" + num);
            } else {
                tvLearningTime.setText("--");
                tvCredits.setText("--");
                tvAttention.setText("--");

            }
        }
    }

    /**
     * 切换账户状态
     */
    private void refreshLoginState() {
        // Reset first so a sign-out or a new day does not keep the signed label; refreshSignWeek
        // sets it again if today is stored.
        tvMeSign.setText(R.string.sign);//reset
        if (AppUtils.isLoggedIn()) {
            tvMeSignIntegral.setVisibility(View.VISIBLE);
            tvMeSignIntegralValue.setVisibility(View.VISIBLE);
            refreshSignIntegral();
            // The login country is stored as parts joined by #; its first part chooses between the
            // domestic and international phone masks. Without a #, the greeting text is left as it
            // was.
            if (GTConfig.instance().getLoginCountry().contains("#")) {
                if (GTConfig.instance().getLoginCountry().split("#")[0].equals(GTConfig.COUNTRYNORMAL)) {
                    tvMeLogin.setText("Hi," + PhoneMasker.maskPhone(GTConfig.instance().getLoginPhone()));
                } else {
                    tvMeLogin.setText("Hi," + PhoneMasker.maskPhoneInternational(GTConfig.instance().getLoginPhone()));
                }
            }
            tvMeLogin.setTextSize(24);//登录24,未登录28
            // When logged in, the register button becomes the exit button, and onViewClicked shows
            // the logout confirmation for it.
            tvMeRegister.setText(R.string.exit_);
            tvMeRegister.setTextColor(getResources().getColor(R.color.color_F3523D));
            tvMeRegister.setBackgroundResource(R.drawable.corners_common_t_yellow);

            // When both run from onResume, refreshStats overwrites these fixed numbers.
            tvLearningTime.setText("10");
            tvCredits.setText("10");

            int num = PrefsCache.getInt("attentionFrequency", 0);
            tvAttention.setText("" + num);


        } else {
            tvMeLogin.setText(R.string.click_login);
            tvMeSignIntegral.setVisibility(View.GONE);
            tvMeSignIntegralValue.setVisibility(View.GONE);
            tvMeLogin.setTextSize(28);//登录24,未登录28
            tvMeRegister.setText(R.string.go_register);
            tvMeRegister.setTextColor(getResources().getColor(R.color.color_666666));
            tvMeRegister.setBackgroundResource(R.drawable.corners_common_t_write);

            tvLearningTime.setText("0");
            tvCredits.setText("0");
            tvAttention.setText("0");

        }
    }

    /***
     * 计算签到积分
     */
    private void refreshSignIntegral() {
        // Each stored date counts 1 point, or 4 when it falls on Thursday (index 3), and the total
        // shown is one less. Example: dates on Monday, Thursday and Friday give 1 + 4 + 1 = 6,
        // shown as 5. A string without a comma shows 0.
        String getSigned = GTConfig.instance().getSignedData();
        int allIntegral = 0;
        if (getSigned.contains(",")) {
            String[] mSignedText = getSigned.split(",");
            for (int j = 0; j < mSignedText.length; j++) {
                int index = getWeekIndex(CommonUtils.parseDate(mSignedText[j]));
                if (index == 3) {
                    allIntegral = allIntegral + 4;
                } else {
                    allIntegral++;
                }
            }
            tvMeSignIntegral.setText(getResources().getString(R.string.sign_integral));
            tvMeSignIntegralValue.setText("" + (allIntegral - 1));
        } else {
            tvMeSignIntegral.setText(getResources().getString(R.string.sign_integral));
            tvMeSignIntegralValue.setText("0");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(logTag, "onHiddenChanged=" + hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; a second call throws IllegalStateException.
        unbinder.unbind();
    }


    /**
     * Receives clicks from the six views the binder wires up and branches on the view id.
     */
    public void onViewClicked(View view) {

        getActivity();
        switch (view.getId()) {
            case R.id.tv_me_quote:
                ActivityManager.showChartActivity(getActivity(),
                        3485751,
                        1,
                        4,
                        new PageBatch());
                break;
            case R.id.tv_me_new:
                try {
                    ItemDetail mItem = new ItemDetail();
                    // The last saved news item is kept as JSON under save_new_news; malformed JSON
                    // throws JSONException, which is printed, and no screen opens.
                    String news = GTConfig.instance().getStringValue("save_new_news");
                    JSONObject jsonObject = new JSONObject(news);
                    JsonUtils.fillDetails(mItem, jsonObject);
                    ActivityManager.showNewsDetailActivity(getActivity(), getString(R.string.info_details), mItem, "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_me_login:
                if (!AppUtils.isLoggedIn()) {
                    ActivityManager.toLoginResult(getActivity(), 0, 2);
                }

                break;
            case R.id.tv_me_register:
                if (AppUtils.isLoggedIn()) {
                    ConfirmDialog2 dialog = ConfirmDialog2.showLogoutConfirm(getActivity());
                    dialog.show();
                } else {
                    ActivityManager.showOpenAccount(getBaseActivity(), 3);
                }
                break;
            case R.id.tv_me_sign:
                // When logged out, a sign tap goes to login instead; once today is already signed,
                // the tap is ignored.
                if (!AppUtils.isLoggedIn()) {
                    ActivityManager.toLoginResult(getActivity(), 0, 2);
                    return;
                }
                if (signedToday) {
                    return;
                }
                // The saved date is formatted from calendar, the fragment's creation time, not the
                // moment of the tap.
                GTConfig.instance().saveSignedData(CommonUtils.formatDate(calendar.getTime()));
                tvMeSign.setText(R.string.signed);
                signedToday = true;
                // The strip and the points total are redrawn so the new date shows at once.
                refreshSignWeek();
                refreshSignIntegral();
                break;
        }
    }

    /**
     * Compares year and day of year in the default time zone; a null date never counts as the same
     * day.
     */
    private boolean isSameDay(Date date, Calendar day) {
        if (date == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A null date falls back to the current time rather than failing.
     */
    public int getWeekIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        int week = cal.get(Calendar.DAY_OF_WEEK);

        return convertWeekday(week);
    }

    /**
     * Maps Calendar's Sunday=1 through Saturday=7 onto Monday=0 through Sunday=6; for example,
     * Thursday 5 becomes 3. Any other value gives -1, which matches no cell.
     */
    private int convertWeekday(int week) {
        switch (week) {
            case 1:
                return 6;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 5;
        }
        return -1;
    }
}
