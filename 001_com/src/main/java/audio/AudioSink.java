package audio;

/**
 * Where a VM's sound goes: opened with the guest's track format, then fed its PCM data.
 */
public interface AudioSink {

    void open(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) throws Exception;

    int write(byte[] data, int offsetInBytes, int sizeInBytes) throws Exception;
}
