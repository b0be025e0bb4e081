/*
 * Collects constants shared by the UI code: alert layouts and messages, activity request codes,
 * category and filter codes, keys for passing values between screens, date patterns, login type
 * codes and length limits. As interface fields, every one is implicitly public, static and final.
 * Most codes are strings, so they must be compared with equals. A value is unique only inside its
 * own group; "1", for instance, is used by several groups.
 */
package com.dortabex.values;

import android.graphics.Color;

import com.dortabex.R;

/**
 * Interface purpose : This interface holds all constants used in entire app regarding UI
 * Main methods : No methods
 * Overridden methods : No methods
 * Change description : Any new constant that is specific to the UI has to be added here
 */
public interface MHACommonValues {

    /**
     * Layout resource ids for the success and failure alert views, not message strings.
     */
    int ALERT_SUCCESS = R.layout.layout_custom_alert_sucess;
    int ALERT_FAILURE = R.layout.layout_custom_alert_failure;

    String ALERT_TITLE = "MHA";
    String ALERT_NO_REVIEW = "Be first to review";
    String ALERT_NO_RECORDS_FOUND = "No records found";
    String ALERT_NO_INTERNET = "It seems you're not connected to the internet.";
    String ALERT_MESSAGE_NO_INTERNET_MESSAGE = "Data connection is not available. Please check your connection";
    String ALERT_LOCATION_SERVICE = "Location service are turned off on your device. Please go to the settings and enable location service to use this feature.";

    /**
     * Distinct request codes, 100 and 200, let a result handler tell a gallery pick from a camera
     * capture.
     */
    int GALLERY_SELECT_IMAGE_REQUEST_CODE = 100;
    int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;

    /**
     * Ends with an opening double quote, leaving the caller to append the search text and its
     * closing quote.
     */
    String NO_RECORDS_FOUND = "No records found for \"";
    String APP_NAME_SHARING = "My Hospital Advisor";

    String CATEGORY_VIEW_TYPE = "CATEGORY_VIEW_TYPE";
    /**
     * Category codes run from "1" to "7" in the same order as the entries of
     * CATEGORY_TYPE_DISPLAY_NAME, so code n sits at index n - 1.
     */
    String CATEGORY_HOSPITAL = "1";
    String CATEGORY_CLINICS = "2";
    String CATEGORY_DIAGNOSTICS = "3";
    String CATEGORY_BLOODBANK = "4";
    String CATEGORY_DOCTORS = "5";
    String CATEGORY_NEARBY = "6";
    String CATEGORY_SEARCH = "7";

    /**
     * Filter and location type codes overlap in value, for example FILTER_HOSPITAL_TYPE and
     * TYPE_COUNTRY are both "1", so a code means nothing without its group.
     */
    String FILTER_HOSPITAL_TYPE = "1";
    String FILTER_COMMON_SPECIALITY_TYPE = "2";
    String TYPE_COUNTRY = "1";
    String TYPE_STATE = "2";
    String TYPE_CITY = "3";
    String TYPE_AREA = "4";
    String FILTER_AREA_TYPE = "3";
    String FILTER_COUNTRY = "4";
    String FILTER_STATE = "5";
    String FILTER_CITY = "6";

    /**
     * Color.parseColor turns each "#RRGGBB" string into a packed ARGB int with full alpha once,
     * when the interface is initialised.
     */
    int NORMAL_TEXT_COLOR = Color.parseColor("#B9B9B9");
    int SELECTED_TEXT_COLOR = Color.parseColor("#F05A33");

    String DETAIL = "DETAIL";
    String POSITION = "POSITION";

    String ARRAYLIST = "ARRAYLIST";
    String REVIEW_ARRAYLIST = "REVIEW_ARRAYLIST";

    String GSON_ARRAYLIST = "GSON_ARRAYLIST";

    String OK = "Ok";
    String YES = "Yes";
    String NO = "No";
    String CANCEL = "Cancel";
    String LOADING = "Loading...";
    String SEARCHING = "Searching...";


    String HOSPITAL_RATING_HEADER = "HOSPITAL_RATING_HEADER";
    /**
     * The stored key strings do not always match the constant names, as here and in
     * HOSPITAL_REVIEW_COUNT, so readers of these keys must use the constant, not its name.
     */
    String REVIEW_TYPE = "RATING_TYPE";

    String HOSPITAL_TYPE = "HOSPITAL_TYPE";

    String HOSPITAL_NAME = "HOSPITAL_NAME";
    String HOSPITAL_ADDRESS = "HOSPITAL_ADDRESS";

    String HOSPITAL_HEADLINE = "HOSPITAL_HEADLINE";
    String HOSPITAL_COMMENTS = "HOSPITAL_COMMENTS";

