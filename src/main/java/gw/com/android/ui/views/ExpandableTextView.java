/*
 * A LinearLayout that holds a content TextView and a state TextView, and toggles the content
 * between maxLines lines and its full height with a height animation. setText finds the children
 * on first use and marks the view for remeasuring. The next onMeasure lays out the full text and
 * records its height. If the text is longer than maxLines, it restores the limit, shows the state
 * view and records the collapsed height. onClick flips the state, updates the label and icon,
 * tells the listener and animates the layout's height. The one-argument constructor reads no
 * attributes, so maxLines and animDuration stay 0.
 */
package gw.com.android.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import www.com.library.app.Logger;

/**
 * 类说明  下拉展开上收起
 */
public class ExpandableTextView extends LinearLayout implements  View.OnClickListener {

	protected TextView contentView;
	private TextView stateView;
	/**
	 * True means the content is limited to maxLines lines.
	 */
	private boolean collapsed = true;
	private int maxLines;
	/**
	 * Height in pixels of every text line plus the vertical compound padding, taken from the
	 * full-text measure pass.
	 */
	private int fullTextHeight;
	/**
	 * Height used by everything except the content view while collapsed; the animation subtracts
	 * it to size the content view.
	 */
	private int offsetHeight;
	/**
	 * expandText is shown while collapsed and collapseText while expanded; both stay null until
	 * setExpandCollapseTexts is called.
	 */
	private String collapseText,expandText;
	private OnExpandChangedListener expandListener;
	private int animDuration;
	private boolean showImage;
	private Drawable collapseIcon,expandIcon;
	private int clickMode; //0 text 和 textView  1为textView
	/**
	 * Set by setText and cleared by the first onMeasure that runs while the view is not GONE.
	 */
	private boolean needMeasure;
	/**
	 * Holds the collapsed layout height, recorded in onMeasure; collapsing animates back to it.
	 */
	private int expandedHeight;

	/**
	 * Resizes the target's layout height frame by frame and caps the content view so that text is
	 * revealed or hidden as the height changes.
	 */
	protected class HeightAnimation extends Animation {

		private final View targetView;
		private final int startHeight;
		private final int endHeight;

		public HeightAnimation(View view, int startHeight, int endHeight) {
			this.targetView = view;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			// Reads animDuration when the animation is created, so changing it later does not
			// affect a running animation.
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear blend: from 200 to 500 at interpolatedTime 0.5 gives 200 + 300 * 0.5 = 350.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			contentView.setMaxHeight(newHeight - offsetHeight);
			targetView.getLayoutParams().height = newHeight;
			targetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the framework that the view's bounds change during the animation.
			return true;
		}
	}

	public interface OnExpandChangedListener {
		void onExpandChanged(boolean collapsed);
	}


	public ExpandableTextView(Context pContext) {
		super(pContext);
	}

