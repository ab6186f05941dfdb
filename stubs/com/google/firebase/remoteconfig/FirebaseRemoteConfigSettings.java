// Stand-in for Firebase Remote Config settings (the service is not available here).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
  final long minimumFetchIntervalInSeconds;

  FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
    this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
  }

  public static final class Builder {
    private long seconds;

    /**
     * A negative interval is kept here, unlike Remote Config, which throws
     * IllegalArgumentException.
     */
    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      this.seconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(seconds);
    }
  }
}
