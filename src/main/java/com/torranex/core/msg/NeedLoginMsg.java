/*
 * Event carrying an int code; its two constants have the same values as InitMsg's.
 */
package com.torranex.core.msg;

public class NeedLoginMsg extends Msg {
    public static final int NEED_LOGIN = 3;
    public static final int NEED_RE_LOGIN = 4;

    public final int what;

    public NeedLoginMsg(int p_what) {
        super(null);
        what = p_what;
    }

}
