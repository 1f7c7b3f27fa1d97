/*
 * This binding covers one row of the app list: an icon and an on/off switch under a LinearLayout.
 * Each inflate variant ends in bind, and the private constructor resolves both children by id
 * once.
 */
package databinding;

// View binding for layout/item_apps_using.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class ItemAppsUsingBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * The binding carries no text field, so any app name must be shown through the switch or
     * elsewhere.
     */
    public final ImageView icon;
    /**
     * A SwitchCompat holds its own checked state, which the owner must set on each bind of a
     * reused row.
     */
    public final SwitchCompat activate;

    private ItemAppsUsingBinding(LinearLayout root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        activate = root.findViewById(R.id.activate);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemAppsUsingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAppsUsingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the row RecyclerView layout params while the recycler attaches it
        // later, so attachToParent is normally false.
        View view = inflater.inflate(R.layout.item_apps_using, parent, false);
        // With attachToParent true, parent must be non-null.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ItemAppsUsingBinding bind(View view) {
        // The row root must be a LinearLayout, otherwise ClassCastException.
        return new ItemAppsUsingBinding((LinearLayout) view);
    }
}
