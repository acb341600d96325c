/** Stand-in for the sign-in module (not served): keeps the signed-in user in memory. */
package com.viterbibi.module_user.utils;

import com.viterbibi.module_user.entity.UserInfoEntity;

public class UserInfoUtils {
    private static final UserInfoUtils INSTANCE = new UserInfoUtils();
    private volatile UserInfoEntity userInfoEntity;

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
