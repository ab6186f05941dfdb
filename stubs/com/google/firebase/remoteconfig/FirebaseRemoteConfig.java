// Stand-in for Firebase Remote Config (a remote service, not available here): answers from the XML defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public final class FirebaseRemoteConfig {
  private static final String TAG = "FirebaseRemoteConfig";
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private volatile Map<String, String> values = new HashMap<>();
  private volatile long minimumFetchInterval;

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    minimumFetchInterval = settings.minimumFetchIntervalInSeconds;
  }

  /** Reads a defaultsMap XML resource; its entries replace the active values. */
  public void setDefaultsAsync(int xmlResourceId) {
    Map<String, String> map = new HashMap<>();
    // The library finds its Context through an init provider; the running application stands in.
    try (XmlResourceParser parser = ((Context) Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null)).getResources().getXml(xmlResourceId)) {
      String tag = null, key = null, value = "";
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
          if ("entry".equals(tag)) {
            key = null;
            value = "";
          }
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
          value = parser.getText();
        } else if (event == XmlPullParser.END_TAG) {
          if ("entry".equals(parser.getName()) && key != null) map.put(key, value);
          tag = null;
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "cannot read defaults", e);
    }
    values = map;
  }

  /** There is no server to fetch from: the defaults stay active. */
  public void fetchAndActivate() {
    Log.i(TAG, "no server to fetch from (minimum interval " + minimumFetchInterval + "s); defaults stay active");
  }

  public boolean getBoolean(String key) {
    return getString(key).matches("(?i)true|1|yes|y|on");
  }

  public double getDouble(String key) {
    try {
      return Double.parseDouble(getString(key));
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }

  public String getString(String key) {
    String value = values.get(key);
    return value == null ? "" : value;
  }
}
