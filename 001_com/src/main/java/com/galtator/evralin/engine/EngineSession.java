/*
 * Runs one framed request and reply session with a peer over either a TCP Socket or an Android
 * LocalSocket, using three threads that share two queues and a map of pending requests. Callers
 * pass EngineRequest objects to enqueue. The writer thread prefixes each marshalled Parcel with a
 * 4-byte big-endian length, and records requests of type 3 by name so their replies can be
 * matched; on the local socket it can also hand over open APK file descriptors through a native
 * call. The reader thread splits the stream into frames, unmarshals each into a Parcel and parses
 * it by its leading int: 0 is a query from the peer, keyed by a code inside the packet, and 1 is a
 * reply, matched by serial to a pending request and parsed by that request's intValue. Parsed
 * results go to a second queue, where a dispatcher thread turns each into a Handler message code.
 * When the reader stops, it interrupts the writer, queues a stop marker behind any remaining
 * results and posts message 6038 carrying this session.
 */
package com.galtator.evralin.engine;

import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.ArrayMap;
import android.util.Pair;

import app.engine2.EngineRequest;
import app.evralin.EngineConstants;
import app.notify.DebugLog;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.protocol.ExFileParcel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.transfer.TransferTask;

import org.json.JSONArray;

public class EngineSession {

    public static final int BUFFER_SIZE = 8192;

    /**
     * Set once by the constructor. It is read only in the dispatcher's Integer branch, where it is
     * sent to the handler as a decimal string inside an ExFileParcel under message 100.
     */
    int sessionId;
    /**
     * Starts at 0 and is overwritten by parseSign with the int carried by a code 9 query. It
     * becomes arg1 of the 6038 messages, from notifySignFailure and from the reader's finally, and
     * of the 6018 write-error message. That lets the handler tell sessions apart by the value the
     * peer reported.
     */
    private int signType;

    /**
     * Only one of these two sockets carries traffic: socket when it is non-null, otherwise
     * localSocket. Descriptor passing in the writer exists only on the localSocket path, because
     * it needs the socket's raw descriptor.
     */
    LocalSocket localSocket;
    Socket socket;
    String sessionName;

    /**
     * Maps a request's name to the request that is waiting for its reply. The writer thread
     * inserts and the reader thread removes, and both lock the map itself, so a put and a
     * get-then-remove never interleave.
     */
    private ArrayMap<String, EngineRequest> pendingRequests= new ArrayMap<>();

    /**
     * Unbounded, so enqueue's put never waits for space. Only the writer thread takes from it,
     * which keeps requests on the wire in the order they were enqueued.
     */
    private LinkedBlockingQueue<EngineRequest> outgoingQueue = new LinkedBlockingQueue<EngineRequest>();
    /**
     * Carries TransferTask objects, the Integer from a code 25 query, and finally STOP. Reader
     * threads put and the single dispatcher thread takes, so handler messages come out in the
     * order the frames were parsed.
     */
    private LinkedBlockingQueue<Object> incomingQueue = new LinkedBlockingQueue<Object>();

    SocketWriter sender;
    Thread senderThread;
    SocketReader receiver;
    Thread receiverThread;
    /** Queued after the last result when the reader ends; the dispatcher stops on it. */
    private static final Object STOP = new Object();

    /**
     * Every result, error and end-of-session notice leaves this class as a message to this
     * handler; none of the three worker threads touches the handler's own thread directly.
     */
    Handler handler;

    static {
        // Loads the library that provides setFileDescriptorsForSend when the class is first
        // initialised, before any session exists, so the native call is bound before the writer
        // can reach it.
        System.loadLibrary("native-lib");
    }

    /**
     * Starts the dispatcher, writer and reader threads at once; there is no separate start or
     * close method, so a constructed session is already live. Fields are assigned in an order that
     * matters. handler and sessionId are set before the dispatcher starts, and both sockets and
     * sessionName before the writer and reader start, so Thread.start publishes them to each
     * thread.
     */
    public EngineSession(LocalSocket localSocket, Socket socket, String name, Handler handler, int sessionId){
        this.sessionId=sessionId;
        this.handler=handler;
        // The dispatcher only uses the queues, handler and sessionId, so it can start before the
        // sockets are stored. Its thread is unnamed, unlike the other two.
        Thread thread = new Thread(new ResponseDispatcher());
        thread.start();

        sessionName=name;
        this.localSocket=localSocket;
        this.socket=socket;
        sender=new SocketWriter();
        senderThread=new Thread(sender, "ExSender "+sessionName);

        senderThread.start();
        receiver=new SocketReader();
        receiverThread=new Thread(receiver, "ExReceiver "+sessionName);

        receiverThread.start();

    }

    /**
     * Builds and posts one message with the task as obj; the dispatcher uses it for reply codes 46
     * to 61, which does the same as the inline Message blocks used for the other codes.
     */
    void sendToHandler(TransferTask task,int messageCode){
        Message message = Message.obtain();
        message.obj = task;
        message.what = messageCode;
        handler.sendMessage(message);
    }

    /**
     * Runs on receiverThread for the whole life of the session. Its exit, whether from end of
     * stream, an oversized frame or any exception, is what shuts the session down through the
     * finally block.
     */
    public class SocketReader implements Runnable {

