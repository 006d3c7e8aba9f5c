/*
 * Serializable base for response models, carrying an optional success hint message that stays null
 * until it is set.
 */
package com.zt.baseapp.model;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable {
    private String successHintMsg;

    public void setSuccessHintMsg(String msg) {
        successHintMsg = msg;
    }

    public String getSuccessHintMsg() {
        return successHintMsg;
    }
}
