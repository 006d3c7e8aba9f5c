/*
 * Event whose payload is a whole Response envelope.
 */
package com.zt.baseapp.model;

public class ResponseEvent extends Event<Response> {
    public ResponseEvent(Response data) {
        super(data);
    }
}
