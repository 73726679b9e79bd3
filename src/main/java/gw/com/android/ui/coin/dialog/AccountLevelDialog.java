/*
 * Shows a dialog listing account levels read from the app configuration. On creation, initViews
 * fills the levelListLayout container through fillLevels, which asks loadLevels for the parsed
 * entries and inflates one TextView per entry, rendering a localized template as HTML. The
 * negative button only dismisses. loadLevels reads the accountLevel array from the shared
 * ConfigUtil config object, and formatRateBreaks decides how each entry's ratebreaks text appears.
 */
package gw.com.android.ui.coin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.kyc.AmountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLevelDialog extends Dialog {

    public AccountLevelDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_level_info);
        initViews();
    }

    private void initViews() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.levelListLayout);
        fillLevels(linearLayout);
        this.findViewById(R.id.action_btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void fillLevels(LinearLayout linearLayout) {
        // Clears earlier rows so that a second fill does not duplicate them.
        linearLayout.removeAllViews();
        List<AmountBean> levels = loadLevels();
        for (int i = 0; i < levels.size(); i++) {
            AmountBean levelBean = levels.get(i);

            TextView levelTxt = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.account_level_item,
                    linearLayout,
                    false);
            // The row is added before its text is set, so if formatting throws, the row stays in
            // the list showing only its layout's default text.
            linearLayout.addView(levelTxt);
            String info = AppMain.getAppString(R.string.account_level_ifno);
            try {
                // The template receives four arguments in order: name, a literal <br> line break,
                // upgradeValue and the formatted rate text.
                info = String.format(Locale.ENGLISH,info, levelBean.name,
                        "<br>",
                        levelBean.upgradeValue,
                        formatRateBreaks(levelBean.ratebreaks));
                levelTxt.setText(Html.fromHtml(info));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private String formatRateBreaks(String value) {
        // A value containing a percent sign, for example 0.5%, is wrapped in bold colored markup.
        // An empty value, which optString returns when the key is absent, falls through to the
        // account_level_info_no text.
        if (value.contains("%")) {
            String fmtText = "<b><font color=\"#4D8CF5\">%s</font></b>";
            return String.format(Locale.ENGLISH,fmtText, value);
        }
        return AppMain.getAppString(R.string.account_level_info_no);
    }

    private List<AmountBean> loadLevels() {
        List<AmountBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = ConfigUtil.instance().mConfigObject.getJSONArray("accountLevel");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AmountBean bean = new AmountBean();
                // The bean is added before its fields are filled. An exception further down, such
                // as a missing name, therefore leaves a partly filled bean as the last element and
                // stops reading, so the list holds only the entries read so far.
                list.add(bean);
                String code = jsonObject.optString("code");

                // The localized name is looked up under account_level_name_ plus the lowercased
                // code; code VIP gives account_level_name_vip. When that lookup is empty, the
                // config's own name is used.
                String name = GTConfig.instance().getMultiRes(
                        "account_level_name_" + code.toLowerCase()
                );

                if (TextUtils.isEmpty(name)) {
                    bean.name = jsonObject.getString("name");
                } else {
                    bean.name = name;
                }

                bean.code = jsonObject.optString("code");
                bean.ratebreaks = jsonObject.optString("ratebreaks");
                bean.upgradeValue = jsonObject.optString("upgradeValue");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
