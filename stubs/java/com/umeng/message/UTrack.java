// Stand-in for Umeng push (com.umeng.umsdk:push), written from this project's callers: the
// callback of PushAgent.addAlias.
package com.umeng.message;

/**
 * Of Umeng's UTrack only ICallBack is kept, none of its tracking methods.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
