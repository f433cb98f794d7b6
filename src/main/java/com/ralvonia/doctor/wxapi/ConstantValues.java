/*
 * Holds one shared phone number string constant that other classes read.
 */
package com.ralvonia.doctor.wxapi;

public class ConstantValues {

    public static final String phone = "4000000000";

}
