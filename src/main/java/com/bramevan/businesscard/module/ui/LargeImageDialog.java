/*
 * Shows a list of images full-screen in a swipeable pager of zoomable views, and closes when any
 * image is tapped. The static show creates the dialog, sets the list and then shows it, so the
 * list is in place before onCreate reads it. onCreate builds an adapter that creates one PhotoView
 * per position as the pager asks for it and removes it when the pager discards it. If no list was
 * set, the dialog dismisses itself right after inflating its layout.
 */
package com.bramevan.businesscard.module.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bramevan.businesscard.R;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class LargeImageDialog extends AlertDialog {

    private ViewPager viewPager;
    /**
     * Read in onCreate, so it must be assigned before show(); each element is passed unchanged to
     * UiUtil.loadImage.
     */
    ArrayList<Object> images;

    protected LargeImageDialog(Context context) {
        super(context, R.style.LargeImageDialog);
    }

    public static LargeImageDialog show(Context c, ArrayList<Object> images) {
        LargeImageDialog dialog = new LargeImageDialog(c);
        dialog.images = images;
        dialog.show();

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_large_image);

        // A dialog shown through the constructor alone, without the static show, reaches this with
        // a null list and closes at once.
        if (images == null) {
            dismiss();
            return;
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object returned by instantiateItem is the view itself, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView child = new PhotoView(getContext());
                child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                UiUtil.loadImage(child, images.get(position));
                child.setOnViewTapListener((view, x, y) -> dismissOnTap(view, x, y));
                // The pager expects the page to be attached here; destroyItem detaches the same
                // view when the page leaves the pager's range.
                container.addView(child);

                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            final void dismissOnTap(View view, float x, float y) {
                dismiss();
            }
        });

        // Window attributes are set after the content view: centered, filling the screen, fully
        // opaque, with no dim behind.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1f;
        wl.dimAmount = 0f; //去除遮盖

        getWindow().setWindowAnimations(R.style.LargeImageDialog_anim); // 添加动画
        getWindow().setAttributes(wl);
    }
}
