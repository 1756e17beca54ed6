package com.dorbetor.framework.download.listener;

/** The update download's name for DownloadListener. */
public interface DownloadStatusListener extends DownloadListener {
}
