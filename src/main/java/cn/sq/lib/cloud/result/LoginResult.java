package cn.sq.lib.cloud.result;

/**
 * Login response; counts and scores are held as strings like the ids.
 */
public class LoginResult extends BaseResult{
    public String userId;//用户token
    public String unionid;//通用id
    public String cv_score;//完善度
    public String cvs_count;//完善数量
    public String sign_up_way;//渠道
    public String seo_id;//seo_id
    public String sign_up_platform;//渠道2
    public String seo_platform;//seo_platform
}
