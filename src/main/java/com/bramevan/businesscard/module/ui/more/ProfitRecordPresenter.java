/*
 * Loads pages of RebateLog for ProfitRecordActivity through ApiService, which is injected in
 * onCreate. fetchPage unwraps the server's paged ListData into a plain list inside a Response,
 * which is the shape the base list presenter expects.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RebateLog;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ProfitRecordPresenter extends BaseListPresenter<RebateLog, ProfitRecordActivity> {

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection happens before super.onCreate, so apiService is already set for anything the
        // base class does while it is being created.
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<RebateLog>>> fetchPage(int page) {
        // Passes 20 and the page number to getRebateLogs. The map step copies the code and message
        // into a new Response whose data is a fresh ArrayList holding ListData.mList, so an empty
        // mList gives an empty list.
        return apiService.getRebateLogs(20, page).compose(new ComposeResponseData<>()).map(response -> {
            // Unwrap the paged ListData into a plain list
            @SuppressWarnings("unchecked")
            Response<List<RebateLog>> result = new Response(response.code, response.message);
            result.data = new ArrayList<>();
            ((List) result.data).addAll(((ListData) response.data).mList);
            return result;
        });
    }


}
