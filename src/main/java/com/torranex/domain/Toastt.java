/*
 * Holder of a single public message string, null until assigned.
 */
package com.torranex.domain;

public class Toastt {
    public String message;
}
