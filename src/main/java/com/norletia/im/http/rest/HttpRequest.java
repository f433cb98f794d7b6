package com.norletia.im.http.rest;

import com.norletia.im.http.FileBody;
import com.norletia.im.http.HttpMethod;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: URL, method, headers and either a text body or a file body.
 */
public class HttpRequest {

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;
    private FileBody fileBody;
    private String contentType;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setRequestBody(String body, String contentType) {
        this.body = body == null ? new byte[0] : body.getBytes(Charset.forName("UTF-8"));
        this.contentType = contentType;
        this.fileBody = null;
    }

    public void setFileBody(FileBody fileBody, String contentType) {
        this.fileBody = fileBody;
        this.contentType = contentType;
        this.body = null;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public FileBody getFileBody() {
        return fileBody;
    }

    public String getContentType() {
        return contentType;
    }
}
