package app.transfer;

import java.io.FileDescriptor;
import java.util.List;

/**
 * One parsed packet of the host-guest command stream, queued for the side that handles it. A
 * response carries its command in arg1, a request or event in subType; serial is the packet's
 * serial, data its payload and extra/extra2 its two numbers.
 */
public class TransferTask<T> {
    public int type;
    public int arg1;
    public int subType;
    public String serial;
    public int error;
    public T data;
    public int extra;
    public int extra2;
    /**
     * Id of the request the packet answers.
     */
    public int requestId;
    /**
     * Token of the connection the packet came in on (an answer goes back under serial).
     */
    public int token;
    public String condition;
    /**
     * File descriptors that came with the packet.
     */
    public List<FileDescriptor> fileDescriptors;

    public TransferTask(int type, int arg1, int subType, String serial, int error, T data, int extra, int extra2) {
        this.type = type;
        this.arg1 = arg1;
        this.subType = subType;
        this.serial = serial;
        this.error = error;
        this.data = data;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public String toString() {
        return "TransferTask{type=" + type + ", arg1=" + arg1 + ", subType=" + subType + ", serial=" + serial
                + ", error=" + error + ", data=" + data + ", extra=" + extra + ", extra2=" + extra2 + "}";
    }
}
