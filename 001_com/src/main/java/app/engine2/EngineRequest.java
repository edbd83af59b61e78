package app.engine2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.evralin.EngineConstants;

/**
 * Builds a request by writing fields into a Parcel in a fixed order. The leading int is the type
 * (0, 1 or 3), and a reader must follow the same order.
 */
public class EngineRequest {
    public Parcel parcel;
    public int type;
    public String name;
    public int flags;
    public int intValue;
    public  Random random=new Random();
    public String extra;
    public AtomicInteger counter=new AtomicInteger(0);
    /**
     * Layout: int 0, path, then flags as an int.
     */
    public EngineRequest(String path, int flags) {
        super();
        this.type = 0;
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(this.type);
        this.name = path;
        this.parcel.writeString(path);
        this.flags=flags;
        this.parcel.writeInt(flags);
    }






    /**
     * Layout: int 1, then cmd.
     */
    public EngineRequest(int cmd) {
        super();
        this.type = 1;
        this.intValue = cmd;
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(this.type);
        this.parcel.writeInt(this.intValue);
    }




    /**
     * Layout: int 3, cmd, a new id, then media. The same id is kept in name.
     */
    public EngineRequest(int cmd, Parcelable media) {
        super();
        this.type = 3;
        this.intValue =cmd;
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(this.type);
        this.parcel.writeInt(this.intValue);
        String reqId = EngineConstants.newId();
        this.name = reqId;
        this.parcel.writeString(reqId);
        this.parcel.writeParcelable(media, 0);
    }

    /**
     * Same layout as the two-argument form. extra and counter stay on the object only and are
     * never written to the parcel.
     */
    public EngineRequest(int cmd, Parcelable media,String extra) {
        super();
        this.type = 3;
        this.intValue=cmd;
        this.parcel = Parcel.obtain();
        this.parcel.writeInt(this.type);
        this.parcel.writeInt(this.intValue);
        this.counter.set(random.nextInt());
        String reqId = EngineConstants.newId();
        this.name = reqId;
        this.parcel.writeString(reqId);
        this.parcel.writeParcelable(media, 0);
        this.extra=extra;
    }
}
