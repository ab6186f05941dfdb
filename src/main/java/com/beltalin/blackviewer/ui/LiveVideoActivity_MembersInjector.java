package com.beltalin.blackviewer.ui;

import com.beltalin.blackviewer.IdlingResourceImpl;

/**
 * Sets the @Inject fields of LiveVideoActivity, one static method a field, as DaggerAppComponent calls them.
 */
public final class LiveVideoActivity_MembersInjector {
  private LiveVideoActivity_MembersInjector() {}

  public static void injectIdlingResource(LiveVideoActivity instance, IdlingResourceImpl value) {
    instance.idlingResource = value;
  }
}
