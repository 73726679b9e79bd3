/*
 * Lists push notification types and lets the user switch each one on or off. initData creates an
 * HTTP presenter and a push presenter that wraps it, and initView gives the push presenter to the
 * adapter before setting up the list, loading data and the title bar. loadPushList keeps only the
 * types marked for front display and replaces the adapter's data. Each row's switch writes the new
 * status into its bean, sends it to the server, and undoes the change if the request fails.
 */
package gw.com.android.ui.push;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;
import gw.com.android.net.beans.push.PushType;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.bulletin.HttpPresenter;
import gw.com.android.ui.bulletin.PushPresenter;
import gw.com.android.ui.adapter.BaseRecyclerAdapter;
import gw.com.android.ui.adapter.RecyclerViewHolder;
import gw.com.android.ui.views.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import www.com.library.view.ButtonClickListener;

public class PushManagerActivity extends BaseActivity {


    /**
     * Assigned by the view binder, so it is null before binding.
     */
    RecyclerView recyclerView;

    PushAdapter adapter;
    /**
     * Starts empty and is given to the adapter. Loaded results replace it through setNewData.
     */
    ArrayList<PushType.PushBean> pushBeanList = new ArrayList<>();


    HttpPresenter presenter;
    PushPresenter pushPresenter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_manager;
    }


    @Override
    protected void initData() {
        // pushPresenter must exist before initView builds the adapter with it.
        presenter = new HttpPresenter(this);
        pushPresenter = new PushPresenter(presenter);
    }


    @Override
    protected void initView() {

        adapter = new PushAdapter(pushPresenter,pushBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemDivider divider = new ItemDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider_1));
        recyclerView.addItemDecoration(divider);
        loadPushList();
        setupTitleBar();

    }

    protected void setupTitleBar(){
        mTitleBar.appTitle.setText(AppMain.getAppString(R.string.push_manager));
        mTitleBar.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setBtnClickListener(new ButtonClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                if (viewID == R.id.title_left_btn) {
                    finish();
                }


            }
        });
    }



    void loadPushList(){
        pushPresenter.fetchPushList(new HttpPresenter.Callback() {
            @Override
            public void onResult(HttpPresenter.HttpState httState) {
                // A failed request, data that is not a PushType, or a null list all leave the
                // current rows unchanged.
                if(httState.success){
                    Object data = httState.data;
                    if(data instanceof PushType){
                        PushType p = (PushType)data;
                        if(p.data != null){
                            List<PushType.PushBean> pushBeans = new ArrayList<PushType.PushBean>();
                            for(int i= 0; i<p.data.size();i++){
                                PushType.PushBean pushBean = p.data.get(i);

                                //添加需要前台展示的
                                if("Y".equals(pushBean.frontManage)){
                                    pushBeans.add(pushBean);
                                }
                            }

                            // An empty filtered list still replaces the rows, which clears the
                            // screen.
                            adapter.setNewData(pushBeans);
                        }
                    }
                }
            }
        });
    }



    public class PushAdapter extends BaseRecyclerAdapter<PushType.PushBean, RecyclerViewHolder> {

        private PushPresenter settingsPresenter;

        public PushAdapter(PushPresenter newsP, List<PushType.PushBean> data) {
            super(R.layout.item_push_manager, data);
            this.settingsPresenter = newsP;
        }

        @Override
        protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder baseViewHolder = super.onCreateItemViewHolder(parent, viewType);

            // The listener is attached once per holder, and the current bean is taken from the
            // switch's tag, which convert sets.
            Switch switchButton = (Switch) baseViewHolder.getView(R.id.pushManagerSwitchBtn);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    Object tag = buttonView.getTag();

                    // The tag is null while convert sets the checked state, so those programmatic
                    // changes send no request.
                    if(tag instanceof PushType.PushBean){

                        final PushType.PushBean item = (PushType.PushBean)tag;
                        // The status is changed before the server answers, so the row reflects the
                        // tap at once.
                        if(isChecked){
                            item.status = "Y";
                        }else{
                            item.status = "N";
                        }

                        //网络请求 状态修改
                        settingsPresenter.setPushStatus(isChecked, item.typeCode, new HttpPresenter.Callback() {
                            @Override
                            public void onResult(HttpPresenter.HttpState httState) {
                                // On success nothing more is done, because the bean already holds
                                // the new status.
                                if(!httState.success){
                                    if(buttonView.getTag() == item){
                                        // If the row still shows this bean, flipping the switch
                                        // back re-enters this listener with the old value, which
                                        // restores item.status and issues the matching request.
                                        buttonView.setChecked(!isChecked);
                                    }else{
                                        // If the row has been recycled for another bean, only this
                                        // bean's status is restored. For example, a failed
                                        // switch-on sets it back to "N".
                                        item.status = isChecked ? "N" : "Y";
                                    }
                                }
                            }
                        });
                    }
                }
            });

            return baseViewHolder;
        }


        @Override
        protected void convert(RecyclerViewHolder helper, PushType.PushBean item) {
            helper.setText(R.id.pushManagerTxt, item.typeName);

            Switch switchButton = (Switch) helper.getView(R.id.pushManagerSwitchBtn);

            // Cleared first so that the setChecked calls below are ignored by the listener.
            switchButton.setTag(null);
            // Any status other than "Y", including null, is shown as off.
            if("Y".equals(item.status)){
                switchButton.setChecked(true);
            }else{
                switchButton.setChecked(false);
            }
            // Set last so that later taps by the user are applied to this bean.
            switchButton.setTag(item);
        }

    }
}
