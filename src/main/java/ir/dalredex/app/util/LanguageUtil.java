/*
 * Converts digits between ASCII and Persian forms, and formats numbers, prices, dates and times
 * with Persian digits. The static block fills the lookup maps once, and every conversion reads
 * from them. Integer paths split a value into decimal digits and look each one up, while string
 * paths map the text one character at a time. Prices are grouped in threes with commas. Dates and
 * times are split on '/' and ':', and the input text is returned as is when any part fails to
 * parse as a number.
 */
package ir.dalredex.app.util;

import android.util.Log;

import java.util.HashMap;

public class LanguageUtil {

    /**
     * Keyed by digit value 0 to 9, because toPersianInt only ever looks up n % 10 of a
     * non-negative n.
     */
    private static HashMap<Integer, String> persianNumberMap = new HashMap<>();
    /**
     * Its keys are both ASCII and Persian digits, each mapped to the ASCII digit, so input with
     * mixed digit forms comes out uniform.
     */
    private static HashMap<Character, Character> persianToEnglishNumberMap = new HashMap<>();
    /**
     * Holds the same digits keyed by long, so toPersianLong can look up n % 10 without a cast to
     * int.
     */
    private static HashMap<Long, String> persianLongNumberMap = new HashMap<>();

    /**
     * Maps an ASCII digit character to its Persian digit as a String; it is used where text is
     * converted one character at a time.
     */
    private static HashMap<Character, String> persianNumberMapString = new HashMap<>();
    /**
     * The reverse of persianNumberMapString: Persian digit characters map to ASCII digit strings.
     */
    private static HashMap<Character, String> englishNumberMapString = new HashMap<>();

    /**
     * Prices are grouped in blocks of 3 digits. PRICE_SEPARATOR_INT is 10^3 = 1000, the divisor
     * that splits off one block.
     */
    private static final int     PRICE_SEPARATOR_LENGTH = 3;
    private static final int     PRICE_SEPARATOR_INT    =
            (int) Math.pow(10, PRICE_SEPARATOR_LENGTH);
    /**
     * The Persian zero, assigned in the static block. It left-pads price groups to three digits.
     */
    static               String  ZERO                   ;

    static {
        persianNumberMap.put(0, "۰");
        persianNumberMap.put(1, "۱");
        persianNumberMap.put(2, "۲");
        persianNumberMap.put(3, "۳");
        persianNumberMap.put(4, "۴");
        persianNumberMap.put(5, "۵");
        persianNumberMap.put(6, "۶");
        persianNumberMap.put(7, "۷");
        persianNumberMap.put(8, "۸");
        persianNumberMap.put(9, "۹");

        // ZERO must be assigned only after the map above is filled, because it reads its value
        // from that map.
        ZERO = persianNumberMap.get(0);

        persianLongNumberMap.put((long) 0, "۰");
        persianLongNumberMap.put((long) 1, "۱");
        persianLongNumberMap.put((long) 2, "۲");
        persianLongNumberMap.put((long) 3, "۳");
        persianLongNumberMap.put((long) 4, "۴");
        persianLongNumberMap.put((long) 5, "۵");
        persianLongNumberMap.put((long) 6, "۶");
        persianLongNumberMap.put((long) 7, "۷");
        persianLongNumberMap.put((long) 8, "۸");
        persianLongNumberMap.put((long) 9, "۹");

        persianNumberMapString.put('0', "۰");
        persianNumberMapString.put('1', "۱");
        persianNumberMapString.put('2', "۲");
        persianNumberMapString.put('3', "۳");
        persianNumberMapString.put('4', "۴");
        persianNumberMapString.put('5', "۵");
        persianNumberMapString.put('6', "۶");
        persianNumberMapString.put('7', "۷");
        persianNumberMapString.put('8', "۸");
        persianNumberMapString.put('9', "۹");

        englishNumberMapString.put('۰', "0");
        englishNumberMapString.put('۱', "1");
        englishNumberMapString.put('۲', "2");
        englishNumberMapString.put('۳', "3");
        englishNumberMapString.put('۴', "4");
        englishNumberMapString.put('۵', "5");
        englishNumberMapString.put('۶', "6");
        englishNumberMapString.put('۷', "7");
        englishNumberMapString.put('۸', "8");
        englishNumberMapString.put('۹', "9");

        // ASCII digits map to themselves, so text that already holds English digits passes through
        // persianToEnglishNumber unchanged.
        persianToEnglishNumberMap.put('0', '0');
        persianToEnglishNumberMap.put('1', '1');
        persianToEnglishNumberMap.put('2', '2');
        persianToEnglishNumberMap.put('3', '3');
        persianToEnglishNumberMap.put('4', '4');
        persianToEnglishNumberMap.put('5', '5');
        persianToEnglishNumberMap.put('6', '6');
        persianToEnglishNumberMap.put('7', '7');
        persianToEnglishNumberMap.put('8', '8');
        persianToEnglishNumberMap.put('9', '9');
        persianToEnglishNumberMap.put('۰', '0');
        persianToEnglishNumberMap.put('۱', '1');
        persianToEnglishNumberMap.put('۲', '2');
        persianToEnglishNumberMap.put('۳', '3');
        persianToEnglishNumberMap.put('۴', '4');
        persianToEnglishNumberMap.put('۵', '5');
        persianToEnglishNumberMap.put('۶', '6');
        persianToEnglishNumberMap.put('۷', '7');
        persianToEnglishNumberMap.put('۸', '8');
        persianToEnglishNumberMap.put('۹', '9');
    }

