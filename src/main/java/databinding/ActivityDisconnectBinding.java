/*
 * inflate builds the disconnect layout without a parent. The private constructor then looks up
 * each child once by id and keeps it in a final field, and getRoot hands the root to whoever
 * attaches it, such as BaseActivity's setContentView.
 */
package databinding;

// View binding for layout/activity_disconnect.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class ActivityDisconnectBinding implements ViewBinding {
    /**
     * findViewById returns null for any id the layout lacks, so each of these fields can be null.
     */
    public final View root;
    public final View back;
    public final TextView name;
    public final TextView time;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;

    /**
     * Only inflate creates instances, so each binding wraps a freshly inflated tree.
     */
    private ActivityDisconnectBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        name = root.findViewById(R.id.name);
        time = root.findViewById(R.id.time);
        star1 = root.findViewById(R.id.star1);
        star2 = root.findViewById(R.id.star2);
        star3 = root.findViewById(R.id.star3);
        star4 = root.findViewById(R.id.star4);
        star5 = root.findViewById(R.id.star5);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityDisconnectBinding inflate(LayoutInflater inflater) {
        // attachToRoot is false with a null parent, so the caller must attach the returned root
        // itself.
        return new ActivityDisconnectBinding(inflater.inflate(R.layout.activity_disconnect, null, false));
    }
}
