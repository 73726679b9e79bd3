/*
 * A RelativeLayout that watches the window's visible area on every global layout pass to detect
 * the soft keyboard opening or closing. The first pass records the full visible bottom and the
 * current height without notifying anyone. Later passes notify registered listeners only when the
 * computed keyboard height changes. The context passed in must be an Activity, because its
 * window's decor view supplies the visible frame.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
	
	private Context context;
	/**
	 * Starts at -1 so the first layout pass is treated as a baseline rather than a change.
	 */
	private int lastKeyboardHeight = -1;
	private int keyboardHeight = -1;
	/**
	 * Captured once from the first pass's visible bottom and never updated afterwards.
	 */
	protected int fullHeight = 0;
	protected boolean keyboardShowing = false;
	private List<KeyboardListener> keyboardListeners;
	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}
	public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// r will be populated with the coordinates of your
						// view that area still visible.
						((Activity) SoftKeyboardSizeWatchLayout.this.context)
								.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(r);

						if (fullHeight == 0) {
							fullHeight = r.bottom;
						}
						// Example: fullHeight 1920 and a visible bottom of 1100 give 820, which is
						// positive, so listeners get onKeyboardShown(820). A bottom of 1920 gives
						// 0, which counts as hidden.
						keyboardHeight = fullHeight - r.bottom;
						// Skips notification on the first pass and when the height is unchanged,
						// so repeated layouts with the keyboard open do not fire duplicate
						// callbacks.
						if (lastKeyboardHeight != -1
								&& keyboardHeight != lastKeyboardHeight) {
							if (keyboardHeight > 0) {
								keyboardShowing = true;
								if (keyboardListeners != null) {
									for (KeyboardListener keyboardListener : keyboardListeners) {
										keyboardListener
												.onKeyboardShown(keyboardHeight);
									}
								}
							} else {
								keyboardShowing = false;
								if (keyboardListeners != null) {
									for (KeyboardListener keyboardListener : keyboardListeners) {
										keyboardListener.onKeyboardHidden();
									}
								}
							}
						}
						lastKeyboardHeight = keyboardHeight;
					}
				});
	}

	/**
	 * 追加KeyBroad监听器
	 */
	public void addKeyboardListener(KeyboardListener keyboardListener) {
		// The list is created lazily, so it stays null until a listener is added. Adding the same
		// listener twice makes it fire twice per change.
		if (keyboardListeners == null) {
			keyboardListeners = new ArrayList<SoftKeyboardSizeWatchLayout.KeyboardListener>();
		}
		keyboardListeners.add(keyboardListener);
	}
	/**
	 * 定义KeyBroad监听接口
	 */
	public interface KeyboardListener {
		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden();
	}

}
