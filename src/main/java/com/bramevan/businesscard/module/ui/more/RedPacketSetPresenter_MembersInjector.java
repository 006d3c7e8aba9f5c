/*
 * Fills a RedPacketSetPresenter's dependencies in two steps, the BasePresenter injector first and
 * then apiService from its provider. The order means the base class is set up before the subclass
 * field. The create method builds the injector and does nothing besides calling the constructor.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedPacketSetPresenter_MembersInjector implements MembersInjector<RedPacketSetPresenter> {
  private final MembersInjector<BasePresenter<RedPacketSetActivity>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public RedPacketSetPresenter_MembersInjector(MembersInjector<BasePresenter<RedPacketSetActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
    // Asserts guard these arguments only when assertions are on; otherwise a null is accepted and
    // fails on first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(RedPacketSetPresenter instance) {  
    // A null target is refused with an explicit exception before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection fetches the service from the provider, and the provider's binding decides
    // whether instances are shared.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<RedPacketSetPresenter> create(MembersInjector<BasePresenter<RedPacketSetActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
      return new RedPacketSetPresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
