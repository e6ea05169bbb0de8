package com.dravotec.world.common.utils;

import java.util.regex.Pattern;

/**
 * 通用校验
 */
public class CommonUtils {

    /**
     * 验证手机号: a mainland mobile number, 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
    }
}
