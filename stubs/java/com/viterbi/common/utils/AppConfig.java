/** Stand-in for the maker's base library (not served): app id sent to the document server. */
package com.viterbi.common.utils;

public class AppConfig {
    public static final String APP_ID = "ppt";
}
