/*
 * Shows a fixed list of ready-made views as ViewPager pages; subclasses fill the list once in
 * initViews, and each page is added to or removed from the container by position.
 */
package com.bramevan.businesscard.module.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();
    private Context context;

    public SimpleViewPagerAdapter(Context context) {
        this.context = context;
        // initViews runs inside this constructor, before any subclass field initializers, so an
        // override should use only its parameters.
        initViews(context, views);
    }

    protected void initViews(Context context, List<View> views) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
