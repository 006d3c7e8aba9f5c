package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.module.base.BasePresenter;

/**
 * Holds the UserInfo the profile screen read from its Intent, so the activity can fetch it again
 * when filling views and handling clicks.
 */
public class EnterpriseProfilePresenter extends BasePresenter<EnterpriseProfileActivity> {
  private UserInfo userInfo;

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }
}
