package com.galtator.google.lib_common.http.exception;

/**
 * A failed request: the envelope's code and message (or those ExceptionHandle gives a thrown
 * error), with the envelope's data when it is a String.
 */
public class AppException extends RuntimeException {

    private final int errCode;
    private final String errorMsg;
    private final String data;

    public AppException(String data, int errCode, String errorMsg) {
        super(errorMsg);
        this.data = data;
        this.errCode = errCode;
        this.errorMsg = errorMsg;
    }

    public AppException(int errCode, String errorMsg) {
        this(null, errCode, errorMsg);
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getData() {
        return data;
    }
}
