/*
 * Loads company members page by page and sends bonus changes for the member screen. Each fetched
 * page's ListData is unwrapped into a plain member list for the base list presenter. updateBonus
 * posts the new amount, and on success it hands the same amount back to the activity to update its
 * selected row.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CompanyMember;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class MemberManagePresenter extends BaseListPresenter<CompanyMember, MemberManageActivity>{

    /**
     * Filled by AppManager during onCreate, so fetchPage and updateBonus need onCreate to have run
     * first.
     */
    @Inject ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
    }

    @Override
    public Observable<Response<List<CompanyMember>>> fetchPage(int page) {
        // Pages always hold 20 members.
        return apiService.getCompanyMembers(20,page).map(r -> toListResponse(r));
    }

    // 将分页数据转换为只含成员列表的响应
    static Response toListResponse(Response response) {
        // Keeps the code and message but swaps data for a new list of ListData.mList, so data must
        // be a ListData.
        Response rs = new Response(response.code,response.message);
        rs.data = new ArrayList<>();
        ((List)rs.data).addAll(((ListData)response.data).mList);
        return rs;
    }

    public void updateBonus(int amount, int memberID){
        // 发起请求
        add(apiService.updateMemberBonusAmount(amount,memberID)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                // 成功回调
                .subscribe(split((activity, response) -> onBonusUpdated(amount, activity, response), createErrorAction())));
    }

    /**
     * Stops the loading indicator, updates the selected row with the sent amount and shows the
     * server's message.
     */
    static void onBonusUpdated(int amount, MemberManageActivity activity, Response response) {
        activity.finishLoading();
        // 修改金额
        activity.updateBonusAmount(amount);
        ToastUtil.show(response.message);
    }
}
