package com.peltavio.utils;

/**
 * Pref keys of the diary picks that the posting and diary screens share.
 */
public class AppPrivilegeConstants {
    public static String CREATE_CLASS_SELECTED_STUDENT = "createClassSelectedStudent";
    public static String CREATE_DIARY_SELECTED_COUNT = "createDiarySelectedCount";
}
