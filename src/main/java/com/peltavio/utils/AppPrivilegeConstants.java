package com.peltavio.utils;

/**
 * Keys of the shared preferences that carry the people and diaries picked while creating a diary
 * or choosing the diaries a post goes to.
 */
public class AppPrivilegeConstants {
    public static final String CREATE_DIARY_SELECTED_STUDENT = "CREATE_DIARY_SELECTED_STUDENT";
    public static final String CREATE_DIARY_SELECTED_PARENT = "CREATE_DIARY_SELECTED_PARENT";
    public static final String CREATE_DIARY_SELECTED_STUDENT_COUNT = "CREATE_DIARY_SELECTED_STUDENT_COUNT";
    public static final String CREATE_DIARY_SELECTED_TEACHER = "CREATE_DIARY_SELECTED_TEACHER";
    public static final String CREATE_DIARY_SELECTED_TEACHER_COUNT = "CREATE_DIARY_SELECTED_TEACHER_COUNT";
    public static final String CREATE_CLASS_SELECTED_STUDENT = "CREATE_CLASS_SELECTED_STUDENT";
    public static final String CREATE_DIARY_SELECTED_COUNT = "CREATE_DIARY_SELECTED_COUNT";
}
