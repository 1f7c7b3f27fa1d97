/*
 * Binding for the allowed_apps layout. inflate loads the layout, and bind wraps an inflated view
 * whose root must be a LinearLayout, looking up each child view once by id. The fields never
 * change after that, and an id missing from the layout leaves its field null.
 */
package od;

// View binding for layout/allowed_apps.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class AllowedAppsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView sActiveApps;
    public final RecyclerView rvAppsList;
    public final Button enableAll;
    public final Button disableAll;
    public final EditText searchBar;
    public final ProgressBar pbLoading;
    public final TextView tvLoading;
    public final LinearLayout container;

    /**
     * Private, so instances come only from bind, which does the cast of the root.
     */
    private AllowedAppsBinding(LinearLayout root) {
        this.root = root;
        sActiveApps = root.findViewById(R.id.s_active_apps);
        rvAppsList = root.findViewById(R.id.rv_apps_list);
        enableAll = root.findViewById(R.id.enable_all);
        disableAll = root.findViewById(R.id.disable_all);
        searchBar = root.findViewById(R.id.search_bar);
        pbLoading = root.findViewById(R.id.pb_loading);
        tvLoading = root.findViewById(R.id.tv_loading);
        container = root.findViewById(R.id.container);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AllowedAppsBinding inflate(LayoutInflater inflater) {
        // No parent: the view is inflated without a parent's layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static AllowedAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand, so the returned view is
        // always the layout root; attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.allowed_apps, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static AllowedAppsBinding bind(View view) {
        // A root of another view type fails here with ClassCastException.
        return new AllowedAppsBinding((LinearLayout) view);
    }
}
