package com.lansavik.shua.model;

/**
 * An entry of HttpSender's exit recommendation list (getExitAdrList). Nothing reads its fields, and the server
 * serves no such list, so it holds none.
 */
public class ExitAppInfo {
}
