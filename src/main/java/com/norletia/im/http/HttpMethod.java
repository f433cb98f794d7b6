package com.norletia.im.http;

public enum HttpMethod {
    GET,
    POST
}
