/*
 * Loads call records for CallRecordActivity from apiService.getCallLogs, 20 per page, and turns
 * each response into the plain record list that the list base class expects. The balance that
 * arrives with each page is formatted and handed to the activity on the side. dial asks the server
 * to call back a record's number and shows a toast when the request succeeds. apiService is filled
 * by AppManager injection in onCreate, so nothing that uses it may run before that.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CallRecord;
import com.bramevan.businesscard.model.entity.CallRecordResponse;
import com.bramevan.businesscard.util.NumberUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CallRecordPresenter extends BaseListPresenter<CallRecord, CallRecordActivity> {


    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        //声明依赖关系
        AppManager.getInstance().inject(this);
        // Injection comes before super.onCreate so apiService is already set if the base list
        // presenter starts fetching during its own onCreate.
        super.onCreate(savedState);

    }

    /**
     * 获取数据
     */
    @Override
    public Observable<Response<List<CallRecord>>> fetchPage(int pageIndex) {
        // The page size is fixed at 20, and pageIndex is passed through as given.
        return apiService.getCallLogs(20, pageIndex).compose(new ComposeResponseData<>())
                .map(this::prepareItems);
    }

    /**
     * Copies code and message into a new Response whose data is a fresh list holding
     * CallRecordResponse.mList, because the list presenter needs List data rather than the
     * wrapper; every fetched page also pushes its balance to the view.
     */
    private Response prepareItems(Response response) {

        Response newResponse = new Response(response.code, response.message);
        newResponse.data = new ArrayList<>();

        ((List) newResponse.data).addAll(((CallRecordResponse) response.data).mList);

        showBalance(NumberUtils.formatDecimal(((CallRecordResponse) response.data).mBalance));

        return newResponse;
    }

    private void showBalance(String balance) {
        // deliverFirst holds the balance until a view is attached and delivers it once; errors go
        // to the shared error action.
        add(Observable.just(balance)
                .compose(deliverFirst())
                .subscribe(split((activity, balanceText) -> {
                            updateBalance(activity, balanceText);
                        },
                        createErrorAction())));
    }

    private static void updateBalance(CallRecordActivity callRecordActivity, String balance) {
        callRecordActivity.setBalance(balance);
    }

    public String getAccount() {
        return UserManager.getInstance().getAccount();
    }

    /**
     * Only a successful unwrapped dialBack response reaches showCallingToast, whose result
     * argument is ignored.
     */
    public void dial(int callLogId) {
        add(apiService.dialBack(callLogId)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((callRecordActivity, result) -> showCallingToast(callRecordActivity, result),
                        createErrorAction())));
    }

    private static void showCallingToast(CallRecordActivity activity, Response result) {
        ToastUtil.show("正在呼叫中...");
    }


}
