/*
 * Public static resolveChild and readText, which forward their arguments unchanged to FileHelper's
 * methods of the same names.
 */
package io.files;

import java.io.File;

public abstract class FileUtils extends FileHelper {
    public static File resolveChild( File base, String child) {
        return FileHelper.resolveChild( base, child);
    }

    public static String readText( File path) {
        return FileHelper.readText( path);
    }
}
