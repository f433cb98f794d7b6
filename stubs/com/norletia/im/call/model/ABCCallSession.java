/*
 * Stand-in for the voice/video call part of the IM SDK (com.norletia.im.call): the session of a
 * call. A plain stand-in: no call is ever placed, so no session is ever handed out.
 */
package com.norletia.im.call.model;

public class ABCCallSession {
}
