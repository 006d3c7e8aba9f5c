/*
 * Accepts an edit only if the resulting text parses as an integer within the bounds. Otherwise it
 * drops the edit by returning "" and shows a toast.
 */
package com.bramevan.businesscard.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zt.baseapp.utils.ToastUtil;

public class InputFilterMinMax implements InputFilter {

    private int min, max;
    /**
     * Initializers run before the constructor, so min and max are still 0 here, and the
     * constructor always replaces this text.
     */
    private String message = "不能小于"+min+"或大于"+max;

    public InputFilterMinMax(int min, int max, String message) {
        this.min = min;
        this.max = max;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try
        {
            // An empty source, as in a deletion, is always allowed.
            if(TextUtils.isEmpty(source)) return null;
            // Rebuilds the text as it would be after the edit. For example, dest "1" with "5"
            // inserted at the end gives "15", which is then range-checked.
            if (isInRange(min, max, Integer.parseInt(new StringBuilder(dest.toString()).replace(dstart, dend, source.toString()).toString())))
                return null;
        } catch (NumberFormatException nfe) {
            // Non-numeric text, a lone "-", and values beyond int range all reject the edit.
            ToastUtil.show("请输入正整数");
            return "";
        }
        ToastUtil.show(message);
        return "";
    }

    private boolean isInRange(int bound1, int bound2, int value) {
        // Bounds may come in either order: (10, 1) and (1, 10) both accept 1 to 10 inclusive.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }
}
