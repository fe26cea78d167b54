/*
 * Response bean extending BaseBean that lists members. Each UsersBean adds four local boolean
 * flags, all false by default, to the server fields.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 微圈成员管理bean
 */

public class SpaceMemberManagerBean extends BaseBean {

    public List<UsersBean> users;

    public static class UsersBean {
        public String name;
        public long id;
        public String head_image;
        /*1：管理员  2：成员  3：创始人*/
        public String is_creator;

        public boolean isTop = false;
        public boolean isBottom = false;
        public boolean isManager = false;//是否为管理者/成员
        public boolean isSelect = false;//是否被选择
    }
}
