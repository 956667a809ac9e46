/*
 * Reads every value as a string from AppUtils.sharedpreferences, with "" for a missing key. The
 * numeric getters parse that string as a long and turn "" into 0.
 */
package com.peltavio.utils;

/**
 * The signed-in user's values, read from the preferences that the login writes.
 */
public class SP {

    public static String strValue(String key) {
        return AppUtils.sharedpreferences.getString(key, "");
    }

    private static long longValue(String key) {
        String value = strValue(key);
        // A stored value that isn't a number, such as "12a", throws NumberFormatException.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public static long USER_ID() {
        return longValue("userId");
    }

    public static long SCHOOL_ID() {
        return longValue("schoolId");
    }

    public static long ACADEMIC_YEAR_ID() {
        return longValue("academicYearId");
    }

    public static int USER_TYPE_ID() {
        // The cast keeps only the low 32 bits of the parsed long.
        return (int) longValue("userTypeId");
    }

    public static long CHILD_ID() {
        return longValue("childId");
    }

    public static long STUDENT_ID() {
        // Reads the same "childId" key as CHILD_ID, so the two always agree.
        return longValue("childId");
    }

    public static String PROFILE_NAME() {
        return strValue("profileName");
    }

    public static String SCHOOL_NAME() {
        return strValue("schoolName");
    }

    public static String USER_CLASS_NAME() {
        return strValue("userClassName");
    }
}
