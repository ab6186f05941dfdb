// Stand-in for the GDPR consent dialog library (not available here): a stored consent and location.
package com.michaelflisar.gdprdialog;

public final class GDPRConsentState {
  private final GDPRConsent consent;
  private final GDPRLocation location;

  GDPRConsentState(GDPRConsent consent, GDPRLocation location) {
    this.consent = consent;
    this.location = location;
  }

  public GDPRConsent getConsent() {
    return consent;
  }

  public GDPRLocation getLocation() {
    return location;
  }

  @Override
  public String toString() {
    return "GDPRConsentState{consent=" + consent + ", location=" + location + "}";
  }
}
