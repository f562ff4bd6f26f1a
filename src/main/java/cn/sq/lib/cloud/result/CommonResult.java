/*
 * Result whose payload is a single string nested inside a private Data wrapper.
 */
package cn.sq.lib.cloud.result;

public class CommonResult extends BaseResult{
    private Data data;

    public class Data{
        public String data;
    }
}
