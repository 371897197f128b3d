package com.lansavik.modules.download;

/**
 * Posted on the BusProvider bus when the download list changed.
 */
public class DownloadChangeEvent {
}
