/*
 * Home-page open-account header that shows or hides itself according to menu configuration once
 * inflated. onFinishInflate binds the header layout and two title views. bindOpenAccountModule
 * then makes the header visible with two localized titles from GTConfig when the configuration has
 * an open-account module, and hides it otherwise.
 */
package gw.com.android.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigMenuDeal;

import app.pagedata.ItemDetail;

public class HomeOpenAccountViewNew extends RelativeLayout {

    public HomeOpenAccountViewNew(Context context) {
        super(context);
    }
    public HomeOpenAccountViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeOpenAccountViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    RelativeLayout openAccountLayout;
    private TextView title1Text;
    private TextView title2Text;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ItemDetail openAccountData = new ConfigMenuDeal().getOpenAccountModuleInfo();

        openAccountLayout = (RelativeLayout) findViewById(R.id.ll_open_account_title);
        title1Text = (TextView) findViewById(R.id.tv_open_account_title_1);
        title2Text = (TextView) findViewById(R.id.tv_open_account_title_2);

        bindOpenAccountModule(openAccountData);
    }

    // 绑定开户模块
    private void bindOpenAccountModule(ItemDetail data){

        // Visibility follows this configuration check, not the passed item; GONE means the header
        // takes no layout space when the module is absent.
        boolean bHasOpenAccountModule = new ConfigMenuDeal().hasOpenAccountModule();

        if(!bHasOpenAccountModule){
            openAccountLayout.setVisibility(GONE);
        }else{
            openAccountLayout.setVisibility(VISIBLE);
            title1Text.setText(GTConfig.instance().getMultiRes("openAccountTitle1"));
            title2Text.setText(GTConfig.instance().getMultiRes("openAccountTitle2"));

        }

    }

}
