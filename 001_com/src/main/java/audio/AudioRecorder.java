package audio;

/**
 * Where a VM's microphone input comes from: started and stopped as the guest records, with the
 * speed, pitch and rate the guest asks for.
 */
public interface AudioRecorder {

    int startRecord();

    int stopRecord();

    void setSoundTouch(double speed, double pitch, double rate);

    void destroy();
}
