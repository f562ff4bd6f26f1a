/*
 * Event carrying an int code; both web fragments reload their start page when they receive one.
 */
package com.torranex.core.msg;

public class InitMsg extends Msg {
    public static final int NEED_LOGIN = 3;
    public static final int NEED_RE_LOGIN = 4;

    public final int what;

    public InitMsg(int p_what) {
        super(null);
        what = p_what;
    }

}
