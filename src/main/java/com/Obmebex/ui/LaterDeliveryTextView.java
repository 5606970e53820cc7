/*
 * A TextView that shows a string-resource prefix followed by an underlined delivery time. It keeps
 * the chosen Date alongside the order item and the paired LaterDeliveryCheckBox. setDate rebuilds
 * the displayed text at once, so the shown time always matches getDate.
 */
package com.Obmebex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Obmebex.R;
import com.Obmebex.model.RestOrderItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LaterDeliveryTextView extends TextView {
    public final static String TAG = LaterDeliveryTextView.class.getSimpleName();

    private RestOrderItem restOrderItem;
    private LaterDeliveryCheckBox checkBox;
    private Date date;

    /**
     * Prints day.month.two-digit year, then 24-hour hours:minutes. Locale.US fixes the digit form
     * whatever the device locale is. SimpleDateFormat is not thread-safe, so each view keeps its
     * own instance.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);

    @SuppressLint("NewApi")
    public LaterDeliveryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaterDeliveryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaterDeliveryTextView(Context context) {
        super(context);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        // A null date shows a second string resource where the time would go. Both branches keep
        // the same prefix and underline markup, so the label layout stays the same.
        if (date == null) {
            setText(Html.fromHtml(getContext().getString(R.string.s_82) + " <u>" + getContext().getString(R.string.s_136) + "</u>"));
        } else {
            setText(Html.fromHtml(getContext().getString(R.string.s_82) + " <u>" + sdf.format(date) + "</u>"));
        }
    }

    public RestOrderItem getRestOrderItem() {
        return restOrderItem;
    }

    public void setRestOrderItem(RestOrderItem restOrderItem) {
        this.restOrderItem = restOrderItem;
    }

    public void setCheckBox(LaterDeliveryCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public LaterDeliveryCheckBox getCheckBox() {
        return checkBox;
    }

}
