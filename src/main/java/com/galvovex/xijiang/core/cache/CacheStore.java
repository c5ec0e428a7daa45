/*
 * Keeps each value in its own file under filesDir/CacheStore, named after the key's hashCode.
 * Strings are written as raw UTF-8 bytes by putString and put(String, String) and read by
 * getString or getAsString; Serializable values go through Java object streams via put(String,
 * Serializable) and getAsObject. I/O errors are printed and swallowed: a write loses the value,
 * and a read returns null, as it does for a missing file.
 */
package com.galvovex.xijiang.core.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/** The app's key/value store, one file per key, so every call name reads what the others write. */
public class CacheStore {

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    /**
     * Builds a new store object on each call; all of them share the directory, so they see the
     * same data. The result of mkdirs is not checked.
     */
    public static CacheStore getInstance(Context context) {
        File dir = new File(context.getFilesDir(), "CacheStore");
        dir.mkdirs();
        return new CacheStore(dir);
    }

    public void putString(String key, String value) {
        // Opening the stream truncates the key's earlier value, string or object alike.
        try (OutputStream out = new FileOutputStream(file(key))) {
            // A null value throws NullPointerException, which the IOException handler does not
            // catch.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until end of file, so a value of any length is returned
            // whole.
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            return data.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For a String argument Java picks this overload over put(String, Serializable), so strings
     * always take the raw UTF-8 form.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    /**
     * Read the value back with getAsObject; getString on the same key returns the serialized bytes
     * decoded as text.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller casts the result; a file written by putString fails the stream header check and,
     * like an unknown class, gives null after printing the error.
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        // The delete result is ignored, so removing a missing key does nothing.
        file(key).delete();
    }

    private File file(String key) {
        // Keys with equal hashCode share one file: "Aa" and "BB" both hash to 2112, so the later
        // write replaces the earlier. A null key throws NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
