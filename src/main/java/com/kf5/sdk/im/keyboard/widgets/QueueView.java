/*
 * A chat input bar that inflates its layout into itself and gives callers the emoticon-capable
 * edit text and the send text view to wire up. Touching the edit text makes it focusable if it is
 * not already focused.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kf5.sdk.R;

public class QueueView  extends FrameLayout{
	private EmoticonsEditText editText;
	private TextView sendTextView;

	public QueueView(Context context) {
		this(context,null);
	}

	public QueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflating with this as the root adds the layout's views as children, so the two findViewById
	 * calls below must come after it to find them.
	 */
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kf5_queue_layout,this);
		editText = (EmoticonsEditText)findViewById(R.id.kf5_queue_edit_text);
		sendTextView = (TextView) findViewById(R.id.kf5_queue_send_message);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (!editText.isFocused()) {
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
				}
				// Returning false leaves the touch unconsumed, so the edit text's normal handling
				// (cursor placement, keyboard request) still runs after focusability is switched
				// on.
				return false;
			}
		});
	}
	/**
	 * Returns the same instance every time; it is null only if the layout lacks the expected id.
	 */
	public EmoticonsEditText getEditText(){
		return editText;
	}
	public TextView getTextViewSend(){
		return sendTextView;
	}
}
