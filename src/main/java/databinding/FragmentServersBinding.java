/*
 * All three entry points end in bind, which wraps a LinearLayout root. The constructor resolves
 * the server list, its loading indicator, and an image, title and subtitle by id. ServersFragment
 * inflates this and places its adapter in serversList.
 */
package databinding;

// View binding for layout/fragment_servers.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class FragmentServersBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * ServersFragment sets a LinearLayoutManager and a ServersAdapter on this list in
     * onViewCreated.
     */
    public final RecyclerView serversList;
    public final ProgressBar loadingServers;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Each field is looked up once here. Ids missing from the layout leave nulls.
     */
    private FragmentServersBinding(LinearLayout root) {
        this.root = root;
        serversList = root.findViewById(R.id.servers_list);
        loadingServers = root.findViewById(R.id.loading_servers);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentServersBinding inflate(LayoutInflater inflater) {
        // With no parent, no layout params from a container apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentServersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params even when attaching is deferred.
        View view = inflater.inflate(R.layout.fragment_servers, parent, false);
        // attachToParent true with a null parent throws NullPointerException.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static FragmentServersBinding bind(View view) {
        // This throws ClassCastException unless the root is a LinearLayout.
        return new FragmentServersBinding((LinearLayout) view);
    }
}
