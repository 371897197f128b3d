package com.lansavik.shua.ui.base;

/**
 * What a BaseTitleActivity keeps of the fragment that shows its title.
 */
public interface TitleListener {
}
