/*
 * Pull-to-refresh header whose visible height follows the drag and whose numeric state (0 normal,
 * 1 release to refresh, 2 refreshing, 3 done) drives the arrow, progress bar and hint text. A
 * caller feeds drag distances to onMove and calls onRelease when the finger lifts; onRelease
 * starts a refresh once the height passed refreshHeight and animates to refreshHeight or to 0.
 * showRefreshDone then stamps the time, shows the done state and, through resetHeader, collapses
 * the header and returns to state 0 after delays. The Handlers created here need a thread with a
 * Looper, such as the main thread.
 */
package www.com.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import www.com.common.library.R;
import www.com.library.util.DateFormatter;

/**
 *  the header for xlistview
 */
public class RecyclerViewHeader extends LinearLayout {
	/**
	 * Measured once in init; it is both the pull distance that arms a refresh and the height held
	 * while refreshing.
	 */
	public int refreshHeight;
	private LinearLayout container;

	private ImageView arrowImage;//下拉箭头图标
	private ProgressBar progressBar;//对应进度条图标
	private TextView hintText;//说明文字

	/**
	 * The previous state is kept until the end of setState, so the switch can react to the
	 * transition.
	 */
	private int state = 0;//状态
	private Animation rotateUpAnimation;//向上动画
	private Animation rotateDownAnimation;//向下动画

	private TextView timeText;//刷新时间说明

	private Date lastRefreshTime;

	public RecyclerViewHeader(Context context) {
		super(context);
		init(context);
	}


	private void init(Context context) {
		this.container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
		this.setLayoutParams(lp);
		this.setPadding(0, 0, 0, 0);
		// The container starts at height 0, so the header stays invisible until setVisibleHeight
		// grows it.
		addView(this.container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        this.setGravity(Gravity.BOTTOM);
		
		/**加载下拉箭头图标**/
	    this.arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
	    /**加载对应说明文字**/
	    this.hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		/**加载进度条图标**/
	    this.progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
	    /**加载刷新时间**/
		this.timeText = (TextView)findViewById(R.id.xlistview_header_time);
		
		/**初始化向上转的动画**/
		this.rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		this.rotateUpAnimation.setDuration(180);
		this.rotateUpAnimation.setFillAfter(true);
		/**初始化向下转的动画**/
		this.rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		this.rotateDownAnimation.setDuration(180);
		this.rotateDownAnimation.setFillAfter(true);

		measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.refreshHeight = getMeasuredHeight();
	}

	/** 设置下拉箭头资源**/
	public void setArrowImageView(int resid){
		this.arrowImage.setImageResource(resid);
	}
	/**获取状态**/
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		// Repeating the current state is ignored, so the arrow animation is not restarted on every
		// onMove.
		if (state == this.state) return ;
		
		if (state == 2) { //刷新中
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		} else if(state == 3) { //刷新完成
			this.arrowImage.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		else {
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}

		switch(state){
		case 0: //正常状态
			// Going from 1 back to 0 rotates the arrow back down; coming from 2, any leftover
			// rotation is cleared.
			if (this.state == 1) { //释放刷新
				this.arrowImage.startAnimation(this.rotateDownAnimation);
			}
			if (this.state == 2) { //刷新中
				this.arrowImage.clearAnimation();
			}
			this.hintText.setText(R.string.listview_header_hint_normal);
			break;
		case 1: //释放刷新
			if (this.state != 1) {
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateUpAnimation);
				this.hintText.setText(R.string.listview_header_hint_ready);
			}
			break;
		case 2: //刷新中
			this.hintText.setText(R.string.listview_header_hint_loading);
			break;
		case 3: //刷新完成
			this.hintText.setText(R.string.listview_header_hint_done);
			break;
		default:
		}
		
		this.state = state;
	}
	
	/**
	 * The done state stays visible for 200 ms before resetHeader starts the collapse.
	 */
	public void showRefreshDone(){
		timeText.setText(formatTime(new Date()));
		this.setState(3); //刷新完成
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resetHeader();
			}
		}, 200);
	}

	/**
	 * 获取当前header的高度
	 * @return
	 */
	public int getVisibleHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
		return lp.height;
	}

	/**
	 * 设置header可见高度
	 * @param height 高度
     */
	public void setVisibleHeight(int height) {
		// Negative heights are clamped to 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
		lp.height = height;
		this.container.setLayoutParams(lp);
	}

	/**
	 * 下拉时需要调用onMove方法
	 * @param delta
     */
	public void onMove(float delta) {
		// Acts only once the header is showing or the finger moves down; outside a refresh the
		// state toggles at refreshHeight, e.g. with refreshHeight 120 and height 100, a delta of
		// 30 gives 130 and state 1.
		if (getVisibleHeight() > 0 || delta > 0.0f) {
			setVisibleHeight((int) delta + getVisibleHeight());
			if (this.state <= 1) {
				if (getVisibleHeight() > this.refreshHeight) {
                    setState(1); //释放刷新
				} else {
					setState(0); //正常状态
				}
			}
		}
	}

	/**
	 * 当下拉后释放时需要调用onRelease方法
	 * @return
     */
	public boolean onRelease() {
		boolean isOnRefresh = false;
		int height = getVisibleHeight();
		if (height == 0) //not visible.
			isOnRefresh = false;
		
		// A refresh starts only from states 0 or 1; releasing during an ongoing refresh returns
		// false but still settles the header at refreshHeight.
		if (getVisibleHeight() > this.refreshHeight && this.state < 2) {
			setState(2); //刷新中
			isOnRefresh = true;
		}
		
		int destHeight = 0; //default: NORMAL
        if (state == 2) {
			destHeight = this.refreshHeight;
		}
		
		animateHeight(destHeight);
		return isOnRefresh;
	}

	/**
	 * 复位header
	 */
	public void resetHeader() {
		// State returns to 0 after 500 ms, later than the 300 ms collapse animation.
		animateHeight(0);
		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setState(0); //正常状态
					}
		}, 500);
	}

	/**
	 * 以动画方式改变header可见高度
	 * @param destHeight 目标高度
     */
	private void animateHeight(int destHeight) {
		ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
		animator.setDuration(300).start();
		// Each animation frame writes the interpolated value through setVisibleHeight.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
		    public void onAnimationUpdate(ValueAnimator animation) {
		    	setVisibleHeight((Integer)animation.getAnimatedValue());
		    }
		});
		animator.start();
	}

	/**
	 * 首次返回完整时间，之后记录当前时间并返回“今天 时间”
	 * @param time
	 * @return
     */
	public String formatTime(Date time){
		// The first call stores the given time and returns a full date-time of the current moment;
		// later calls store the current moment and return the "today" label plus a time only.
		if(lastRefreshTime==null){
			lastRefreshTime = time;
			return DateFormatter.getInstance().formatDateTime(new Date());
		}else {
			lastRefreshTime = new Date();
			return getContext().getString(R.string.listview_header_time_today)+"  "+DateFormatter.getInstance().formatTime(lastRefreshTime);
		}
	}

	public void updateTimeText(){
		// Redraws the stored refresh time with the "today" label; does nothing before the first
		// refresh.
		if(lastRefreshTime!=null){
			timeText.setText(getContext().getString(R.string.listview_header_time_today)+"  "+DateFormatter.getInstance().formatTime(lastRefreshTime));
		}
	}

}
