/*
 * Supplies pages of recharge records to the list activity. fetchPage asks for 20 entries of the
 * given page, unwraps the server response, and converts its paged payload into a response whose
 * data is a plain list. apiService is injected before the base onCreate runs, so a fetch started
 * from there already has it.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RechargeRecord;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RechargeRecordPresenter extends BaseListPresenter<RechargeRecord, RechargeRecordActivity> {

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        AppManager.getInstance().inject(this);

        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<RechargeRecord>>> fetchPage(int pageNum) {
        // 20 is the page size sent with every request, and pageNum is chosen by the caller in the
        // base list presenter.
        return apiService.getMoneyLogs(20, pageNum)
                .compose(new ComposeResponseData<>())
                .map(RechargeRecordPresenter::toListResponse);
    }

    // unwraps the paged list into a response carrying a plain list
    static Response toListResponse(Response response) {
        // Keeps the original code and message. The data must be a ListData, or the cast below
        // throws, and a null mList makes addAll throw.
        Response res = new Response<>(response.code, response.message);
        res.data = new ArrayList<>();
        ((List) res.data).addAll(((ListData) response.data).mList);
        return res;
    }

}
