/*
 * Builds and holds the object graph that fills dependencies into the app's presenters and
 * managers. At construction, ApiModule factories are chained into five cached providers (public
 * params, OkHttp client, base URL, Retrofit, ApiService), and one members injector per injectable
 * type is built on top of them. Two uncached providers pull the exterior File and Resources from
 * the BaseAppComponent given to the Builder. Each inject(...) method hands its argument to the
 * matching injector, which fills its fields from those providers. Instances come only from
 * newBuilder(), then setBaseAppComponent(...), then build(), and every injector needs its
 * providers assigned before it is created.
 */
package com.bramevan.businesscard.di.component;

import android.content.res.Resources;

import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.FileManager_MembersInjector;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.app.UserManager_MembersInjector;
import com.bramevan.businesscard.di.module.ApiModule;
import com.bramevan.businesscard.di.module.ApiModule_ProvideApiServiceFactory;
import com.bramevan.businesscard.di.module.ApiModule_ProvideBaseUrlFactory;
import com.bramevan.businesscard.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.bramevan.businesscard.di.module.ApiModule_ProvidePublicParamsFactory;
import com.bramevan.businesscard.di.module.ApiModule_ProvideRetrofitDaoFactory;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.module.ui.BuyCodePresenter;
import com.bramevan.businesscard.module.ui.BuyCodePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.CallRecordPresenter;
import com.bramevan.businesscard.module.ui.CallRecordPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.CardCodePresenter;
import com.bramevan.businesscard.module.ui.CardCodePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.CardDetailPresenter;
import com.bramevan.businesscard.module.ui.CardDetailPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.EditCardPresenter;
import com.bramevan.businesscard.module.ui.EditCardPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.EditCompanyPresenter;
import com.bramevan.businesscard.module.ui.EditCompanyPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.EditEnterprisePresenter;
import com.bramevan.businesscard.module.ui.EditEnterprisePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.EnterpriseIdentifyPresenter;
import com.bramevan.businesscard.module.ui.EnterpriseIdentifyPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.InputInviteCodePresenter;
import com.bramevan.businesscard.module.ui.InputInviteCodePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.LaunchPresenter;
import com.bramevan.businesscard.module.ui.MainFriendsEnterprisePresenter;
import com.bramevan.businesscard.module.ui.MainFriendsEnterprisePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.MainInviteCodePresenter;
import com.bramevan.businesscard.module.ui.MainInviteCodePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.MainMorePresenter;
import com.bramevan.businesscard.module.ui.MainMorePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.MainOfficialPresenter;
import com.bramevan.businesscard.module.ui.MainOfficialPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.MainPresenter;
import com.bramevan.businesscard.module.ui.MainPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.MainPrintPresenter;
import com.bramevan.businesscard.module.ui.MainPrintPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.SelectIndustryPresenter;
import com.bramevan.businesscard.module.ui.SelectIndustryPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.SelectLocationPresenter;
import com.bramevan.businesscard.module.ui.SelectLocationPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.account.LoginPresenter;
import com.bramevan.businesscard.module.ui.account.LoginPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.account.Register1Presenter;
import com.bramevan.businesscard.module.ui.account.Register1Presenter_MembersInjector;
import com.bramevan.businesscard.module.ui.account.Register2Presenter;
import com.bramevan.businesscard.module.ui.account.Register2Presenter_MembersInjector;
import com.bramevan.businesscard.module.ui.account.RegisterStep1Presenter;
import com.bramevan.businesscard.module.ui.account.RegisterStep1Presenter_MembersInjector;
import com.bramevan.businesscard.module.ui.account.RegisterStep2Presenter;
import com.bramevan.businesscard.module.ui.account.RegisterStep2Presenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.CustomerListPresenter;
import com.bramevan.businesscard.module.ui.more.CustomerListPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.InviteCodePagePresenter;
import com.bramevan.businesscard.module.ui.more.InviteCodePagePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.MemberManagePresenter;
import com.bramevan.businesscard.module.ui.more.MemberManagePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterprisePresenter;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterprisePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodePresenter;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.MoreProfitPresenter;
import com.bramevan.businesscard.module.ui.more.MoreProfitPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.ProfitRecordPresenter;
import com.bramevan.businesscard.module.ui.more.ProfitRecordPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalPresenter;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.RechargePresenter;
import com.bramevan.businesscard.module.ui.more.RechargePresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.RechargeRecordPresenter;
import com.bramevan.businesscard.module.ui.more.RechargeRecordPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.RedPacketSetPresenter;
import com.bramevan.businesscard.module.ui.more.RedPacketSetPresenter_MembersInjector;
import com.bramevan.businesscard.module.ui.more.WithdrawPresenter;
import com.bramevan.businesscard.module.ui.more.WithdrawPresenter_MembersInjector;
import com.zt.baseapp.di.component.BaseAppComponent;
import com.zt.baseapp.network.IBuildPublicParams;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * One injector per injectable type. Each is assigned once during construction and reused by its
   * inject(...) method, so apart from the cached providers the component keeps no state between
   * calls.
   */
  private MembersInjector<MainPresenter> mainPresenterInjector;

  private MembersInjector<UserManager> userManagerInjector;

  private MembersInjector<FileManager> fileManagerInjector;

  private MembersInjector<CardDetailPresenter> cardDetailPresenterInjector;

  private MembersInjector<MoreFriendEnterprisePresenter> moreFriendEnterprisePresenterInjector;

  private MembersInjector<MainFriendsEnterprisePresenter> mainFriendsEnterprisePresenterInjector;

  private MembersInjector<InviteCodePagePresenter> inviteCodePagePresenterInjector;

  private MembersInjector<MainInviteCodePresenter> mainInviteCodePresenterInjector;

  private MembersInjector<SelectLocationPresenter> selectLocationPresenterInjector;

  private MembersInjector<SelectIndustryPresenter> selectIndustryPresenterInjector;

  private MembersInjector<LoginPresenter> loginPresenterInjector;

  private MembersInjector<EditCardPresenter> editCardPresenterInjector;

  private MembersInjector<EditEnterprisePresenter> editEnterprisePresenterInjector;

  private MembersInjector<EditCompanyPresenter> editCompanyPresenterInjector;

  private MembersInjector<RegisterStep1Presenter> registerStep1PresenterInjector;

  private MembersInjector<RegisterStep2Presenter> registerStep2PresenterInjector;

  private MembersInjector<Register1Presenter> register1PresenterInjector;

  private MembersInjector<Register2Presenter> register2PresenterInjector;

  /**
   * Unscoped bridge to the base component: every get() asks BaseAppComponent again, so no File is
   * cached in this component.
   */
  private Provider<File> exteriorFile;

  /**
   * Same bridging as exteriorFile, but for Android Resources, and also uncached.
   */
  private Provider<Resources> resources;

  private MembersInjector<CardCodePresenter> cardCodePresenterInjector;

  private MembersInjector<MoreMoveCodePresenter> moreMoveCodePresenterInjector;

  private MembersInjector<MainPrintPresenter> mainPrintPresenterInjector;

  private MembersInjector<InputInviteCodePresenter> inputInviteCodePresenterInjector;

  private MembersInjector<CallRecordPresenter> callRecordPresenterInjector;

  private MembersInjector<RechargeRecordPresenter> rechargeRecordPresenterInjector;

  private MembersInjector<RechargePresenter> rechargePresenterInjector;

  private MembersInjector<MainOfficialPresenter> mainOfficialPresenterInjector;

  private MembersInjector<MoreProfitPresenter> moreProfitPresenterInjector;

  private MembersInjector<MainMorePresenter> mainMorePresenterInjector;

  private MembersInjector<CustomerListPresenter> customerListPresenterInjector;

  private MembersInjector<ProfitRecordPresenter> profitRecordPresenterInjector;

  private MembersInjector<WithdrawPresenter> withdrawPresenterInjector;

  private MembersInjector<BuyCodePresenter> buyCodePresenterInjector;

  private MembersInjector<RedPacketSetPresenter> redPacketSetPresenterInjector;

  private MembersInjector<EnterpriseIdentifyPresenter> enterpriseIdentifyPresenterInjector;

  private MembersInjector<MemberManagePresenter> memberManagePresenterInjector;

  private MembersInjector<ProfitStatisticalPresenter> profitStatisticalPresenterInjector;

  /**
   * Root of the network chain. ScopedProvider caches it, so the OkHttp client is built with one
   * shared instance.
   */
  private Provider<IBuildPublicParams> publicParams;

  /**
   * Built from publicParams, so publicParams must be assigned before this provider is created.
   */
  private Provider<OkHttpClient> okHttpClient;

  private Provider<String> baseUrl;

  /**
   * Combines okHttpClient and baseUrl. The Retrofit instance is produced on the first get(), not
   * when the component is constructed.
   */
  private Provider<Retrofit> retrofit;

  /**
   * Handed to most of the injectors below. Because it is cached, every presenter injected through
   * one component instance receives the same ApiService.
   */
  private Provider<ApiService> apiService;

  /**
   * Private, so instances come only from Builder.build(), which ensures baseAppComponent is set
   * and apiModule is non-null. The assert fires only when JVM assertions are enabled. initialize
   * must run before initializeMoreInjectors, because the latter reads apiService, which is
   * assigned in initialize. Reversing them would pass a null provider into every injector the
   * second method builds.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
    initializeMoreInjectors(builder);
  }

  /**
   * Entry point for callers. The returned Builder needs setBaseAppComponent(...) before build()
   * succeeds.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each create(...) call receives a field's value at that moment, so a provider must be assigned
   * before any factory that takes it; a later assignment would be passed as null. Trace of the
   * first real use: apiService.get() calls retrofit.get(), which calls okHttpClient.get() (which
   * calls publicParams.get()) and then baseUrl.get(). A second apiService.get() returns the cached
   * object without touching the chain.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider caches the first value it produces, so the module's provide method runs at
    // most once per component instance.
    this.publicParams =
        ScopedProvider.create(ApiModule_ProvidePublicParamsFactory.create(builder.apiModule));

    this.okHttpClient =
        ScopedProvider.create(
            ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule, publicParams));

    // Depends on nothing else in the graph, so it only has to be assigned before retrofit.
    this.baseUrl = ScopedProvider.create(ApiModule_ProvideBaseUrlFactory.create(builder.apiModule));

    this.retrofit =
        ScopedProvider.create(
            ApiModule_ProvideRetrofitDaoFactory.create(builder.apiModule, okHttpClient, baseUrl));

    // The last network provider. The injectors below receive this provider rather than an
    // ApiService, and nothing in this constructor calls get(), so building the component creates
    // no network objects.
    this.apiService =
        ScopedProvider.create(
            ApiModule_ProvideApiServiceFactory.create(builder.apiModule, retrofit));

    // noOp() is passed as the supertype injector, so nothing inherited is filled in beyond this
    // type's own injected members. Here the only dependency supplied is apiService.
    this.mainPresenterInjector =
        MainPresenter_MembersInjector.create(MembersInjectors.noOp(), apiService);

    // UserManager and FileManager take only the ApiService provider, with no supertype injector
    // argument, unlike the presenters.
    this.userManagerInjector = UserManager_MembersInjector.create(apiService);

    this.fileManagerInjector = FileManager_MembersInjector.create(apiService);

    this.cardDetailPresenterInjector =
        CardDetailPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.moreFriendEnterprisePresenterInjector =
        MoreFriendEnterprisePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.mainFriendsEnterprisePresenterInjector =
        MainFriendsEnterprisePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.inviteCodePagePresenterInjector =
        InviteCodePagePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.mainInviteCodePresenterInjector =
        MainInviteCodePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.selectLocationPresenterInjector =
        SelectLocationPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.selectIndustryPresenterInjector =
        SelectIndustryPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.loginPresenterInjector =
        LoginPresenter_MembersInjector.create(MembersInjectors.noOp(), apiService);

    this.editCardPresenterInjector =
        EditCardPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.editEnterprisePresenterInjector =
        EditEnterprisePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.editCompanyPresenterInjector =
        EditCompanyPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.registerStep1PresenterInjector =
        RegisterStep1Presenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.registerStep2PresenterInjector =
        RegisterStep2Presenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.register1PresenterInjector =
        Register1Presenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.register2PresenterInjector =
        Register2Presenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    // Bridges the base component's file and resources into this component's graph.
    this.exteriorFile =
        new Factory<File>() {
          @Override
          public File get() {
            // Reads builder.baseAppComponent at call time rather than at construction. As a
            // result, the anonymous class keeps the Builder reachable for the component's
            // lifetime. build() has already checked that the field is non-null.
            File file = builder.baseAppComponent.exteriorFile();
            // A null from the base component becomes an immediate NullPointerException here, so an
            // injected presenter never receives a null File from this bridge.
            if (file == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return file;
          }
        };

    this.resources =
        new Factory<Resources>() {
          @Override
          public Resources get() {
            // Same pattern as exteriorFile: fetched fresh on each get(), with a null result
            // rejected just below.
            Resources resources = builder.baseAppComponent.resources();
            if (resources == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return resources;
          }
        };

    // CardCodePresenter and MoreMoveCodePresenter are the only injectors here that take all three
    // providers. The argument order (file, resources, apiService) must match the injector's create
    // signature.
    this.cardCodePresenterInjector =
        CardCodePresenter_MembersInjector.create(
            MembersInjectors.noOp(), exteriorFile, resources, apiService);

    this.moreMoveCodePresenterInjector =
        MoreMoveCodePresenter_MembersInjector.create(
            MembersInjectors.noOp(), exteriorFile, resources, apiService);

    // MainPrintPresenter gets file and resources but no ApiService. It is the one injector field
    // here that does not depend on the network chain.
    this.mainPrintPresenterInjector =
        MainPrintPresenter_MembersInjector.create(MembersInjectors.noOp(), exteriorFile, resources);

    this.inputInviteCodePresenterInjector =
        InputInviteCodePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.callRecordPresenterInjector =
        CallRecordPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.rechargeRecordPresenterInjector =
        RechargeRecordPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.rechargePresenterInjector =
        RechargePresenter_MembersInjector.create(MembersInjectors.noOp(), apiService);

    this.mainOfficialPresenterInjector =
        MainOfficialPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.moreProfitPresenterInjector =
        MoreProfitPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.mainMorePresenterInjector =
        MainMorePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);
  }

  /**
   * Continues initialize for the remaining injectors and assumes apiService is already assigned.
   * The builder parameter is not read here.
   */
  private void initializeMoreInjectors(final Builder builder) {
    this.customerListPresenterInjector =
        CustomerListPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.profitRecordPresenterInjector =
        ProfitRecordPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.withdrawPresenterInjector =
        WithdrawPresenter_MembersInjector.create(MembersInjectors.noOp(), apiService);

    this.buyCodePresenterInjector =
        BuyCodePresenter_MembersInjector.create(MembersInjectors.noOp(), apiService);

    this.redPacketSetPresenterInjector =
        RedPacketSetPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.enterpriseIdentifyPresenterInjector =
        EnterpriseIdentifyPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.memberManagePresenterInjector =
        MemberManagePresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);

    this.profitStatisticalPresenterInjector =
        ProfitStatisticalPresenter_MembersInjector.create(
            MembersInjectors.noOp(), apiService);
  }

  /**
   * Each inject(...) method here delegates straight to the injector field built during
   * construction. The object must already exist: this only fills its fields and never creates it.
   */
  @Override
  public void inject(MainPresenter p) {
    mainPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(UserManager p) {
    userManagerInjector.injectMembers(p);
  }

  @Override
  public void inject(FileManager p) {
    fileManagerInjector.injectMembers(p);
  }

  /**
   * LaunchPresenter has no injector field. noOp() leaves the instance unchanged, so it receives
   * nothing from this graph.
   */
  @Override
  public void inject(LaunchPresenter p) {
    MembersInjectors.noOp().injectMembers(p);
  }

  @Override
  public void inject(CardDetailPresenter p) {
    cardDetailPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MoreFriendEnterprisePresenter p) {
    moreFriendEnterprisePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MainFriendsEnterprisePresenter p) {
    mainFriendsEnterprisePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(InviteCodePagePresenter p) {
    inviteCodePagePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MainInviteCodePresenter p) {
    mainInviteCodePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(SelectLocationPresenter p) {
    selectLocationPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(SelectIndustryPresenter p) {
    selectIndustryPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(LoginPresenter p) {
    loginPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(EditCardPresenter p) {
    editCardPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(EditEnterprisePresenter p) {
    editEnterprisePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(EditCompanyPresenter p) {
    editCompanyPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(RegisterStep1Presenter p) {
    registerStep1PresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(RegisterStep2Presenter p) {
    registerStep2PresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(Register1Presenter p) {
    register1PresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(Register2Presenter p) {
    register2PresenterInjector.injectMembers(p);
  }

  /**
   * Besides the shared ApiService, this presenter gets file and resources through the uncached
   * bridges, which query BaseAppComponent rather than a component-level cache.
   */
  @Override
  public void inject(CardCodePresenter p) {
    cardCodePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MoreMoveCodePresenter p) {
    moreMoveCodePresenterInjector.injectMembers(p);
  }

  /**
   * Needs only file and resources, so injecting it never calls into the ApiModule chain.
   */
  @Override
  public void inject(MainPrintPresenter p) {
    mainPrintPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(InputInviteCodePresenter p) {
    inputInviteCodePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(CallRecordPresenter p) {
    callRecordPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(RechargeRecordPresenter p) {
    rechargeRecordPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(RechargePresenter p) {
    rechargePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MainOfficialPresenter p) {
    mainOfficialPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MoreProfitPresenter p) {
    moreProfitPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MainMorePresenter p) {
    mainMorePresenterInjector.injectMembers(p);
  }

  /**
   * Injectors created in initializeMoreInjectors behave exactly like those from initialize.
   * Splitting construction into two methods makes no difference to callers.
   */
  @Override
  public void inject(CustomerListPresenter p) {
    customerListPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(ProfitRecordPresenter p) {
    profitRecordPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(WithdrawPresenter p) {
    withdrawPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(BuyCodePresenter p) {
    buyCodePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(RedPacketSetPresenter p) {
    redPacketSetPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(EnterpriseIdentifyPresenter p) {
    enterpriseIdentifyPresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(MemberManagePresenter p) {
    memberManagePresenterInjector.injectMembers(p);
  }

  @Override
  public void inject(ProfitStatisticalPresenter p) {
    profitStatisticalPresenterInjector.injectMembers(p);
  }

  /**
   * Collects the component's inputs before construction. apiModule is assigned only inside
   * build(), which creates a default ApiModule when the field is still null.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private BaseAppComponent baseAppComponent;

    private Builder() {}

    /**
     * Validates and constructs in one step. A missing apiModule is replaced with new ApiModule(),
     * but a missing baseAppComponent throws IllegalStateException, because the file and resources
     * bridges read it. Calling build() twice yields two components with separate caches, and so
     * two ApiService instances, while both still read this same builder's baseAppComponent.
     */
    public AppComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (baseAppComponent == null) {
        throw new IllegalStateException("baseAppComponent must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null when the value is set rather than at build(), and returns this for chaining.
     * Calling it again after build() replaces the base component that existing components' file
     * and resources bridges read on their next get().
     */
    public Builder setBaseAppComponent(BaseAppComponent baseAppComponent) {
      if (baseAppComponent == null) {
        throw new NullPointerException("baseAppComponent");
      }
      this.baseAppComponent = baseAppComponent;
      return this;
    }
  }
}
