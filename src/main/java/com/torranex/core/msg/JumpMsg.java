/*
 * Event carrying only an int code; it passes null to Msg.
 */
package com.torranex.core.msg;

public class JumpMsg extends Msg {

    public final int what;

    public JumpMsg(int p_what) {
        super(null);
        what = p_what;
    }

}
