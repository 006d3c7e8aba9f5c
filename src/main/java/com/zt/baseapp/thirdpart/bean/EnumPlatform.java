/*
 * Lists the platforms and ties each action to the platform that runs it, so the platform follows
 * from the action alone through getPlatform. All five actions here belong to WX.
 */
package com.zt.baseapp.thirdpart.bean;

/**
 * Platforms, and the actions each one offers.
 */
public enum EnumPlatform {
    WX;

    public enum Method {
        SHARE_WX_FRIEND(WX),
        SHARE_WX_TIMELINE(WX),
        SHARE_WX_FAVORITE(WX),
        LOGIN_WX(WX),
        PAY_WX(WX);

        private final EnumPlatform platform;

        Method(EnumPlatform platform) {
            this.platform = platform;
        }

        public EnumPlatform getPlatform() {
            return platform;
        }
    }
}