    /**
     * The empty string returns early. Any other input is parsed as a decimal int first, so leading
     * zeros are lost and non-numeric text throws a NumberFormatException.
     */
    public static String toPersianInt(String str) {
        if (str.equals(""))
            return "";
        return toPersianInt(Integer.parseInt(str));
    }

    /**
     * Looks up each character in persianToEnglishNumberMap, so ASCII and Persian digits both come
     * out as ASCII, e.g. "۱2۳" gives "123".
     */
    public static String persianToEnglishNumber(String persianNumber){
        String engNumber = "";
       for(int i = 0; i < persianNumber.length(); i++){
           engNumber += String.valueOf(persianToEnglishNumberMap.get(persianNumber.charAt(i)));
       }
       return engNumber;
    }

    /**
     * Zero needs its own case, because the digit loop below would run no times and return an empty
     * string.
     */
    public static String toPersianInt(int n) {
        if (n == 0) return persianNumberMap.get(n);
        String s = "";
        boolean isNegative = false;
        // The sign is removed first so that n % 10 stays within 0 to 9, where every lookup finds a
        // key. The ASCII '-' is added back at the end.
        if (n < 0) {
            isNegative = true;
            n *= -1;
        }
        // Digits are taken from the least significant end and prepended, e.g. 405 builds ۵, then
        // ۰۵, then ۴۰۵.
        while (n > 0) {
            s = persianNumberMap.get(n % 10) + s;
            n /= 10;
        }
        if (isNegative) s = "-" + s;
        return s;
    }

    /**
     * Uses the same algorithm as toPersianInt, but for long values and with the long-keyed map.
     */
    public static String toPersianLong(long n) {
        if (n == 0) return persianLongNumberMap.get(n);
        String s = "";
        boolean isNegative = false;
        if (n < 0) {
            isNegative = true;
            n *= -1;
        }
        while (n > 0) {
            s = persianLongNumberMap.get(n % 10) + s;
            n /= 10;
        }
        if (isNegative) s = "-" + s;
        return s;
    }

    /**
     * Parses to an int before formatting, so text outside the int range or with non-digits throws
     * a NumberFormatException. The empty string returns empty.
     */
    public static String toPersianPrice(String str) {
        if (str.equals(""))
            return "";
        return toPersianPrice(Integer.parseInt(str));
    }

    /**
     * Builds the result from the right, one three-digit group at a time. For 1234567, group 567
     * gives ",۵۶۷" and n becomes 1234. Group 234 then gives ",۲۳۴,۵۶۷" and n becomes 1, which ends
     * the loop, so the result is "۱,۲۳۴,۵۶۷". Negative values skip the loop and get no separators.
     */
    public static String toPersianPrice(int n) {
        String str = "";
        while (n >= PRICE_SEPARATOR_INT) {
            String curPart = toPersianInt(n % PRICE_SEPARATOR_INT);
            // The length is taken before the earlier groups are appended, so only this group is
            // padded. For 1005, group 5 is padded to ۰۰۵ and the result is ۱,۰۰۵. A zero group
            // becomes ۰۰۰, because toPersianInt(0) returns a single digit.
            int partLength = curPart.length();
            curPart += str;
            for (int i = 0; i < PRICE_SEPARATOR_LENGTH - partLength; i ++){
                curPart = ZERO + curPart;
            }
            str = "," + curPart;
            n /= PRICE_SEPARATOR_INT;
        }
        str = (toPersianInt(n)) + str;
        return str;
    }

    /**
     * Applies the same grouping to long values, using toPersianLong for each group.
     */
    public static String toPersianPrice(long n) {
        String str = "";
        while (n >= PRICE_SEPARATOR_INT) {
            String curPart = toPersianLong(n % PRICE_SEPARATOR_INT);
            int partLength = curPart.length();
            curPart += str;
            for (int i = 0; i < PRICE_SEPARATOR_LENGTH - partLength; i ++){
                curPart = ZERO + curPart;
            }
            str = "," + curPart;
            n /= PRICE_SEPARATOR_INT;
        }
        str = (toPersianLong(n)) + str;
        return str;
    }

