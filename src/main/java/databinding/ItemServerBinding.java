/*
 * One server row: a flag image and a title text under a LinearLayout. The inflate variants all go
 * through bind, the constructor finds both children by id once, and BaseViewHolder can hold the
 * instance for reuse.
 */
package databinding;

// View binding for layout/item_server.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class ItemServerBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * This is set from a drawable id such as CountryResources.getFlagResId returns.
     */
    public final ImageView flag;
    public final TextView title;

    private ItemServerBinding(LinearLayout root) {
        this.root = root;
        flag = root.findViewById(R.id.flag);
        title = root.findViewById(R.id.title);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemServerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies row layout params, while attaching stays with the caller or
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_server, parent, false);
        // parent must be non-null if attachToParent is true.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ItemServerBinding bind(View view) {
        // This throws ClassCastException if the row root is not a LinearLayout.
        return new ItemServerBinding((LinearLayout) view);
    }
}
