/*
 * Gives callers one way to start a share, pay or login on any platform. The Method value picks the
 * exact action, for example which WeChat share target, and only share and pay take an entity.
 */
package com.zt.baseapp.thirdpart;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntity;

import rx.subjects.PublishSubject;

/**
 * What a platform can do. Each call sends its request and returns the subject that reports
 * failures; the platform's own answer arrives later as an EventBus Response.
 */
public interface IAction {

    PublishSubject<Response> share(EnumPlatform.Method method, ShareEntity shareEntity);

    PublishSubject<Response> pay(EnumPlatform.Method method, PayEntity payEntity);

    PublishSubject<Response> login(EnumPlatform.Method method);
}
