/*
 * Carries a TotalCount payload, a state code plus a total count, through the Event base class;
 * both fields are public and mutable.
 */
package com.bramevan.businesscard.model.event;

import com.zt.baseapp.model.Event;

public class InviteCodeEvent extends Event<InviteCodeEvent.TotalCount> {

    public InviteCodeEvent(TotalCount data) {
        super(data);
    }

    public static class TotalCount {
        public int state;
        public int totalCount;

        public TotalCount(int state, int totalCount) {
            this.state = state;
            this.totalCount = totalCount;
        }
    }
}
