/*
 * This binding covers the small block holding the download and upload texts. FragmentMainBinding
 * reaches it through bind on the view with id info_layout, and the standalone inflate methods also
 * lead to bind.
 */
package databinding;

// View binding for layout/info_layout.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class InfoLayoutBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * These hold downloaded and uploaded amounts, as text such as ByteFormatter produces.
     */
    public final TextView dataDown;
    public final TextView dataUp;

    private InfoLayoutBinding(LinearLayout root) {
        this.root = root;
        dataDown = root.findViewById(R.id.data_down);
        dataUp = root.findViewById(R.id.data_up);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InfoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent for its layout params and added to it only when
     * attachToParent is true.
     */
    public static InfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.info_layout, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static InfoLayoutBinding bind(View view) {
        // bind expects a LinearLayout root; any other view type throws ClassCastException.
        return new InfoLayoutBinding((LinearLayout) view);
    }
}
