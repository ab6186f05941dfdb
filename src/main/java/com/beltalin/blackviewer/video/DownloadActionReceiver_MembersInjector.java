package com.beltalin.blackviewer.video;

import services.DownloadController;
import services.NotificationProvider;

/**
 * Sets the @Inject fields of DownloadActionReceiver, one static method a field, as DaggerAppComponent calls them.
 */
public final class DownloadActionReceiver_MembersInjector {
  private DownloadActionReceiver_MembersInjector() {}

  public static void injectDownloadController(DownloadActionReceiver instance, DownloadController value) {
    instance.mDownloadController = value;
  }

  public static void injectNotificationProvider(DownloadActionReceiver instance, NotificationProvider value) {
    instance.mNotificationProvider = value;
  }
}
