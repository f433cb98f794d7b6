package com.ralvonia.bj.network.exception;

/**
 * Ends a chain without telling the user: CallBack's default handling shows nothing for it.
 */
public class SilenceException extends RuntimeException {

    public SilenceException() {
        super();
    }
}
