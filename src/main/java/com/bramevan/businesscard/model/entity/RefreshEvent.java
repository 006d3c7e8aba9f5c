/*
 * Wraps one Page value in Event through the super constructor. Page lists three targets.
 */
package com.bramevan.businesscard.model.entity;

import com.zt.baseapp.model.Event;

import java.io.Serializable;

/**
 * 让Event知道刷新哪个界面
 */
public class RefreshEvent extends Event<RefreshEvent.Page>{

    public enum Page implements Serializable {
        CARD, MORE,ZT
    }
    public RefreshEvent(Page data) {
        super(data);
    }
}
