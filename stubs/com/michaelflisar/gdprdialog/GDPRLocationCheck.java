// Stand-in for the GDPR consent dialog library (not available here): ways to check the location (none is done here).
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
  INTERNET
}
