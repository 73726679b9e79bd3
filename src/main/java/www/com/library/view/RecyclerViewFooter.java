/*
 * Footer row for a list that shows a hint text or a progress indicator according to a numeric
 * state, and whose content can be collapsed, expanded or given a bottom margin. init inflates
 * listview_footer and keeps references to its content, progress and hint views, which the other
 * methods change.
 */
package www.com.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.com.common.library.R;

/**
 *  the footer for xlistview
 */
public class RecyclerViewFooter extends RelativeLayout {

	private Context context;
	private View contentView;
	private View progressView;
	private TextView hintView;
	private String stateEndText = "";

	public RecyclerViewFooter(Context context) {
		super(context);
		init(context);
	}

	public void setStateEndText(String stateEndText){
		this.stateEndText = stateEndText;
	}
	
	/**
	 * Both views are hidden first; 0 shows the normal hint, 1 the ready hint, 2 only the progress
	 * view, 3 stateEndText or the default no-more hint when that is null or empty; any other state
	 * leaves both hidden.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_ready);
		} else if (state == 2) {
			progressView.setVisibility(View.VISIBLE);
		} else if(state == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_normal);
		} else if (state == 3) {
			hintView.setVisibility(View.VISIBLE);
			if(this.stateEndText != null && this.stateEndText.length() > 0) {
				hintView.setText(this.stateEndText);
			} else {
				hintView.setText(R.string.listview_footer_hint_nomore);
			}
		}
	}

	public int getBottomMargin() {
		// The cast requires the content view to sit inside a RelativeLayout in the inflated
		// layout, otherwise a ClassCastException follows.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the margin unchanged.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public void hideContent() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Height 0 collapses the content while the footer stays attached; showContent restores
		// wrap-content height.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}


	private void init(Context context) {
		this.context = context;
		// Inflated with no parent, so the layout's root params are not applied; addView supplies
		// match-parent width and wrap-content height instead.
		RelativeLayout moreView = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		this.setLayoutParams(lp);
		this.setPadding(0, 0, 0, 0);
		addView(moreView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.BOTTOM);
		// 获取子View
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressView = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	

}
