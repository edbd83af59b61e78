/*
 * Keeps a two-way message channel open over a TCP Socket or an Android LocalSocket, with one
 * sender thread and one receiver thread that the constructor starts. Outgoing ExPacket objects go
 * through enqueueRequest into sendQueue, and the sender writes each one as a 4-byte big-endian
 * length followed by the marshalled Parcel bytes. The receiver reads those frames with readPacket,
 * rebuilds a Parcel and passes it to dispatchParcel, which branches on a leading type int: 1 and 3
 * are messages the peer sends on its own, and 0 is a reply matched against pendingRequests. Parsed
 * results become TransferTask objects on the caller-supplied responseQueue, while pongCount,
 * guarded by lock, counts heartbeats that got no answer.
 */
package app.telnemex;

import android.net.LocalSocket;
import android.os.Parcel;
import android.system.Os;
import android.util.ArrayMap;

import app.evralin.EngineConstants;
import app.notify.DebugLog;
import app.transfer.TransferTask;
import com.galtator.evralin.ArgsParcel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class RomSocketConnection {
    /**
     * Used in thread names and log lines to tell connections apart.
     */
    public String label;
    /**
     * Caps the first receive buffer in readPacket; larger frames grow from this size by doubling.
     */
    public static final int BUFFER_SIZE = 8192;
    /**
     * Both streams come from socket when it is non-null; localSocket is used only when socket is
     * null.
     */
    public LocalSocket localSocket;
    public Socket socket;
    /**
     * Sent first as a type-9 packet by sendToken and copied onto most TransferTask results of
     * type-3 messages.
     */
    public int token;
    /**
     * Packets waiting for a type-0 reply, keyed by their token string; every access synchronizes
     * on the map itself.
     */
    public ArrayMap<String, ExPacket> pendingRequests;
    /**
     * Unbounded LinkedBlockingQueue, so put does not wait for space; only the sender thread takes
     * from it.
     */
    public LinkedBlockingQueue<ExPacket> sendQueue;
    /**
     * Supplied by the caller and possibly shared; every parsed result lands here, and stop clears
     * it.
     */
    public LinkedBlockingQueue<Object> responseQueue;
    /**
     * Both thread loops check this at each pass; stop sets it to false.
     */
    public boolean running;
    public Thread senderThread;
    public Thread recevierThread;
    /**
     * Heartbeats counted as unanswered; checkPongTimeout raises it and onPong resets it, both
     * under lock.
     */
    public int pongCount;
    public final Object lock = new Object();


    /**
     * Starts both threads before returning, after every field they read has been assigned;
     * Thread.start makes those assignments visible to the new threads.
     */
    public RomSocketConnection(LocalSocket localSocket, Socket socket, String name, LinkedBlockingQueue<Object> queue, int token) {
        this.pendingRequests = new ArrayMap();
        this.sendQueue = new LinkedBlockingQueue();
        this.running = true;
        this.token = token;
        this.responseQueue = queue;
        this.label = name;
        this.localSocket = localSocket;
        this.socket = socket;
        this.sender = new RomSocketConnection.Sender();
        this.senderThread = new Thread(sender, "ExSender " + this.label);
        this.senderThread.start();
        this.receiver = new RomSocketConnection.Receiver();
        this.recevierThread = new Thread(receiver, "ExReceiver " + this.label);
        this.recevierThread.start();
    }

    public Sender sender;

    /**
     * Drains sendQueue and writes length-prefixed frames; it is the only writer to the output
     * stream, so frames never interleave.
     */
    public class Sender implements Runnable {
        /**
         * Reused for every frame; only the sender thread touches it.
         */
        public byte[] header = new byte[4];

        public Sender() {
        }

        public void run() {
            OutputStream os = null;
            try {
                // 如果 socket 连接不为空，获取输出流
                if (socket != null) {
                    // Picks the output stream by the same socket-before-localSocket rule the
                    // receiver uses.
                    os = socket.getOutputStream();
                } else {
                    // 如果 socket 为空，获取 localSocket 的输出流
                    os = localSocket.getOutputStream();
                }
                // 连接建立后先发送本连接的令牌
                sendToken();
            } catch (IOException ex) {
                // If the stream cannot be obtained, the sender thread ends and nothing queued is
                // ever written.
                ex.printStackTrace();
                return;
            }
            // After an exception in the inner loop (a failed write, or the interrupt from stop),
            // control returns here and carries on only while running is true.
            while (running) {
                try {
                    ExPacket request;

                    // 从发送队列中取出一个数据包
                    while ((request = sendQueue.take()) != null) {
                        // 类型不为 1 的数据包需要等待响应，加入待响应列表
                        if (request.type != 1) {
                            // The request is registered before its bytes are written, so a reply
                            // the receiver reads straight away can already find it in
                            // findAndRemoveRequest.
                            synchronized (pendingRequests) {
                                if (EngineConstants.enabled) {
                                    DebugLog.debug("exvmosR", label + " append " + request.token);
                                }
                                // 将请求加入待响应请求列表中
                                pendingRequests.put(request.token, request);
                            }
                        }

                        // 将请求对应的 Parcel 对象转换为字节数组
                        byte[] data = request.parcel.marshall();
                        // 回收请求对应的 Parcel 对象
                        request.parcel.recycle();
                        // The packet can stay in pendingRequests after this, so it must not keep a
                        // reference to the recycled Parcel.
                        request.parcel = null;

                        // 使用四字节表示数据包的长度，并将其存储到 header 数组中
                        this.header[0] = ((byte) ((data.length >> 24) & 0xFF));
                        // For data.length 300 (0x0000012C) the header is 0x00, 0x00, 0x01, 0x2C,
                        // the same order readPacket decodes.
                        this.header[1] = ((byte) ((data.length >> 16) & 0xFF));
                        this.header[2] = ((byte) ((data.length >> 8) & 0xFF));
                        this.header[3] = ((byte) (data.length & 0xFF));

                        // 先将 header 数组写入到输出流中，然后再将数据包的内容写入输出流中
                        os.write(header);
                        // Header and body are written back to back, so the peer can read exactly
                        // data.length bytes after the 4-byte length.
                        os.write(data);
                    }
                } catch (Exception e) {
                    // The failing packet is not retried; only the log and stack trace record it.
                    if (EngineConstants.enabled) {
                        DebugLog.info("exvmosR", "rom socket error " + e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reads frames until end of stream or an I/O error and dispatches each one on this thread, so
     * all parsing and responseQueue puts happen in arrival order.
     */
    public class Receiver implements Runnable {
        /**
         * 监听socket读取信息，阻塞循环读取解析指令，start()之后执行的地方
         */
        public Receiver() {
        }

        public void run() {
            try {
                InputStream is;
                // 定义一个输入流
                if (socket != null) {
                    is = socket.getInputStream();
                } else {
                    is = localSocket.getInputStream();
                }


                //开启循环
                while (running) {

                    //开始将数据读取放入 p 中
                    byte[] p = readPacket(is);

                    //如果p为空，直接退出
                    if (p == null) {
                        // A null frame (end of stream or negative length) ends the receiver thread
                        // for good; nothing here reconnects.
                        return;
                    }


                    // 将读到的字节还原为 Parcel
                    Parcel parcel = Parcel.obtain();
                    // After unmarshall the read position is reset to the start so dispatchParcel
                    // reads the type int from the first byte.
                    parcel.unmarshall(p, 0, p.length);
                    parcel.setDataPosition(0);


                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", label + " Read packet: " + p.length + " bytes");
                    }
                    //解析数据包
                    dispatchParcel(parcel);
                    //回收背包
                    parcel.recycle();
                }
            } catch (IOException e) {
                // Any I/O error, including one caused by close or stop, ends the receiver thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the pending packet for the serial and removes it in one locked step, so a serial can
     * be matched at most once; returns null if nothing is pending under that key.
     */
    public final ExPacket findAndRemoveRequest(String serialString) {
        ExPacket pendingRequest;
        // 加锁，保证线程安全
        synchronized (this.pendingRequests) {
            // 打印日志，表示正在处理请求
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", label + "findAndRemoveRequestFromList " + serialString + " in " + pendingRequests);
            }
            // 根据序列号查询请求对象
            pendingRequest = this.pendingRequests.get(serialString);
            // 如果查询到了请求对象，则将其从请求列表中移除
            if (pendingRequest != null) {
                // Removal makes a later lookup for the same serial return null, which
                // checkPongTimeout relies on.
                this.pendingRequests.remove(serialString);
            }
        }
        // 打印日志，表示请求对象已处理完成
        if (EngineConstants.enabled) {
            // This log reads pendingRequests outside the lock and serves only as a diagnostic.
            DebugLog.debug("exvmosR", label + " find " + serialString + " as  " + pendingRequest + ",remove from " + pendingRequests);
        }
        // 返回查询到或未查询到的请求对象
        return pendingRequest;
    }


    /**
     * Returns exactly one frame body, or null on end of stream or a negative length; partial reads
     * are handled by looping until every byte has arrived.
     */
    public final byte[] readPacket(InputStream is) throws IOException {
        int needRead = 4;
        byte[] bl = new byte[needRead];
        int haveRead = 0;
        do {
            // read may return fewer bytes than asked; haveRead moves the offset and needRead
            // shrinks, so offset plus length never passes the 4-byte array.
            int read = is.read(bl, haveRead, needRead);
            if (read < 0) {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", label + " Hit EOS reading message length");
                }
                return null;
            }
            haveRead += read;
            needRead -= read;
        } while (needRead > 0);///当needRead<=0时循环结束
        // Big-endian decode: bytes 00 00 01 2C give 0x12C = 300.
        int messageLength = (0xFF & bl[0]) << 24 | (0xFF & bl[1]) << 16 | (0xFF & bl[2]) << 8 | 0xFF & bl[3];
        // A first byte with its top bit set makes the int negative, for example 0x80000000; such a
        // frame is refused with null.
        if (messageLength < 0) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", label + " Invalid message length " + messageLength);
            }
            return null;
        }
        // 缓冲区随实际收到的数据逐步扩大，不按声明长度一次性分配
        byte[] p = new byte[Math.min(messageLength, BUFFER_SIZE)];
        // A zero length gives an empty array and skips the loop, so an empty body is valid.
        needRead = messageLength;
        int index = 0;
        while (needRead > 0) {
            // Grows only when the buffer is full. For messageLength 20000: 8192, then min(20000,
            // 16384) = 16384, then min(20000, 32768) = 20000; the long cast keeps the doubling
            // from overflowing int.
            if (index == p.length) {
                p = Arrays.copyOf(p, (int) Math.min((long) messageLength, (long) p.length * 2));
            }
            // Reads only into the free tail of the current buffer, so count never exceeds
            // needRead.
            int count = is.read(p, index, p.length - index);
            if (count < 0) {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", label + " Hit EOS reading message.  messageLength=" + messageLength + " remaining=" + needRead);
                }
                return null;
            }
            index += count;
            needRead -= count;
        }
        // Growth stops at messageLength, so the returned array's length equals the declared length
        // exactly.
        return p;
    }

    /**
     * Callable from any thread; if the caller is interrupted while putting, the packet is not
     * queued and only a stack trace shows it.
     */
    public void enqueueRequest(ExPacket packet) {
        try {
            sendQueue.put(packet); //如果队列为满而且没有空位数置，就会阻塞
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the sender thread once its stream is open; packets queued by other code before then
     * are written ahead of it. Type 9 is not 1, so this packet is also recorded in
     * pendingRequests.
     */
    public final void sendToken() {
        ExPacket request = new ExPacket(9);
        // 将当前令牌写入请求的数据包中
        request.parcel.writeInt(token);
        // 将请求加入发送队列中
        enqueueRequest(request);
    }

    public Receiver receiver;

    /**
     * Reads the leading type int; types other than 0, 1 and 3 are consumed and silently dropped.
     */
    public final void dispatchParcel(Parcel parcel) {
        /**
         * 读取int类型数据
         */
        int type = parcel.readInt();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", label + " processResponse type: " + type);
        }
        if (type == 1) {
            processUnsolicited(parcel, type);
        } else if (type == 3) {
            processUnsolicitedQuerry(parcel, type);
        } else if (type == 0) {
            processSolicited(parcel, type);
        }
    }

    /**
     * 处理主动上报的消息，解析结果放入 responseQueue
     */
    public final void processUnsolicited(Parcel parcel, int type) {
        // The second int is the command code; every result built here carries serial "0" because
        // these messages answer no request.
        int response = parcel.readInt();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", " processUnsolicited response " + response);
        }
        Object ret = null;
        try {
            // Each case must read the payload layout the peer wrote for that code; -25 only logs
            // and yields null, and 62 reads no payload at all.
            switch (response) {
                case -25:
                    ret = handleTestData(parcel);
                    break;
                case 1:
                    ret = buildPlainResponse(type, response, "0", parcel);
                    break;
                case 10:
                    ret = buildDataResponse(type, response, "0", parcel);
                    break;
                case 22:
                    ret = buildMessageNumberResponse(type, response, "0", parcel);
                    break;
                case 16:
                    ret = buildNoArgsResponse(type, response, "0", parcel);
                    break;
                case 17:
                    ret = buildDataOnlyResponse(type, response, "0", parcel);
                    break;
                case 48:
                case 49:
                case 51:
                case 54:
                case 55:
                    ret = buildDescNumResponse(type, response, parcel);
                    break;
                case 62:
                    ret = buildZeroResponse(type, response);
                    break;
                // Any code not listed is parsed as an ArgsParcel whose desc is copied, so an
                // unknown code with a different layout throws and is dropped.
                default:
                    ret = buildDescOnlyResponse(type, response, "0", parcel);
                    break;
            }
        } catch (Exception e) {
            // 解析失败时忽略该消息
        }
        // Exceptions from the builders are swallowed above, leaving ret null, so a malformed
        // message is dropped without a trace.
        if (ret != null) {
            try {
                this.responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only desc from the ArgsParcel; unlike most type-3 builders it leaves token unset on
     * the result.
     */
    public final Object buildDataOnlyResponse(int type, int command, String sn, Parcel parcel) {

        ArgsParcel argsParcel = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, argsParcel.desc, -1, -1);
        return ret;
    }

    /**
     * Copies desc and event and stamps this connection's token, so the consumer can tell which
     * connection produced the result.
     */
    public final Object buildStringParamsResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseStringParams " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.event, -1);
        ret.token = token;
        return ret;
    }

    public final Object buildLikeQueryResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolQueryFilesByLike " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, -1, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Reads nothing from the parcel; the result carries only type and command.
     */
    public final Object buildZeroResponse(int type, int command) {
        return new TransferTask(type, command, -1, "0", 0, null, -1, -1);
    }

    /**
     * Copies desc and num; used for command codes 48, 49, 51, 54 and 55 with serial "0".
     */
    public final Object buildDescNumResponse(int type, int command, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        return new TransferTask(type, command, -1, "0", 0, strObj.desc, strObj.num, -1);
    }

    public final Object buildUninstallNotifyResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolUnInstallApk " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, -1, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Consumes an int and a string only to log them; returning null keeps anything from reaching
     * responseQueue.
     */
    public final Object handleTestData(Parcel parcel) {
        int code = parcel.readInt();
        String text = parcel.readString();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", " responseUnsilTest data " + code + " txt " + text);
        }
        return null;
    }

    /**
     * Answers at once by queuing an ExPacket with the same serial and command 100; returns null,
     * so the consumer sees nothing.
     */
    public final Object handleQueryTest(String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsilQurryTest " + strObj.toString());
        }
        // 以相同序列号回复命令 100
        enqueueRequest(new ExPacket(sn, 100));
        return null;
    }

    /**
     * Reads the int and string a command-25 reply carries and only logs them.
     */
    public final Object handleTestResponse(Parcel parcel) {
        int code = parcel.readInt();
        String text = parcel.readString();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", code + " responseTest " + text);
        }
        return null;
    }

    public final Object buildDescResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseDesc " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.event, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Ignores the parcel, so any payload after the command int is left unread.
     */
    public final Object buildPlainResponse(int type, int command, String sn, Parcel parcel) {
        return new TransferTask(type, command, -1, sn, 0, null, -1, -1);
    }

    /**
     * Same shape as buildPlainResponse; used for command 16 among messages of type 1.
     */
    public final Object buildNoArgsResponse(int type, int command, String sn, Parcel parcel) {
        return new TransferTask(type, command, -1, sn, 0, null, -1, -1);
    }

    public final Object buildInstallQueueResponse(int type, int command, String sn, Parcel data) {
        ArgsParcel strObj = data.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolQueryInstallQueue " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, -1, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Attaches file descriptors to the result: received as ancillary data on a LocalSocket, or
     * opened locally from krnDesc on a TCP socket.
     */
    public final Object buildInstallApkResponse(int type, int command, String sn, Parcel data) {
        ArgsParcel strObj = data.readParcelable(ArgsParcel.class.getClassLoader());
        FileDescriptor[] arrayOfFileDescriptor = null;
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "get bdescriptor responseUnsolInstallApk  ");
        }
        try {
            if (socket == null) {
                // Takes whatever descriptors the LocalSocket has received as ancillary data at
                // this point; null when none came.
                arrayOfFileDescriptor = localSocket.getAncillaryFileDescriptors();
            } else {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR",
                            "responseUnsolInstallApk : args.mDesc = " + strObj.desc + " args.mKrnDesc = " + strObj.krnDesc);
                }
                // TCP cannot carry descriptors, so the path in krnDesc is opened here with flags 0
                // (O_RDONLY); a missing file leaves the array null.
                File file = new File(strObj.krnDesc);
                if (file.exists()) {
                    FileDescriptor fd = Os.open(strObj.krnDesc, 0, 0);
                    if (fd != null) {
                        arrayOfFileDescriptor = new FileDescriptor[1];
                        arrayOfFileDescriptor[0] = fd;
                    } else {
                        arrayOfFileDescriptor = null;
                    }
                } else {
                    arrayOfFileDescriptor = null;
                }
            }

            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "getAncillaryFileDescriptors arr is : " + arrayOfFileDescriptor);
            }
            if (arrayOfFileDescriptor != null) {
                // Reflection on getInt$ serves only to log the numeric descriptor values; a
                // failure here is caught after the array is set, so the descriptors are still
                // attached.
                Method qMethodGetInt = FileDescriptor.class.getMethod("getInt$");
                qMethodGetInt.setAccessible(true);
                int cnt = arrayOfFileDescriptor.length;
                for (int n = 0; n < cnt; n++) {
                    FileDescriptor fd = arrayOfFileDescriptor[n];
                    Integer qInt = (Integer) qMethodGetInt.invoke(fd);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "get FileDescriptor: " + qInt);
                    }
                }
            }
        } catch (java.lang.Exception ex) {
            // An exception from Os.open lands here with the array still null, so the result
            // carries no descriptors.
            ex.printStackTrace();
        }
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "lchdsc responseUnsolInstallApk " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.num, -1);
        // The consumer gets the descriptors as a list, or null when none were obtained.
        ret.fileDescriptors = arrayOfFileDescriptor != null ? Arrays.asList(arrayOfFileDescriptor) : null; //将文件描述符反馈回去
        ret.token = token;
        return ret;
    }

    public final Object buildUninstallApkResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolUnInstallApk " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.num, -1);
        ret.token = token;
        return ret;
    }

    public final Object buildLaunchAppResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolQueryLaunchApp " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.event, -1);
        ret.token = token;
        return ret;
    }

    public final Object buildStartRomIntentFromJsonResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseStartRomIntentFromJson " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.event, -1);
        ret.token = token;
        return ret;
    }


    /**
     * Type-3 messages carry a subtype int and then a serial string, which each result echoes back;
     * unknown subtypes return at once without reading further.
     */
    public final void processUnsolicitedQuerry(Parcel parcel, int type) {
        int subType = parcel.readInt();
        String serial = parcel.readString();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", " processUnsolicitedQuerry response " + subType + ",serial:" + serial);
        }

        Object ret = null;

        try {
            switch (subType) {
                // The only subtype answered on this connection directly instead of through
                // responseQueue.
                case -26:
                    ret = handleQueryTest(serial, parcel);
                    break;
                case 2:
                    // Subtypes 2, 4, 38, 59 and 61 build results from num in the slot where the
                    // other builders place desc.
                    ret = buildRomPkgListResponse(type, subType, serial, parcel);
                    break;
                case 3:
                    // Subtype 3 also fetches file descriptors; see buildInstallApkResponse.
                    ret = buildInstallApkResponse(type, subType, serial, parcel);
                    break;
                case 4:
                    ret = buildFilesByTypeResponse(type, subType, serial, parcel);
                    break;
                case 5:
                    ret = buildLikeQueryResponse(type, subType, serial, parcel);
                    break;
                case 6:
                    ret = buildSetPropertyResponse(type, subType, serial, parcel);
                    break;
                case 13:
                    ret = buildUninstallApkResponse(type, subType, serial, parcel);
                    break;
                case 23:
                    ret = buildLaunchAppResponse(type, subType, serial, parcel);
                    break;
                case 29:
                    ret = buildInstallQueueResponse(type, subType, serial, parcel);
                    break;
                case 36:
                    ret = buildStartRomIntentResponse(type, subType, serial, parcel);
                    break;
                case 39:
                    ret = buildUninstallNotifyResponse(type, subType, serial, parcel);
                    break;
                case 41:
                    ret = buildStartRomIntentFromJsonResponse(type, subType, serial, parcel);
                    break;
                case 43:
                    ret = buildStringParamsResponse(type, subType, serial, parcel);
                    break;
                // Subtype 16 shares this builder with 44 to 53, copying desc and event with the
                // token.
                case 16:
                case 44:
                case 45:
                case 46:
                case 47:
                case 50:
                case 52:
                case 53:
                    ret = buildDescResponse(type, subType, serial, parcel);
                    break;
                case 38:
                case 59:
                case 61:
                    ret = buildDisplayInfoResponse(type, subType, serial, parcel);
                    break;
                case 118:
                    ret = buildRomPkgResponse(type, subType, serial, parcel);
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            // 解析失败时忽略该消息
        }

        // As in processUnsolicited, a builder exception leaves ret null and the message is
        // dropped.
        if (ret != null) {
            try {
                this.responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies desc and num and stamps the token; used for subtype 118.
     */
    public final Object buildRomPkgResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", strObj + " responseUnsolReadRomPkg " + token);
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.num, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Passes num and event, leaving the last slot -1.
     */
    public final Object buildRomPkgListResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", strObj + " responseUnsolReadRomPkgList " + token);
        }

        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.num, strObj.event, -1);
        ret.token = token;
        return ret;
    }

    /**
     * Copies desc only, with no token; used for type-1 command 10.
     */
    public final Object buildDataResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, -1, -1);
        return ret;
    }

    /**
     * Passes num with -1 in both numeric slots and stamps the token.
     */
    public final Object buildDisplayInfoResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", strObj + " responseUnsolReadDisplayInfo " + token);
        }

        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.num, -1, -1);
        ret.token = token;
        return ret;
    }
    /**
     * The only builder that fills all three value slots: desc, num and event.
     */
    public final Object buildSetPropertyResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolSetProperty --------------" + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.num, strObj.event);
        ret.token = token;
        return ret;
    }
    /**
     * Passes num as the value with no event, and stamps the token.
     */
    public final Object buildFilesByTypeResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolQueryFilesByType " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.num, -1, -1);
        ret.token = token;
        return ret;
    }
    /**
     * A reply frame holds the serial, an error int, then an optional payload; the matching pending
     * request is removed and returned, or null when no request is pending under that serial.
     */
    public final ExPacket processSolicited(Parcel parcel, int type) {
        String serial = parcel.readString();
        int error = parcel.readInt();
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", this.label + " processSolicited serial: " + serial + ",error:" + error);
        }
        ExPacket request = findAndRemoveRequest(serial); //加锁查找并移除待响应请求
        if ((request == null) && (EngineConstants.enabled)) {
            DebugLog.debug("exvmosR", this.label + "Unexpected solicited response! sn: " + serial + " error: " + error);
        }
        Object ret = null;
        // The payload is parsed only on success or when bytes remain; for error 5 with nothing
        // left, parsing is skipped but the request is still removed and returned.
        if ((error == 0) || (parcel.dataAvail() > 0)) {
            try {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", "processSolicited " + request.command);
                }
                // Only commands 25 and 8 produce anything; other replies just clear their pending
                // entry.
                switch (request.command) {
                    case 25:
                        ret = handleTestResponse(parcel);
                        break;
                    case 8:
                        ret = buildSolicitedResponse(type, request.command, serial, error, parcel);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
        }

        if (ret != null) {
            try {
                this.responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * Places the original request's command in the third slot and keeps the peer's error code,
     * with -1 as the command argument.
     */
    public final Object buildSolicitedResponse(int type, int command, String sn, int error, Parcel parcel) {
        return new TransferTask(type, -1, command, sn, error, null, -1, -1);
    }


    /**
     * 记录一次未收到回应的心跳，达到 2 次时输出日志。
     *
     * @param sn 心跳回应的序列号sn
     * @return 目前回应超时的次数
     */
    public int checkPongTimeout(String sn) {
        // 首先获取待响应的心跳请求ExPacket
        ExPacket ping = findAndRemoveRequest(sn);

        // A ping counts as missed only while its serial is still pending; a reply removes it, and
        // removing it here means a second check of the same serial adds nothing. Two missed pings
        // in a row make pongCount 2 and log.
        if (ping != null) {
            // 加锁以保证并发安全
            synchronized (lock) {
                // 回应超时次数加一
                pongCount++;

                // 如果超时回应次数达到两次，则输出日志
                if (pongCount >= 2) {
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "pong timeout too many times, to close sokcet, and reconnect");
                    }
                }
            }
        }

        // Read outside lock, so the value can already include a change from onPong on another
        // thread.
        return pongCount;
    }


    //断开socket连接，输入流，输出流,localsocket等
    public void close() {
        // Shuts down each direction before closing; the fields are nulled in finally even on
        // error, so a later close or stop skips them. close leaves running untouched.
        if (localSocket != null) {
            try {
                //关闭向localSocket 写入数据流
                localSocket.shutdownOutput();
                // 关闭从localSocket 接收数据流
                localSocket.shutdownInput();
                //套接字连接断开
                localSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                localSocket = null;
            }
        }

        // Same steps for the TCP socket; both branches run when both fields are set.
        if (socket != null) {
            try {
                //关闭向socket 写入数据流
                socket.shutdownOutput();
                // 关闭从socket 接收数据流
                socket.shutdownInput();
                //套接字连接断开
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    /**
     * Copies desc only, with no token; used for type-1 command 22.
     */
    public final Object buildMessageNumberResponse(int type, int command, String sn, Parcel parcel) {

        ArgsParcel argsParcel = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        TransferTask ret = new TransferTask(type, command, -1, sn, 0,
                argsParcel.desc, -1, -1);
        return ret;
    }

    /**
     * Default builder for type-1 codes not listed in the switch.
     */
    public final Object buildDescOnlyResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel descObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, descObj.desc, -1, -1);
        return ret;
    }

    /**
     * Sets running false before interrupting, so the sender, woken from take by the interrupt,
     * sees the flag and leaves its loop; the receiver ends once closing the socket makes its read
     * fail.
     */
    public void stop() {
        running = false;
        if (senderThread != null) {
            senderThread.interrupt();
        }
        try {
            if (sendQueue != null) {
                // Clearing the queues and pendingRequests discards unsent packets and unmatched
                // requests; responseQueue is cleared too, which other holders of that queue will
                // see.
                sendQueue.clear();
            }

            if (responseQueue != null) {
                responseQueue.clear();
            }

            if (pendingRequests != null) {
                pendingRequests.clear();
            }

            if (this.localSocket != null) {
                this.localSocket.close();
            }

            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a heartbeat reply arrives; resetting under lock means the next checkPongTimeout
     * counts from zero.
     */
    public void onPong(String sn) {
        synchronized (lock) {
            pongCount = 0; //重置

            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "processHeartBeat " + sn + " pong mPongCount " + pongCount);
            }
        }
    }

    /**
     * Copies desc and event and stamps the token; used for subtype 36.
     */
    public final Object buildStartRomIntentResponse(int type, int command, String sn, Parcel parcel) {
        ArgsParcel strObj = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "responseUnsolStartRomIntent " + strObj.toString());
        }
        TransferTask ret = new TransferTask(type, command, -1, sn, 0, strObj.desc, strObj.event, -1);
        ret.token = token;
        return ret;
    }

}