	public ExpandableTextView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		initAttributes(pAttrs);
	}

	@TargetApi(11)
	public ExpandableTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		initAttributes(pAttrs);
	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// The state view is visible only when the text needs more than maxLines lines, so short
		// text ignores clicks.
		if(stateView.getVisibility() != View.VISIBLE) {
			return;
		}
		Logger.info("ExpandableTextView", "mTv=" + contentView.getText().toString());
		Animation animation;
		// The state flips first so that the label, the listener and the animation target all use
		// the new state.
		collapsed = !collapsed;
		if (collapsed){
			stateView.setText(expandText);
			if (showImage){
				Drawable myImage = getResources().getDrawable(R.mipmap.shouqi_down);
				myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());//不设置可能看不见
				stateView.setCompoundDrawables(null, null, myImage,null);
			}
		}else {
			stateView.setText(collapseText);
			if (showImage){
				Drawable myImage = getResources().getDrawable(R.mipmap.shouqi);
				myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
				stateView.setCompoundDrawables(null, null, myImage,null);
			}
		}

		if (expandListener != null) {
			expandListener.onExpandChanged(collapsed);
		}
		if(collapsed) {
			// Collapsing returns to the height recorded in onMeasure, not to a value computed from
			// the current height.
			animation = new HeightAnimation(this, getHeight(), expandedHeight);
		} else {
			// Adds the hidden part of the text: current height 200, full text 480 and visible
			// content 120 give 200 + 480 - 120 = 560.
			animation = new HeightAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
		}
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The final height stays, because applyTransformation wrote it into the layout
				// params.
				clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Stops any running animation so that a quick second tap starts from the current height.
		clearAnimation();
		startAnimation(animation);

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 只有GONE状态不需要测量，INVISIBLE仍旧需要测量。
		Log.d("ExpandableTextView"," onMeasure ");

		// Both full-text passes run only once after each setText, so later layouts keep the
		// recorded heights.
		if (needMeasure && getVisibility() != View.GONE) {
			needMeasure = false;
			// The first pass measures the text alone, without the state view.
			stateView.setVisibility(View.GONE);
			//文字全显示
			contentView.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Text that fits leaves the state view GONE and keeps fullTextHeight and
			// expandedHeight unchanged.
			if (contentView.getLineCount() <= maxLines) {
				return;
			}
			// Reads the TextView's layout, which exists only after the measure pass above.
			fullTextHeight = getFullTextHeight(contentView);

			// In the expanded state the full text stays, and only the state view is added.
			if (collapsed) {
				contentView.setMaxLines(maxLines);
			}
			stateView.setVisibility(View.VISIBLE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(collapsed) {

				// The real heights exist only after layout, so offsetHeight is computed in a
				// posted task instead of here.
				contentView.post(new Runnable() {
					@Override
					public void run() {
						offsetHeight = getHeight() - contentView.getHeight();
					}
				});
				// Taken from the second pass, which includes the line limit and the state view.
				expandedHeight=getMeasuredHeight();
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				com.btcc.global.R.styleable.ExpandableTextView);
		// Attributes are read by index; the defaults are 2 lines, a 200 ms animation and click
		// mode 0.
		maxLines = typedArray.getInt(5, 2);
		animDuration = typedArray.getInt(1, 200);
		typedArray.getFloat(0, 0.7f);
		expandIcon=typedArray.getDrawable(4);
		collapseIcon=typedArray.getDrawable(3);
		clickMode=typedArray.getInt(2,0);
		// A TypedArray must be recycled once it has been read.
		typedArray.recycle();
	}

	/**
	 * 寻找子控件
	 */
	private void findViews() {

		contentView = findViewById(R.id.expandable_text);

		stateView = findViewById(R.id.expandable_state_text);

		// The down icon appears here only if setShowImage(true) was called before the first
		// setText.
		if (stateView != null && showImage) {
			Drawable myImage = getResources().getDrawable(R.mipmap.shouqi_down);
			myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());//不设置可能看不见
			stateView.setCompoundDrawables(null, null, myImage,null);
		}
		// Any clickMode other than 0 or 1 attaches no listener, so the view never toggles.
		if(clickMode==0) {
			//点击区域为 textView2 和整个控件
			this.setOnClickListener(this);
			contentView.setOnClickListener(this);
			stateView.setOnClickListener(this);
		} else if(clickMode==1) {
			//点击区域为textView2
			contentView.setClickable(false);
			this.setClickable(false);
			stateView.setOnClickListener(this);
		}
	}

	public void setText(CharSequence text) {
		// Makes the next onMeasure recompute the heights for the new text.
		needMeasure = true;
		if (contentView == null)
			findViews();
		contentView.setText(text);
		// Empty text hides the whole view; onMeasure skips GONE views, so needMeasure stays set
		// until the view is visible again.
		this.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setCollapsedWithText(boolean flags, CharSequence charSequence) {

		// Stops the height animation so that it cannot overwrite the layout height reset below.
		clearAnimation();

		collapsed = flags;

		if (stateView != null) {
			if (collapsed) {
				stateView.setText(expandText);
				if (showImage) {
					Drawable myImage = getResources().getDrawable(R.mipmap.shouqi_down);
					myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
					stateView.setCompoundDrawables(null, null, myImage, null);
				}
			} else {
				stateView.setText(collapseText);
				if (showImage) {
					Drawable myImage = getResources().getDrawable(R.mipmap.shouqi);
					myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
					stateView.setCompoundDrawables(null, null, myImage, null);
				}
			}
		}

		clearAnimation();

		if (collapsed) {

			if (contentView != null) {
				contentView.setMaxLines(maxLines);
			}
		} else {
			if (contentView != null) {
				contentView.setMaxLines(Integer.MAX_VALUE);

			}
		}

		// Removes the fixed height left by HeightAnimation so that the next measure can size the
		// view freely.
		this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// setText sets needMeasure, so the next onMeasure recomputes both heights for the chosen
		// state.
		setText(charSequence);

		requestLayout();
	}

	public CharSequence getText() {
		// Returns "" before the first setText has found the children.
		if (contentView == null) {
			return "";
		}
		return contentView.getText();
	}


	public void setExpandCollapseTexts(String expandText,String collapseText) {
		this.expandText=expandText;
		this.collapseText=collapseText;
	}

	private int getFullTextHeight(TextView pTextView) {
		Layout layout = pTextView.getLayout();
		// getLineTop of the line count is the bottom of the last line: a bottom of 240 plus 8 top
		// and 8 bottom padding gives 256.
		int desired = layout.getLineTop(pTextView.getLineCount());
		int padding = pTextView.getCompoundPaddingTop() + pTextView.getCompoundPaddingBottom();
		return desired + padding;
	}

	public void setShowImage(boolean show){
		showImage = show;
		if (stateView != null && show){
			// This icon stays until the next toggle or setCollapsedWithText replaces it.
			Drawable myImage = getResources().getDrawable(R.mipmap.flash_news_open);
			myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());//不设置可能看不见
			stateView.setCompoundDrawables(null, null, myImage,null);
		}
	}

	public void setOnExpandChangedListener(OnExpandChangedListener mOnExpandChangedListener){
		this.expandListener = mOnExpandChangedListener;
	}
}
