package app.telnemex;

import android.os.Parcel;

import app.evralin.EngineConstants;

/**
 * One packet that the guest agent sends to the engine, in the layout that the engine's
 * EngineSession reads: a request (type 0, its command and a new serial; the agent then waits for
 * the engine's answer under that serial), or an answer to one of the engine's requests (type 1,
 * the serial of that request and an error code). The caller writes the rest into parcel.
 */
public class ExPacket {
    public int type;
    public int command;
    /**
     * The packet's serial.
     */
    public String token;
    public Parcel parcel;

    public ExPacket(int command) {
        this.type = 0;
        this.command = command;
        this.token = EngineConstants.newId();
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(type);
        this.parcel.writeInt(command);
        this.parcel.writeString(token);
    }

    public ExPacket(String token, int error) {
        this.type = 1;
        this.token = token;
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(type);
        this.parcel.writeString(token);
        this.parcel.writeInt(error);
    }
}
