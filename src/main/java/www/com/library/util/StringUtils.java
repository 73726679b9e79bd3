/*
 * Static string helpers: filtering empty entries out of an array, a blank test for any object, and
 * a character-by-character ordering.
 */
package www.com.library.util;

import java.util.ArrayList;

public class StringUtils {
    /**
     * A null array gives an empty list. Only null and "" entries are dropped, so entries made only
     * of spaces are kept.
     */
    public static ArrayList<String> nonEmptyList(String[] strArr) {
        ArrayList<String> newStrArr = new ArrayList<>();
        if (strArr!=null&&strArr.length>0) {
            int len = strArr.length;
            for (int i = 0; i < len; i++) {
                if (strArr[i]!=null&&!"".equals(strArr[i])) {
                    newStrArr.add(strArr[i]);
                }
            }
        }
        return newStrArr;
    }

    /**
     * Null, "" and any value whose toString is only whitespace count as blank: "  " gives true,
     * and " a " gives false.
     */
    public static boolean isBlank(Object value) {
        if (value != null && !value.equals("")) {
            if (value.toString().trim().equals("")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Orders in reverse of natural char order: "ab" against "ac" gives 1 because c is greater than
     * b. With an equal prefix the longer string comes first, so "abc" against "ab" gives -1.
     */
    public static int compareStrings(String string1, String string2) {

        char[] char1 = string1.toCharArray();
        char[] char2 = string2.toCharArray();
        int count;
        if (char1.length < char2.length) {
            count = char1.length;
        } else {
            count = char2.length;
        }
        for (int i = 0; i < count; i++) {
            if (compareChar(char1[i], char2[i]) != 0) {
                return compareChar(char1[i], char2[i]);
            }
        }
        return Integer.compare(char2.length, char1.length);
    }

    private static int compareChar(char c1, char c2) {
        if (c2 > c1) {
            return 1;
        } else if (c2 == c1) {
            return 0;
        } else {
            return -1;
        }
    }

}
