package com.lansavik.shua.model;

/**
 * An entry of HttpSender's banner list (getBanner). Nothing reads its fields, and the server
 * serves no such list, so it holds none.
 */
public class Ads {
}