    /**
     * Looks up each character in persianNumberMapString, whose keys are the ASCII digits '0' to
     * '9'.
     */
    public static String mobileNoToPersian(String mobileNo) {
        String mobileNoPersian = "";
        for (int i = 0; i < mobileNo.length(); i++) {
            mobileNoPersian += persianNumberMapString.get(mobileNo.charAt(i));
        }
        return mobileNoPersian;
    }

    /**
     * Positive values get an explicit '+'. Zero gets no sign, and negative values keep the '-'
     * that toPersianInt adds.
     */
    public static String toPersianIntSigned(int n){
        if(n > 0){
            return "+" + toPersianInt(n);
        }
        else{
            return toPersianInt(n);
        }
    }

    public static String toPersianString(String str) {
        String res = "";
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII decimal digits, and Integer.parseInt reads
            // those as their digit value. So Persian digits already in the text are written out
            // again in Persian form.
            if (Character.isDigit(str.charAt(i))) {
                int digit = Integer.parseInt(String.valueOf(str.charAt(i)));
                res += toPersianInt(digit);
            } else {
                res += str.charAt(i);
            }
        }
        return res;
    }

    /**
     * Expects year/month/day. The first '/' fixes the year and sets lastSlashIndex, which later
     * slashes do not move. With fewer than two slashes, month and day stay empty and fail to
     * parse, so the original string is returned.
     */
    public static String toPersianDate(String date) {
        int slashCount = 0;
        String year = "", month = "", day = "";
        int lastSlashIndex = 0;
        for (int i = 0; i < date.length(); i++) {
            if (date.charAt(i) == '/') {
                if (slashCount == 0) {
                    year = date.substring(0, i);
                    lastSlashIndex = i + 1;
                    slashCount++;
                } else {
                    month = date.substring(lastSlashIndex, i);
                    day = date.substring(i + 1, date.length());
                }
            }
        }
        String persianDate = extrudeDate(year, month, day);
        if (persianDate == null) {
            return date;
        }
        return persianDate;
    }

    /**
     * Returns null unless all three parts parse as ints, which tells toPersianDate to keep its
     * input. Leading zeros are dropped, e.g. "1399/05/03" becomes "۱۳۹۹/۵/۳".
     */
    private static String extrudeDate(String year, String month, String day) {
        Integer yearInt = extrudeNumber(year);
        Integer monthInt = extrudeNumber(month);
        Integer dayInt = extrudeNumber(day);
        if (yearInt != null && monthInt != null && dayInt != null) {
            return toPersianInt(yearInt) + "/" + toPersianInt(monthInt) + "/" + toPersianInt(dayInt);
        }
         else {
            return null;
        }
    }

    /**
     * Wraps Integer.parseInt, logging the bad text and returning null instead of throwing, so
     * callers test for failure with a null check. An empty string also yields null.
     */
    private static Integer extrudeNumber(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Log.e("extrudeNumber", "the number is not valid: " + str);
            return null;
        }
    }

    /**
     * Splits at the last ':' into hour and minute. Without a colon both stay empty, parsing fails
     * and the input is returned unchanged.
     */
    public static String toPersianTime(String time) {
        String minute = "", hour = "";
        for (int i = 0; i < time.length(); i++) {
            if (time.charAt(i) == ':') {
                hour = time.substring(0, i);
                minute = time.substring(i + 1, time.length());
            }
        }
        String persianTime = extrudeTime(hour, minute);
        if (persianTime == null) {
            return time;
        }
        return persianTime;
    }

    private static String extrudeTime(String hour, String minute) {
        Integer hourInt = extrudeNumber(hour);
        Integer minuteInt = extrudeNumber(minute);
        if (hourInt != null && minuteInt != null) {
            // The hour's leading zero is dropped and the minute keeps two digits, e.g. "08:05" gives
            // "۸:۰۵".
            return toPersianInt(hourInt) + ":" + (minuteInt < 10 ? toPersianInt(0) : "") + toPersianInt(minuteInt);
        }
        return null;

    }

    /**
     * Replaces each ASCII digit with its Persian form and copies every other character as it is.
     * Null input returns null.
     */
    public static String generalEngToFaString(String str){
        if(str == null){
            return null;
        }
        String result = "";
        for(char c: str.toCharArray()){
            String current = persianNumberMapString.get(c);

            if(current != null){
                result += current;
            }else
                result += c;
        }

        return result;
    }

    /**
     * The reverse of generalEngToFaString: Persian digits become ASCII, and every other character
     * is kept. Null input returns null.
     */
    public static String generalFaToEngString(String str){
        if(str == null){
            return null;
        }
        String result = "";
        for(char c: str.toCharArray()){
            String current = englishNumberMapString.get(c);

            if(current != null){
                result += current;
            }else
                result += c;
        }

        return result;
    }
}
