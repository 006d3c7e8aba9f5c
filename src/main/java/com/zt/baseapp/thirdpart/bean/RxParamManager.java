/*
 * Process-wide singleton that holds what TResultFragment.dispatchAction reads: the platform
 * method, plus the share or pay entity that method needs. Callers must set the method and the
 * matching entity before dispatching, and the values stay until they are overwritten.
 */
package com.zt.baseapp.thirdpart.bean;

public class RxParamManager {
    public static final RxParamManager getInstance() {
        return RxParamManagerHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static final class RxParamManagerHolder {
        private static final RxParamManager instance = new RxParamManager();
    }


    private EnumPlatform.Method platformMethod;
    private ShareEntity shareEntity;
    private PayEntity payEntity;

    public EnumPlatform.Method getPlatformMethod() {
        return platformMethod;
    }

    public void setPlatformMethod(EnumPlatform.Method method) {
        this.platformMethod = method;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public PayEntity getPayEntity() {
        return payEntity;
    }

    public void setPayEntity(PayEntity payEntity) {
        this.payEntity = payEntity;
    }
}
