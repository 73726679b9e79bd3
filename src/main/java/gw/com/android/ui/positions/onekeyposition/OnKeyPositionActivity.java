/*
 * Shows the summed position for one product and direction and lets the user start a one-key close
 * of it. initData reads the code id, direction, product prefix name and demo flag from the intent.
 * initView then fetches the summed item from DataPositionManager, fills the head view, tip layout,
 * submit button and title, and shows OnKeyPositionFragment. The bus listeners for "2006" and
 * "2007" re-read the item and refresh the same views, plus a title with the lot count. A count of
 * 10 positions is the limit that decides the button background, the tip's visibility and whether a
 * click opens the close screen.
 */
package gw.com.android.ui.positions.onekeyposition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;

import app.common.ValueUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.DataPositionManager;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.positions.closing.OnKeyPositionFragment;
import gw.com.android.ui.positions.closing.OneKeyHeadView;
import gw.com.android.ui.trade.TradeRangeCalculator;

import app.pagedata.ItemDetail;

import java.util.Locale;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.NumberUtils;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;

public class OnKeyPositionActivity extends BaseActivity {


    //合约Code id
    private int codeId;
    //买卖方向
    private int direction;
    //合约Code名字
    private String prefixPrdName;


    /**
     * Assigned by the view binder, which is why this field and the ones below it are not private.
     */
    OneKeyHeadView mHeadView;
    //一键平仓提示布局
    LinearLayout oneKeyTipLayout;

    TextView oneKeySubmit;

    /**
     * Passed unchanged to the fragment and to the close screen.
     */
    private boolean demoPages;

    /**
     * Latest summed position, replaced in initView and in both bus listeners. oneKeySubmit reads
     * it, and it may be null.
     */
    private ItemDetail positionItem;

    private OnKeyPositionFragment fragment;

    private String TAG = OnKeyPositionActivity.class.getSimpleName();

    /**
     * 重置一键平仓按钮
     */
    public void resetSubmitButton(){
        // Same text format as updateSubmitButton, with the count fixed at "(0)" and the plain
        // colour background.
        oneKeySubmit.setBackgroundResource(R.color.color_common_normal);
        String txt = String.format(Locale.ENGLISH, AppMain.getAppString(R.string.order_on_key_close),"(0)");
        oneKeySubmit.setText(txt);
    }


    /**
     * 更新一键平仓按钮
     * @param item
     */
    public void updateSubmitButton(ItemDetail item){
        if(item == null || oneKeySubmit == null) {
            return ;
        }

        // For example, Pos_Count 8 gives the tab drawable and "(8)", while 12 gives the plain
        // colour and "(12)". The limit of 10 matches bindPositionItem and oneKeySubmit.
        int num = item.getInt("Pos_Count");

        if(num <= 10) {
            oneKeySubmit.setBackgroundResource(R.drawable.corners_common_tab_bg);
        } else {
            oneKeySubmit.setBackgroundResource(R.color.color_common_normal);
        }

        String txt = String.format(Locale.ENGLISH,AppMain.getAppString(R.string.order_on_key_close),"(" + num + ")");
        oneKeySubmit.setText(txt);
    }


    private void bindPositionItem(ItemDetail item){
        // A null item or an unbound view falls back to the zero-count button.
        if(item == null || oneKeyTipLayout == null || mHeadView == null) {
            //如果Item = null那么重置提交按钮
            resetSubmitButton();
            return ;
        }

        //更新均价
        mHeadView.setAveragePriceTxt(item.getString("OpenPrice"));
        //仓位数超过10个时显示tipLayout
        int num = item.getInt("Pos_Count");

        // The tip appears only above 10, for example at 11, which is the same case where a click
        // does not open the close screen.
        if(num <= 10){
            oneKeyTipLayout.setVisibility(View.GONE);
        }else{
            oneKeyTipLayout.setVisibility(View.VISIBLE);
        }
        updateSubmitButton(item);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_key_position;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0 and false, and prefixPrdName may then be null.
        codeId = intent.getIntExtra("codeId", 0) ;
        direction = intent.getIntExtra("dir",0);
        prefixPrdName = intent.getStringExtra("prefixPrdName");
        demoPages = intent.getBooleanExtra("isDemoPages",false);
    }



    //买X  卖X
    private String getTradeTypeText(ItemDetail mItem){
        // This local hides the field of the same name. Only 1 counts as buy, and every other value
        // is shown as sell.
        int direction = mItem.getInt("Direction");
        if(direction==1) {
            return AppMain.getAppString(R.string.order_trade_type_buy);
        }else {
            return AppMain.getAppString(R.string.order_trade_type_sale);
        }
    }

