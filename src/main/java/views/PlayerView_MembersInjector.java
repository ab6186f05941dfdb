package views;

import com.beltalin.blackviewer.IdlingResourceImpl;
import com.beltalin.blackviewer.widget.PlayerView;

/**
 * Sets the @Inject fields of PlayerView, one static method a field, as DaggerAppComponent calls them.
 */
public final class PlayerView_MembersInjector {
  private PlayerView_MembersInjector() {}

  public static void injectIdlingResource(PlayerView instance, IdlingResourceImpl value) {
    instance.idlingResource = value;
  }
}
