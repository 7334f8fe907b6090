package ir.dalredex.app.util;

import ir.dalredex.app.constants.Constants;

public final class ValidationCenter {

    /**
     * The link without the white space around it; null gives an empty link.
     */
    public static String trimUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * A code of Constants.otpLength digits.
     */
    public static boolean validateOTP(String code) {
        return code != null && code.matches("\\d{" + Constants.Companion.getOtpLength() + "}");
    }

    /**
     * An 11-digit mobile number starting with 09.
     */
    public static boolean validateCellNumber(String cellNumber) {
        return cellNumber != null && cellNumber.matches("09\\d{9}");
    }
}
