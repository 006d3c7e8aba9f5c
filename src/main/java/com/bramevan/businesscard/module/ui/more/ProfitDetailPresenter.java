/*
 * Holds the RebateLog that ProfitDetailActivity passes in and hands it to the activity's showLog
 * when the presenter takes the view, so setRebateLog must be called before that point.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.entity.RebateLog;
import com.zt.baseapp.module.base.BasePresenter;

public class ProfitDetailPresenter extends  BasePresenter{
    private RebateLog rebateLog;

    @Override
    protected void onTakeView(Object view) {
        bindActivity((ProfitDetailActivity)view);
    }

    protected void bindActivity(ProfitDetailActivity activity) {
        super.onTakeView(activity);
        activity.showLog(rebateLog);
    }

    public void setRebateLog(RebateLog rebateLog) {
        this.rebateLog = rebateLog;
    }
}
