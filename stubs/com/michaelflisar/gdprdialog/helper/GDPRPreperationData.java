// Stand-in for the GDPR consent dialog library (not available here): what is known before asking.
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public final class GDPRPreperationData {
  private final GDPRLocation location;

  public GDPRPreperationData(GDPRLocation location) {
    this.location = location;
  }

  public GDPRLocation getLocation() {
    return location;
  }
}