        @Override
        public void run() {
            // The stream comes from the TCP socket if one was given, else from the local socket,
            // matching the choice the writer makes for output.
            InputStream in = null;
            try {
                if (socket != null) {
                    in = socket.getInputStream();
                } else {
                    in = localSocket.getInputStream();
                }
                // Each pass reads exactly one length-prefixed frame and handles it completely
                // before reading the next, so replies are parsed in wire order.
                while (true) {
                    byte[] lengthBuffer = readFrame(in);
                    // null means end of stream or an oversized frame. Either way the reader thread
                    // ends here, and the writer and dispatcher threads are stopped with it.
                    if (lengthBuffer == null) {
                        return;
                    }

                    // Parcel.obtain takes a pooled Parcel. unmarshall copies the frame bytes into
                    // it and leaves the read position at the end, so setDataPosition(0) is
                    // required; without it, the first readInt in dispatchPacket would read nothing
                    // useful.
                    Parcel p = Parcel.obtain();
                    p.unmarshall(lengthBuffer, 0, lengthBuffer.length);
                    p.setDataPosition(0);
                    if(EngineConstants.enabled){
                        DebugLog.info("exvmoseng", "" + sessionName + " Read packet: " + lengthBuffer.length + " bytes");
                    }

                    // dispatchPacket runs synchronously on this thread and p is recycled right
                    // after it returns. Every parser therefore copies what it needs into a
                    // TransferTask or Integer and keeps no reference to p.
                    dispatchPacket(p);
                    p.recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A writer blocked in outgoingQueue.take() gets an InterruptedException, on which
                // SocketWriter.run returns, so the writer stops with the reader.
                senderThread.interrupt();
                // offer on the unbounded queue cannot block. Because the queue is FIFO, STOP lands
                // behind every result this thread already queued, and the dispatcher delivers
                // those results before it exits.
                incomingQueue.offer(STOP);
                // the session's end: its owner drops it
                handler.obtainMessage(6038, signType, 0, EngineSession.this).sendToTarget();
            }

        }

    }

    /**
     * Reads one frame: a 4-byte big-endian length, then that many bytes of body. It returns null
     * if the stream ends inside the header or the body, or if the length exceeds the cap.
     * InputStream.read may return fewer bytes than asked for, so both parts are read in loops that
     * advance offset and shrink remaining until the part is complete.
     */
    private byte[] readFrame(InputStream in) throws IOException {

        int countRead;
        int offset;
        int remaining;
        int messageLength;

        byte[] messageLengthBytes = new byte[4];

        offset = 0;
        remaining = 4;
        do {
            countRead = in.read(messageLengthBytes, offset, remaining);

            // read returns -1 at end of stream. Any header bytes already read are discarded, and
            // the caller treats null as the end of the session.
            if (countRead < 0) {
                if(EngineConstants.enabled){
                    DebugLog.info("exvmoseng", sessionName + " Hit EOS reading message length");
                }

                return null;
            }

            // Example: if the first read returns 3 bytes, offset becomes 3 and remaining 1, and
            // the next read fills only the last header byte.
            offset += countRead;
            remaining -= countRead;
        } while (remaining > 0);

        // Each byte is masked with 0xff so a byte such as 0x9C counts as 156, not as a
        // sign-extended negative int, before shifting. Example: the header bytes 00 00 01 2C give
        // 0 + 0 + (1 << 8) + 44 = 300.
        messageLength
                = ((messageLengthBytes[0] & 0xff) << 24)
                | ((messageLengthBytes[1] & 0xff) << 16)
                | ((messageLengthBytes[2] & 0xff) << 8)
                | (messageLengthBytes[3] & 0xff);

        // 10 * 1024 * 1024 = 10485760 bytes; a length of exactly that still passes the check
        // below.
        final int MAX_MESSAGE_LENGTH = 10 * 1024 * 1024;

        // oversized frame: report it and stop reading
        if (messageLength > MAX_MESSAGE_LENGTH) {
            // notifySignFailure posts 6038 with signType and no session object. Returning null
            // then also makes SocketReader.run return, and its finally posts 6038 again, this time
            // with the session as obj.
            notifySignFailure();
            return null;
        }

        // The buffer is sized to the exact frame length. For a zero-length frame, the do-while
        // still calls read once with a count of 0, which returns 0 and leaves remaining at 0, so
        // an empty array is returned.
        byte[] messageBuffer = new byte[messageLength];

        offset = 0;
        remaining = messageLength;
        do {
            countRead = in.read(messageBuffer, offset, remaining);

            // End of stream in the middle of a body drops the partial frame, and the session ends
            // exactly as it does at a clean end of stream.
            if (countRead < 0) {
                if(EngineConstants.enabled){
                    DebugLog.info("exvmoseng", sessionName + " Hit EOS reading message.  messageLength=" + messageLength + " remaining=" + remaining);
                }
                return null;
            }

            offset += countRead;
            remaining -= countRead;
        } while (remaining > 0);

        return messageBuffer;
    }

    /**
     * Code 15 query. The payload is a request id followed by an ArgsParcel, read in that order
     * because Parcel fields must be read in the order they were written. The ArgsParcel becomes
     * the task's data, and the query code is passed in the same constructor position that every
     * query parser uses for it.
     */
    private Object parseTraceEvent(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processTraceEvent " + args);
        }

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * Looks up and removes under the map lock, so each serial matches at most one reply. A second
     * reply with the same serial, or one whose request was never registered, gets null.
     */
    private EngineRequest findAndRemoveRequest(String serial) {
        EngineRequest rr = null;

        synchronized (pendingRequests) {

            if(EngineConstants.enabled){
                DebugLog.debug("exvmoseng", sessionName+ "findAndRemoveRequestFromList "+serial + " in "+pendingRequests);
            }

            rr = pendingRequests.get(serial);
            if (rr != null) {
                pendingRequests.remove(serial);
            }
        }
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", sessionName+ " find "+serial+" as  "+rr+",remove from "+pendingRequests);
        }

