/*
 * Turns Android objects into readable multi-line text for logging and measures parcel sizes.
 * dumpObject picks a formatter by runtime type. Intents and job parameters pass their extras to
 * dumpBundle, and dumpBundle hands arrays other than int[] and float[] to dumpArray. The cursor
 * and content-values forms are thin wrappers over append methods that extend a given prefix
 * string. The size helpers rely on ParcelMarshal.marshall and use -1 for an unknown size.
 */
package app.util;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

public class ParcelDump {

    /**
     * Returns -1 when the object is null or marshalling yields no data; otherwise the byte count
     * of the marshalled form.
     */
    public static long marshalledSize(Parcelable parcelable) {
        if (parcelable == null)
            return -1;
        byte[] data = ParcelMarshal.marshall(parcelable);
        return data != null ? data.length : -1;
    }

    public static long totalMarshalledSize(Parcelable[] parcelables) {
        long total = 0;
        // The array itself must be non-null; null elements and failed marshalls give -1 and are
        // left out of the sum, so a total of 0 can mean nothing was measurable.
        for (Parcelable parcelable : parcelables) {
            long sz = marshalledSize(parcelable);
            if (sz >= 0)
                total += sz;
        }
        return total;
    }

    public static long measureFields(Parcelable parcelable) {

        // getFields lists only public fields, inherited ones included; a failing read is printed
        // and the loop goes on to the next field.
        for (Field field : parcelable.getClass().getFields()) {

            String fieldName = field.getName();

            try {
                Object value = field.get(parcelable);
                if (value != null) {

                    if (value instanceof String) {
                        byte[] bytes = ((String) value).getBytes();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Field values are inspected but their sizes are not accumulated.
        return 0;
    }

    /**
     * Type checks run in order and the first match wins; BaseBundle covers both Bundle and
     * PersistableBundle. Any Throwable raised while formatting is turned into its message, which
     * may be null.
     */
    public static String dumpObject(Object object) {
        try {
            if (object == null) {
                return "null";
            }
            if (object instanceof Intent) {
                return dumpIntent((Intent) object);
            }
            if (object instanceof BaseBundle) {
                return dumpBundle((BaseBundle) object);
            }
            if (object instanceof Cursor) {
                return dumpCursor((Cursor) object);
            }
            if (object instanceof ContentValues) {
                return dumpContentValues((ContentValues) object);
            }
            if (object instanceof JobParameters) {
                return dumpJobParameters((JobParameters) object);
            }
            // Any other type falls back to String.valueOf, that is, its own toString.
            return String.valueOf(object);
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    public static String appendContentValues(String rec, ContentValues r) {
        StringBuilder builder = new StringBuilder(rec);
        Set<String> keys = r.keySet();
        // Each pair goes on its own line after the prefix, so an empty prefix and a=1 give a
        // newline followed by a = 1; order follows the key set.
        for (String key : keys) {
            builder.append("\n");
            builder.append(key);
            builder.append(" = ");
            builder.append(r.get(key));
        }
        return builder.toString();
    }

    public static String appendCursor(String rec, Cursor cursor) {
        StringBuilder builder = new StringBuilder(rec);
        if (cursor == null) {
            builder.append(" null");
        } else {
            // Reading starts at the cursor's current position and leaves it past the last row, so
            // a second dump of the same cursor prints nothing. Rows are not separated; each column
            // becomes its own name = value line. The cursor is not closed here.
            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; ++i) {
                    builder.append("\n");
                    builder.append(cursor.getColumnName(i));
                    builder.append(" = ");
                    builder.append(cursor.getString(i));
                }
            }
        }
        return builder.toString();
    }

    public static String dumpIntent(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Intent {");
        builder.append("\n");
        builder.append("action = ");
        builder.append(intent.getAction());
        builder.append("\n");
        builder.append("package = ");
        builder.append(intent.getPackage());
        builder.append("\n");
        builder.append("type = ");
        builder.append(intent.getType());
        builder.append("\n");
        builder.append("data = ");
        builder.append(intent.getData());
        builder.append("\n");
        builder.append("component = ");
        builder.append(intent.getComponent());
        builder.append("\n");
        builder.append("categorie = ");
        builder.append(intent.getCategories());
        builder.append("\n");
        builder.append("extras = ");
        // Extras go through dumpBundle, so an intent without extras prints extras = null.
        builder.append(dumpBundle(intent.getExtras()));
        builder.append("\n");
        builder.append("}");
        return builder.toString();
    }

    public static String dumpCursor(Cursor cursor) {
        return appendCursor("", cursor);
    }

    public static String dumpBundle(BaseBundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Bundle {");
        builder.append("\n");
        Set<String> keys = bundle.keySet();
        // Entries are written as key = value joined by ", " with no newlines between them; the
        // trailing separator is removed only when at least one key was written, so keys a and b
        // give a = 1, b = 2.
        if (!keys.isEmpty()) {
            for (String key : keys) {
                builder.append(key);
                builder.append(" = ");
                Object obj = bundle.get(key);
                if (obj instanceof int[]) {
                    int[] intArray = (int[]) obj;
                    builder.append(Arrays.toString(intArray));
                } else if (obj instanceof float[]) {
                    float[] floatArray = (float[]) obj;
                    builder.append(Arrays.toString(floatArray));
                } else if (obj != null && obj.getClass().isArray()) {
                    String vals = dumpArray(obj);
                    builder.append(vals);
                } else {
                    builder.append(obj);
                }
                builder.append(", ");
            }
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append("\n");
        builder.append("}");
        return builder.toString();
    }

    public static String dumpJobParameters(JobParameters jobParameters) {
        StringBuilder builder = new StringBuilder();
        builder.append("JobParameters {");
        builder.append(" jobId = ");
        // The parameters must be non-null here; dumpObject only calls this after an instanceof
        // check.
        builder.append(jobParameters.getJobId());
        builder.append(", ");
        builder.append("extras = ");
        builder.append(dumpBundle(jobParameters.getExtras()));
        builder.append("}");
        return builder.toString();
    }

    public static String dumpContentValues(ContentValues r) {
        return appendContentValues("", r);
    }

    /**
     * Callers must pass an array: each primitive array type is matched to its Arrays.toString
     * overload, and anything else is cast to Object[], so a non-array argument throws
     * ClassCastException.
     */
    public static String dumpArray(Object obj) {
        if (obj instanceof int[]) {
            int[] array = (int[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof float[]) {
            float[] array = (float[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof String[]) {
            String[] array = (String[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof long[]) {
            long[] array = (long[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof double[]) {
            double[] array = (double[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof byte[]) {
            byte[] array = (byte[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof char[]) {
            char[] array = (char[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof short[]) {
            short[] array = (short[]) obj;
            return Arrays.toString(array);
        } else if (obj instanceof boolean[]) {
            boolean[] array = (boolean[]) obj;
            return Arrays.toString(array);
        }

        // Object arrays are formatted one level deep, so nested arrays print as identity strings
        // rather than contents.
        Object[] array = (Object[]) obj;
        return Arrays.toString(array);
    }
}
