/*
 * Binds a fixed layout to the values held in a TitleBarBuilder: a left icon, a title text, a
 * toolbar container and a right text. initTitleView runs once the layout named by getTitleLayout
 * is inflated. It caches the four child views, then applies colors, icon, texts, visibilities and
 * click handlers. The click lambdas read the builder when a click happens, not when they are
 * bound, so later builder changes take effect. After builder.reset the listeners read as null.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.baseapp.R;

public class SimpleTitleBar implements ITitleBar {

    private ImageView leftIcon;
    private TextView titleText;
    private ViewGroup toolbar;
    private TextView rightText;

    public static SimpleTitleBar newInstance() {
        return new SimpleTitleBar();
    }

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_simple;
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup titleView, TitleBarBuilder builder) {
        leftIcon = titleView.findViewById(R.id.ivLeft);
        titleText = titleView.findViewById(R.id.tvTitle);
        toolbar = titleView.findViewById(R.id.rlToolbar);
        rightText = titleView.findViewById(R.id.tvRight);

        // A zero resource id means not set, so the layout's own color stays. Any nonzero value is
        // a color resource id, resolved through ContextCompat.
        if (builder.backgroundColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, builder.backgroundColor));
        }
        if (builder.titleColor != 0) {
            titleText.setTextColor(ContextCompat.getColor(activity, builder.titleColor));
        }
        if (builder.iconRes != 0)
            leftIcon.setImageResource(builder.iconRes);

        leftIcon.setVisibility(builder.leftVisibility);
        leftIcon.setOnClickListener(v -> {
            // Clicks act only when the icon was configured visible. With no listener set, the
            // click finishes the activity, so the icon works as a back button.
            if (builder.leftVisibility == View.VISIBLE) {
                if (builder.leftClickListener == null) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    builder.leftClickListener.onClick(v);
                }
            }
        });
        titleText.setOnClickListener(v -> {
            if (builder.titleClickGuard == 0) {
                if (builder.titleClickListener != null) {
                    builder.titleClickListener.onClick(v);
                }
            }
        });
        titleText.setText(builder.title);
        rightText.setVisibility(builder.rightVisibility);
        // The right text's click handler is attached only when the right text is non-empty, so an
        // empty right text never reacts to clicks.
        if (!TextUtils.isEmpty(builder.rightText)) {
            rightText.setText(builder.rightText);
            rightText.setOnClickListener(v -> {
                if (builder.rightClickListener != null) {
                    builder.rightClickListener.onClick(v);
                }
            });
        }
    }


}
