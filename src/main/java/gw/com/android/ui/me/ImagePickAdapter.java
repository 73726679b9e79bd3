/*
 * Shows a grid of image paths as square cells, each one screen width divided by the column count,
 * with an optional camera cell at position 0 that shifts every image index by one. The chosen
 * paths live in selectedPaths, which the binding code and each cell's click handler both read and
 * change. A click on an image toggles it, up to maxPick selections. The PickListener hears about
 * camera clicks and about each toggle that succeeds. Callers feed the list through setImages, can
 * seed earlier choices with addSelected, and read the result with getSelected.
 */
package gw.com.android.ui.me;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ThemeColors;

import gw.com.android.app.AppMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import www.com.library.util.DisplayUtil;

class ImagePickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<String> items;
    private boolean showCamera;
    /**
     * Cell edge in pixels, using integer division: a 1080 px screen with 3 columns gives 360 px
     * cells, and any remainder is dropped.
     */
    private int itemSize;
    private PickListener listener;
    private final int maxPick;
    /**
     * Paths in the order they were selected; contains and remove use String equality, so equal
     * paths in the list share one selection state.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    ImagePickAdapter(Activity activity, boolean showCamera, int column, int maxPick) {
        this.activity = activity;
        this.showCamera = showCamera;
        // column must not be zero or this division throws.
        itemSize = DisplayUtil.getInstance().getScreenWidth(activity) / column;
        this.maxPick = maxPick;
    }

    //添加已选中的图片
    ImagePickAdapter addSelected(List<String> result) {
        if (result != null) {
            selectedPaths.addAll(result);
        }
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout widget = new FrameLayout(activity);
        // Each cell is a FrameLayout built in code and forced to an itemSize square, so no layout
        // resource is involved.
        widget.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        // viewType comes from getItemViewType: 0 is the camera cell and 1 is an image cell.
        switch (viewType) {
            case 0:
                return new CameraViewHolder(widget);
            case 1:
                return new ImageViewHolder(widget);
            default:
                return null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the picture and the check overlay so a reused holder shows nothing from its
        // previous cell before it is bound again.
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder mHolder = (ImageViewHolder) holder;
            mHolder.image.setImageResource(0);
            mHolder.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (showCamera && position == 0) {
            CameraViewHolder mHolder = (CameraViewHolder) holder;
            mHolder.setClickListener();
        } else {
            // getItem undoes the camera offset and returns null for positions outside the list,
            // and the image is not bound in that case.
            final String path = getItem(position);
            if (path != null && holder instanceof ImageViewHolder) {
                ImageViewHolder mHolder = (ImageViewHolder) holder;
                Glide.with(activity).load(path).into(mHolder.image);
                mHolder.bind(position, path);
                // Check state is always recomputed from selectedPaths because holders are reused
                // across paths.
                mHolder.setChecked(selectedPaths.contains(path));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the offset in getItem and getItemCount, or the camera holder would be
        // cast as an image holder.
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 10 images with the camera shown gives 11, and a null list still gives 1, so
        // only the camera cell appears.
        int extraSize = showCamera ? 1 : 0;
        return items == null ? extraSize : items.size() + extraSize;
    }

    /**
     * With the camera shown, position 3 maps to list index 2, and position 0 maps to -1, so the
     * method returns null.
     */
    public String getItem(int position) {
        //得到当前位置
        if (showCamera) {
            position--;
        }
        return position < 0 || items == null || position >= items.size() ? null : items.get(position);
    }

    void setImages(List<String> images) {
        // Stores the given list reference and redraws every cell; selectedPaths is left untouched,
        // so earlier choices stay checked if their paths reappear.
        items = images;
        notifyDataSetChanged();
    }

    //获取选中的图片列表
    ArrayList<String> getSelected() {
        // Returns a new list so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedPaths);
    }

    void setPickListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * 相机holder
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        CameraViewHolder(FrameLayout itemView) {
            super(itemView);

            Context context = itemView.getContext();
            itemView.setBackgroundColor(ThemeColors.getInstance().themeColorN);

            ImageView iconView = new ImageView(context);
            // A 40x35 dp camera icon centred in the cell.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getInstance().dip2px(40, context), DisplayUtil.getInstance().dip2px(35, context));
            params.gravity = Gravity.CENTER;
            iconView.setImageResource(R.drawable.selector_camera);
            itemView.addView(iconView, params);
        }

        void setClickListener() {
            // The listener is read at click time, so a PickListener set after binding still
            // receives the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    //相机被点击
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        }
    }

    /**
     * 图片holder
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View mask;
        final ImageView checkIcon;

        ImageViewHolder(FrameLayout itemView) {
            super(itemView);

            Context context = itemView.getContext();

            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Children are layered in order: picture, then the dark mask, then the check icon; the
            // FrameLayout draws later children on top.
            itemView.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mask = new View(context);
            mask.setBackgroundColor(Color.BLACK);
            mask.setAlpha(0.45f);
            mask.setVisibility(View.GONE);
            itemView.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            checkIcon = new ImageView(itemView.getContext());
            checkIcon.setVisibility(View.GONE);
            checkIcon.setImageResource(R.mipmap.a_feedback_check);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getInstance().dip2px(40, context), DisplayUtil.getInstance().dip2px(40, context));
            params.gravity = Gravity.CENTER;
            itemView.addView(checkIcon, params);
        }

        /**
         * Builds a new click handler on every bind, holding that bind's position and path.
         */
        void bind(final int position, final String path) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Removing a selection is always allowed; only adding is capped.
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                        setChecked(false);
                    } else {
                        // For example, with maxPick 3 and three already chosen, a fourth tap shows
                        // the toast, adds nothing and returns before the listener is called.
                        if (selectedPaths.size() < maxPick) {
                            selectedPaths.add(path);
                            setChecked(true);
                        } else {
                            String str = AppMain.getAppString(R.string.feedback_over_max);
                            // The resource string is formatted with maxPick under a fixed English
                            // locale.
                            Toast.makeText(AppMain.getApp(), String.format(Locale.ENGLISH, str, maxPick), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (listener != null) {
                        // Called after the selection and overlay have already changed.
                        listener.onImageSelected(ImagePickAdapter.this, position, path);
                    }
                }
            });
        }

        void setChecked(boolean checked) {
            // The mask and the check icon always show or hide together.
            mask.setVisibility(checked ? View.VISIBLE : View.GONE);
            checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    interface PickListener {
        void onImageSelected(ImagePickAdapter adapter, int position, String path);

        void onCameraClick();
    }
}
