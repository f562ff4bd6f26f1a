/*
 * Result variant whose data is a plain string instead of structured indicators.
 */
package cn.sq.lib.cloud.domain;

import cn.sq.lib.cloud.result.BaseResult;

public class OrderDetailIndicatorErrorResult extends BaseResult {
    public String data;
    public String task_id;
    public String hasmore;

}
