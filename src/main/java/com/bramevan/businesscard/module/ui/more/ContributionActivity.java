/*
 * Screen with a simple title bar and the activity_contribution layout, paired with
 * ContributionPresenter through the RequiresPresenter annotation. Its view, data and listener
 * hooks are empty, so all it shows comes from the layout itself.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ContributionPresenter.class)
public class ContributionActivity extends BaseActivity<ContributionPresenter> {
    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class).setTitle("推广分析");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribution;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }
}
