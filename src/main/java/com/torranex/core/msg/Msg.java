package com.torranex.core.msg;

/**
 * Base of the EventBus messages. msg is an optional text; RequestManager sets it after
 * construction.
 */
public class Msg {

    public String msg;

    public Msg(String p_msg) {
        msg = p_msg;
    }

}
