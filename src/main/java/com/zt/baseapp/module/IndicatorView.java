/*
 * Draws a row of count copies of one drawable and marks the copy at currentPosition with the
 * focused state. The drawable and the spacing come from styled attributes read in the
 * constructors. setCount triggers a re-measure, while setCurrentPosition only triggers a redraw.
 * onMeasure sizes the view to fit the row plus padding, and onDraw moves the same drawable and one
 * reused Rect along the row for each item.
 */
package com.zt.baseapp.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zt.baseapp.R;

public class IndicatorView extends View {

    /**
     * A selector drawable can style the current item through state_focused; EMPTY_STATE resets it
     * for the other items.
     */
    private static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    private static final int[] EMPTY_STATE = new int[]{};

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }


    /**
     * Starts at 0, so the view measures to zero size until setCount is called.
     */
    private int count;
    private int currentPosition = 0;
    private int spacing;
    private Drawable drawable;
    private Rect bounds;

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView,
                defStyleAttr, 0);
        drawable = typedArray.getDrawable(R.styleable.IndicatorView_drawable);
        spacing = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_spaceIndicatorView, 0);
        typedArray.recycle();
        // Reused in onDraw for every item, so nothing is allocated while drawing.
        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();

        if (count == 0) {
            width = 0;
        } else {
            // With a 10 px drawable, count 4, spacing 6 and 5 px padding on each side: 10*4 + 6*3
            // + 5 + 5 = 68 px.
            width = width * count + spacing * (count - 1) + getPaddingLeft() + getPaddingRight();
        }

        if (count == 0) {
            height = 0;
        } else {
            height = height + getPaddingTop() + getPaddingBottom();
        }

        // resolveSize keeps the wanted size unless the parent's spec is exact, or is an at-most
        // limit below it.
        final int measuredWidth = resolveSize(width, widthMeasureSpec);
        final int measuredHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a drawable there is nothing to draw, as onMeasure gives 0 for its size.
        if (count > 0 && drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bounds.set(0, 0, width, height);
            for (int i = 0; i < count; ++i) {
                // Reset before each item because the drawable is shared; otherwise the focused
                // state would carry over to later items.
                drawable.setState(EMPTY_STATE);
                if (i == currentPosition) {
                    drawable.setState(FOCUSED_STATE);
                }
                // Item i starts at paddingLeft + i * (spacing + width); with the numbers above,
                // item 2 starts at 5 + 2 * 16 = 37.
                bounds.offsetTo((spacing + width) * i + getPaddingLeft(),
                        getPaddingTop());
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * There is no range check: a position outside 0..count-1 marks no item.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void setCount(int count) {
        // requestLayout is needed because the measured width depends on count.
        this.count = count;
        requestLayout();
    }
}
