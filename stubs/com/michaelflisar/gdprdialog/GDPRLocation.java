// Stand-in for the GDPR consent dialog library (not available here): where the user is.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
  UNDEFINED, IN_EAA_OR_UNKNOWN, NOT_IN_EAA
}
