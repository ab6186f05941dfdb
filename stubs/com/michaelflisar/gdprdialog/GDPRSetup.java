// Stand-in for the GDPR consent dialog library (not available here): what the consent dialog shows.
package com.michaelflisar.gdprdialog;

public final class GDPRSetup {
  final GDPRNetwork[] networks;
  String privacyPolicyUrl;
  boolean allowNoConsent;
  boolean explicitAgeConfirmation;
  boolean shortQuestion;
  boolean force;

  public GDPRSetup(GDPRNetwork... networks) {
    this.networks = networks;
  }

  public GDPRSetup withPrivacyPolicy(String url) {
    privacyPolicyUrl = url;
    return this;
  }

  public GDPRSetup withAllowNoConsent(boolean allow) {
    allowNoConsent = allow;
    return this;
  }

  /** Accepted but unused: no location check is done (there is no server to ask). */
  public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
    return this;
  }

  /** Accepted but unused, as above. */
  public GDPRSetup withCheckRequestLocationTimeouts(int readTimeout, int connectTimeout) {
    return this;
  }

  public GDPRSetup withExplicitAgeConfirmation(boolean confirm) {
    explicitAgeConfirmation = confirm;
    return this;
  }

  public GDPRSetup withShortQuestion(boolean shortQuestion) {
    this.shortQuestion = shortQuestion;
    return this;
  }

  /** With force the dialog cannot be cancelled: a choice must be made. */
  public GDPRSetup withOption(boolean force) {
    this.force = force;
    return this;
  }
}
