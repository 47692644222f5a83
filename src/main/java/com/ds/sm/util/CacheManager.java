package com.ds.sm.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept on the phone under a key (a file in the app's cache folder) for a screen opened without network.
 */
public class CacheManager {
    private final File dir;

    protected CacheManager(Context context) {
        dir = context.getCacheDir();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void saveObject(Serializable object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object kept under key, or null when none is. */
    public Object readObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
