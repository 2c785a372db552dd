/*
 * Stores one object per key and preferences file and reads it back; save and read must name the
 * same key and file.
 */
package base.common.core.storage;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Serializable object kept in a SharedPreferences file under a key (Java serialization, Base64).
 * read answers null when nothing is kept or the kept bytes can't be read back.
 */
public class ObjectCache {

    public static void save(Context context, Serializable object, String key, String file) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // apply writes to disk in the background; a read right after already sees the new text
            // in memory.
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Any failure, such as a field that isn't Serializable, is printed and swallowed, and
            // the value stored before stays.
            e.printStackTrace();
        }
    }

    public static Object read(Context context, String key, String file) {
        String text = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