        return rr;
    }

    /**
     * Query layout after the leading type int: an int code, a String serial, then a payload whose
     * shape depends on the code. The error passed to every parser is fixed at 0. An unknown code
     * yields null, so the frame is ignored and its remaining bytes go unread. Unlike
     * processRomResponse, nothing here catches a parser exception, so one ends the reader thread.
     */
    private void processRomQuery(Parcel p, int type) {
        Object ret = null;
        int code = p.readInt();

        String serial = p.readString();

        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", sessionName + " processRomQuerry "+"type: " + type  + " serial " + serial + " request " + code + "");
        }

        // Several codes can share a parser. For example, 11, 26, 27 and 37 all go to
        // parseInvokeTransfer, and the code is kept in the task so the dispatcher can still tell
        // them apart.
        switch (code) {
            case 7:
                ret =parseInstallStatus(  type,  serial,  0,  code,  p);
                break;
            case 8:
                ret =parsePing(type, serial, 0, code, p);
                break;
            case 9:
                ret =parseSign(type, serial, 0, code, p);
                break;
            case 11:
            case 26:
            case 27:
            case 37:
                ret =parseInvokeTransfer(  type,  serial,  0,  code,  p);
                break;
            case 12:
                ret =parseSettings(  type,  serial,  0,  code,  p);
                break;
            case 14:
                ret =parseUninstallStatus(  type,  serial,  0,  code,  p);
                break;
            case 15:
                ret =parseTraceEvent(  type,  serial,  0,  code,  p);
                break;
            case 18:
                ret =parseClip(  type,  serial,  0,  code,  p);
                break;
            case 19:
                ret = parseVolumeMute(type, serial, 0, code, p);
                break;
            case 20:
                ret =parseCommonCmd(  type,  serial,  0,  code,  p);
                break;
            case 25:
                // Code 25 is the only query that yields an Integer rather than a TransferTask. The
                // dispatcher handles Integers apart from its TransferTask switch.
                ret =parseRomTest(p, type);
                break;
            case 40:
                ret =parseTransferStatus( type,  serial,  0,  code,  p);
                break;
            case 42:
                ret =parseInvokeCustom(  type,  serial,  0,  code,  p);
                break;
            default:
                break;
        }

        // The queue is unbounded, so put returns at once. InterruptedException can only come from
        // this reader thread being interrupted, and the result is then lost after the stack trace
        // is printed.
        if (ret != null) {
            try {
                incomingQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply payload for code 36: a request id, then one int that goes into the task's argument
     * slot. The data is the empty string, and the reply's error is passed through unchanged.
     */
    private Object parseStartIntentInRom(int type, String serial, int error, int subType, Parcel p) {
        int requestId = p.readInt();
        int arg2= p.readInt();
        TransferTask data = new TransferTask<String>(type,subType, 0,serial, error, "",arg2, -1);
        data.requestId = requestId;
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", " responseQueryStartIntentInRom " + " data " + data);
        }
        return data;
    }

    /**
     * Code 14 query; its payload has the same shape as parseTraceEvent's: a request id, then an
     * ArgsParcel kept as data.
     */
    private Object parseUninstallStatus(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomReportUnInstallStatus " + args);
        }

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * Code 20 query: a request id followed by an ArgsParcel. Only the query code distinguishes
     * this task from the other ArgsParcel-carrying queries.
     */
    private Object parseCommonCmd(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomCommonCmd " + args);
        }
        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * The first int of each frame selects the direction. Values other than 0 and 1 are ignored,
     * and the rest of that frame is skipped.
     */
    private void dispatchPacket(Parcel p) {

        int type = p.readInt();

        // 0: request from the rom, 1: response to one of our requests
        if (type == 0) {
            processRomQuery(p, type);

        } else if (type == 1) {
            processRomResponse(p, type);
        }

    }

    /**
     * Code 23 reply: a request id, a package name, then two ints read as arg2 and then arg1 but
     * passed to the constructor as arg1, arg2. After construction, serial is overwritten with the
     * package name, so the handler sees the package name there rather than the reply's serial.
     */
    private Object parseLaunchAppInRom(int type, String serial, int error, int code, Parcel p) {
        int requestId = p.readInt();
        String packageName = p.readString();
        int arg2  = p.readInt();
        int arg1  = p.readInt();
        TransferTask data = new TransferTask<String>(type,code, 0,serial, error, packageName,arg1, arg2);
        data.serial = packageName;
        data.requestId = requestId;
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", " responseQueryLaunchAppInRom " + " data " + data);
        }
        return data;
    }

