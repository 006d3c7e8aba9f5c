/*
 * Event whose payload is an Integer, passed straight through to Event.
 */
package com.zt.baseapp.model;

public class ProgressEvent extends Event<Integer> {
    public ProgressEvent(Integer data) {
        super(data);
    }
}
