/*
 * Builds a full-screen popup, shown at the right edge, that collects filters for a record list and
 * hands them to a FilterCallback when the confirm view is tapped. The filters are an order-id
 * search text, a status choice, a BUY/SELL direction and a product. The constructor builds the
 * window and fills a StatusBuffer with localized status labels chosen by pageType, plus product
 * names from a tick list. It binds those labels to two three-column grids. The inner adapters and
 * the check-box listener write the selection into the outer fields, and onClick reads them. A
 * non-empty search text overrides every other filter.
 */
package gw.com.android.ui.history.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bt.kx.R;
import com.kf5.sdk.util.SoftInputUtils;

import gw.com.android.model.DataManager;
import gw.com.android.ui.history.StatusBuffer;

import java.util.List;

import app.pagedata.PageBatch;
import www.com.library.app.Logger;
import www.com.library.util.DisplayUtil;
import www.com.library.util.EditTextCleaner;
import www.com.library.view.SpaceItemDecoration;

public class RecordFilterPopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private PopupWindow popupWindow;

    private FilterCallback callback;

    private TextView typeNameView;
    /**
     * Filled by initFilterData before either adapter is built, so the adapters receive its lists
     * already populated.
     */
    StatusBuffer filterModel;
    private TypeAdapter typeAdapter;
    private ProductAdapter productAdapter;
    private EditText searchEdit;

    private CheckBox allCheckBox, buyCheckBox, askCheckBox;

    /**
     * An empty string means no direction filter; otherwise it holds "BUY" or "SELL", and it is
     * passed to the callback unchanged.
     */
    private String direction = "";

    /**
     * -1 means nothing is selected and 0 is the leading entry. Both indices are adapter positions,
     * written by the adapters' click handlers and read in onClick.
     */
    private int selectedTypeIndex = -1;
    private int selectedProductIndex = -1;  // 品种

    /**
     * Kept as a field because confirm looks up the product code by index in this same list that
     * produced the visible names.
     */
    private PageBatch tickList;

    /**
     * Only 1 and 2 add status labels and set the heading; any other value leaves the status list
     * empty and the heading as the layout defines it.
     */
    private int pageType = 1;

    /**
     * The context must be an Activity, because it is cast to one to measure the navigation bar.
     */
    public RecordFilterPopup(Context context, int type) {
        this.context = context;
        this.pageType = type;
        View view = View.inflate(this.context, R.layout.view_pop_record_css_filter, null);
        // Clicks not consumed by a child reach this root view; they call
        // SoftInputUtils.hideSoftInput with the search field and then dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtils.hideSoftInput(context, searchEdit);
                popupWindow.dismiss();
            }
        });
        // -1 is MATCH_PARENT for both width and height. The popup is focusable so the search field
        // can receive keyboard input.
        popupWindow = new PopupWindow(view, -1, -1);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popp_anim);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        typeNameView = (TextView) view.findViewById(R.id.rcv_type_name);
        // Must run after typeNameView is found, because it sets that view's text, and before the
        // adapters are created, because they take filterModel's lists.
        initFilterData();

        searchEdit = (EditText) view.findViewById(R.id.et_search_orderid);
        EditTextCleaner.attach(searchEdit, R.id.et_search_orderid_clean);

        RecyclerView mRcvType = (RecyclerView) view.findViewById(R.id.rcv_type);
        mRcvType.addItemDecoration(new SpaceItemDecoration(DisplayUtil.getInstance().dpToPx(10f, context)));
        GridLayoutManager mCountryManager = new GridLayoutManager(context, 3);
        mRcvType.setLayoutManager(mCountryManager);
        // Taps in this grid set selectedTypeIndex, which confirm turns into the status string.
        typeAdapter = new TypeAdapter(context, filterModel == null ? null : filterModel.secondaryStatuses);
        mRcvType.setAdapter(typeAdapter);

        allCheckBox = (CheckBox) view.findViewById(R.id.cb_direction_all);
        buyCheckBox = (CheckBox) view.findViewById(R.id.cb_direction_buy);
        askCheckBox = (CheckBox) view.findViewById(R.id.cb_direction_ask);

        allCheckBox.setOnCheckedChangeListener(this);
        buyCheckBox.setOnCheckedChangeListener(this);
        askCheckBox.setOnCheckedChangeListener(this);

        RecyclerView mRcvProduct = (RecyclerView) view.findViewById(R.id.rcv_product);
        mRcvProduct.addItemDecoration(new SpaceItemDecoration(DisplayUtil.getInstance().dpToPx(10f, context)));
        GridLayoutManager mCountryManagers = new GridLayoutManager(context, 3);
        mRcvProduct.setLayoutManager(mCountryManagers);
        // Taps in this grid set selectedProductIndex, which confirm turns into a tick-list product
        // code.
        productAdapter = new ProductAdapter(context, filterModel != null ? filterModel.primaryStatuses : null);
        mRcvProduct.setAdapter(productAdapter);

        // The stub is sized to the navigation bar height so the bottom of the panel is not drawn
        // under the bar; its height becomes 0 when no bar is detected.
        View navigationStub = view.findViewById(R.id.navigation_stub);
        ViewGroup.LayoutParams params = navigationStub.getLayoutParams();
        params.height = getNavigationBarHeight((Activity) context);
        navigationStub.setLayoutParams(params);

        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

    }

    /**
     * Builds both label lists. The first primary entry and the first secondary entry are both the
     * time_select_type_1 label, which acts as the "no filter" choice at index 0.
     */
    private void initFilterData() {
        filterModel = new StatusBuffer();
        if(pageType == 1) {
            typeNameView.setText(context.getResources().getString(R.string.news_calendar_status));

            filterModel.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_1));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.successed));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.un_auto));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.unfuse));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.system_cancel));
        }else if(pageType == 2){
            typeNameView.setText(context.getResources().getString(R.string.news_project));

            filterModel.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_1));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.delivery_success));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.delivery_cancel));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.delivery_fail));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.delivery_open_mobi));
            filterModel.addPrimaryStatus(context.getResources().getString(R.string.delivery_open_price));
        }
        // Each name added after the leading entry corresponds to tick i, so secondary index i+1
        // maps to tickList index i.
        tickList = DataManager.instance().getTickListByTradeStatus("6");
        filterModel.addSecondaryStatus(context.getResources().getString(R.string.time_select_type_1));
        for (int i = 0; i < tickList.total; i++) {
            String productName = tickList.get(i).getString("SubSymbolName");
            // Slashes and dots are removed from the display name, so "AB/C.D" is shown as "ABCD";
            // only the label changes, and the code sent on confirm comes from Product_wp.
            productName = productName.replace("/","").replace(".","");
            filterModel.addSecondaryStatus(productName);
        }
    }


    //导航栏高度
    private int getNavigationBarHeight(Activity activity) {
        // Returns 0 when hasNavigationBar says there is no bar; otherwise it reads the platform's
        // navigation_bar_height dimension in pixels.
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        int result = 0;
        int resourceId = activity.getResources()
                .getIdentifier("config_showNavigationBar", "bool",
                        "android");
        // Only the existence of the config_showNavigationBar resource is checked, not its boolean
        // value; if the identifier is 0, the result stays 0.
        if (resourceId != 0) {
            resourceId = activity.getResources()
                    .getIdentifier("navigation_bar_height",
                            "dimen", "android");
            result = activity.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //底部虚拟按键栏是否显示
    private boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        // On API 17+, the full display height is compared with the usable height. For example, a
        // real height of 1920 and a usable height of 1794 differ, which means a bar is present.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity)
                    .hasPermanentMenuKey();
            boolean back = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a hardware menu key or back key is taken to mean there is no
            // on-screen bar.
            if (menu || back) {
                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }


    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Reset clears the search text and all selections. Confirm reports the filters and
        // dismisses the popup.
        switch (v.getId()) {
            case R.id.tv_reset:
                //重置  全部回退到初始化状态
                searchEdit.setText("");
                resetFilters();
                break;
            case R.id.tv_confirm:
                //确定  回调给当前页面列表 刷新
                if(!searchEdit.getText().toString().trim().equals("")){
                    callback.onFilterConfirm(searchEdit.getText().toString().trim(), "", "", "");
                    resetFilters();
                    dismissPopup();
                    // Leaves the outer switch here so the selection-based path below does not also
                    // fire the callback.
                    break;
                }
                String product = "";
                // Both -1 and 0 send no product. Index n maps to tick n-1 because of the leading
                // entry, so index 3 reads tickList.get(2).
                if (selectedProductIndex != -1 && selectedProductIndex != 0) {
                    product = tickList.get(selectedProductIndex - 1).getString("Product_wp");
                }
                String isCheckStatus = "";
                Logger.log("devuser","isCheckStatus="+selectedTypeIndex);
                // Indices 1 to 5 are sent as their decimal text, for example 3 becomes "3". Both
                // -1 and 0 give an empty string, and any index above 5 matches no case and also
                // stays empty.
                switch (selectedTypeIndex){
                    case -1:
                    case 0:
                        isCheckStatus = "";
                        break;
                    case 1:
                        isCheckStatus = selectedTypeIndex+"";
                        break;
                    case 2:
                        isCheckStatus = selectedTypeIndex+"";
                        break;
                    case 3:
                        isCheckStatus = selectedTypeIndex+"";
                        break;
                    case 4:
                        isCheckStatus = selectedTypeIndex+"";
                        break;
                    case 5:
                        isCheckStatus = selectedTypeIndex+"";
                        break;
                }
                // Unlike the search path, the selections are not reset here, so they are still
                // shown the next time the popup opens. The callback must have been set, since it
                // is called without a null check.
                callback.onFilterConfirm("", isCheckStatus, direction, product);
                dismissPopup();
                break;
        }
    }

    //重置
    private void resetFilters(){
        // Unchecking a box that is already unchecked fires nothing, so direction is
        // cleared explicitly below.
        allCheckBox.setChecked(false);
        buyCheckBox.setChecked(false);
        askCheckBox.setChecked(false);
        direction = "";
        selectedProductIndex = -1;
        selectedTypeIndex = -1;
        typeAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The guard avoids calling showAtLocation on a window that is already open.
     */
    public void show(View root) {
        if (!isShowing()) {

            popupWindow.showAtLocation(root, Gravity.RIGHT, 0, 0);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void dismissPopup(){
        popupWindow.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three boxes act as one choice: checking one unchecks the other two. Unchecking the
        // current box clears direction.
        switch (buttonView.getId()) {
            case R.id.cb_direction_all:
                if (isChecked) {
                    allCheckBox.setChecked(true);
                    buyCheckBox.setChecked(false);
                    askCheckBox.setChecked(false);

                    direction = "";
                }
                break;
            case R.id.cb_direction_buy:
                if (isChecked) {
                    buyCheckBox.setChecked(true);
                    allCheckBox.setChecked(false);
                    askCheckBox.setChecked(false);

                    direction = "BUY";
                } else if ("BUY".equals(direction)) {
                    direction = "";
                }
                break;
            case R.id.cb_direction_ask:
                if (isChecked) {
                    askCheckBox.setChecked(true);
                    buyCheckBox.setChecked(false);
                    allCheckBox.setChecked(false);

                     direction = "SELL";
                } else if ("SELL".equals(direction)) {
                    direction = "";
                }
                break;

        }
    }


    /**
     * Holds the selection as a single position in the outer selectedTypeIndex rather than per
     * item, so at most one box is checked after a rebind.
     */
    public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<String> items;

        TypeAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final String terminal = getItem(position);
            final TypeHolder mHolder = (TypeHolder) holder;
            mHolder.checkBox.setText(terminal);
            // Each rebind recomputes the checked state from the index, which overrides any stale
            // state left on a recycled holder.
            if (selectedTypeIndex == position) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected box deselects it, and only that box needs redrawing.
                    // Tapping another box makes it the selection, and the whole grid is refreshed
                    // so the previous box is unchecked.
                    if (selectedTypeIndex == position) {
                        selectedTypeIndex = -1;
                        mHolder.checkBox.setChecked(false);
                    } else {
                        selectedTypeIndex = position;
                        mHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        private String getItem(int position) {
            // Returns null for a missing list or an out-of-range position, so the bound box then
            // shows no text instead of throwing.
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            private CheckBox checkBox;

            TypeHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.rb_country);
            }
        }
    }


    /**
     * Works the same way as TypeAdapter, except that its single selection is stored in
     * selectedProductIndex.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<String> items;

        ProductAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final String terminal = getItem(position);
            final ProductHolder mHolder = (ProductHolder) holder;
            mHolder.checkBox.setText(terminal);
            if (selectedProductIndex == position) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the type grid. The click handler captures the position from
                    // the latest bind, and notifyDataSetChanged rebinds every row, so the captured
                    // position stays current.
                    if (selectedProductIndex == position) {
                        selectedProductIndex = -1;
                        mHolder.checkBox.setChecked(false);
                    } else {
                        selectedProductIndex = position;
                        mHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        private String getItem(int position) {
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            private CheckBox checkBox;

            ProductHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.rb_country);
            }
        }
    }

    /**
     * The first argument is the trimmed search text. The second is the status index text, the
     * third is "", "BUY" or "SELL", and the last is a Product_wp value rather than an index. The
     * search path sends "" for the last three.
     */
    public interface FilterCallback {
        void onFilterConfirm(String searchView, String typeIndex, String direction, String ProductIndex);
    }
}
