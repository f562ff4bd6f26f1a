/*
 * Plain holder pairing a contact's name with a telephone number.
 */
package cn.sq.lib.cloud.domain;

public class Contacts {
    /**
     * 联系人姓名
     */
    public String name;
    /**
     * 电话
     */
    public String telephoneNumber;
}
