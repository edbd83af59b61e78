package callback;

/**
 * Progress of a plugin install, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
