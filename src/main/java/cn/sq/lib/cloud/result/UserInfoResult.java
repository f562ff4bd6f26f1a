/*
 * Response for the current user's profile. A DataEntity groups separate sections for basic info,
 * detail, real-name status, role and company, along with a user_token, and hasmore sits beside it
 * on the result.
 */
package cn.sq.lib.cloud.result;

public class UserInfoResult extends BaseResult {
    public DataEntity data;
    public String hasmore;
    public static class DataEntity {
        public UserInfoEntity userInfo;
        public UserDetailEntity userDetail;
        public UserRealEntity userReal;
        public UserRoleEntity userRole;
        public UserCompanyEntity userCompany;
        public String user_token;
        public static class UserInfoEntity {
            public String id;
            public String token;
            public String phone;
            public String real_name;
            public String nick_name;
            public String login_type;
            public String serial_number;
            public String user_type;
            public String merchant_grade;
            public String source;
        }

        public static class UserDetailEntity {
            public String userNickName;
            public String userPhone;
        }

        public static class UserRealEntity {
            public String isReal;
            public String userRealName;
        }

        public static class UserRoleEntity {
            /**
             * Separate from the field of the same name in UserInfoEntity, so the two can hold
             * different values.
             */
            public String merchant_grade;
            public String is_ceo_role;
        }

        /**
         * Inherits every UserInfoEntity field, so a company section can also carry id, token,
         * phone and the other basic fields alongside its own two.
         */
        public static class UserCompanyEntity extends DataEntity.UserInfoEntity {
            public String departmentInfoName;
            public String companyName;
        }
    }
}
