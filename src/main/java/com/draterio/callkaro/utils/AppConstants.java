/*
 * Defines shared string constants grouped as location keys, login identity keys, login method
 * names and social media account keys; each value is a distinct lowercase string, so code
 * comparing them by equality can tell any two apart.
 */
package com.draterio.callkaro.utils;

public class AppConstants {

    public static final String KEY_LOCATION_ID = "key_location_id";
    public static final String KEY_LOCATION_NAME = "key_location_name";

    //////// MANAGE LOGIN ////////////////

    //manual login
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_USER_ID = "login_user_id";

    /**
     * The three constants after this one name login methods.
     */
    public static final String MANAGE_SOCIAL_MEDIA_LOGIN = "manage_social_media_login";
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String FACEBOOK_LOGIN = "facebook_login";
    public static final String MANUAL_LOGIN = "manual_login";

    //social media account details

    public static final String SOCIAL_MEDIA_EMAIL = "social_media_email";
    public static final String SOCIAL_MEDIA_IMAGE = "social_media_image";
}
