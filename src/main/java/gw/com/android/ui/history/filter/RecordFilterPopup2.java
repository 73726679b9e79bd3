/*
 * Shows a full-screen, right-anchored popup for filtering a trade history list and reports the
 * chosen filters through FilterCallback. The constructor builds the window, fills two three-column
 * grids and wires six checkboxes, then posts loadProducts to fill the product grid from
 * DataManager's tick list. Checkbox taps set the status and direction strings, grid taps set
 * typeIndex and productIndex, and the confirm tap turns that shared state into codes for the
 * callback. A non-empty search id takes precedence over every other choice and is sent alone.
 * reset clears the shared state and rebinds both grids.
 */
package gw.com.android.ui.history.filter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bt.kx.R;
import com.kf5.sdk.util.SoftInputUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.model.DataManager;
import gw.com.android.ui.history.StatusBuffer;
import app.pagedata.PageBatch;

import java.util.List;

import www.com.library.app.Logger;
import www.com.library.util.DisplayUtil;
import www.com.library.util.EditTextCleaner;
import www.com.library.view.SpaceItemDecoration;

/**
 * Serves as the click listener for the reset and confirm buttons and as the checked-change
 * listener for all six checkboxes, switching on the view id.
 */
public class RecordFilterPopup2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private PopupWindow popupWindow;
    private EditText searchEdit;
    /**
     * Status and direction codes sent on confirm; an empty string means no filter on that field,
     * and it is also what the "all" boxes set.
     */
    private String statusFilter = "";
    private String directionFilter = "";
    /**
     * Adapter positions of the chosen type and product cells, or -1 when none is chosen; onClick
     * maps them to codes, and the adapters read them while binding to decide which cell is
     * checked.
     */
    private int typeIndex = -1;
    private int productIndex = -1;
    /**
     * Must be set through setCallback before confirm is tapped, because onClick calls it without a
     * null check.
     */
    private FilterCallback callback;

    private OrderTypeAdapter typeAdapter;
    private ProductAdapter productAdapter;

    private CheckBox cbStatusAll, cbStatusOpen, cbStatusClose;
    private CheckBox cbDirectionAll, cbDirectionBuy, cbDirectionAsk;


    /**
     * Holds the grid labels: six time options as primary entries from initTimeOptions and, after
     * loadProducts, product names as secondary entries.
     */
    StatusBuffer timeOptions;
    /**
     * Kept after loadProducts so that a product grid position can be mapped back to its tick row
     * on confirm.
     */
    private PageBatch tickList;

    public interface FilterCallback {
        /**
         * Either searchId is set and every other argument is empty, or searchId is empty and the
         * others carry the grid and checkbox choices.
         */
        void onFilter(String searchId, String orderType, String status, String direction, String tradeId);
    }

    /**
     * The context must be an Activity, because it is cast for the navigation bar lookup; typeMode
     * 1 shows the order type section and any other value hides it.
     */
    public RecordFilterPopup2(Context c, int typeMode) {
        context = c;
        View contentView = View.inflate(context, R.layout.view_pop_record_filter, null);
        // A tap on the backdrop hides the keyboard and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Logger.info("view_pop_record_filter");
                SoftInputUtils.hideSoftInput(context, searchEdit);
                popupWindow.dismiss();
            }
        });

        // Clipping is off so the window may extend past the screen area; the navigation stub
        // height set below keeps the buttons clear of the navigation bar.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popp_anim);
        // Color 0 gives a fully transparent window background.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));

        TextView mtvType = (TextView) contentView.findViewById(R.id.tv_type_status);
        LinearLayout mllType = (LinearLayout) contentView.findViewById(R.id.ll_type_status);
        if (typeMode == 1) {
            mtvType.setVisibility(View.VISIBLE);
            mllType.setVisibility(View.VISIBLE);
        } else {
            mtvType.setVisibility(View.GONE);
            mllType.setVisibility(View.GONE);
        }

        // Must run before the adapters are created, since both of them read lists from
        // timeOptions.
        initTimeOptions();

        searchEdit = (EditText) contentView.findViewById(R.id.et_search_orderid);
        EditTextCleaner.attach(searchEdit, R.id.et_search_orderid_clean);

        RecyclerView mRcvType = (RecyclerView) contentView.findViewById(R.id.rcv_type);
        mRcvType.addItemDecoration(new SpaceItemDecoration(DisplayUtil.getInstance().dpToPx(10.0F, context)));
        GridLayoutManager mCountryManager = new GridLayoutManager(context, 3);
        mRcvType.setLayoutManager(mCountryManager);
        // The type grid binds the secondaryStatuses list as it stands at this moment; loadProducts
        // adds the secondary entries later.
        typeAdapter = new OrderTypeAdapter(context, timeOptions == null ? null : timeOptions.secondaryStatuses);
        mRcvType.setAdapter(typeAdapter);

        cbStatusAll = (CheckBox) contentView.findViewById(R.id.cb_status_all);
        cbStatusOpen = (CheckBox) contentView.findViewById(R.id.cb_status_open);
        cbStatusClose = (CheckBox) contentView.findViewById(R.id.cb_status_close);
        cbStatusAll.setOnCheckedChangeListener(this);
        cbStatusOpen.setOnCheckedChangeListener(this);
        cbStatusClose.setOnCheckedChangeListener(this);

        cbDirectionAll = (CheckBox) contentView.findViewById(R.id.cb_direction_all);
        cbDirectionBuy = (CheckBox) contentView.findViewById(R.id.cb_direction_buy);
        cbDirectionAsk = (CheckBox) contentView.findViewById(R.id.cb_direction_ask);
        cbDirectionAll.setOnCheckedChangeListener(this);
        cbDirectionBuy.setOnCheckedChangeListener(this);
        cbDirectionAsk.setOnCheckedChangeListener(this);

        RecyclerView mRcvProduct = (RecyclerView) contentView.findViewById(R.id.rcv_product);
        mRcvProduct.addItemDecoration(new SpaceItemDecoration(DisplayUtil.getInstance().dpToPx(10.0F, context)));
        GridLayoutManager mCountryManagers = new GridLayoutManager(context, 3);
        mRcvProduct.setLayoutManager(mCountryManagers);
        // Starts with the primary time option labels; when the tick list is not empty,
        // loadProducts replaces this list with the secondary list.
        productAdapter = new ProductAdapter(context, timeOptions != null ? timeOptions.primaryStatuses : null);
        mRcvProduct.setAdapter(productAdapter);

        View stub = contentView.findViewById(R.id.navigation_stub);
        ViewGroup.LayoutParams lp = stub.getLayoutParams();
        // Sizes the bottom spacer to the navigation bar height, or to 0 when no bar is detected.
        lp.height = getNavigationBarHeight((Activity) context);
        stub.setLayoutParams(lp);
        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        View confirm = contentView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);

        // Loading is deferred to the view's message queue, so the tick list is read after
        // construction returns.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                loadProducts();
            }
        });
    }

    /**
     * The six labels fill the primary list in the order shown; type_6 is added before type_5, so
     * grid positions follow this order rather than the resource numbers.
     */
    private void initTimeOptions() {
        timeOptions = new StatusBuffer();
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_1));
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_2));
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_3));
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_4));
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_6));
        timeOptions.addPrimaryStatus(context.getResources().getString(R.string.time_select_type_5));
    }


    /**
     * The first secondary entry reuses the first time option label, so secondary position k+1
     * lines up with tick row k, which confirm relies on. When the tick list is empty, nothing is
     * added and the product grid keeps its initial list.
     */
    private void loadProducts() {
        tickList = DataManager.instance().getTickList("6", "1", "2");
        if (tickList.total > 0) {
            timeOptions.addSecondaryStatus(context.getResources().getString(R.string.time_select_type_1));
            for (int i = 0; i < tickList.total; i++) {
                // Every "/" and "." is removed from the name, so "A/B.C" is shown as "ABC".
                timeOptions.addSecondaryStatus(tickList.get(i).getString("SubSymbolName").replace("/", "").replace(".", ""));
            }
            if (timeOptions.getSecondaryStatuses().size() > 0) {
                productAdapter.setData(timeOptions.getSecondaryStatuses());
            }
        }

    }

    /**
     * Returns the system navigation_bar_height in pixels only when hasNavigationBar reports a bar
     * and the framework defines config_showNavigationBar; only whether that resource exists is
     * checked, not its value.
     */
    private int getNavigationBarHeight(Activity context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // A navigation bar is assumed when the real display is taller than the usable area,
    // or on older devices when there are no hardware menu/back keys.
    private boolean hasNavigationBar(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // getSize leaves out system decoration areas while getRealSize includes them, so a
            // bottom bar makes the heights differ: 2214 against 2340 gives true. A side bar
            // changes only the width, so in that case this returns false.
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    public void setCallback(FilterCallback cb) {
        this.callback = cb;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_confirm:
                // A typed order id is sent alone; the checkbox and grid choices are then cleared,
                // but the search text itself stays in the field.
                if (!searchEdit.getText().toString().trim().equals("")) {
                    callback.onFilter(searchEdit.getText().toString().trim(), "", "", "", "");
                    reset();
                    dismiss();
                    return;
                }
                String type = "";
                // Maps grid position to a type code: positions 1, 2, 3, 4 and 5 give "1", "2",
                // "4", "16" and "32"; -1, 0 and any higher position give an empty code. Picking
                // the fourth cell (position 3) therefore sends "4".
                switch (typeIndex) {
                    case -1://none
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "1";
                        break;
                    case 2:
                        type = "2";
                        break;
                    case 3:
                        type = "4";
                        break;
                    case 4:
                        type = "16";
                        break;
                    case 5:
                        type = "32";
                        break;
                }

                String product = "";
                // Positions -1 and 0 mean no product; otherwise position p reads tick row p-1, so
                // position 3 sends the Product_wp of row 2. The bound check skips positions past
                // the last tick row, such as those from the initial list shown before products
                // load.
                if (productIndex != -1 && productIndex != 0 && tickList != null && productIndex - 1 < tickList.total) {
                    // the first product entry is "all", so list positions are shifted by one
                    product = tickList.get(productIndex - 1).getString("Product_wp");
                }

                // Unlike the search path, the choices are kept after confirm, so they are still
                // set when the popup is shown again.
                callback.onFilter("", type, statusFilter, directionFilter, product);
                dismiss();
                break;
            case R.id.tv_reset:
                // Reset clears the search text as well, but leaves the popup open.
                searchEdit.setText("");
                reset();
                break;
        }
    }

    /**
     * Unchecking the boxes calls onCheckedChanged with false, which changes nothing, so the filter
     * strings are cleared here directly. The notify calls rebind both grids so that no cell stays
     * checked.
     */
    private void reset() {
        cbDirectionAll.setChecked(false);
        cbDirectionBuy.setChecked(false);
        cbDirectionAsk.setChecked(false);
        cbStatusAll.setChecked(false);
        cbStatusOpen.setChecked(false);
        cbStatusClose.setChecked(false);
        directionFilter = "";
        statusFilter = "";
        productIndex = -1;
        typeIndex = -1;
        typeAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when already showing; otherwise shows the popup at the right edge of the anchor
     * view's window.
     */
    public void showAt(View v) {
        if (!isShowing()) {
            popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void dismiss() {
        popupWindow.dismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        // Makes each group of three act like radio buttons: checking one unchecks the other two,
        // whose callbacks arrive with false and are ignored. Tapping a checked box again unchecks
        // it but leaves the group's filter string as it was.
        switch (compoundButton.getId()) {
            case R.id.cb_status_all:
                if (b) {
                    cbStatusAll.setChecked(true);
                    cbStatusOpen.setChecked(false);
                    cbStatusClose.setChecked(false);
                    statusFilter = "";
                }
                break;
            case R.id.cb_status_open:
                if (b) {
                    cbStatusOpen.setChecked(true);
                    cbStatusAll.setChecked(false);
                    cbStatusClose.setChecked(false);
                    statusFilter = "OPEN";
                }
                break;
            case R.id.cb_status_close:
                if (b) {
                    cbStatusClose.setChecked(true);
                    cbStatusOpen.setChecked(false);
                    cbStatusAll.setChecked(false);
                    statusFilter = "CLOSE";
                }
                break;
            case R.id.cb_direction_all:
                if (b) {
                    cbDirectionAll.setChecked(true);
                    cbDirectionBuy.setChecked(false);
                    cbDirectionAsk.setChecked(false);
                    directionFilter = "";
                }
                break;
            case R.id.cb_direction_buy:
                if (b) {
                    cbDirectionBuy.setChecked(true);
                    cbDirectionAll.setChecked(false);
                    cbDirectionAsk.setChecked(false);
                    directionFilter = "BUY";
                }
                break;
            // The ask box sets the direction code "SELL".
            case R.id.cb_direction_ask:
                if (b) {
                    cbDirectionAsk.setChecked(true);
                    cbDirectionBuy.setChecked(false);
                    cbDirectionAll.setChecked(false);
                    directionFilter = "SELL";
                }
                break;
        }
    }

    /**
     * Single-choice grid of order type labels; the selection is stored in the outer typeIndex, not
     * in the adapter.
     */
    public class OrderTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> items;
        private Context context;


        OrderTypeAdapter(Context context, List<String> mData) {
            this.context = context;
            items = mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_country, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final String country = getItem(i);
            final TypeHolder mHolder = (TypeHolder) viewHolder;
            mHolder.checkBox.setText(country);
            if (typeIndex == i) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Tapping the chosen cell clears the choice and unchecks only that cell;
                    // tapping another cell stores its position and rebinds all cells so that the
                    // earlier one unchecks. The position i is captured at bind time.
                    if (typeIndex == i) {
                        typeIndex = -1;
                        mHolder.checkBox.setChecked(false);
                    } else {
                        typeIndex = i;
                        mHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * A null list or an out-of-range position gives null, which leaves the cell's text empty.
         */
        private String getItem(int position) {
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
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
     * Has the same single-choice behavior as OrderTypeAdapter, but is backed by productIndex and
     * its list can be replaced through setData.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> items;
        private Context context;


        ProductAdapter(Context context, List<String> mData) {
            this.context = context;
            items = mData;

        }

        /**
         * Replaces the list and redraws; productIndex is not cleared, so an earlier choice keeps
         * its position in the new list.
         */
        public void setData(List<String> mDatas) {
            this.items = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_country, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final String country = getItem(i);
            final ProductHolder mHolder = (ProductHolder) viewHolder;
            mHolder.checkBox.setText(country);
            if (productIndex == i) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }

            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Uses the same toggle rule as the type grid, but writes productIndex.
                    if (productIndex == i) {
                        productIndex = -1;
                        mHolder.checkBox.setChecked(false);
                    } else {
                        productIndex = i;
                        mHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        private String getItem(int position) {
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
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
}
