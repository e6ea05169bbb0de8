package com.dravotec.world.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验. Rules: 1 mobile number, 3 English name (letters only), 5 resident ID card,
 * 6 Hong Kong/Macao/Taiwan travel permit, 7 passport.
 */
public class RegularExpressionVerificationUtils {
    /** 手机号 */
    private static final String MOBILE = "^1\\d{10}$";
    /** 英文名 */
    private static final String ENGLISH_NAME = "^[A-Za-z]+$";
    /** 居民身份证 (18 digits with a digit or X last, or the old 15 digits) */
    private static final String ID_CARD =
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$"
                    + "|^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";
    /** 港澳台通行证 (H/M and 8 or 10 digits for Hong Kong and Macao, 8 or 10 digits for Taiwan) */
    private static final String HMT_PERMIT = "^[HMhm]\\d{8}(\\d{2})?$|^\\d{8}(\\d{2})?$";
    /** 护照 */
    private static final String PASSPORT = "^[A-Za-z0-9]{5,17}$";

    public boolean check(String str, int rule) {
        String regex;
        switch (rule) {
            case 1:
                regex = MOBILE;
                break;
            case 3:
                regex = ENGLISH_NAME;
                break;
            case 5:
                regex = ID_CARD;
                break;
            case 6:
                regex = HMT_PERMIT;
                break;
            case 7:
                regex = PASSPORT;
                break;
            default:
                return false;
        }
        return str != null && Pattern.matches(regex, str);
    }
}
