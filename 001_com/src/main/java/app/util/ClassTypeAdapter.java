/*
 * Gson adapter that stores a Class as its name string and restores it with Class.forName; a name
 * that cannot be loaded reads back as null.
 */
package app.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ClassTypeAdapter extends TypeAdapter<Class> {
    @Override
    public void write(JsonWriter out, Class value) throws IOException {
        out.value(value.getName());
    }

    @Override
    public Class read(JsonReader in) throws IOException {
        try {
            return Class.forName(in.nextString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
