/*
 * Shows a bottom-anchored list of banks for the user to pick one, and reports the outcome through
 * BankSelectListener. The constructor builds BankItem rows at once from the paySwitchBank object
 * of the given JSON, taking each row's image from the BankBean with the same code. The caller can
 * get those beans from loadBankList, which reads a bundled asset. onCreate then binds the rows to
 * BankListAdapter. A tap on a row reports that row and closes through the parent dismiss, while
 * the overridden dismiss reports null, so the listener hears of a close either with the chosen row
 * or with null.
 */
package gw.com.android.ui.coin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.kx.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gw.com.android.net.beans.kyc.BankBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.adapter.BaseRecyclerAdapter;
import gw.com.android.ui.adapter.RecyclerViewHolder;
import gw.com.android.ui.dialog.BaseDialog;
import gw.com.android.ui.views.ItemDivider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BankSelectDialog extends BaseDialog {

    /**
     * The activity serves as context for the layout manager, the divider and the drawable lookup.
     */
    BaseActivity               activity;
    ArrayList<BankBean>        bankBeans;
    /**
     * Rows shown by the adapter; null when buildItems got null input or failed.
     */
    ArrayList<BankItem>        bankItems;
    RecyclerView               recyclerView;
    BankSelectListener         listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_bank_list);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Window setup runs on each start. Touching outside cancels the dialog, which goes through
        // dismiss and reports null. The window sits at the bottom with the given background and a
        // 0.5 dim behind it.
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        WindowManager.LayoutParams windowParams = mWindow.getAttributes();
        windowParams.dimAmount = 0.5f;
        mWindow.setAttributes(windowParams);
    }

    private void initViews() {
        this.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        setupAdapter();
    }

    @Override
    public void dismiss() {
        // Reports null to tell the caller that the dialog closed without a choice; the cancel
        // button and outside touches both arrive here.
        if ( listener != null ) {
            listener.onBankSelected(null);
        }

        super.dismiss();
    }

    public void setOnBankSelectListener(BankSelectListener listener) {
        this.listener = listener;
    }

    private void setupAdapter() {
        BankListAdapter adapter = new BankListAdapter(bankItems);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ItemDivider divider = new ItemDivider(activity, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_1));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adp, View view, int position) {
                Object obj = adp.getItem(position);
                // getItem returns Object, so the type is checked before the cast; a tap on a row
                // that is not a BankItem is ignored and the dialog stays open.
                if (obj instanceof BankItem) {
                    BankItem info = (BankItem) adp.getItem(position);

                    if (null != listener) {
                        listener.onBankSelected(info);
                    }

                    // Calls the parent dismiss directly so that the overridden dismiss does not
                    // follow the selection with a null report.
                    dismissWithoutCallback();
                }
            }
        });
    }

    private void dismissWithoutCallback() {
        super.dismiss();
    }

    public BankSelectDialog(BaseActivity activity, JSONObject jsonObject, ArrayList<BankBean> bankBeans) {
        super(activity);
        this.activity = activity;
        this.bankBeans = bankBeans;
        // Rows are built in the constructor, before onCreate, so setupAdapter already has them.
        this.bankItems = buildItems(jsonObject);
    }

    private ArrayList<BankItem> buildItems(JSONObject jsonObject) {
        ArrayList<BankItem> items = null;
        // If either argument is null, the result is a null list rather than an empty one.
        if (jsonObject != null && bankBeans != null) {
            try {
                items = new ArrayList<>();
                JSONObject object = jsonObject.getJSONObject("paySwitchBank");
                // Each key of paySwitchBank is a bank code and its value is the display name; rows
                // follow the key order the JSON object returns.
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = object.getString(key);

                    BankItem bean = new BankItem();
                    bean.code = key;
                    bean.name = value;

                    // The loop does not stop at a match, so with duplicate codes the last
                    // BankBean's image wins; with no match the image stays null.
                    for (int i = 0; i < bankBeans.size(); i++) {
                        String code = bankBeans.get(i).code;
                        if (key.equals(code)) {
                            bean.image = bankBeans.get(i).image;
                        }
                    }

                    items.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing failure, such as a missing paySwitchBank object, discards the rows
                // already built and returns null.
                items = null;
            }
        }

        return items;
    }

    public static class BankItem {
        public String code;
        public String image;
        public String name;
    }

    public interface BankSelectListener {
        void onBankSelected(BankItem bankItem);
    }

    public static class BankListAdapter extends BaseRecyclerAdapter<BankItem, RecyclerViewHolder> {

        public BankListAdapter(List<BankItem> data) {
            super(R.layout.item_bank_list, data);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, BankItem item) {
            ImageView bankListImage = (ImageView) helper.convertView.findViewById(R.id.bankListImage);
            TextView bankListNameTxt = (TextView) helper.convertView.findViewById(R.id.bankListNameTxt);
            bankListNameTxt.setText(item.name);

            String path = "file:///android_asset/banklist/" + item.image + ".png";
            com.bumptech.glide.Glide.with(mContext).load(path).asBitmap().into(bankListImage);
        }
    }

    /**
     * 获取银行列表
     */
    public static ArrayList<BankBean> loadBankList(Context context) {
        // Returns null, not an empty list, when the asset cannot be opened or parsed;
        // try-with-resources closes both streams either way.
        ArrayList<BankBean> list = null;

        try (InputStream inputStream = context.getAssets().open("banklist/bank.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            // Gson builds an ArrayList for a List target type, which is what lets the raw cast to
            // ArrayList hold.
            list = (ArrayList) gson.fromJson(inputStreamReader,
                    new TypeToken<List<BankBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
