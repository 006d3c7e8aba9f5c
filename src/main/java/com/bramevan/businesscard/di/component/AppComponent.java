/*
 * Declares one member-injection entry point for each class that needs dependencies: two app-level
 * managers plus presenters for login, registration, the main tabs, card and company editing, and
 * the "more" screens. Each method takes an object that already exists and returns nothing, so it
 * can only act on that object and never creates one. UserManager_MembersInjector shows what such
 * injection does for UserManager: it assigns apiService. Java picks the overload from the
 * argument's static type, so a class without a matching method here cannot be passed unless it is
 * a subtype of a declared parameter.
 */
package com.bramevan.businesscard.di.component;

import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.ui.BuyCodePresenter;
import com.bramevan.businesscard.module.ui.CallRecordPresenter;
import com.bramevan.businesscard.module.ui.CardCodePresenter;
import com.bramevan.businesscard.module.ui.CardDetailPresenter;
import com.bramevan.businesscard.module.ui.EditCardPresenter;
import com.bramevan.businesscard.module.ui.EditCompanyPresenter;
import com.bramevan.businesscard.module.ui.EditEnterprisePresenter;
import com.bramevan.businesscard.module.ui.EnterpriseIdentifyPresenter;
import com.bramevan.businesscard.module.ui.InputInviteCodePresenter;
import com.bramevan.businesscard.module.ui.LaunchPresenter;
import com.bramevan.businesscard.module.ui.MainFriendsEnterprisePresenter;
import com.bramevan.businesscard.module.ui.MainInviteCodePresenter;
import com.bramevan.businesscard.module.ui.MainMorePresenter;
import com.bramevan.businesscard.module.ui.MainOfficialPresenter;
import com.bramevan.businesscard.module.ui.MainPresenter;
import com.bramevan.businesscard.module.ui.MainPrintPresenter;
import com.bramevan.businesscard.module.ui.SelectIndustryPresenter;
import com.bramevan.businesscard.module.ui.SelectLocationPresenter;
import com.bramevan.businesscard.module.ui.account.LoginPresenter;
import com.bramevan.businesscard.module.ui.account.Register1Presenter;
import com.bramevan.businesscard.module.ui.account.Register2Presenter;
import com.bramevan.businesscard.module.ui.account.RegisterStep1Presenter;
import com.bramevan.businesscard.module.ui.account.RegisterStep2Presenter;
import com.bramevan.businesscard.module.ui.more.CustomerListPresenter;
import com.bramevan.businesscard.module.ui.more.InviteCodePagePresenter;
import com.bramevan.businesscard.module.ui.more.MemberManagePresenter;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterprisePresenter;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodePresenter;
import com.bramevan.businesscard.module.ui.more.MoreProfitPresenter;
import com.bramevan.businesscard.module.ui.more.ProfitRecordPresenter;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalPresenter;
import com.bramevan.businesscard.module.ui.more.RechargePresenter;
import com.bramevan.businesscard.module.ui.more.RechargeRecordPresenter;
import com.bramevan.businesscard.module.ui.more.RedPacketSetPresenter;
import com.bramevan.businesscard.module.ui.more.WithdrawPresenter;

public interface AppComponent {

    /**
     * UserManager's constructor passes itself to AppManager.getInstance().inject, so injection for
     * it happens while the singleton is still being built and before any of its network methods
     * can run.
     */
    void inject(UserManager userManager);

    void inject(FileManager fileManager);

    /**
     * Account screens, login plus two registration flows; every registration step is its own
     * presenter type, so each step needs its own overload.
     */
    void inject(LoginPresenter presenter);

    /**
     * Presenters for the main screen and its tabs, each with its own overload.
     */
    void inject(MainPresenter presenter);

    void inject(MainOfficialPresenter presenter);

    void inject(MainMorePresenter presenter);

    void inject(RegisterStep1Presenter presenter);

    void inject(RegisterStep2Presenter presenter);

    void inject(Register1Presenter presenter);

    void inject(Register2Presenter presenter);

    void inject(LaunchPresenter presenter);

    void inject(EnterpriseIdentifyPresenter presenter);

    void inject(InputInviteCodePresenter presenter);

    void inject(EditCardPresenter presenter);

    void inject(EditEnterprisePresenter presenter);

    void inject(EditCompanyPresenter presenter);

    void inject(CallRecordPresenter presenter);

    void inject(CardCodePresenter presenter);

    void inject(CardDetailPresenter presenter);

    void inject(SelectIndustryPresenter presenter);

    void inject(SelectLocationPresenter presenter);

    /**
     * Presenters from the "more" package are mixed in with ones from the ui package; the order of
     * declarations here has no effect on which overload a call resolves to.
     */
    void inject(WithdrawPresenter presenter);

    void inject(MoreProfitPresenter presenter);

    void inject(InviteCodePagePresenter presenter);

    void inject(MainInviteCodePresenter presenter);

    void inject(MemberManagePresenter presenter);

    void inject(MoreMoveCodePresenter presenter);

    void inject(MainPrintPresenter presenter);

    void inject(MoreFriendEnterprisePresenter presenter);

    void inject(MainFriendsEnterprisePresenter presenter);

    void inject(ProfitStatisticalPresenter presenter);

    void inject(RechargePresenter presenter);

    void inject(RechargeRecordPresenter presenter);

    void inject(BuyCodePresenter presenter);

    void inject(ProfitRecordPresenter presenter);

    void inject(CustomerListPresenter presenter);

    /**
     * Adding a presenter means adding an overload that takes its exact type.
     */
    void inject(RedPacketSetPresenter presenter);
}
