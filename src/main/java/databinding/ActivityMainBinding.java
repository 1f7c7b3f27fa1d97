/*
 * inflate creates the main layout, whose root must be a DrawerLayout. The constructor resolves the
 * drawer button, the fragment container and the three drawer entries by id. getRoot returns the
 * drawer itself, so callers get the typed root.
 */
package databinding;

// View binding for layout/activity_main.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout drawerLayout;
    public final View drawerButton;
    public final FrameLayout fragmentContainer;
    public final TextView drawerServers;
    public final TextView drawerAllowedApps;
    public final TextView drawerSettings;

    /**
     * The root is also stored as drawerLayout, so drawer calls need no cast.
     */
    private ActivityMainBinding(DrawerLayout root) {
        drawerLayout = root;
        drawerButton = root.findViewById(R.id.drawer_button);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        drawerServers = root.findViewById(R.id.drawer_servers);
        drawerAllowedApps = root.findViewById(R.id.drawer_allowed_apps);
        drawerSettings = root.findViewById(R.id.drawer_settings);
    }

    @Override
    public DrawerLayout getRoot() {
        return drawerLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if activity_main's root element is not a
        // DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
