package f3;

/**
 * Progress of a copy or push of a file into a VM.
 */
public interface FileProgressListener {
    /**
     * @param progress    percent done
     * @param currentBytes bytes copied so far
     * @param totalBytes  size of the file
     */
    void onProgress(int progress, long currentBytes, long totalBytes);
}
