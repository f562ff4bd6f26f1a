/*
 * Holder of two public strings: an order type and an order token.
 */
package com.torranex.domain;

public class WxPayOrderMeta {
    public String orderType;
    public String orderToken;
}
