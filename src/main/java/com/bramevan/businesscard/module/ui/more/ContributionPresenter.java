/*
 * Presenter bound to ContributionActivity that adds nothing to BasePresenter.
 */
package com.bramevan.businesscard.module.ui.more;

import com.zt.baseapp.module.base.BasePresenter;

public class ContributionPresenter extends BasePresenter<ContributionActivity> {
}
