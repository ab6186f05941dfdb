// Stand-in for the GDPR consent dialog library (not available here): a service that uses the user's data.
package com.michaelflisar.gdprdialog;

public final class GDPRNetwork {
  private final String name;

  GDPRNetwork(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
