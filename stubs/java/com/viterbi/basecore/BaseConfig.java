/** Stand-in for the ad service (not served): page keys passed to AdManager.showPageAd. */
package com.viterbi.basecore;

public class BaseConfig {
    public static final String RESUME_KEY = "resume";
    public static final String pageTwo = "page_two";
    public static final String pageThree = "page_three";
}
