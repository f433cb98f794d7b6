/*
 * Stand-in for afinal (net.tsz.afinal.http.AjaxParams), which no registry serves. Written from
 * the app's calls only.
 */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request: text values and files (files make it a multipart upload).
 */
public class AjaxParams {

    private final Map<String, String> textParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            textParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
    }

    public Map<String, String> getTextParams() {
        return textParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
