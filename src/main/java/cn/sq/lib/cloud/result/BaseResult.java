package cn.sq.lib.cloud.result;

/**
 * Code and message fields that every result subclass inherits.
 */
public class BaseResult {
    /**
     * message : 反馈信息  
     * code : 业务码
     */
    public String code;
    public String message;

}
