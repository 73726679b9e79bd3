/*
 * Keeps a StatusView in step with the quote connection. bindSubscriptions attaches three bus
 * listeners to the fragment. A sticky network flag switches between COMPLETE and ERROR. Each tick
 * resets a check counter and restores COMPLETE. Each socket check event counts up, and after 31
 * checks with no tick the fragment resends its quote request. All three run on the main thread,
 * the only place checkLoopCount changes. onConnectionChanged shows LOADING on disconnect.
 */
package gw.com.android.ui.data;

import gw.com.android.model.DataManager;
import gw.com.android.ui.views.status.StatusType;
import gw.com.android.ui.views.status.StatusView;

import www.com.library.app.PushMsgTabFragment;

import com.velvino.android.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.pagedata.ItemDetail;

import www.com.library.util.NetworkUtils;

/**
 * desc: 处理行情socket状态
 */
public class QuoteStatusController {

    private PushMsgTabFragment fragment;
    StatusView statusView;

    public QuoteStatusController(PushMsgTabFragment fragment,StatusView statusView) {
        this.fragment = fragment;
        this.statusView = statusView;
        // Starts as COMPLETE, so content shows before any network or tick event arrives.
        statusView.setCurrentStatus(StatusType.COMPLETE);
    }

    public void bindSubscriptions() {

        Disposable netRegister =  RxBus.getInstance().toObservableSticky("8005", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isNetWork) throws Exception {
                        if(isNetWork){//网络重连成功
                            statusView.setStatus(StatusType.COMPLETE);
                        }else{
                            statusView.setStatus(StatusType.ERROR);
                        }
                    }
                });
        fragment.bindSubscription(netRegister);


        Disposable quoteTickRegister = RxBus.getInstance().toObservable("5006", ItemDetail.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItemDetail>() {
                    @Override
                    public void accept(ItemDetail model) throws Exception {
                        // Restores COMPLETE only when at least one check has passed since the last
                        // tick and the view shows another status, so steady ticks do not call
                        // setStatus again and again.
                        if (checkLoopCount > 0 && statusView.getStatus() != StatusType.COMPLETE) {
                            statusView.setStatus(StatusType.COMPLETE);
                        }
                        checkLoopCount = 0;
                    }
                });
        fragment.bindSubscription(quoteTickRegister);


        //根据socket循环检验 切换状态
        Disposable checkLoopRegister = RxBus.getInstance().toObservable("ws_check_loop", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String bundle) throws Exception {
                        checkLoopCount++;
                        // Ticks reset the count, so the 31st check in a row without a tick calls
                        // onSendQuote, and counting restarts from 0.
                        if (checkLoopCount > 30) {
                            checkLoopCount = 0;
                            fragment.onSendQuote();
                        }
                    }
                });
        fragment.bindSubscription(checkLoopRegister);

    }

    int checkLoopCount = 0;


    public void onConnectionChanged(Boolean isConntion) {
        if (!isConntion) {
            // LOADING is shown only when load state "15" is set and a network is active. A true
            // value, meaning connected, does nothing here.
            if (DataManager.instance().getLoadDataState("15") && NetworkUtils.isActivityNetworkAvailable()) { //有网络时才显示 loading
                if (statusView != null) {
                    statusView.setStatus(StatusType.LOADING);
                }
            }
        }
    }

}
