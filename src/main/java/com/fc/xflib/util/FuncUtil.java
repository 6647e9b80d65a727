/*
 * Stores one object per file in the app's private files directory using Java serialization.
 * saveObject writes the object under a file name and readObject reads it back from the same name,
 * so the object and everything it references must be serializable when written, and their classes
 * must be present when read.
 */
package com.fc.xflib.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FuncUtil {

    /**
     * 读取对象
     * @param context
     * @param fileName
     * @return
     */
    public static Object readObject(Context context, String fileName) {
        // try-with-resources closes the file stream even when deserialization throws; on success
        // the wrapping object stream is also closed explicitly.
        try (FileInputStream fis = context.openFileInput(fileName)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object readObject = ois.readObject();
            ois.close();
            return readObject;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached after any caught failure, such as a missing file, a corrupt stream or an unknown
        // class, so null stands for both a failed read and a stored null.
        return null;
    }

    /**
     * 存储对象
     * @param context
     * @param obj
     * @param filename
     * @return
     */
    public static boolean saveObject(Context context, Object obj,
                                     String filename) {
        // A null object is never written, so any existing file of that name stays as it was.
        if (obj == null) {
            return false;
        }

        boolean saveState = false;
        // MODE_PRIVATE replaces any earlier file of that name. saveState turns true only after
        // writeObject and close succeed; any IOException, including one for an object that cannot
        // be serialized, yields false.
        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.close();
            saveState = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveState;
    }
}
