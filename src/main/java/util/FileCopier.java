/*
 * Copies one file's bytes to another path in 8 KB chunks, creating missing parent folders first.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCopier {

    /**
     * Copies the bytes of source to target, making the target's folder when it is not there yet.
     */
    public static void copy(File source, File target) throws IOException {
        // mkdirs' result is not checked, so a folder that cannot be made shows up as a
        // FileNotFoundException when the target is opened.
        target.getParentFile().mkdirs();
        // try-with-resources closes both streams even when a read or write fails; an existing
        // target is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
