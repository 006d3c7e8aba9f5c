/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. The icon is taken from the right
 * compound drawable slot at construction, or from a bundled resource if that slot is empty. It is
 * then shown or hidden by swapping that slot. Focus changes and text changes both decide its
 * visibility: the widget registers itself as its own focus listener and text watcher. Outside code
 * receives focus events through the two separate setters, because the view's own focus listener
 * slot is taken.
 */
package com.zt.baseapp.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zt.baseapp.R;

import java.util.ArrayList;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Called after the focus-lost branch of onFocusChange has hidden the clear icon.
     */
    public interface OnFocusChange {
        void onFocusLost();
    }

    /**
     * Kept even while hidden, so setClearIconVisible can put it back into the right slot.
     */
    private Drawable clearIconDrawable;
    /**
     * Mirrors the last value passed to onFocusChange; onTextChanged updates the icon only while
     * this is true.
     */
    private boolean hasFocus;
    /**
     * Every watcher added through addTextWatcher, including this view itself; the list is created
     * lazily on the first add.
     */
    private ArrayList<TextWatcher> textWatchers;
    private OnFocusChange focusLostCallback;
    /**
     * Gets each focus change before the icon logic runs, since initClearIcon passes this view to
     * setOnFocusChangeListener.
     */
    private OnFocusChangeListener customFocusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * Must run after the super constructor so compound drawables from XML are already set. Bounds
     * are set because setCompoundDrawables draws with the drawable's own bounds; without them the
     * icon would have zero size.
     */
    private void initClearIcon() {
        clearIconDrawable = getCompoundDrawables()[2];
        if (clearIconDrawable == null) {
            clearIconDrawable = getResources().getDrawable(R.drawable.ic_delete);
        }
        clearIconDrawable.setBounds(0, 0, clearIconDrawable.getIntrinsicWidth(), clearIconDrawable.getIntrinsicHeight());
        // Starts hidden, since a new view has no focus yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextWatcher(this);
    }

    /**
     * String overload that also moves the cursor to the end: "abc" puts the selection at 3, null
     * or "" at 0.
     */
    public void setText(String text) {
        setText((CharSequence) text);
        setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // The hit strip lies between the start of the right compound area and the inner edge
            // of the right padding. For a 300 px wide view with 10 px right padding and 48 px of
            // icon plus drawable padding, total right padding is 58, so x must fall strictly
            // between 242 and 290. Vertical position is not checked.
            boolean isInnerWidth = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            // The slot is non-null only while the icon is shown, so taps there are ignored while
            // it is hidden.
            if (drawable != null && isInnerWidth) {
                // Goes through the String overload, so the cursor lands at 0; the text change that
                // follows hides the icon through onTextChanged.
                this.setText("");
            }
        }
        // The event is still passed on, so normal focus and cursor handling happen as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored before the listeners run, so later onTextChanged calls see the new focus state.
        this.hasFocus = hasFocus;
        if (customFocusChangeListener != null) {
            customFocusChangeListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            if (focusLostCallback != null) {
                focusLostCallback.onFocusLost();
            }
        }
    }

    /**
     * Only the right slot changes; the other three are read back and passed through unchanged.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIconDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Text set while the view is unfocused leaves the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Adding the same watcher twice registers it twice with the view.
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
        addTextChangedListener(watcher);
    }

    public void setOnFocusChange(OnFocusChange focusChange) {
        this.focusLostCallback = focusChange;
    }

    public void setOnCustomFocusChangeListener(OnFocusChangeListener l) {
        this.customFocusChangeListener = l;
    }
}
