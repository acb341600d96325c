/** Stand-in for the maker's base library (not served): error passed to BaseObserver.onFailure. */
package com.viterbi.common.exception;

public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
