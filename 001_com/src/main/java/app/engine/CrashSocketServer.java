package app.engine;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Bundle;

import app.util.FileUtils;
import storage.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashSocketServer {
    public static CrashSocketServer instance = null;
    public static final String SOCKET_NAME = "LOONG_SOCKET_NAME";
    public CrashReporter callback;
    public int vmId;
    public LocalServerSocket serverSocket;
    public SocketReaderThread socketThread;
    private final List<SocketReaderThread> socketThreads = new CopyOnWriteArrayList<>();

    public static synchronized CrashSocketServer getInstance() {
        if (instance == null) {
            instance = new CrashSocketServer();
        }

        return instance;
    }

    public void setCallback(CrashReporter callback) {
        this.callback = callback;
    }

    public void start(ExecutorService executorService, int vmId) {
        this.vmId = vmId;
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    serverSocket = new LocalServerSocket(
                            "vmos" + PathUtil.getVmIdSuffix(vmId) + ":" + CrashSocketServer.SOCKET_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                while (true) {
                    try {
                        while (serverSocket != null) {
                            LocalSocket localSocket = serverSocket.accept();
                            socketThread = new SocketReaderThread(localSocket, CrashSocketServer.this.vmId);
                            socketThreads.add(socketThread);
                            executorService.execute(socketThread);
                        }
                        return;
                    } catch (IOException e) {// ignore
                    }
                }
            }
        });
    }

    public void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // lets the accept loop end instead of retrying on the closed socket
            serverSocket = null;
        }

        if (socketThread != null) {
            socketThread.close();
        }
        for (SocketReaderThread t : socketThreads) {
            t.close();
        }
        socketThreads.clear();
    }

    public class SocketReaderThread extends Thread {
        public static final String CODE_JAVA_CRASH = "101";
        public static final String CODE_NATIVE_CRASH = "103";
        public static final String CODE_ANR = "102";
        public static final String TYPE_JAVA_CRASH = "VMOS_APP_CRASH";
        public static final String TYPE_NATIVE_CRASH = "VMOS_APP_NATIVE_CRASH";
        public static final String TYPE_ANR = "VMOS_APP_ANR";
        public LocalSocket socket;
        public final String tag = "SocketForError";
        public int vmId;
        public InputStream is;
        public boolean running = true;

        public SocketReaderThread(LocalSocket localSocket, int vmId) {
            this.socket = localSocket;
            this.vmId = vmId;

            try {
                this.is = this.socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void close() {
            running = false;
            try {
                this.socket.close();
            } catch (IOException e0) {
            }
            try {
                this.is.close();
            } catch (IOException e1) {
            }
        }

        private boolean isInsideVmDir(File file) {
            try {
                String base = new File(PathUtil.getVmDir(vmId), ".").getCanonicalPath();
                String target = file.getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.equals(base) || target.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }

        public final void dispatchMessage(String log) {
            if (log.contains(TYPE_JAVA_CRASH)) { // JAVA 崩溃
                String processName = null;
                String content = null;
                int processNamePos = log.indexOf("##");
                if (processNamePos != -1) {
                    int start1 = processNamePos + 2;
                    int end1 = log.indexOf("##", start1);
                    if (end1 != -1) {
                        processName = log.substring(start1, end1);
                        content = log.substring(end1 + 2);
                        if (CrashSocketServer.this.callback != null) {
                            CrashSocketServer.this.callback.report(
                                    CODE_JAVA_CRASH, content, processName, this.vmId);
                        }

                        Bundle data = new Bundle();
                        data.putString("crash_type", "app");
                        data.putString("stack_trace", content);
                        data.putString("process_name", processName);
                        EngineEventDispatcher.postEventDefault(1008, data);
                        return;
                    }
                }

                return;
            }

            if (log.contains(TYPE_ANR)) { // ANR 无响应信号
                String processName = null;
                String content = null;
                String traceFilePath = null;
                int processNamePos = log.indexOf("##");
                if (processNamePos != -1) {
                    int start1 = processNamePos + 2;
                    int end1 = log.indexOf("##", start1);
                    if (end1 != -1) {
                        int start2 = end1 + 2;
                        int end2 = log.indexOf("##", start2);
                        if (end1 != -1 && end2 != -1) {
                            traceFilePath = log.substring(start2, end2);
                            content = log.substring(end2 + 2);
                            processName = log.substring(start1, end1);

                            // try append anr trace content
                            if (traceFilePath.startsWith("/")) {
                                traceFilePath = new File(PathUtil.getVmDir(vmId), traceFilePath).getAbsolutePath();
                                File traceFile = new File(traceFilePath);
                                if (traceFile.exists() && isInsideVmDir(traceFile) && traceFile.length() < 1024 * 1024) {
                                    String traceContent = null;
                                    try {
                                        traceContent = FileUtils.readText(traceFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    content += "\n------------------------------------anr trace content------------------------------------\n";
                                    content += traceContent;
                                }
                            }

                            if (CrashSocketServer.this.callback != null) {
                                CrashSocketServer.this.callback.report(
                                        CODE_ANR, content, processName, this.vmId);
                            }
                            Bundle data = new Bundle();
                            data.putString("crash_type", "anr");
                            data.putString("stack_trace", content);
                            data.putString("process_name", processName);
                            EngineEventDispatcher.postEventDefault(1008, data);
                        }
                    }
                }
            } else if (log.contains(TYPE_NATIVE_CRASH)) { // Native Crash 信号
                String processName = null;

                int traceFilePathPos = log.indexOf("##");
                if (traceFilePathPos != -1) {
                    int start2 = traceFilePathPos + 2;
                    String tombstonePath = log.substring(start2);

                    String content = null;
                    // try reading tombstone content
                    if (tombstonePath.startsWith("/")) {
                        File traceFile = new File(PathUtil.getVmDir(vmId), tombstonePath);
                        if (traceFile.exists() && isInsideVmDir(traceFile) && traceFile.length() < 1024 * 1024) {
                            try {
                                content = FileUtils.readText(traceFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // extract the process name
                    final Pattern processNamePattern = Pattern.compile(">>> ([\\.a-zA-Z0-9_]+)[:\\s]");
                    if (content != null) {
                        Matcher matcher = processNamePattern.matcher(content);
                        if (matcher.find()) {
                            processName = matcher.group(1);

                            content = "------------------------------------tombstone content------------------------------------\n" + content;

                            if (CrashSocketServer.this.callback != null) {
                                CrashSocketServer.this.callback.report(
                                        CODE_NATIVE_CRASH, content, processName, this.vmId);
                            }

                            Bundle data = new Bundle();
                            data.putString("crash_type", "native");
                            data.putString("stack_trace", content);
                            data.putString("process_name", processName);
                            EngineEventDispatcher.postEventDefault(1008, data);
                        }
                    }
                }
            }

            return;
        }

        public void run() {
            try {
                while (running) {
                    int b = is.read();
                    if (b < 0) {
                        socket.close();
                        break;
                    }

                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int av = is.available();
                    byte[] buffer = new byte[av + 1];
                    buffer[0] = (byte) b;
                    int tlen = is.read(buffer, 1, av);
                    if (tlen < 0) {
                        socket.close();
                        break;
                    } else {
                        String log = new String(buffer, StandardCharsets.UTF_8);
                        this.dispatchMessage(log);
                    }
                }
            } catch (Exception e) {
                this.close();
            }
            socketThreads.remove(this);
        }
    }
}
