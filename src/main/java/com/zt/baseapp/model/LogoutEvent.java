/*
 * Event built with a fixed text argument, marking a logout.
 */
package com.zt.baseapp.model;

public class LogoutEvent extends Event {
    public LogoutEvent() {
        super("退出登录");
    }
}
