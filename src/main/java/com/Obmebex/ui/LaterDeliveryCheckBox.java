/*
 * A CheckBox that holds the order item it belongs to and a link to a paired LaterDeliveryTextView.
 * Code that gets one of the two widgets can then reach the other widget and the item.
 */
package com.Obmebex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.Obmebex.model.RestOrderItem;

public class LaterDeliveryCheckBox extends CheckBox {
    public final static String TAG = LaterDeliveryCheckBox.class.getSimpleName();

    private RestOrderItem restOrderItem;
    private LaterDeliveryTextView textView;
    /**
     * Starts true. This class only stores the flag, and setChecked never reads it. Callers that
     * honour it must check isCanUnset themselves.
     */
    private boolean canUnset = true;

    @SuppressLint("NewApi")
    public LaterDeliveryCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaterDeliveryCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaterDeliveryCheckBox(Context context) {
        super(context);
    }

    public boolean isCanUnset() {
        return canUnset;
    }

    public void setCanUnset(boolean canUnset) {
        this.canUnset = canUnset;
    }

    public RestOrderItem getRestOrderItem() {
        return restOrderItem;
    }

    public void setRestOrderItem(RestOrderItem restOrderItem) {
        this.restOrderItem = restOrderItem;
    }

    /**
     * The link runs one way only. The reverse link is set separately through
     * LaterDeliveryTextView.setCheckBox.
     */
    public void setTextView(LaterDeliveryTextView textView) {
        this.textView = textView;
    }

    public LaterDeliveryTextView getTextView() {
        return textView;
    }

    @Override
    public void setChecked(boolean checked) {
        // Checking behaves exactly as in CheckBox. The paired text view and the order item play no
        // part in the change.
        super.setChecked(checked);

    }
}