    /**
     * 重新查询仓位，已无仓位时退出一键平仓界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen closes once nothing is left to close, for example
        // after returning from the close screen.
        ItemDetail postionSumItem = DataPositionManager.instance().getSumPositionItem(this.prefixPrdName,direction);

        if(postionSumItem == null) {
            finish();
        } else if(!TextUtils.isEmpty(postionSumItem.getString("Volume"))) {
            String number = postionSumItem.getString("Volume");
            if (NumberUtils.parseDouble(number) <= 0) {
                finish();
            }
        }
    }




    @Override
    protected void initView() {
        // The head view and the button are bound even when this is null, which gives the reset
        // state.
        positionItem = DataPositionManager.instance().getSumPositionItem(prefixPrdName, direction);
        if(mHeadView != null){
            mHeadView.bindPosition(positionItem, null);
        }
        bindPositionItem(positionItem);
        // With no item the title is left as it is.
        if (positionItem != null) {
            String title = getTradeTypeText(positionItem) + DataManager.instance().getPrefixPrdName(positionItem);
            mTitleBar.setAppTitleBold(title);
        }

        mTitleBar.setBtnClickListener(new ButtonClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                if (viewID == R.id.title_left_btn) {
                    finish();
                }
            }
        });

        // The fragment gets the same product, code, direction and demo values that this screen
        // read from its intent.
        fragment = OnKeyPositionFragment.newInstance(prefixPrdName, codeId,direction, demoPages);
        fragmentType = "positionOnekeyType";
        showFragment(fragment);
    }

    /**
     * 用仓位手数更新标题
     * @param postionSumItem
     */
    private void updateTitleWithLot(ItemDetail postionSumItem) {
        // For example, a Volume with trailing zeros is trimmed, and the title becomes trade-type
        // text plus product name plus "(" + trimmed volume + lot unit + ")".
        if(postionSumItem != null && !TextUtils.isEmpty(postionSumItem.getString("Volume"))) {
            String number = postionSumItem.getString("Volume");
            //去除末尾的0
            number = ValueUtil.trimTrailingZeros(number);
            String lot = AppMain.getAppString(R.string.order_trade_lot_unit);
            String title = getTradeTypeText(postionSumItem) + DataManager.instance().getPrefixPrdName(postionSumItem);
            title = title + "(" + number + lot + ")";
            mTitleBar.setAppTitleBold(title);
        }
    }

    /**
     * 注册持仓推送监听，刷新头部和标题
     */
    public void registerRxListeners() {
        // The "2006" handler ignores the bundle's content and just re-reads the summed item.
        Disposable positionListRegister= RxBus.getInstance().toObservable("2006", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        // Skipped when the views are not bound, so nothing is written to unbound
                        // views.
                        if (mHeadView != null) {
                            positionItem = DataPositionManager.instance().getSumPositionItem(prefixPrdName, direction);

                            bindPositionItem(positionItem);
                            mHeadView.bindPosition(positionItem,null);

                            updateTitleWithLot(positionItem);
                        }
                    }
                });
        // Handed to addDisposable together with the second subscription below.
        addDisposable(positionListRegister);


        //持仓单推送 刷新持仓UI
        Disposable positionUpdateListRegister = RxBus.getInstance().observeEvent("2007", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        // Unlike the "2006" handler, a null bundle is ignored here.
                        if (bundle == null) {
                            return;
                        }
                        if (mHeadView != null) {
                            positionItem = DataPositionManager.instance().getSumPositionItem(prefixPrdName, direction);

                            bindPositionItem(positionItem);
                            mHeadView.bindPosition(positionItem,null);

                            updateTitleWithLot(positionItem);
                        }
                    }
                });
        addDisposable(positionUpdateListRegister);
    }



    /**
     * 一键平仓按钮
     */
    void oneKeySubmit(){

        // Rapid repeat taps are dropped here, in addition to the binder's debouncing.
        if(UiUtils.isFastClick()){
            return;
        }

        if(positionItem != null){
            Logger.info(TAG+" oneKeySubmit按钮点击了");

            //判断数据是否有效
            if(!checkPositionValid(positionItem)){
                return ;
            }
            //一键平仓，跳转到下单页面
            //仓位数大于10个时不跳转
            if(positionItem.getInt("Pos_Count") <= 10){
                String openPrice = positionItem.getString("OpenPrice");
                ActivityManager.gotoOnKeyCloseActivity(this,openPrice,prefixPrdName,codeId,direction,demoPages);
            }
        }else{
            Logger.error("OnKeyPositionActivity一键平仓对象为空！！！");
        }
    }



    private boolean checkPositionValid(ItemDetail mModel) {
        // With no network the method returns false without showing a dialog.
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return false;
        }

        if (mModel == null) {
            Logger.info("持仓数据对象为空！！！");
            // The dialog text is looked up in the error config under this id.
            showErrorDialog("1021");
            return false;
        }

        // The position's Zone and TradeState are passed, and a false result from checkTradable
        // blocks the close.
        if (!TradeRangeCalculator.checkTradable(this, mModel.getInt("Zone"), mModel.getInt("TradeState"), false)) {
            return false;
        }

        return true;
    }

    private void showErrorDialog(String errorId) {
        // The dialog has an empty title, and its content comes from the error config entry for
        // errorId.
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(this,"", ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG,"requestCode="+requestCode+"-resultCode="+resultCode);
        // A result of 200 from a screen this activity started is passed back to this screen's own
        // caller, and this screen then closes.
        if (resultCode == 200) {
            setResult(200);
            finish();
        }
    }
}
