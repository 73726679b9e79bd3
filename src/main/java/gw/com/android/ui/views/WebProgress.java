/*
 * Thin top progress bar for page loading that draws a rectangle whose width is progress percent of
 * the view width, with progress moved by animators rather than set directly. startLoading animates
 * linearly from zero toward 95 over a duration scaled to the view width. A reported progress of 95
 * or more, or finish, runs a quick rise to 95 if needed, then goes from 95 to 100 while fading
 * out, and hides the view at the end. state is 0 when idle, 1 when animating and 2 when finishing,
 * and started marks a simulated load in progress.
 */
package gw.com.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class WebProgress extends FrameLayout {

    public static String defaultColor = "#119CFE";
    public static int progressHeightDp = 3;
    /**
     * Durations in ms, static and therefore shared by every instance. onSizeChanged rescales them
     * by the view width relative to the screen width.
     */
    private static int segmentDuration = 450;
    private static int fullDuration = 8000;
    private Animator animator;
    private Paint paint;
    private boolean started = false;
    private int state = 0;
    private int progressHeight;
    private int color;
    private float progress = 0f;
    private int width = 0;
    /**
     * Shared by every animator: it stores the animated value as progress and requests a redraw.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        }
    };
    private AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            hideIfComplete();
        }
    };

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        color = Color.parseColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        width = context.getResources().getDisplayMetrics().widthPixels;
        progressHeight = dpToPx(progressHeightDp);
    }

    public void setColor(int c) {
        color = c;
        paint.setColor(c);
    }

    public void setColor(String c) {
        setColor(Color.parseColor(c));
    }

    public void setGradient(int start, int end) {
        // The gradient spans from x 0 to the width known at call time, which is the screen width
        // until onSizeChanged replaces it with the measured width.
        Shader shader = new LinearGradient(0, 0, width, progressHeight, start, end, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void setGradient(String start, String end) {
        setGradient(Color.parseColor(start), Color.parseColor(end));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST the width is capped at the screen width and the height becomes the bar
        // height, 3 dp by default. EXACTLY and UNSPECIFIED keep the given sizes.
        if (wMode == MeasureSpec.AT_MOST) {
            w = w > getContext().getResources().getDisplayMetrics().widthPixels ? getContext().getResources().getDisplayMetrics().widthPixels : w;
        }
        if (hMode == MeasureSpec.AT_MOST) {
            h = progressHeight;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Do nothing.
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are not drawn, only the bar. Example: progress 50 on a 1080 px wide view fills
        // x 0 to 540.
        canvas.drawRect(0, 0, (progress / 100) * Float.valueOf(getWidth()), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        int sw = getContext().getResources().getDisplayMetrics().widthPixels;
        if (width >= sw) {
            segmentDuration = 450;
            fullDuration = 8000;
        } else {
            // Example: a 540 px view on a 1080 px screen gives rate 0.5, so 4000 ms for the full
            // run and 225 ms for the quick rise.
            float rate = width / Float.valueOf(sw);
            fullDuration = (int) (8000 * rate);
            segmentDuration = (int) (450 * rate);
        }
    }

    private void markFinishing() {
        started = false;
        this.state = 2;
    }

    private void startAnimation(boolean finish) {
        float finishValue = finish ? 100 : 95;
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        setAlpha(1f);
        progress = progress == 0f ? 1e-8f : progress;

        if (!finish) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(progress, finishValue);

            // Share of the run still left before 95. From progress 0 it is 0.95, so the rise takes
            // 7600 ms at full width. From 50 it is 0.45, giving 3600 ms.
            float residue = 1 - progress / 100 - 0.05f;
            //线性插值器
            LinearInterpolator interpolator = new LinearInterpolator();
            mAnimator.setInterpolator(interpolator);
            //匀速增长
            mAnimator.setDuration((long) (fullDuration * residue));
            mAnimator.addUpdateListener(updateListener);
            mAnimator.start();
            animator = mAnimator;
        } else {
            ValueAnimator mValueAnimatorEnd;
            AnimatorSet mAnimatorSet;
            ValueAnimator mSegment95Animator = null;

            // The catch-up to 95 is skipped once progress is at or past 95, which leaves only the
            // 95 to 100 step. Example: from progress 40 at full width it lasts 450 × 0.55,
            // truncated to 247 ms.
            if (progress < 95) {
                mSegment95Animator = ValueAnimator.ofFloat(progress, 95);
                float residue = 1 - progress / 100 - 0.05f;
                //线性插值器
                LinearInterpolator interpolator = new LinearInterpolator();
                mSegment95Animator.setInterpolator(interpolator);
                //缩短时间确保 95%一口气冲到
                mSegment95Animator.setDuration((long) (segmentDuration * residue));
                //改为减速插值器
                mSegment95Animator.setInterpolator(new DecelerateInterpolator());
                mSegment95Animator.addUpdateListener(updateListener);
            }

            mValueAnimatorEnd = ValueAnimator.ofFloat(95, 100);
            mValueAnimatorEnd.setDuration(500);
            mValueAnimatorEnd.addUpdateListener(updateListener);
            ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            mObjectAnimator.setDuration(630);
            mAnimatorSet = new AnimatorSet();
            // The fade lasts 630 ms against 500 ms for the value, so alpha keeps falling after
            // progress reaches 100.
            mAnimatorSet.playTogether(mObjectAnimator, mValueAnimatorEnd);

            if (mSegment95Animator != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(mAnimatorSet).after(mSegment95Animator);
                mAnimatorSet = animatorSet;
            }

            mAnimatorSet.addListener(endListener);
            mAnimatorSet.start();
            animator = mAnimatorSet;
        }
        // Set after starting. markFinishing, called after setProgress in setWebProgress, then
        // moves it to 2.
        this.state = 1;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling fires onAnimationEnd listeners, which for the finishing set runs
        // hideIfComplete.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }
    }

    private void hideIfComplete() {
        // Hides and resets only when finishing and exactly at 100. state returns to 0 in every
        // case, including a cancelled run.
        if (this.state == 2 && progress == 100) {
            setVisibility(View.GONE);
            progress = 0f;
            setAlpha(1f);
        }
        state = 0;
    }

    public void setProgress(int progress) {
        setProgress(Float.valueOf(progress));
    }

    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, plus 0.5 and truncated gives
        // 8.
        return (int) (dp * scale + 0.5f);
    }

    public void setProgress(float progress) {
        // Reaching 100 while idle hides the bar at once, with no animation. Values below 95 only
        // make the view visible and never move the bar.
        if (this.state == 0 && progress == 100) {
            setVisibility(View.GONE);
            return;
        }
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (progress < 95) {
            return;
        }
        // Once finishing, later high values do not restart the final animation.
        if (this.state != 2) {
            startAnimation(true);
        }
    }

    /**
     * 模拟开始加载
     */
    public void startLoading() {
        started = true;
        this.setVisibility(View.VISIBLE);
        progress = 0;
        startAnimation(false);
    }

    /**
     * 模拟结束加载
     */
    public void finish() {
        setWebProgress(100);
    }

    public void setWebProgress(int progress) {
        // Example: 30 before any load starts the simulated load, while 30 during a load only keeps
        // the bar visible. A value of 95 or more, or a negative value, goes through setProgress
        // and marks finishing.
        if (progress >= 0 && progress < 95) {
            if (!started) {
                startLoading();
            } else {
                setProgress(progress);
            }
        } else {
            setProgress(progress);
            // Runs after setProgress, so the state 1 set by startAnimation becomes 2, which lets
            // hideIfComplete hide the bar when the animation ends.
            markFinishing();
        }
    }
}
