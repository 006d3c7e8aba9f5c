/*
 * Sends the invite code to the server and reports the result on the screen. onCreate injects
 * apiService and registers a restartable request under requestId; submitInviteCode stores the code
 * and then starts that request, so requestInviteCode sends the newest code. On success the server
 * message is toasted and the activity finished; failures go to the base class error action.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import javax.inject.Inject;

import rx.Observable;

public class InputInviteCodePresenter extends BasePresenter<InputInviteCodeActivity> {

  private final int requestId = 1;

  private String inviteCode;

  @Inject ApiService apiService;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Injection must come before any start, as requestInviteCode dereferences apiService.
    AppManager.getInstance().inject(this);
    // Nucleus restartableFirst delivers only the first result of each start to the attached view.
    restartableFirst(requestId,
        this::requestInviteCode,
        InputInviteCodePresenter::onInviteCodeResult,
        createErrorAction());
  }

  final Observable requestInviteCode() {
    return apiService.bindInviteCode(inviteCode)
        .compose(new ComposeResponseData<>());
  }

  static void onInviteCodeResult(InputInviteCodeActivity activity, Response response) {
    ToastUtil.show(response.message);
    activity.finish();
  }

  public void submitInviteCode(String inviteCode) {
    // Assigned before start because the restartable reads this field when it builds the request.
    this.inviteCode = inviteCode;
    start(requestId);
  }
}
