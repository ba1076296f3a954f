/*
 * init reads the layout's maxLength once. onTextChanged then checks each edit and animates and
 * fires the listener only when text was added, so deleting below the limit never fires it.
 */
package com.draviria.cipcam.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

/**
 * PIN field: an EditText that calls its listener with the text once the text reaches the
 * android:maxLength of its layout (4 if none is given). With setAnimateText(true) each typed
 * character fades the field in briefly.
 */
public class PinEntryEditText extends EditText {

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    private int mMaxLength;
    private boolean mAnimate;
    private OnPinEnteredListener mOnPinEnteredListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.maxLength });
        // Index 0 matches the single attribute asked for. 4 is used when the layout sets none.
        mMaxLength = a.getInt(0, 4);
        a.recycle();
    }

    public void setAnimateText(boolean animate) {
        mAnimate = animate;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener l) {
        mOnPinEnteredListener = l;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthAfter > lengthBefore && mAnimate) {
            AlphaAnimation fade = new AlphaAnimation(0.3f, 1.0f);
            fade.setDuration(150);
            startAnimation(fade);
        }
        // Fires on the edit that makes the length exactly mMaxLength, such as typing the fourth
        // digit of a four-digit PIN. It fires again if a digit is deleted and retyped.
        if (lengthAfter > lengthBefore && text.length() == mMaxLength && mOnPinEnteredListener != null) {
            mOnPinEnteredListener.onPinEntered(getText());
        }
    }
}
