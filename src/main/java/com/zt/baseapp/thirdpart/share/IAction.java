/*
 * The contract for a share provider: share returns a subject through which the caller observes the
 * outcome.
 */
package com.zt.baseapp.thirdpart.share;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;

import rx.subjects.PublishSubject;

public interface IAction {

    PublishSubject<Response> share(EnumPlatform.Method method, ShareEntity entity);
}
