package app;

import audio.AudioRecorder;
import audio.AudioSink;

/**
 * Made by the engine of one VM from the class the host app names in VMOSPropertyInfo: the host's
 * own audio recorder and sink for that VM. Without one (null) the engine uses its own.
 */
public class EngineProvider {
    public final int vmId;
    public final ProviderConfig config;

    public EngineProvider(int vmId, ProviderConfig config) {
        this.vmId = vmId;
        this.config = config;
    }

    public AudioRecorder getAudioRecorder() {
        return null;
    }

    public AudioSink getAudioSink() {
        return null;
    }
}
