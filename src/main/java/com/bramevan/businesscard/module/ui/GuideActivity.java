/*
 * Shows a full-screen pager of four guide images and leads to LoginActivity, either through a
 * start button shown on the last page or by swiping past the last page. initData writes false
 * under "SPGuide", installs an adapter that builds one ImageView per drawable, and registers the
 * activity as page listener. The isSettled flag, set by scroll state changes, tells a new drag at
 * the last page apart from merely arriving there. Both routes finish the activity so Back does not
 * return to the guide.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.adapter.SimpleViewPagerAdapter;
import com.bramevan.businesscard.module.ui.account.LoginActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  /**
   * Order here is page order, and the count sets the pager size; onPageSelected assumes exactly
   * four pages.
   */
  private final int[] guideImageIds = new int[]{
      R.drawable.guide_01,
      R.drawable.guide_02,
      R.drawable.guide_03,
      R.drawable.guide_04,
  };

  private ViewPager viewPager;
  private View      btnStart;
  private boolean   isSettled;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override
  protected void initView() {
    viewPager = (ViewPager) findView(R.id.viewPager);
    btnStart = findView(R.id.btnStart);
  }

  @Override
  protected void initData() {
    // Written on every setup of the screen, before the pager is built.
    SPHelp.put("SPGuide", false);
    viewPager.setAdapter(new SimpleViewPagerAdapter(this) {
      @Override
      protected void initViews(Context context, List<View> views) {
        for (int resourceId : guideImageIds) {
          ImageView imageView = new ImageView(context);
          imageView.setLayoutParams(
              new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT));
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          imageView.setImageResource(resourceId);
          views.add(imageView);
        }
      }
    });
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  protected void bindListeners() {
    throttledClicks(btnStart).subscribe(this::goToLogin);
  }

  private void goToLogin(Object o) {
    LaunchUtil.launch(this, LoginActivity.class);
    finish();
  }

  @Override
  public StatusBarValue getStatusBarValue() {
    return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Index 3 is hard-coded as the last of four pages, so adding or removing images needs this
    // changed, unlike onPageScrollStateChanged, which uses the adapter count.
    btnStart.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // 页面停留在此界面后, 跳转到登陆页面
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE:
        // Trace: swiping from page 2 to 3 goes DRAGGING (false), SETTLING (true), then IDLE on the
        // last page with true, so it stays. Dragging again on page 3 cannot move, so no SETTLING
        // comes: IDLE arrives with false and login opens.
        if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
            && !isSettled) {
          LaunchUtil.launch(this, LoginActivity.class);
          finish();
        }
        isSettled = true;
        break;
      case ViewPager.SCROLL_STATE_DRAGGING:
        isSettled = false;
        break;
      case ViewPager.SCROLL_STATE_SETTLING:
        isSettled = true;
        break;
    }
  }
}
