package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.module.base.IBaseView;

/**
 * View contract for a card-detail screen: show a user's info and card rows, and remind of a low
 * balance.
 */
public interface ICardDetailView extends IBaseView {
  public void showUserInfo(UserInfo user);

  void refreshCardItems();

  void showLowBalanceReminder();
}