    /**
     * Shared by reply codes 16, 44 to 47, 50, 52, 53, 59 and 61. The payload is a request id, an
     * int argument and a String, and the String becomes the task's data.
     */
    private Object parseDataInRom(int type, String serial, int error, int code, Parcel p) {
        int requestId = p.readInt();
        int arg2 = p.readInt();
        String data =  p.readString();
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseDataInRom data " + data);
        }
        TransferTask taskData = new TransferTask<String>(type,code, 0,serial, error, data,arg2, -1);
        taskData.requestId = requestId;
        return taskData;
    }

    /**
     * Code 43 reply: a request id and one int argument, with no string. The data is set to the
     * empty string so consumers get a non-null String.
     */
    private Object parseNullData(int type, String serial, int error, int code, Parcel p) {
        int requestId = p.readInt();
        int arg1 = p.readInt();
        TransferTask data = new TransferTask<String>(type,code, 0,serial, error, "",arg1, -1);
        data.requestId = requestId;
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", " responseNullData " + " data " + data);
        }
        return data;
    }

    /**
     * Query codes 11, 26, 27 and 37. The first int is used both as the request id and as the
     * task's data, then an ArgsParcel follows in the payload.
     */
    private Object parseInvokeTransfer(int type, String sn, int error, int code, Parcel p) {
        int desc = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, desc, -1, -1);
        task.requestId = desc;
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", "processInvokeTransfer " + task);
        }

        return task;
    }

    /**
     * Code 5 reply: a request id, a list of ExFileParcel read with that class's loader so the
     * Parcelable entries can be rebuilt, then a base path string. The base path replaces serial in
     * the task, so the serial that matched the request is not kept.
     */
    private Object parseFileList(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArrayList<ExFileParcel> data = new ArrayList<ExFileParcel>();
        p.readList(data, ExFileParcel.class.getClassLoader());
        String remoteFileBase =  p.readString();

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", remoteFileBase+" responseQueryFilesByLike " + " data " + data);
        }

        TransferTask task = new TransferTask<>(type, code, 0, sn, error, data, -1, -1);
        task.serial = remoteFileBase;
        task.requestId = requestId;
        return task;
    }

    /**
     * Code 42 query: a request id and an ArgsParcel. Only args.desc goes into the task, so a null
     * ArgsParcel throws here, and that exception is not caught on the query path.
     */
    private Object parseInvokeCustom(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());

        TransferTask task = new TransferTask<>(type, 0, code , sn, 0, args.desc, -1, -1);
        task.requestId = requestId;
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", "processInvokeCustom " + task);
        }

        return task;
    }

    /**
     * Code 6 reply. Unlike most parsers, this payload has the String first and the request id
     * second, and reversing the reads would misinterpret both fields.
     */
    private  Object parseFilesByLikeText(int type, String sn, int error, int code, Parcel p){
        String lname = p.readString();
        int requestId= p.readInt();
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId+" responseQueryFilesByLike " + " data " + lname);
        }
        TransferTask task = new TransferTask<>(type, code, 0, sn, error, lname, -1, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * Code 7 query: a request id, then an ArgsParcel stored as the task's data for the 6002
     * handler message.
     */
    private Object parseInstallStatus(int type, String sn, int error, int code, Parcel p) {
        int requestId= p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());

        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomReportInstallStatus " + args);
        }
        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);
        task.requestId = requestId;

        return task;
    }

    /**
     * Code 29 reply: a request id, a JSON array of strings, then a base path. Each array element
     * becomes one ExFileParcel, so ["x","y"] gives two entries. If the JSON cannot be parsed, the
     * exception is caught, the list keeps whatever was added before the failure, and reading
     * continues with the base path, which then replaces serial.
     */
    private Object parseInstallQueue(int type, String sn, int error, int code, Parcel p) {

        int requestId = p.readInt();
        ArrayList<ExFileParcel> data = new ArrayList<ExFileParcel>();
        String  content = p.readString();

        try{
            JSONArray joSub = new JSONArray(content);
            int len=  joSub.length();
            String tp;
            for(int i=0;i<len;i++){

                tp=joSub.getString(i);
                ExFileParcel tpe=new ExFileParcel(tp);
                data.add(tpe);

            }

        }catch(Exception e){
            e.printStackTrace();
        }

        String remoteFileBase =  p.readString();

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", remoteFileBase+" responseQueryInstallQueueInRom " + " data " + data);
        }

        TransferTask task = new TransferTask<>(type, code, 0, sn, error, data, -1, -1);
        task.serial = remoteFileBase;
        task.requestId = requestId;
        return task;

    }

    /**
     * Code 9 query: one int that serves as the request id and the data, and is also stored in
     * signType. Later 6038 and 6018 messages from this session carry that value; until a sign
     * query arrives they carry 0.
     */
    private Object parseSign(int type, String sn, int error, int code, Parcel p) {
        int desc = p.readInt();

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, desc, -1, -1);
        task.requestId = desc;
        signType=desc;
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", "processRomSign " + task);
        }

        return task;
    }

    /**
     * Code 4 reply: a request id, a media type int, then a list of ExFileParcel. The media type
     * goes into the task's argument slot next to the list.
     */
    private Object parseFilesByType(int type, String sn, int error, int code, Parcel p) {
        ArrayList<ExFileParcel> data = new ArrayList<ExFileParcel>();
        int requestId = p.readInt();
        int mediaType = p.readInt();
        p.readList(data, ExFileParcel.class.getClassLoader());

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseQueryFilesByTypeInRom data mediaType " + mediaType + "," + data);
        }

        TransferTask task = new TransferTask<>(type, code, 0, sn, error, data, mediaType, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * Code 8 query: a single int used as the request id. The task carries null data, so handlers
     * of 6006 get only the id and the code.
     */
    private Object parsePing(int type, String sn, int error, int code, Parcel p) {
        int desc = p.readInt();

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, null, -1, -1);
        task.requestId = desc;
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", desc + " processRomPing " + task);
        }

        return task;
    }

    /**
     * Code 39 reply: a package name String followed by a request id, the same layout
     * parseUninstallAck reads for code 13.
     */
    private Object parseUninstallApk(int type, String serial, int error, int code, Parcel p) {
        String packageName = p.readString();
        int requestId = p.readInt();

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseUnInstallApkInRom data " + packageName);
        }
        TransferTask data = new TransferTask<String>(type, code, 0, serial, error, packageName, -1, -1);
        data.requestId = requestId;
        return data;
    }

    /**
     * Code 3 reply: an APK name String first, then the request id. The name becomes the task's
     * data.
     */
    private  Object parseInstallApk(int type, String serial, int error, int code, Parcel p){
        String  apkName = p.readString();
        int requestId = p.readInt();
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseInstallApkInRom data " + apkName);
        }
        TransferTask data = new TransferTask<String>(type, code, 0, serial, error, apkName, -1, -1);
        data.requestId = requestId;

        return data;
    }

    /**
     * Code 2 reply: a request id, an int argument, then a JSON array of strings converted to
     * ExFileParcel entries. A parse failure is caught and leaves a partial or empty list, so the
     * task is still queued.
     */
    private  Object parsePkgFromRom(int type, String serial, int error, int code, Parcel p){

        int requestId = p.readInt();
        int arg1=p.readInt();

        ArrayList<ExFileParcel> data = new ArrayList<ExFileParcel>();
        try{
            String  pkgs = p.readString();
            JSONArray joSub = new JSONArray(pkgs);
            int len= joSub.length();
            String tp;
            for(int i=0;i<len;i++){

                tp=joSub.getString(i);

                ExFileParcel tpe=new ExFileParcel(tp);
                data.add(tpe);

            }

        }catch(Exception e){
            e.printStackTrace();
        }

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseReadPkgFromRom data " + data);
        }
        TransferTask localData = new TransferTask<ArrayList<ExFileParcel> >(type, code, 0, serial, error, data, arg1, -1);
        localData.requestId = requestId;
        return localData;
    }

    /**
     * Code 13 reply: a package name, then a request id. The task is routed to message 6010 by the
     * dispatcher.
     */
    private Object parseUninstallAck(int type, String serial, int error, int code, Parcel p) {
        String packageName = p.readString();
        int requestId = p.readInt();

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseUnInstallApkInRom data " + packageName);
        }
        TransferTask data = new TransferTask<String>(type, code, 0, serial, error, packageName, -1, -1);
        data.requestId = requestId;
        return data;
    }

    /**
     * Code 19 query: a request id and an ArgsParcel, posted as message 6014.
     */
    private Object parseVolumeMute(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomVolumeMute " + args);
        }
        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);
        task.requestId = requestId;
        return task;
    }

    /**
     * Code 25 query: a request id and a text that is only logged. It returns the id boxed as an
     * Integer, which sends the dispatcher down its message 100 branch.
     */
    private Object parseRomTest(Parcel p, int type) {
        int requestId = p.readInt();

        String text = p.readString();
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", sessionName + " processRomQuerry " + "EX_ROM_REQUEST_TEST: " + requestId + " txt " + text);
        }

        return Integer.valueOf(requestId);
    }

    /**
     * Posts 6038 with signType in arg1 and no obj, whereas the reader's finally sends 6038 with
     * the session as obj; the handler sees both shapes.
     */
    private  void notifySignFailure(){
        Message mtest = Message.obtain();
        mtest.what = 6038;
        mtest.arg1 = signType;
        handler.sendMessage(mtest);

    }

    /**
     * Code 40 query: a request id and an ArgsParcel, which the dispatcher forwards as message
     * 6024.
     */
    private Object parseTransferStatus(int type, String serial, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());

        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomReportTransferFileInRomInsideStatus " + args);
        }
        TransferTask task = new TransferTask<>(type, 0, code, serial, 0, args, -1, -1);
        task.requestId = requestId;

        return task;
    }

    /**
     * Code 38 reply: a request id, an int argument, then a String kept as the task's data.
     */
    private  Object  parseDisplayInfo(int type, String serial, int error, int code, Parcel p){
        int requestId = p.readInt();
        int arg1  = p.readInt();

        String displayInfo =  p.readString();
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseReadDisplayInfoFromRom data " + displayInfo);
        }
        TransferTask data = new TransferTask<String>(type,code, 0,serial, error, displayInfo,arg1, -1);
        data.requestId = requestId;

        return data;
    }

    /**
     * Code 18 query: a request id and an ArgsParcel, posted as message 6013.
     */
    private Object parseClip(int type, String sn, int error, int code, Parcel p) {
        int requestId = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", requestId + " processRomClip " + args);
        }
        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, args, -1, -1);

        task.requestId = requestId;

        return task;
    }
    /**
     * Reply layout after the leading type int: a String serial and an int error, then a payload.
     * The payload's shape is chosen by the intValue of the pending request with that serial, not
     * by anything in the frame, so the serial must still be pending when the reply arrives.
     * Exceptions from parsing are caught in this method, so a bad reply never ends the reader.
     */
    private void processRomResponse(Parcel p, int type) {
        Object ret =null;

        String serial = p.readString();
        int error = p.readInt();

        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", sessionName + " processRomResponse "+"type: " + type + " serial " + serial + " error " + error + "");

        }

        // Removing the request here means a request is matched once; its entry is gone even if
        // parsing below fails.
        EngineRequest rr = findAndRemoveRequest(serial);

        if (rr == null && EngineConstants.enabled) {
            DebugLog.debug("exvmoseng", sessionName + "Unexpected solicited response! sn: "
                    + serial + " error: " + error);
        }

        // A reply is parsed if it reports no error, or if it still has payload bytes despite an
        // error. Example: error 5 with no bytes left queues nothing, while error 5 followed by a
        // payload is parsed and the 5 is passed into the task.
        if (error == 0 || p.dataAvail() > 0) {

            try {

                if(EngineConstants.enabled){
                    DebugLog.debug("exvmoseng", "processRomResponse "  + rr.intValue);
                }

                // Several codes share a parser; for example 16, 44 and 61 all read the layout of
                // parseDataInRom. Codes not listed leave ret null, and nothing is queued.
                switch (rr.intValue) {
                    case 2:
                        ret = parsePkgFromRom( type,  serial,  error,  rr.intValue,p);
                        break;
                    case 3:
                        ret =  parseInstallApk( type,  serial,  error,rr.  intValue,  p);
                        break;
                    case 4:
                        ret = parseFilesByType( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 5:
                        ret = parseFileList( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 6:
                        ret = parseFilesByLikeText( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 13:
                        ret= parseUninstallAck(  type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 16:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 50:
                    case 52:
                    case 53:
                    case 59:
                    case 61:
                        ret =  parseDataInRom( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 23:
                        ret =  parseLaunchAppInRom( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 29:
                        ret =parseInstallQueue(  type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 36:
                        ret =  parseStartIntentInRom(type, serial, error, rr.intValue,p);
                        break;
                    case 38:
                        ret = parseDisplayInfo( type,  serial,  error,rr.intValue,p);
                        break;
                    case 39:
                        ret=  parseUninstallApk( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 41:
                        ret =  parseStartIntentFromJson(type, serial, error,rr. intValue,p);
                        break;
                    case 43:
                        ret =  parseNullData( type,  serial,  error,  rr.intValue,  p);
                        break;
                    case 118:
                        ret = parsePkgFilepath( type,  serial,  error,  rr.intValue,p);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // unmatched or malformed responses are dropped
            }

        }

        if (ret != null) {
            try {
                incomingQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Can be called from any thread. The request must carry a non-null parcel, because the writer
     * marshals it and then recycles and clears it; the caller must not use that parcel after
     * handing it over.
     */
    public void enqueue(EngineRequest request){
        try {
            outgoingQueue.put(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 118 reply: a request id, an int argument, then a String, which is posted as message
     * 6022.
     */
    private Object parsePkgFilepath(int type, String serial, int error, int code, Parcel p) {

        int requestId = p.readInt();
        int arg1 = p.readInt();

        String content = p.readString();

        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", requestId + " responseReadPkgFilepathFromRom data " + content);
        }
        TransferTask localData = new TransferTask<String>(type, code, 0, serial, error, content, arg1,-1);
        localData.requestId = requestId;
        return localData;
    }

    /**
     * Code 41 reply: the same layout as parseStartIntentInRom, a request id and one int argument,
     * with empty-string data.
     */
    private Object parseStartIntentFromJson(int type, String serial, int error, int subType, Parcel p) {
        int requestId=p.readInt();
        int arg2=p.readInt();
        TransferTask data = new TransferTask<String>(type,subType, 0,serial, error, "",arg2, -1);
        data.requestId = requestId;
        if(EngineConstants.enabled){
            DebugLog.debug("exvmoseng", " responseQueryStartIntentFromJson " + " data " + data);
        }
        return data;
    }

    /**
     * Code 12 query: the first int is both the request id and the data, and an ArgsParcel follows
     * in the payload.
     */
    private Object parseSettings(int type, String sn, int error, int code, Parcel p) {
        int desc = p.readInt();
        ArgsParcel args = (ArgsParcel) p.readParcelable(ArgsParcel.class.getClassLoader());

        TransferTask task = new TransferTask<>(type, 0, code, sn, 0, desc, -1, -1);
        task.requestId = desc;
        if(EngineConstants.enabled){
            DebugLog.info("exvmoseng", "processInvokeSettings " + task);
        }

        return task;
    }

    /**
     * Implemented in native-lib. It is given the socket's raw descriptor, the raw descriptors to
     * pass, their count, and the 4-byte length header. Its return value is not checked.
     */
    private static native int setFileDescriptorsForSend(int socketFd, int[] fds, int numFds, byte[] dataPacket);

    /**
     * Runs on senderThread until it is interrupted. Each request is sent as a length header and a
     * marshalled body; on the local socket, a request with intValue 3 can also carry file
     * descriptors.
     */
    public class SocketWriter implements Runnable {

        /**
         * Reused for every request. Only the writer thread touches it, and it is fully rewritten
         * before each send.
         */
        private byte[] fileLengthBuffer = new byte[4];

        @Override
        public void run() {
            try {
                for (;;) {
                    try {
                        // Blocks until a request arrives. An interrupt from the reader's finally
                        // throws InterruptedException here and ends the thread.
                        EngineRequest request = outgoingQueue.take();
                        if (request != null) {

                            // A type 3 request is registered before any byte is written. If it
                            // were registered after the write, a fast reply could be read first,
                            // find no match and be dropped.
                            if (request.type == 3) {
                                synchronized (pendingRequests) {
                                    if(EngineConstants.enabled){
                                        DebugLog.info("exvmoseng", sessionName + " append "+request.name);
                                    }

                                    pendingRequests.put(request.name, request);
                                }

                            }
                            // The parcel is recycled and cleared as soon as its bytes are taken,
                            // so every request is sent once and its parcel cannot be reused.
                            byte[] parbuf = request.parcel.marshall();
                            request.parcel.recycle();
                            request.parcel = null;

                            // Big-endian encoding that mirrors readFrame's decoding. Example: a
                            // 300-byte body gives the bytes 0, 0, 1, 44.
                            fileLengthBuffer[0] = (byte) ((parbuf.length >> 24) & 0xff);
                            fileLengthBuffer[1] = (byte) ((parbuf.length >> 16) & 0xff);
                            fileLengthBuffer[2] = (byte) ((parbuf.length >> 8) & 0xff);
                            fileLengthBuffer[3] = (byte) (parbuf.length & 0xff);

                            // The TCP path writes the header and body and skips all descriptor
                            // handling, because passing descriptors needs the local socket.
                            if (socket != null) {
                                OutputStream writeStream = socket.getOutputStream();

                                writeStream.write(fileLengthBuffer);
                                writeStream.write(parbuf);

                                continue;
                            }

                            // the length header goes out with the descriptors when they are sent natively
                            boolean writeLength = true;
                            // For intValue 3, request.extra is a path. If it is a directory, every
                            // file in it whose name ends in .apk or .apks, in any letter case, is
                            // opened; otherwise the file itself is opened. A missing path opens
                            // nothing, and the frame goes out as a plain header and body.
                            if (request.intValue == 3) {
                                // Each opened stream is tracked so the finally below closes them
                                // all, including when a later open or the native call throws.
                                List<FileInputStream> openedStreams = new ArrayList<>();

                                try {
                                    List<FileDescriptor> fdList = new ArrayList<>();
                                    File localFile = new File(request.extra);
                                    if (localFile.exists()) {
                                        if (localFile.isDirectory()) {
                                            if(EngineConstants.enabled){
                                                DebugLog.debug("exvmoseng", request.extra + ">>>> " + localFile.getAbsolutePath());
                                            }
                                            File[] apkFiles = localFile.listFiles(new FilenameFilter() {
                                                @Override
                                                public boolean accept(File dir, String name) {
                                                    // toLowerCase makes the match case-insensitive, so a
                                                    // name such as Base.APK is accepted as well as
                                                    // base.apks.
                                                    boolean isApk = name.toLowerCase().endsWith(".apk");
                                                    boolean isApks = name.toLowerCase().endsWith(".apks");
                                                    if (isApk || isApks) {
                                                        return true;
                                                    }

                                                    return false;
                                                }
                                            });
                                            for (File subFile : apkFiles) {
                                                FileInputStream fileInput = new FileInputStream(subFile);
                                                openedStreams.add(fileInput);
                                                fdList.add(fileInput.getFD());
                                            }
                                        } else {
                                            FileInputStream fileInput = new FileInputStream(localFile);
                                            openedStreams.add(fileInput);
                                            fdList.add(fileInput.getFD());
                                        }
                                        // With no descriptors, for example a directory holding no
                                        // APK files, writeLength stays true and the header is
                                        // written normally below.
                                        if (!fdList.isEmpty()) {

                                            int count = fdList.size();

                                            FileDescriptor[] afd = new FileDescriptor[count];
                                            int[] fdIds = new int[count];
                                            for (int i = 0; i < count; i++) {
                                                afd[i] = fdList.get(i);

                                                // Calls FileDescriptor's hidden getInt$ method
                                                // through reflection to get the integer descriptor
                                                // number that the native method takes.
                                                Class clazz = FileDescriptor.class;
                                                Method method = clazz.getMethod("getInt$");
                                                method.setAccessible(true);
                                                int result = (Integer) method.invoke(afd[i]);
                                                if(EngineConstants.enabled){
                                                    DebugLog.debug("exvmoseng", result + "===get apk fd====" + request.extra + " ");
                                                }

                                                fdIds[i] = result;
                                            }

                                            Class clazz = FileDescriptor.class;
                                            Method method = clazz.getMethod("getInt$");
                                            method.setAccessible(true);
                                            // The same reflection, applied to the local socket's
                                            // own descriptor, gives the socket number the native
                                            // call uses for sending.
                                            int sockFd = (Integer) method.invoke(localSocket.getFileDescriptor());
                                            // The header bytes go to the native call, and
                                            // writeLength is cleared straight after it returns, so
                                            // the header is not written a second time on the
                                            // stream.
                                            setFileDescriptorsForSend(sockFd, fdIds, count, fileLengthBuffer);
                                            writeLength = false;
                                            if(EngineConstants.enabled){
                                                DebugLog.info("exvmoseng", "setFileDescriptorsForSend success! "  );

                                            }

                                        }
                                    }

                                } catch (Exception e){
                                    // Any failure before the native call returns leaves
                                    // writeLength true, so the frame still goes out below as a
                                    // normal header and body with no descriptors.
                                    e.printStackTrace();
                                } finally {
                                    // The streams are closed after the native call returns,
                                    // whether or not it succeeded; a failed close is printed and
                                    // the rest are still closed.
                                    for (FileInputStream opened : openedStreams) {
                                        try {
                                            opened.close();
                                        } catch (IOException closeError) {
                                            closeError.printStackTrace();
                                        }
                                    }
                                }

                            }

                            // The body always goes through the stream. The header goes with it
                            // unless the native call has already sent it.
                            OutputStream writeStream = localSocket.getOutputStream();

                            if (writeLength) {
                                writeStream.write(fileLengthBuffer);
                            }
                            writeStream.write(parbuf);
                        }

                    } catch (InterruptedException ie) {
                        // The only normal way out of the loop; the reader's finally triggers it by
                        // interrupting this thread.
                        return;
                    } catch (final Exception ex) {
                        // Other failures affect only the current request. The handler gets message
                        // 6018 with signType and the exception's message, and the loop goes on to
                        // the next request.
                        ex.printStackTrace();
                        Message message=handler.obtainMessage(6018);
                        message.arg1=signType;
                        message.obj=ex.getMessage();
                        message.sendToTarget();
                    }

                }
            } catch (Exception uee) {
                uee.printStackTrace();
            }
        }

    }

    /**
     * The only consumer of incomingQueue. It turns each parsed result into a handler message and
     * exits only when it takes STOP.
     */
    public class ResponseDispatcher implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Object tsk = incomingQueue.take();
                    // An identity check against the private STOP object, which no parser can
                    // return, so the end marker cannot be confused with a real result.
                    if (tsk == STOP) {
                        return;
                    }
                    if (tsk != null) {

                        if (tsk instanceof TransferTask) {
                            TransferTask task = (TransferTask) tsk;
                            int type = task.type;
                            int arg1 = task.arg1;

                            int subType = task.subType;
                            if(EngineConstants.enabled){
                                DebugLog.debug("exvmoseng", "take item form transfor queue " + task);
                            }

                            // Type 0 marks a query from the peer and type 1 a reply, the same
                            // values dispatchPacket reads. Queries are routed by subType and
                            // replies by arg1.
                            switch (type) {

                                case 0:
                                    // The subType cases mirror the query codes in processRomQuery
                                    // that produce a TransferTask; code 25 produces an Integer and
                                    // is handled after this switch.
                                    switch (subType) {
                                        case 7: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6002;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 8: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6006;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 9: {
                                            Message mtest = Message.obtain();
                                            mtest.what = 6007;
                                            mtest.arg1 = task.requestId;
                                            // The sign query is the one message that carries the
                                            // session itself, paired with the task's data, so the
                                            // handler can link this session to the value parseSign
                                            // stored in signType.
                                            mtest.obj = new Pair<>(EngineSession.this, task.data);
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 11:
                                        case 26:
                                        case 27:
                                        case 37: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6008;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 12: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6009;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 14: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6011;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 15: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6012;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 18: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6013;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 19: {
                                            Message mtest = Message.obtain();
                                            mtest.obj = task;
                                            mtest.what = 6014;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 20: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6015;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 40: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6024;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 42: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6026;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 1:
                                    // The cases here use the same codes as processRomResponse's
                                    // switch, each mapped to a fixed handler message code.
                                    switch (arg1) {
                                        case 2: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6004;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 3: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6001;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 4: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6005;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 5: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6000;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 6: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6003;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 13: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6010;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 23: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6017;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 29: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6019;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 36: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6020;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 38: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6021;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 39: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6023;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 41: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6025;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 43: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6027;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 44: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6028;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 45: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6029;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        case 46:
                                            sendToHandler(task,6030);
                                            break;
                                        case 47:
                                            sendToHandler(task,6031);
                                            break;
                                        case 50:
                                            sendToHandler(task,6032);
                                            break;
                                        case 52:
                                            sendToHandler(task,6033);
                                            break;
                                        case 53:
                                            sendToHandler(task,6034);
                                            break;
                                        case 59:
                                            // Code 59 posts two messages for the same task, 6036
                                            // and then 6037, in that order; code 61 posts only
                                            // 6037.
                                            sendToHandler(task,6036);
                                            sendToHandler(task,6037);
                                            break;
                                        case 61:
                                            sendToHandler(task,6037);
                                            break;
                                        case 118: {
                                            Message mtest = Message.obtain();
                                            mtest.obj= task;
                                            mtest.what=6022;
                                            handler.sendMessage(mtest);
                                        }
                                            break;
                                        default:
                                            break;
                                    }

                                    break;

                            }

                        }
                        if(EngineConstants.enabled){
                            DebugLog.debug("exvmoseng", "processParsedMsg reuslt " + tsk);
                        }

                        // Only parseRomTest returns an Integer. The handler gets message 100 with
                        // this session's id as a string, and the request id in tsk itself is not
                        // forwarded.
                        if (tsk instanceof Integer) {
                            if(EngineConstants.enabled){
                                DebugLog.debug("exvmoseng", "processParsedMsg reuslt2 " + tsk);
                            }

                            Message message=Message.obtain();
                            message.obj=new ExFileParcel(sessionId+"");
                            message.what=100;
                            handler.sendMessage(message);

                        }

                    }

                }catch (InterruptedException e){
                    // An interrupt is printed and the loop keeps taking, so only STOP ends this
                    // thread.
                    e.printStackTrace();
                }
            }

        }

    }

}
