/*
 * TextView that draws centred text on top of its normal rendering. When enabled it draws the text
 * field, and when disabled it draws the countDown number instead.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownView extends TextView {

    private int countDown;

    private Paint paint;

    private String text = "";

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the TextView's own Paint, so the drawn text uses the view's text size and colour.
        paint = getPaint();
    }
    public CountDownView(Context context, AttributeSet attrs){
        this(context,attrs,android.R.attr.editTextStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled())
            canvas.drawText(text,(getWidth() - paint.measureText(text))/2,(getHeight() /2) + paint.getTextSize()/2,paint);
        else
            canvas.drawText(String.valueOf(countDown),(getWidth() - paint.measureText(String.valueOf(countDown)))/2,(getHeight() /2) + paint.getTextSize()/2,paint);
    }
}
