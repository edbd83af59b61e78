/*
 * Checked exception carrying an integer code; the String-only constructor uses -1, and a null or
 * empty message is replaced by Result.getDefaultMessage(code).
 */
package com.galtator.exception;

import android.text.TextUtils;

import com.galtator.model.Result;

public class VMOSEngineException extends Exception{
    private final int code;

    public VMOSEngineException(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    public VMOSEngineException(String msg) {
        this(-1, msg);
    }

    public VMOSEngineException(int code, String msg) {
        super(TextUtils.isEmpty(msg) ? Result.getDefaultMessage(code) : msg);
        this.code = code;
    }
}
