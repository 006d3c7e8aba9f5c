/*
 * Supplies pages of Contact for CustomerListActivity. fetchPage asks the injected ApiService for
 * 20 rows of the given page and passes the result through ComposeResponseData. toListResponse then
 * flattens the ListData wrapper into a plain list.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Contact;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CustomerListPresenter extends BaseListPresenter<Contact, CustomerListActivity> {
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection comes before super.onCreate, so apiService is already set when the base
        // class's onCreate runs.
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);
    }

    @Override
    public Observable<com.zt.baseapp.model.Response<List<Contact>>> fetchPage(int page) {
        int rows = 20;
        return apiService.getContacts(rows, page)
                .compose(new ComposeResponseData<>())
                .map(listDataResponse -> toListResponse(listDataResponse));
    }

    /**
     * Copies the code, the message and the page's items into a new ArrayList; data and its mList
     * must be non-null.
     */
    static Response<List<Contact>> toListResponse(Response<ListData<Contact>> listDataResponse) {
        Response<List<Contact>> result = new Response<List<Contact>>
                (listDataResponse.code, listDataResponse.message);
        result.data = new ArrayList<>();
        result.data.addAll(listDataResponse.data.mList);
        return result;
    }
}
