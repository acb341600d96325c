/** Stand-in for the maker's base library (not served): marker type for presenters/view models. */
package com.viterbi.common.base;

public interface FragmentViewModel {
}
