/*
 * Drives a bundled 7-Zip executable as a child process to list, read, test for, extract and
 * compress archive entries. Each operation builds an argument array that starts with a "7z"
 * placeholder. It passes that array, with one parser for stdout and optionally one for stderr, to
 * runProcess. runProcess puts in the binary path, splits the output into lines and progress
 * segments, and returns the last non-null parser result. Success means a parser returned TRUE on
 * the "Everything is Ok" line. Progress comes from percentage lines turned into 0..1 fractions. A
 * shared registry keeps tagged processes so that stopProcess can destroy them from another thread.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SevenZipUtil {
    public static final String SUCCESS_MARKER = "Everything is Ok";
    /**
     * Registry of running tagged processes, keyed by the tag's hashCode. Every access is
     * synchronized on the array, and runProcess removes the entry when output ends or fails.
     */
    public static final SparseArray<Process> processes = new SparseArray<>();
    /**
     * When set, this file is run instead of lib7z.so from the app's native library directory.
     */
    public static File binaryOverride;

    public interface ProgressListener {
        /**
         * progress is a fraction from 0 to 1, and entryName may be null, as in the initial report
         * of 0.
         */
        void onProgress(String entryName, float progress);
    }

    public interface OutputParser<T> {
        /**
         * runProcess records a non-null return as the latest result; null means the line carried
         * nothing of interest.
         */
        T parse(String line);
    }

    /**
     * The entry name is read from the name column, whose start is taken from the separator line.
     */
    public static List<String> listArchiveFiles(Context context, String archivePath) {
        List args = new ArrayList();
        args.add("7z");
        args.add("l");
        args.add(archivePath);
        List<String> results = new ArrayList<>();
        // The parser always returns null and collects names into results as a side effect, so
        // runCommand's return value is ignored.
        runCommand(context, (String[]) args.toArray(new String[0]), new OutputParser<Object>() {
            private Boolean inEntries;
            private int nameColumn = -1;

            // entries are listed between the two "----" separator lines
            public Void parseEntry(String line) {
                String[] tokens = line.split(" ");
                if (tokens.length > 0) {
                    String entryName = tokens[tokens.length - 1].trim();
                    if (!TextUtils.isEmpty(entryName)) {
                        if (entryName.contains("----")) {
                            // The flag goes from null to TRUE at the first separator and from TRUE
                            // to FALSE at the second, then stays FALSE. Only lines between the
                            // first two separators are taken as entries.
                            this.inEntries = Boolean.valueOf(this.inEntries == null);
                            // The start of the last dash run marks the name column. If that is 53,
                            // for example, substring(53) keeps names that contain spaces.
                            this.nameColumn = line.lastIndexOf(entryName);
                        } else if (this.inEntries != null && this.inEntries.booleanValue()) {
                            // If no usable column was found, or the line is too short, the last
                            // space-separated token is used as the name.
                            results.add(this.nameColumn > 0 && line.length() > this.nameColumn ? line.substring(this.nameColumn).trim() : entryName);
                        }
                    }
                }
                return null;
            }

            @Override
            public Object parse(String line) {
                return parseEntry(line);
            }
        }, null);
        return results;
    }

    public static String readFileFromArchive(Context context, String archivePath, String entryName) {
        // A missing archive gives null, while an existing archive whose entry produces no output
        // gives "".
        if (!new File(archivePath).exists()) {
            return null;
        }
        List args = new ArrayList();
        args.add("7z");
        args.add("x");
        args.add(archivePath);
        // -so streams the entry to stdout, and each line gets "\n" appended. With -so only '\n'
        // ends a line, so "a\r\nb" becomes "a\r\nb\n".
        args.add("-so");
        args.add(entryName);
        StringBuilder builder = new StringBuilder();
        // Each stdout line is appended with "\n"; stderr is drained but not kept.
        runCommand(context, (String[]) args.toArray(new String[0]), line -> appendLine(builder, line), null);
        return builder.toString();
    }

    /**
     * Returns null so it never becomes runProcess's result; "; " separates the messages that form
     * the exception text.
     */
    public static Boolean appendExtractError(StringBuilder builder, String line) {
        builder.append(line);
        builder.append("; ");
        return null;
    }

    public static boolean archiveContains(Context context, String archivePath, String entryName) {
        if (!new File(archivePath).exists()) {
            return false;
        }
        List args = new ArrayList();
        args.add("7z");
        args.add("l");
        args.add(archivePath);
        args.add(entryName);
        // The listing is restricted to entryName. The result is true when any stdout line contains
        // two spaces followed by entryName.
        return !TextUtils.isEmpty((CharSequence) runCommand(context, (String[]) args.toArray(new String[0]), new OutputParser<String>() {
            private String needle;
            // entryName is quoted, so regex metacharacters in it match literally. The two
            // leading spaces match the column gap before the name in the listing.
            private final Pattern pattern = Pattern.compile(Pattern.quote(this.needle = String.format("  %s", entryName)));

            @Override
            public String parse(String line) {
                if (pattern.matcher(line).find()) {
                    return line;
                }
                return null;
            }
        }, null));
    }

    public static void stopProcess(String processTag) {
        if (processTag != null) {
            Process process;
            synchronized (processes) {
                // Only the lookup runs under the lock, and destroy runs outside it. A tag that is
                // not in the registry does nothing.
                process = processes.get(processTag.hashCode());
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static File getSevenZipFile() {
        if (binaryOverride != null) {
            return binaryOverride;
        }
        return new File(AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir, "lib7z.so");
    }

    public static String readArchiveEntry(Context context, String archivePath, String entryName) {
        String fileFromArchive = readFileFromArchive(context, archivePath, entryName);
        if (TextUtils.isEmpty(fileFromArchive)) {
            // Retries with the leading slash toggled: "a/b.txt" becomes "/a/b.txt", and "/a/b.txt"
            // becomes "a/b.txt".
            return readFileFromArchive(context, archivePath, entryName.startsWith("/") ? entryName.substring(1) : "/" + entryName);
        }
        return fileFromArchive;
    }

    public static boolean tryExtract(Context context, String archivePath, String outputDir, ProgressListener progressListener) {
        try {
            // Any exception, including the IOException that carries 7z's error text, is logged and
            // reported as false.
            extract(context, archivePath, outputDir, progressListener);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static Long[] getArchiveSizes(Context context, String archivePath) {
        List args = new ArrayList();
        args.add("7z");
        args.add("l");
        args.add(archivePath);
        // The last stdout line containing a number followed by " files" is kept.
        String summaryLine = runCommand(context, (String[]) args.toArray(new String[0]), new OutputParser<String>() {
            private final Pattern filePattern = Pattern.compile("\\d+ files");

            @Override
            public String parse(String line) {
                Matcher matcher = filePattern.matcher(line);
                if (matcher.find()) {
                    return line;
                }
                return null;
            }
        }, null);
        if (summaryLine != null) {
            String[] tokens = summaryLine.split(" ");
            List<Long> sizes = new ArrayList<>();
            Pattern digitPattern = Pattern.compile("^\\d+$");
            // Only whole-number tokens count, so empty tokens from runs of spaces and tokens like
            // "12:30" are skipped. For "  12345   6789  3 files" the result is [12345, 6789, 3]. A
            // digit run beyond the long range makes parseLong throw out of this method.
            for (String token : tokens) {
                Matcher matcher = digitPattern.matcher(token);
                if (matcher.find()) {
                    sizes.add(Long.parseLong(token));
                }
            }
            return sizes.toArray(new Long[0]);
        }
        return null;
    }

    public static boolean extractArchive(Context context, String archivePath, String outputDir) {
        List args = new ArrayList();
        args.add("7z");
        args.add("x");
        args.add(archivePath);
        // -o takes the directory with no space. -r recurses, -aoa overwrites existing files
        // without prompting, and -bd turns off the progress indicator so stdout holds only plain
        // lines.
        args.add("-o" + outputDir);
        args.add("-r");
        args.add("-aoa");
        args.add("-bd");
        // Returns TRUE only when some stdout line contains the success marker; no such line, or an
        // exception inside runProcess, gives false.
        Boolean okLabel = runCommand(context, (String[]) args.toArray(new String[0]), line -> isSuccessLine(line), null);
        if (okLabel != null) {
            return okLabel.booleanValue();
        }
        return false;
    }

    public static void extract(Context context, String archivePath, String outputDir, ProgressListener progressListener) throws IOException {
        extract(context, null, archivePath, outputDir, progressListener);
    }

    public static void extract(Context context, String processTag, String archivePath, String outputDir, ProgressListener progressListener) throws IOException {
        if (progressListener == null) {
            // Without a listener no tag is registered, so stopProcess cannot reach this run.
            if (!extractArchive(context, archivePath, outputDir)) {
                throw new IOException("unzip error");
            }
            return;
        }
        List args = new ArrayList();
        args.add("7z");
        args.add("x");
        args.add(archivePath);
        args.add("-o" + outputDir);
        args.add("-r");
        args.add("-aoa");
        // -bsp1 sends progress to stdout, where runProcess splits it on backspaces and carriage
        // returns before parseExtractProgress sees it.
        args.add("-bsp1");
        progressListener.onProgress(null, 0.0f);
        StringBuilder builder = new StringBuilder();
        Boolean okLabel = runProcess(context, processTag, (String[]) args.toArray(new String[0]), line -> parseExtractProgress(progressListener, line), line -> appendExtractError(builder, line));
        if (okLabel == null || !okLabel.booleanValue()) {
            // The message is the stderr lines joined with "; ", or empty when 7z wrote nothing
            // there.
            throw new IOException(builder.toString());
        }
    }

    public static void compressFiles(Context context, String[] filesToCompress, File outputFile, ProgressListener progressListener) throws IOException {
        List args = new ArrayList();
        args.add("7z");
        args.add("a");
        args.add(outputFile.getAbsolutePath());
        // -tzip writes a zip archive, and -snl stores symbolic links as links.
        args.add("-tzip");
        args.add("-r");
        args.add("-snl");
        if (progressListener == null) {
            args.add("-bd");
        }
        // The first path is the main input, and each further path becomes an -i! include switch,
        // so ["a", "b", "c"] adds "a -i!b -i!c". An empty array adds no input.
        if (filesToCompress.length > 0) {
            args.add(filesToCompress[0]);
            if (filesToCompress.length > 1) {
                for (int i = 1; i < filesToCompress.length; i++) {
                    args.add("-i!" + filesToCompress[i]);
                }
            }
        }
        if (progressListener != null) {
            progressListener.onProgress(null, 0.0f);
        }
        StringBuilder builder = new StringBuilder();
        if (outputFile.exists()) {
            // Deleting first makes the "a" command build a new archive instead of adding to an
            // existing one.
            outputFile.delete();
        }
        // Uses runCommand, so this run has no tag and cannot be stopped by stopProcess.
        Boolean okLabel = runCommand(context, (String[]) args.toArray(new String[0]), line -> parseCompressProgress(progressListener, line), line -> appendCompressError(builder, line));
        if (okLabel == null || !okLabel.booleanValue()) {
            throw new IOException(builder.toString());
        }
    }

    public static void killProcesses(List<Integer> pidList) {
        for (Integer pid : pidList) {
            // Kills each pid through the platform, then clears the list, which must therefore be
            // mutable.
            android.os.Process.killProcess(pid);
        }
        pidList.clear();
    }

    public static <T> T runCommand(Context context, String[] commandArgs, OutputParser<T> stdoutParser, OutputParser<T> stderrParser) {
        return runProcess(context, null, commandArgs, stdoutParser, stderrParser);
    }

    /**
     * Runs the bundled 7z binary and returns the last non-null value produced by the stdout parser.
     * A tagged process can be stopped with {@link #stopProcess(String)} while it runs.
     */
    public static <T> T runProcess(Context context, String processTag, String[] commandArgs, OutputParser<T> stdoutParser, OutputParser<T> stderrParser) {
        Process process;
        BufferedReader stdoutReader = null;
        BufferedReader stderrReader = null;
        Object lastParsed = null;
        try {
            if (commandArgs.length > 0) {
                // Replaces the "7z" placeholder in the caller's own array with the binary path, so
                // the array is changed after the call.
                commandArgs[0] = getSevenZipFile().getAbsolutePath();
            }
            Arrays.toString(commandArgs);
            process = Runtime.getRuntime().exec(commandArgs);
            if (!TextUtils.isEmpty(processTag)) {
                synchronized (processes) {
                    // A second run whose tag has the same hashCode replaces the earlier entry.
                    processes.put(processTag.hashCode(), process);
                }
            }
            // stderr is drained on its own thread while stdout is read, and parsed only when a
            // parser is given.
            stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final BufferedReader errorReader = stderrReader;
            Thread stderrThread = new Thread(() -> {
                try {
                    while (true) {
                        String errorLine = errorReader.readLine();
                        if (errorLine == null) {
                            break;
                        }
                        if (stderrParser != null && !errorLine.isEmpty()) {
                            stderrParser.parse(errorLine);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            stderrThread.start();
            stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder lineBuilder = new StringBuilder();
            int previousChar = -1;
            // With -so the stream is file content, so only '\n' splits it, and '\r' and '\b' are
            // kept as data.
            boolean rawOutput = Arrays.asList(commandArgs).contains("-so");
            while (true) {
                int currentChar = stdoutReader.read();
                if (currentChar == -1) {
                    break;
                }
                char c = (char) currentChar;
                // Outside -so, "\r\n" yields a line and then an empty one, which reaches the
                // parser as "".
                if (c == '\n' || (c == '\r' && !rawOutput)) {
                    Object parsed = parseLine(lineBuilder.toString(), stdoutParser);
                    if (parsed != null) {
                        lastParsed = parsed;
                    }
                    lineBuilder = new StringBuilder();
                } else if (c == '\b' && !rawOutput) {
                    // a run of backspaces ends the current progress segment once
                    if (previousChar != 8) {
                        // For "12%\b\b\b\b 15%" this gives the segments "12%" and " 15%".
                        Object parsed = parseLine(lineBuilder.toString(), stdoutParser);
                        if (parsed != null) {
                            lastParsed = parsed;
                        }
                        lineBuilder = new StringBuilder();
                    }
                } else {
                    lineBuilder.append(c);
                }
                previousChar = currentChar;
            }
            // A last segment without a terminator is still handed to the parser.
            if (lineBuilder.length() > 0) {
                parseLine(lineBuilder.toString(), stdoutParser);
            }
            // Wait until stderr reaches end of stream.
            stderrThread.join();
            if (!TextUtils.isEmpty(processTag)) {
                synchronized (processes) {
                    processes.remove(processTag.hashCode());
                }
            }
            try {
                stdoutReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            // On an exception the tag is removed and the readers closed, and the method still
            // returns whatever result was recorded before the failure.
            ex.printStackTrace();
            if (!TextUtils.isEmpty(processTag)) {
                synchronized (processes) {
                    processes.remove(processTag.hashCode());
                }
            }
            if (stdoutReader != null) {
                try {
                    stdoutReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (stderrReader != null) {
                try {
                    stderrReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions get the same cleanup and are rethrown.
            if (!TextUtils.isEmpty(processTag)) {
                synchronized (processes) {
                    processes.remove(processTag.hashCode());
                }
            }
            if (stdoutReader != null) {
                try {
                    stdoutReader.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (stderrReader != null) {
                try {
                    stderrReader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            throw th;
        }
        if (stderrReader != null) {
            try {
                stderrReader.close();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        return (T) lastParsed;
    }

    public static <T> T parseLine(String line, OutputParser<T> parser) {
        if (parser != null) {
            try {
                // Parser exceptions are logged and treated as a null result, so one bad line does
                // not stop reading.
                T parsed = parser.parse(line);
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static Boolean parseExtractProgress(ProgressListener progressListener, String line) {
        // Lines that do not start with a percentage are only checked for the success marker, so
        // TRUE is the only non-null result.
        if (!Pattern.matches("\\s*[0-9]+%.*", line)) {
            if (line.contains(SUCCESS_MARKER)) {
                return Boolean.TRUE;
            }
            return null;
        }
        // " 42% 3 - dir/a.txt" splits into "42% 3 " and " dir/a.txt", giving 0.42 and "dir/a.txt".
        // Only the first hyphen splits, so a name containing '-' is kept whole.
        String[] parts = line.split("-", 2);
        if (parts != null && parts.length > 0) {
            String entryName = parts.length >= 2 ? parts[1].trim() : null;
            Matcher matcher = Pattern.compile("[0-9]+").matcher(parts[0].trim());
            if (!matcher.find()) {
                return null;
            }
            String progressText = matcher.group(0);
            if (progressText != null) {
                progressListener.onProgress(entryName, Float.parseFloat(progressText) / 100.0f);
            }
        }
        return null;
    }

    public static Boolean parseCompressProgress(ProgressListener progressListener, String line) {
        // With a null listener, progress lines fall through to the marker check like any other
        // line.
        if (progressListener != null && Pattern.matches("\\s*[0-9]+%.*", line)) {
            // " 30% 4 + dir/b.txt" gives 0.30 and "dir/b.txt"; a line without '+' reports a null
            // name.
            String[] parts = line.split("\\+");
            if (parts != null && parts.length > 0) {
                String entryName = parts.length >= 2 ? parts[1].trim() : null;
                Matcher matcher = Pattern.compile("[0-9]+").matcher(parts[0].trim());
                if (!matcher.find()) {
                    return null;
                }
                String progressText = matcher.group(0);
                if (progressText != null) {
                    progressListener.onProgress(entryName, Float.parseFloat(progressText) / 100.0f);
                }
            }
        } else if (line.contains(SUCCESS_MARKER)) {
            return Boolean.TRUE;
        }
        return null;
    }

    public static Boolean isSuccessLine(String line) {
        // Serves as the stdout parser when progress output is off.
        return line.contains(SUCCESS_MARKER) ? Boolean.TRUE : null;
    }

    public static String appendLine(StringBuilder builder, String line) {
        builder.append(line);
        builder.append("\n");
        return null;
    }

    /**
     * Joins with single spaces and no quoting, so ["7z", "l", "a b.7z"] becomes "7z l a b.7z".
     */
    public static String joinArgs(String[] commandArgs) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < commandArgs.length; i++) {
            builder.append(commandArgs[i]);
            if (i != commandArgs.length - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Same as appendExtractError; the null return keeps it from ever being a result.
     */
    public static Boolean appendCompressError(StringBuilder builder, String line) {
        builder.append(line);
        builder.append("; ");
        return null;
    }
}
