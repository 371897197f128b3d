/*
 * Empty subclass of BaseActivity that adds no behaviour of its own.
 */
package com.lansavik.shua.ui.base;

public abstract class BaseActionActivity extends BaseActivity {

}
