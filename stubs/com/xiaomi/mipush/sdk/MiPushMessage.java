// Stand-in for MiPush's MiPushMessage: a push message, travelling to the receiver as a Serializable extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private Map<String, String> extra = new HashMap<>();
    private boolean notified;

    /**
     * The message's custom key/value payload; empty unless set.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * True for a message shown as a notification, false for a pass-through message.
     */
    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{notified=" + notified + ", extra=" + extra + "}";
    }
}
