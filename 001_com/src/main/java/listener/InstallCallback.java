package listener;

/**
 * Progress of an app install into a VM: percent done and the name of the current step.
 */
public interface InstallCallback {
    void onProgress(int progress, String name);
}
