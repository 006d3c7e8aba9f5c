/*
 * Loads the statistics for one pager page and delivers them to its fragment. onCreate injects the
 * ApiService and registers request 1 as a restartableFirst, and onTakeView starts that request.
 * fetchStatistical calls getRebateStatistics with the time type and search type the fragment
 * stored through the setters. deliverStatistical then fills the summary and the lists, scaling the
 * lists by the largest total plus 50.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RebateStatistical;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import java.util.Collections;

import javax.inject.Inject;

import rx.Observable;

public class ProfitStatisticalPresenter extends BasePresenter<ProfitStatisticalPagerFragment> {
    private final static int REQUEST_STATISTICAL = 1;

    @Inject ApiService apiService;

    private int timeType;
    private int searchType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection has to come first so that apiService is set before the registered request can
        // run fetchStatistical.
        AppManager.getInstance().inject(this);
        restartableFirst(REQUEST_STATISTICAL, this::fetchStatistical,
                ProfitStatisticalPresenter::deliverStatistical,
                createErrorAction());
    }

    /**
     * Reads timeType and searchType when the request starts, not when it was registered. The raw
     * result is passed through ComposeData before delivery.
     */
    final Observable fetchStatistical() {
        return apiService.getRebateStatistics(timeType, searchType).compose(new ComposeData());
    }

    /**
     * Collections.max uses the natural ordering of ListBean; an empty mList (a period without
     * bonuses) scales its bars from 0.
     */
    static void deliverStatistical(ProfitStatisticalPagerFragment fragment, RebateStatistical data) {
        //显示总计
        fragment.showSummary(data);
        //显示列表
        Double maxValue = data.mList.isEmpty() ? 0 : Collections.max(data.mList).mTotalBonus;
        // The 50 adds headroom above the largest total. For example, a largest total of 750 gives
        // 800, so the rate is 1.0 and a 750 value draws 750 pixels. An empty list gives 50.
        fragment.showLists(data, maxValue +50);
    }

    @Override
    protected void onTakeView(ProfitStatisticalPagerFragment fragment) {
        super.onTakeView(fragment);
        // The request starts each time a view is attached, after the fragment's initState has set
        // the parameters.
        start(REQUEST_STATISTICAL);
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getSearchType() {
        return searchType;
    }
}
