/*
 * Every entry point ends in bind, which casts the root to LinearLayout. The constructor then
 * resolves the continue button and the privacy and terms texts by id. getRoot returns that root,
 * so the owner can place it and attach listeners to the three fields.
 */
package databinding;

// View binding for layout/intro.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class IntroBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * These three are the screen's only interactive views.
     */
    public final Button continueToApp;
    public final TextView privacyLayout;
    public final TextView termsLayout;

    /**
     * Lookups run once per binding. A missing id leaves that field null.
     */
    private IntroBinding(LinearLayout root) {
        this.root = root;
        continueToApp = root.findViewById(R.id.continue_to_app);
        privacyLayout = root.findViewById(R.id.privacy_layout);
        termsLayout = root.findViewById(R.id.terms_layout);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static IntroBinding inflate(LayoutInflater inflater) {
        // This is the same as inflate(inflater, null, false): no parent params, nothing attached.
        return inflate(inflater, null, false);
    }

    public static IntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the next line decide whether to add the
        // view.
        View view = inflater.inflate(R.layout.intro, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static IntroBinding bind(View view) {
        // This throws ClassCastException unless the layout's root is a LinearLayout.
        return new IntroBinding((LinearLayout) view);
    }
}
