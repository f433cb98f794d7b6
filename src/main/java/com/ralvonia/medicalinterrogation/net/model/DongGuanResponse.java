package com.ralvonia.medicalinterrogation.net.model;

/**
 * An answer of the Guangzhou services (GZApi): {"errorcode": 0, "errormsg": "", "info": T}, the
 * same envelope the com.draralix calls of that host read; getData gives info.
 */
public class DongGuanResponse<T> {

    private T info;

    public T getData() {
        return info;
    }
}
