/*
 * Picks an image MIME type from a file's extension, defaulting to image/jpeg.
 */
package com.norletia.im.util;

import java.io.File;
import java.util.Locale;

/**
 * MIME type of an image file by its name.
 */
public class ABCImageMIME {

    public static String getMimeType(File file) {
        // Lowercasing lets ".PNG" match; a null file gives an empty name, which falls through to
        // image/jpeg.
        String name = file == null ? "" : file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".bmp")) {
            return "image/bmp";
        }
        return "image/jpeg";
    }
}
