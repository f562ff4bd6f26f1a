/*
 * Event carrying an optional message string, which is null when built with no argument.
 */
package com.torranex.core.msg;

public class ReponseErrorResultMsg extends Msg {

    public ReponseErrorResultMsg(String msg) {
        super(msg);
    }

    public ReponseErrorResultMsg() {
        super(null);
    }
}
