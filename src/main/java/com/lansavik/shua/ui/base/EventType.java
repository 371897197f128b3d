/*
 * Holds integer event id constants such as MSG_Back.
 */
package com.lansavik.shua.ui.base;

public class EventType {

    public static final int MSG_Back = 0xff1;
}
