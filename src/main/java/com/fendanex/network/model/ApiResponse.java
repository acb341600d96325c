package com.fendanex.network.model;

/**
 * The document server's answer envelope: code 10000 means success.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
