package com.dorbetor.framework.download.listener;

/** The game detail screen's name for DownloadListener. */
public interface DownListener extends DownloadListener {
}
