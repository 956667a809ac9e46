/*
 * Collects the endpoint addresses the app calls. BASE_URL comes from the system property
 * peltavio.baseUrl, with a built-in default. The endpoint fields that depend on it are built once,
 * by concatenation, when the class is initialized.
 */
package com.peltavio.retrofit;

public class WebServiceURLS {
    public static final String LIBRARY_MODULE_BASE_URL = "https://library.book-service.example/";
    public static final String LIBRARY_GOOGLE_API = "https://www.googleapis.com/books/";
    /**
     * Ends at url= so any address appended to it becomes that query parameter's value.
     */
    public static final String PDF_VIEWER_URL = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
    public static final String appVersionInfoUrl = "https://blog.campus-portal.example/releases";
    public static final String termsAndConditionsUrl = "https://campus-portal.example/privacy-policy";
    public static String BASE_URL = System.getProperty("peltavio.baseUrl", "https://institution.campus-portal.example");
    public static String STAGE_BASE_URL = "http://stage.campus-portal.example/";
    /**
     * Although not final, these keep the BASE_URL value from class initialization, so assigning
     * BASE_URL later does not change them.
     */
    public static String getClasses = BASE_URL + "/mobiles/app_get_classes";
    public static String getSections = BASE_URL + "/mobiles/app_get_sections";
    public static String getStudentList = BASE_URL + "/mobiles/app_get_student_list";
    public static String uploadAttendance = BASE_URL + "/api/take_attendance";
    public static String profilePic = BASE_URL + "/profile_photo/";
    public static String photoLibraryUrl = BASE_URL + "/photolibrary/";
    public static String FOLDER_NAME = "/Peltavio/Images/";
    public static final String FEE_PAYMENT = BASE_URL + "/Account/policy/";
    public static final String getSectionUrl = BASE_URL + "/mobiles/app_get_sections";
    public static final String getClassUrl = BASE_URL + "/mobiles/app_get_classes";
    public static final String GET_SUBJECT_URL = BASE_URL + "/mobiles/app_subject_list";

}
