/*
 * A process-wide holder for the pending share request. A caller sets the platform and entity, and
 * ShareResultFragment.share() reads them later.
 */
package com.zt.baseapp.thirdpart.bean;

public class RxShareManager {
    private EnumPlatform.Method platform;
    private ShareEntity shareEntity;
    public static final RxShareManager getInstance() {
        return RxShareManagerHolder.instance;
    }

    public EnumPlatform.Method getPlatform() {
        return platform;
    }

    public void setPlatform(EnumPlatform.Method platform) {
        this.platform = platform;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * The instance is built when this holder class is first loaded, which is on the first
     * getInstance() call.
     */
    private static final class RxShareManagerHolder{
        private static final RxShareManager instance=new RxShareManager();
    }
}
