/** Stand-in for the maker's base library (not served): the view side a presenter talks to. */
package com.viterbi.common.base;

public interface BaseView {
    void showLoadingDialog();

    void hideLoading();
}
