// Stand-in for the GDPR consent dialog library (not available here): the known services.
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {
  public static final GDPRNetwork FIREBASE_ANALYTICS = new GDPRNetwork("Firebase Analytics");
  public static final GDPRNetwork FIREBASE_CRASH = new GDPRNetwork("Firebase Crashlytics");
}
