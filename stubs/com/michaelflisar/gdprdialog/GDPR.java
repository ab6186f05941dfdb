// Stand-in for the GDPR consent dialog library (not available here): an AlertDialog, the choice kept in SharedPreferences.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GDPR {
  private static final GDPR INSTANCE = new GDPR();
  private SharedPreferences prefs;

  public interface IGDPRCallback {
    void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

    void onConsentNeedsToBeRequested(GDPRPreperationData data);
  }

  public static GDPR getInstance() {
    return INSTANCE;
  }

  public GDPR init(Context context) {
    prefs = context.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE);
    return this;
  }

  /** The stored consent; UNKNOWN and UNDEFINED when none is stored. Needs init first. */
  public GDPRConsentState getConsentState() {
    if (prefs == null) throw new IllegalStateException("GDPR.init was not called");
    return new GDPRConsentState(
        GDPRConsent.valueOf(prefs.getString("consent", GDPRConsent.UNKNOWN.name())),
        GDPRLocation.valueOf(prefs.getString("location", GDPRLocation.UNDEFINED.name())));
  }

  /** Calls back at once: the stored consent, or a request for one (no location is checked). */
  public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
    GDPRConsentState state = getConsentState();
    if (state.getConsent() != GDPRConsent.UNKNOWN) {
      activity.onConsentInfoUpdate(state, false);
    } else {
      activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRLocation.UNDEFINED));
    }
  }

  /**
   * Asks for consent and stores the choice. The dialog can be cancelled only when a consent is
   * already stored and the setup does not force a choice; cancelling keeps the stored consent.
   */
  public void showDialog(AppCompatActivity activity, GDPRSetup setup, GDPRLocation location) {
    GDPRLocation where = location == null ? GDPRLocation.UNDEFINED : location;
    Set<String> names = new LinkedHashSet<>();
    for (GDPRNetwork network : setup.networks) names.add(network.getName());
    String text = setup.shortQuestion
        ? "May this app use your data for usage statistics and crash reports?"
        : "This app collects usage statistics and crash reports to improve it. With your consent this data may be"
            + " personal; otherwise only non-personal data is used.";
    text += "\n\nServices: " + String.join(", ", names);
    if (setup.privacyPolicyUrl != null) text += "\n\nPrivacy policy: " + setup.privacyPolicyUrl;
    if (setup.explicitAgeConfirmation) text += "\n\nBy choosing you confirm that you are at least 16 years old.";
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle("Your consent")
        .setMessage(text)
        .setCancelable(!setup.force && getConsentState().getConsent() != GDPRConsent.UNKNOWN)
        .setPositiveButton("Accept", (d, w) -> choose(activity, GDPRConsent.PERSONAL_CONSENT, where))
        .setNeutralButton("Non-personal only",
            (d, w) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, where));
    if (setup.allowNoConsent) {
      builder.setNegativeButton("No consent", (d, w) -> choose(activity, GDPRConsent.NO_CONSENT, where));
    }
    builder.show();
  }

  private void choose(AppCompatActivity activity, GDPRConsent consent, GDPRLocation location) {
    prefs.edit().putString("consent", consent.name()).putString("location", location.name()).apply();
    if (activity instanceof IGDPRCallback) {
      ((IGDPRCallback) activity).onConsentInfoUpdate(new GDPRConsentState(consent, location), true);
    }
  }
}
