/*
 * Inspects and manages the processes that share this app's Linux user id, using /proc and
 * ActivityManager. Process lists come from two sources: getAppProcesses asks ActivityManager,
 * while getNativeProcessesByUid, listProcesses and readProcessInfo parse /proc/<pid>/status and
 * cmdline. getAllProcesses merges the ActivityManager list with the getNativeProcessesByUid scan
 * into one deduplicated list. getChildPids stores that merged list in the static processes field,
 * then walks parent links through collectDescendants and findChildPids, which read it. killOthers
 * and killExcept end every same-uid process except the caller and a keep-list; ProcessInfo2 holds
 * one process, ordered by pid and equal by pid and uid.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import log.Logger;

public class ProcessUtil {
    public static String TAG = "t";
    /**
     * Shared between getChildPids, which fills it, and findChildPids, which reads it;
     * findChildPids throws NullPointerException if called before any getChildPids.
     */
    public static List<ProcessInfo2> processes;

    public static List<Integer> getChildPids(Context context, int pid) {
        ArrayList<Integer> list = new ArrayList<>();
        processes = getProcessesByUid(context, Process.myUid());
        // The result lists direct children first, then for each child its own descendants, and
        // never includes pid itself; every parent lookup rereads /proc.
        collectDescendants(list, pid);
        return list;
    }

    public static List<ProcessUtil.ProcessInfo2> getCurrentUserProcesses() {
        return listProcesses(Process.myUid());
    }

    /**
     * Only two generations are found: the direct children of ppid, plus processes whose parent is
     * one of those children; deeper descendants and ppid itself are left out.
     */
    public static List<ProcessUtil.ProcessInfo2> getDescendants(int ppid) {
        List<ProcessUtil.ProcessInfo2> infos = getCurrentUserProcesses();
        List<Integer> pds = new ArrayList<>();

        for (ProcessUtil.ProcessInfo2 info : infos) {
            if (info.ppid != null && info.ppid == ppid) {
                pds.add(info.pid);
            }
        }

        List<ProcessUtil.ProcessInfo2> ret = new ArrayList<>();

        for (ProcessUtil.ProcessInfo2 info : infos) {
            if (pds.contains(info.pid) || (info.ppid != null && pds.contains(info.ppid))) {
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Returns the first two kernel release numbers packed into three digits, or 100 when the
     * property is empty, has no separator, or cannot be parsed.
     */
    public static int getOsVersion() {
        String versionStr = System.getProperty("os.version");
        int version = 100;
        if (TextUtils.isEmpty(versionStr)) {
            return version;
        } else {
            int index = versionStr.indexOf(46);
            if (index != -1) {
                try {
                    index = versionStr.indexOf(46, index + 1);
                    String str;
                    if (index != -1) {
                        str = versionStr.substring(0, index);
                    } else {
                        str = versionStr;
                    }

                    // The kept prefix, e.g. 4.14 from 4.14.111, loses its separators when it is
                    // four or more characters long, giving 414; shorter prefixes such as 4.9 get a
                    // 0 in place of the separator, giving 409. A two-character prefix like 5.
                    // becomes 50, substring(0, 3) throws, and 100 stays.
                    if (str.length() >= 4) {
                        str = str.replace(".", "").substring(0, 3);
                    } else {
                        str = str.replace(".", "0").substring(0, 3);
                    }

                    version = Integer.parseInt(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return version;
        }
    }

    public static List<ProcessInfo2> getProcessesByUid(Context context, int uid) {
        return getAllProcesses(context, uid);
    }

    public static List<ProcessInfo2> getNativeProcessesByUid(int uid) {
        List<ProcessInfo2> list = new ArrayList<>();
        File proc = new File("/proc");
        File[] files = proc.listFiles();
        if (files == null) {
            return list;
        } else {
            for (File file : files) {
                // Only numeric /proc entries are process directories; names like self are skipped.
                if (isAllDigits(file.getName())) {
                    File status = new File("/proc/" + file.getName() + "/status");
                    if (status.exists()) {
                        BufferedReader reader = null;

                        try {
                            reader = new BufferedReader(new FileReader(status));

                            String line;
                            while ((line = reader.readLine()) != null) {
                                // The Uid line holds the real, effective, saved and filesystem ids
                                // separated by tabs, and only the last one is compared. A line
                                // under three characters throws, which ends the reading of this
                                // process through the catch.
                                if (line.substring(0, 3).equalsIgnoreCase("Uid")) {
                                    line = line.substring(line.lastIndexOf("\t") + 1).trim();
                                    int hasUid = Integer.parseInt(line);
                                    if (hasUid == uid) {
                                        // ppid and rss stay null for entries found this way.
                                        ProcessInfo2 info = new ProcessInfo2();
                                        info.pid = Integer.parseInt(file.getName());
                                        info.uid = uid;
                                        info.processName = getProcessName(info.pid);
                                        list.add(info);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }

                        }
                    }
                }
            }

            new StringBuilder().append("getNativeProcessesByUid() returned: \n").append(list);
            return list;
        }
    }

    /**
     * Returns the Ppid value as text, or null when the status file cannot be opened or has no Ppid
     * line; findChildPids compares it as a string.
     */
    public static String getParentPid(String pid) {
        String status = "/proc/" + pid + "/status";
        File statusF = new File(status);
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(statusF));
        } catch (Exception e) {
            return null;
        }

        String line;
        try {
            while ((line = br.readLine()) != null) {
                if (line.substring(0, 4).equalsIgnoreCase("Ppid")) {
                    line = line.substring(line.lastIndexOf("\t") + 1);
                    br.close();
                    return line;
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    public static String readStatusField(int pid, String fieldName) {
        String statusPath = "/proc/" + pid + "/status";
        File statusFile = new File(statusPath);
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(statusFile));
        } catch (Exception e) {
            return null;
        }

        String line;
        try {
            while ((line = br.readLine()) != null) {
                // Matching is by prefix and the first match wins, so a name such as Vm matches
                // whichever Vm line comes first; the value is the text after the last tab,
                // including any spaces and unit.
                if (line.startsWith(fieldName)) {
                    line = line.substring(line.lastIndexOf("\t") + 1);
                    br.close();
                    return line;
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    public static String getProcessName(int pid) {
        return readCmdline(String.valueOf(pid));
    }

    public static String readCmdline(String pid) {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline separates arguments with NUL characters and has no line break, so the first
            // line is the whole command line; trim strips the trailing NUL, leaving the arguments
            // joined by NULs. An empty or missing file gives null.
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }

            return line;
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static List<ProcessInfo2> listProcesses(Integer uid) {
        List<ProcessInfo2> list = new ArrayList<>();
        File proc = new File("/proc");
        // The filter keeps all-digit names, so parseInt below gets only pid directories.
        File[] pidDirs = proc.listFiles((dir, name) -> {
            return isPidDirectory(dir, name);
        });
        if (pidDirs != null) {
            for (File pidDir : pidDirs) {
                int pid = Integer.parseInt(pidDir.getName());
                ProcessInfo2 info = readProcessInfo(pid);
                // A null uid keeps every process. A process that exits between listing and reading
                // gives null and is dropped, as is one whose status had no Uid line.
                if (info != null && (uid == null || info.uid != null && info.uid.intValue() == uid.intValue())) {
                    list.add(info);
                }
            }
        }

        return list;
    }

    public static List<ProcessInfo2> getAllProcesses(Context context, int uid) {
        // Both lists go into one set, so entries with the same pid and uid are kept once; the
        // ActivityManager entry is added first and the HashSet keeps it, with its reported name.
        // If getAppProcesses throws, the /proc scan is skipped and an empty list comes back. The
        // order of the result is unspecified.
        Set<ProcessInfo2> sets = new HashSet<>();

        try {
            sets.addAll(getAppProcesses(context, uid));
            sets.addAll(getNativeProcessesByUid(uid));
        } catch (Exception e) {
            Logger.error(e);
        }

        return new ArrayList<>(sets);
    }

    public static String getPidByName(String filterName) {
        // Quote the name so it is passed to grep as a single literal argument.
        String quotedName = "'" + String.valueOf(filterName).replace("'", "'\\''") + "'";
        // A single quote inside the name becomes '\'' so the shell cannot end the quoting early,
        // and a null name is searched as the text null. The awk step prints the second column, the
        // pid, of the first matching ps line.
        String cmd = "ps -ef|grep " + quotedName + "|awk 'NR==1{print $2}'";
        return ShellUtil.execForOutput(cmd);
    }

    public static List<ProcessInfo2> getAppProcesses(Context context, int uid) {
        List<ProcessInfo2> list = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : processes) {
            // Only entries for the given uid are kept; ppid and rss are left null.
            if (appProcessInfo.uid == uid) {
                ProcessInfo2 info = new ProcessInfo2();
                info.pid = appProcessInfo.pid;
                info.uid = appProcessInfo.uid;
                info.processName = appProcessInfo.processName;
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Ends every process of this uid except the caller and the pids in more, which must be
     * non-null.
     */
    public static void killOthers(Context context, List<Integer> more) {
        int pid = Process.myPid();

        for (ProcessInfo2 info : getProcessesByUid(context, Process.myUid())) {
            if (info.pid != pid && !more.contains(info.pid)) {
                Process.killProcess(info.pid);
            }
        }

    }

    /**
     * Processes whose name equals any entry in less survive, as does the caller; null entries
     * match nothing, and a process with an unknown name is killed.
     */
    public static void killExcept(Context context, String... less) {
        int pid = Process.myPid();

        for (ProcessInfo2 info : getProcessesByUid(context, Process.myUid())) {
            if (info.pid == pid) {
                continue;
            }

            boolean containes = false;
            for (String name : less) {
                if (name != null && name.equals(info.processName)) {
                    containes = true;
                    break;
                }
            }

            if (!containes) {
                Process.killProcess(info.pid);
            }
        }
    }

    public static ProcessUtil.ProcessInfo2 readProcessInfo(int pid) {
        File statusFile = new File("/proc/" + pid + "/status");
        if (statusFile.exists()) {
            ProcessUtil.ProcessInfo2 info = new ProcessUtil.ProcessInfo2();
            info.pid = pid;
            info.processName = getProcessName(pid);
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(statusFile));
                boolean ppid = false;
                boolean uid = false;
                boolean rss = false;

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are lowercased so the field names match whatever their case.
                    line = line.toLowerCase();
                    String value;
                    if (line.startsWith("ppid:")) {
                        value = line.substring(line.lastIndexOf("\t") + 1);
                        info.ppid = Integer.parseInt(value);
                        ppid = true;
                    } else if (line.startsWith("uid:")) {
                        value = line.substring(line.lastIndexOf("\t") + 1).trim();
                        info.uid = Integer.parseInt(value);
                        uid = true;
                    } else {
                        if (!line.startsWith("vmrss:")) {
                            continue;
                        }

                        // VmRSS is given in kB, so VmRSS: 12345 kB yields 12345 * 1024 = 12641280
                        // bytes.
                        value = line.split(":")[1].trim();
                        String[] parts = value.split(" ");
                        info.rss = Long.parseLong(parts[0]) * 1024L;
                        rss = true;
                    }

                    // Reading stops once all three fields are found; processes with no VmRSS line,
                    // such as kernel threads, are read to the end with rss left null.
                    if (ppid && uid && rss) {
                        break;
                    }
                }
            } catch (IOException e) {
                // Read and parse failures return the fields filled so far instead of null.
                return info;
            } catch (Exception e) {
                Logger.warn(e);
                return info;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return info;
        } else {
            return null;
        }
    }

    public static List<Integer> findChildPids(int parentPid) {
        List<Integer> list = new ArrayList<>();
        String parentPidStr = parentPid + "";

        // Each entry in processes costs one status-file read; a process that has exited yields
        // null and no match.
        for (ProcessUtil.ProcessInfo2 info : processes) {
            String pid = "" + info.pid;
            String ppid = getParentPid(pid);
            if (TextUtils.equals(parentPidStr, ppid)) {
                list.add(info.pid);
            }
        }

        return list;
    }

    public static boolean isNumeric(String str) {
        return Pattern.matches("^\\d+$", str);
    }

    /**
     * Recurses once per child found; a pid with no children ends the branch.
     */
    public static void collectDescendants(List<Integer> list, int pid) {
        List<Integer> child = findChildPids(pid);
        if (child.size() > 0) {
            list.addAll(child);

            for (Integer childPid : child) {
                collectDescendants(list, childPid);
            }
        }

    }

    public static boolean isPidDirectory(File f, String name) {
        return isNumeric(name);
    }

    /**
     * Scans from the last character back; an empty name returns true, 123 returns true and self
     * returns false.
     */
    public static boolean isAllDigits(String name) {
        int i = name.length();

        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(name.charAt(i)));

        return false;
    }

    /**
     * Only pid and uid define equality and hash, so entries that differ only in ppid, rss or name
     * count as one set entry.
     */
    public static class ProcessInfo2 implements Comparable {
        public int pid;
        public Integer ppid;
        public Integer uid;
        public Long rss;
        public String processName;

        public ProcessInfo2() {
        }

        /**
         * Ordering uses pid alone; null or a non-ProcessInfo2 argument compares as pid 0.
         */
        @Override
        public int compareTo(Object another) {
            int pid1 = 0;
            if (another != null && another instanceof ProcessUtil.ProcessInfo2) {
                pid1 = ((ProcessUtil.ProcessInfo2) another).pid;
            }

            return Integer.compare(this.pid, pid1);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                ProcessUtil.ProcessInfo2 that = (ProcessUtil.ProcessInfo2) o;
                return this.pid != that.pid ? false : Objects.equals(this.uid, that.uid);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(new Object[]{this.pid, this.uid});
        }

        @Override
        public String toString() {
            return "ProcessInfo{pid=" + this.pid + ", ppid=" + this.ppid + ", uid=" + this.uid + ", rss=" + this.rss + ", processName='" + this.processName + '\'' + '}';
        }
    }
}
