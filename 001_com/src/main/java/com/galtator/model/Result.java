/*
 * Represents the outcome of an operation as an integer code and a message, and passes across
 * processes as a Parcel holding an int and a string. Instances come only from succeed, failure or
 * a Parcel, since the plain constructors are private. failure maps common exception types to fixed
 * codes, getDefaultMessage gives built-in text for each code, and getKey finds the name of the
 * static int constant holding a code.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.exception.VMOSEngineException;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ConnectException;
import java.security.InvalidParameterException;
import java.util.concurrent.TimeoutException;

public class Result implements Parcelable {
    public static final int CODE_SUCCEED = 0;
    public static final int CODE_VM_STATUS_WRONG = 10002;
    public static final int CODE_PARAMS_INVALID = 10003;
    public static final int CODE_SDK_VERSION_LOW = 10004;
    public static final int CODE_TIMEOUT = 10005;
    public static final int CODE_FILE_NOT_EXIST = 10006;
    public static final int CODE_NOT_CONNECTED = 10007;
    public static final int CODE_REPEAT_REQUEST = 10008;
    public static final int CODE_STORAGE_LOW = 10009;
    public static final int CODE_DEVICE_ARCH_NOT_SUPPORTED = 10010;
    public static final int CODE_ROM_NOT_SUPPORT_DEVICE = 10011;
    /**
     * Negative, so it stays apart from success (0) and the 10002–10011 range; every code constant
     * here has a distinct value, so getKey's match is unambiguous.
     */
    public static final int CODE_UNKNOWN = -1;
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
    private int code;
    private String message;

    private Result() {
    }

    private Result(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public Result(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    /**
     * Checks types in order and takes the first match, so a subclass of one of these exceptions
     * gets that code, and a VMOSEngineException keeps its own code. Only the fallback replaces a
     * null message with an empty string: new TimeoutException("x") yields 10005 and "x", while a
     * bare RuntimeException yields -1 and "".
     */
    public static Result failure(Exception e) {
        if (e instanceof ConnectException) {
            return new Result(CODE_NOT_CONNECTED, e.getMessage());
        }

        if (e instanceof TimeoutException) {
            return new Result(CODE_TIMEOUT, e.getMessage());
        }

        if (e instanceof InvalidParameterException) {
            return new Result(CODE_PARAMS_INVALID, e.getMessage());
        }

        if (e instanceof FileNotFoundException) {
            return new Result(CODE_FILE_NOT_EXIST, e.getMessage());
        }

        if (e instanceof VMOSEngineException) {
            return new Result(((VMOSEngineException) e).getCode(), e.getMessage());
        }

        String message = e.getMessage();

        return new Result(CODE_UNKNOWN, message == null ? "" : message);
    }

    /**
     * Codes without an entry fall through to their decimal text, for example 42 becomes "42".
     */
    public static String getDefaultMessage(int code) {
        switch (code) {
            case CODE_SUCCEED:
                return "succeed";
            case CODE_NOT_CONNECTED:
                return "客户端未连接";
            case CODE_FILE_NOT_EXIST:
                return "文件不存在";
            case CODE_TIMEOUT:
                return "超时";
            case CODE_SDK_VERSION_LOW:
                return "引擎版本过低";
            case CODE_PARAMS_INVALID:
                return "参数不合法";
            case CODE_UNKNOWN:
                return "未知异常";
            case CODE_VM_STATUS_WRONG:
                return "虚拟机状态异常";
            case CODE_REPEAT_REQUEST:
                return "重复发起操作请求";
            case CODE_STORAGE_LOW:
                return "存储不足";
            case CODE_DEVICE_ARCH_NOT_SUPPORTED:
                return "不支持的平台架构";
            case CODE_ROM_NOT_SUPPORT_DEVICE:
                return "ROM不支持此设备";
            default:
                return String.valueOf(code);
        }
    }

    /**
     * Scans this class's static int fields by reflection and returns the lower-cased name of the
     * one equal to the code, so 10005 or "10005" gives "code_timeout". An unmatched number comes
     * back as its own text and null gives null. Text that is not an integer throws inside the try
     * and also gives null. Instance fields such as code fail the static check and are skipped.
     */
    public static String getKey(Object code) {
        if (code != null) {
            try {
                for (Field field : Result.class.getDeclaredFields()) {
                    if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                        if (field.getInt(null) == Integer.parseInt(code.toString())) {
                            return field.getName().toLowerCase();
                        }
                    }
                }
                return String.valueOf(code);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public static Result succeed() {
        return new Result(CODE_SUCCEED, "succeed");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSucceed() {
        return code == CODE_SUCCEED;
    }

    public void readFromParcel(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }
}
