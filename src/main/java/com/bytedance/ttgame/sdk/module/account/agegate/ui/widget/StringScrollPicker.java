/*
 * Treats the platform NumberPicker's int value as an index into a string list: setData sets the
 * range to 0..size-1 with the strings as displayed values, and every position or item accessor
 * converts through getValue or setValue. A private unmodifiable copy of the list is kept, so later
 * changes to the caller's list do not reach the picker.
 */
package com.bytedance.ttgame.sdk.module.account.agegate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A scrolling picker of strings (the age gate's years): the list set by setData, one of them selected.
 * Before setData there is nothing to select and getSelectedItem gives null.
 */
public class StringScrollPicker extends NumberPicker {
    /**
     * Starts empty, so getSelectedPosition answers -1 until setData gives a non-empty list.
     */
    private List<String> data = Collections.emptyList();

    public StringScrollPicker(Context context) {
        super(context);
        init();
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Blocking descendant focus keeps the picker's inner text field from taking focus, and
        // without wrapping the last item does not scroll round to the first.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(List<String> items) {
        List<String> copy = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // The displayed values must be replaced while the range still fits them.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gets the range 0..0 because setMaxValue rejects negatives; the
        // getters test data, not the range, to report nothing.
        setMaxValue(Math.max(0, copy.size() - 1));
        setDisplayedValues(copy.isEmpty() ? null : copy.toArray(new String[0]));
        data = Collections.unmodifiableList(copy);
    }

    public List<String> getData() {
        return data;
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    public int getSelectedPosition() {
        return data.isEmpty() ? -1 : getValue();
    }

    public String getSelectedItem() {
        return data.isEmpty() ? null : data.get(getValue());
    }

    /** Selects the item equal to this one; another value leaves the selection as it is. */
    public void setCurrentSelectedItem(String item) {
        // indexOf compares with equals and takes the first match, so with duplicate strings the
        // earliest one is selected.
        int position = data.indexOf(item);
        if (position >= 0) {
            setValue(position);
        }
    }
}
