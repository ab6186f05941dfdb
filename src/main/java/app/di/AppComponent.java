/*
 * Declares the injection entry points of the app. Each method takes an object of one activity,
 * fragment, view or receiver type that already exists and fills its injectable fields from the
 * component's shared dependencies. The caller creates the object and must call the matching method
 * before it uses any injected field.
 */
package app.di;

import com.beltalin.blackviewer.ui.AboutFragment;
import com.beltalin.blackviewer.ui.DiscoveringFragment;
import com.beltalin.blackviewer.ui.LiveVideoActivity;
import com.beltalin.blackviewer.ui.MainActivity;
import com.beltalin.blackviewer.ui.VideoActivity;
import com.beltalin.blackviewer.ui.VideoListFragment;
import com.beltalin.blackviewer.ui.WifiDisconnectedFragment;
import com.beltalin.blackviewer.video.DownloadActionReceiver;
import com.beltalin.blackviewer.widget.PlayerView;

/**
 * Main component that injects dependencies into the app's activities, fragments, views and receivers.
 *
 */
public interface AppComponent {
  void injectAboutFragment(AboutFragment injects);
  void injectMainActivity(MainActivity injects);
  void injectWifiDisconnectedFragment(WifiDisconnectedFragment injects);
  void injectLiveVideoActivity(LiveVideoActivity injects);
  void injectPlayerView(PlayerView injects);
  void injectDownloadActionReceiver(DownloadActionReceiver injects);
  void injectVideoActivity(VideoActivity injects);
  void injectVideoListFragment(VideoListFragment injects);
  void injectDiscoveringFragment(DiscoveringFragment injects);
}