    String HOSPITAL_REVIEW_COUNT = "REVIEW_COUNT";

    String HOSPITAL_ID = "HOSPITAL_ID";
    String HOSPITAL_CATEGORY = "HOSPITAL_CATEGORY";
    String SEEN_HERE_STATUS = "1";

    String HOSPITAL_RATING = "HOSPITAL_RATING";

    String RATING_NURSING_CARE = "NURSING_CARE";
    String RATING_INFRASTRUCTURE_FACILITIES = "INFRASTRUCTURE_FACILITIES";
    String RATING_DOCTORS = "DOCTORS";
    String RATING_CLEANLINESS_HOUSEKEEPING = "CLEANLINESS_HOUSEKEEPING";
    String RATING_SPEED_OF_REPORT_DELIVERY = "RATING_SPEED_OF_REPORT_DELIVERY";
    String RATING_WAITING_TIME = "WAITING_TIME";


    String MONTH_OF_TREATMENT = "MONTH_OF_TREATMENT";
    String PATIENT_NAME = "PATIENT_NAME";
    String PATIENT_TYPE = "PATIENT_TYPE";
    String PATIENT_MEDICAL_RECORD_NUMBER = "PATIENT_MEDICAL_RECORD_NUMBER";

    String USER_ID = "USER_ID";
    String BOOKMARK_STATUS = "1";

    String WEB_SERVICE_RESPONSE_SUCCESS = "1";
    String WEB_SERVICE_RESPONSE_FAILURE = "0";

    String WEB_SERVICE_RESPONSE_SERVER_FAILURE = "-2";
    String WEB_SERVICE_RESPONSE_MESSAGE_FAILURE = "Something went wrong. Please try again later.";

    String DATABASE_NAME = "ang_mha.db";

    int DB_RAW_RESOURCES_ID = R.raw.ang_mha;

    String CALL_URL = "Call_web_url";

    /**
     * Parallel arrays of seven entries each: index i gives both the label and the icon for one
     * category, so changing one array without the other breaks the pairing.
     */
    String[] CATEGORY_TYPE_DISPLAY_NAME = new String[]{"Hospitals", "Clinics", "Diagnostics", "Blood Banks", "Doctors", "Nearby", "Search"};
    int[] CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE = new int[]{R.drawable.icon_hospital, R.drawable.icon_clinics, R.drawable.icon_diagnostics, R.drawable.icon_bloodbanks, R.drawable.icon_doctors, R.drawable.icon_location_white_mark, R.drawable.icon_search_white};


    String LOGIN_TAG = "LOGIN_TAG";
    String REGISTER_TAG = "Register";
    String REVIEW_LOGIN_TAG = "REVIEW_LOGIN_TAG";
    String SNIPPET_TAG = "SNIPPET_TAG";
    String DETAIL_SCREEN_LOGIN_TAG = "DETAIL_SCREEN_LOGIN_TAG";
    boolean SHOW_VIEW = true;
    boolean HIDE_VIEW = false;

    /**
     * Date patterns in SimpleDateFormat syntax: MMM is a short month name, MM a two-digit month
     * and yyyy a four-digit year.
     */
    String DATE_FORMAT_DOB = "MMM dd, yyyy";
    String DATE_FORMAT_DATE = "dd-MMM-yyyy";
    String DATE_FORMAT_MYPROFILE_FROM_SERVER = "yyyy-MM-dd";
    String DATE_FORMAT_MYPROFILE_FROM_PICKER = "dd-MM-yyyy";

    String LOGIN_TYPE_MAIL = "EP";
    String LOGIN_TYPE_GOOGLE = "GP";
    String LOGIN_TYPE_FACEBOOK = "FB";

    String HOSPITAL_PHONE = "phone";

    /**
     * These filter codes continue after FILTER_CITY's "6" with "8", "9" and "10"; no constant here
     * uses "7".
     */
    String FILTER_DOCTOR_SPECIALITY_TYPE = "10";
    String FILTER_CLINICS = "8";
    String FILTER_DIAGNOSTICS = "9";

    String LONGTITUDE = "longitude";
    String LATITUDE = "latitude";

    String PUSH_NOTIFICATION_CONTENT = "message";
    String VALUE = "value";


    /**
     * Lower and upper comment length limits in characters, 150 and 400.
     */
    int MINIMUM_COMMENTS_CHARACTER = 150;
    int MAXIMIN_COMMENTS_CHARACTER = 400;
    /**
     * Three alert lengths ordered short, long and very long: 1000, 2000 and 5000.
     */
    int ALER_LENGTH_LONG = 2000;
    int ALER_LENGTH_VERY_LONG = 5000;
    int ALER_LENGTH_SHORT = 1000;
}
