/*
 * Loads a named resource from the class path of the context's class loader and returns its bytes
 * as a String in the platform default charset. A missing resource gives null, and so does any
 * exception, which is printed first. The stream is closed in the finally block on every path that
 * opened it.
 */
package com.game;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader {
    public static String readResourceAsString(String name, Context context) {
        String result = null;
        InputStream stream = null;
        try {
            stream = context.getClass().getClassLoader().getResourceAsStream(name);
            if (stream == null) {
                return result;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read returns -1, so resources of any length are joined
            // in the output buffer.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = stream.read(buffer, 0, 4096);
                if (read == -1) {
                    // No charset is given, so the platform default decodes the bytes.
                    result = new String(byteArrayOutputStream.toByteArray());
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        return result;
    }
}
