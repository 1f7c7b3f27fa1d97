/*
 * There are three entry points. inflate(inflater) calls inflate(inflater, null, false), which
 * inflates the layout and then goes through bind, so every instance ends in the same constructor.
 * The constructor finds each child of the ScrollView root by id, and the nested info block gets
 * its own InfoLayoutBinding. StateUpdateTask reads these fields to switch between connected,
 * connecting and disconnected looks.
 */
package databinding;

// View binding for layout/fragment_main.xml (written by hand: no Android Gradle plugin here).

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import free.vpn.unblock.proxy.blocked.websites.R;

public final class FragmentMainBinding implements ViewBinding {
    public final ScrollView root;
    public final View connectLayout;
    public final ProgressBar loadingAnimation;
    public final TextView connect;
    public final LinearLayout currentLocationLayout;
    public final AppCompatImageButton info;
    public final Button moreTime;
    public final ImageView locationFlag;
    public final TextView locationTitle;
    public final TextView timeInfoTv;
    public final ProgressBar timeLeftProgress;
    public final TextView timeLeft;
    /**
     * This nested binding holds the data down and up texts. It is built from the view with id
     * info_layout.
     */
    public final InfoLayoutBinding infoLayout;
    public final TextView tvLog;
    public final View ivStatusForeground;
    public final View ivStatusBackground;
    public final FrameLayout flAdplaceholder;

    /**
     * Each lookup searches the whole tree under root, so ids must be unique within the layout. A
     * missing id leaves its field null.
     */
    private FragmentMainBinding(ScrollView root) {
        this.root = root;
        connectLayout = root.findViewById(R.id.connect_layout);
        loadingAnimation = root.findViewById(R.id.loading_animation);
        connect = root.findViewById(R.id.connect);
        currentLocationLayout = root.findViewById(R.id.current_location_layout);
        info = root.findViewById(R.id.info);
        moreTime = root.findViewById(R.id.more_time);
        locationFlag = root.findViewById(R.id.location_flag);
        locationTitle = root.findViewById(R.id.location_title);
        timeInfoTv = root.findViewById(R.id.time_info_tv);
        timeLeftProgress = root.findViewById(R.id.time_left_progress);
        timeLeft = root.findViewById(R.id.time_left);
        // InfoLayoutBinding.bind casts the found view to LinearLayout, so the included layout's
        // root must be one.
        infoLayout = InfoLayoutBinding.bind(root.findViewById(R.id.info_layout));
        tvLog = root.findViewById(R.id.tv_log);
        ivStatusForeground = root.findViewById(R.id.iv_status_foreground);
        ivStatusBackground = root.findViewById(R.id.iv_status_background);
        flAdplaceholder = root.findViewById(R.id.fl_adplaceholder);
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        // The no-parent path yields a root with no parent layout params and attaches nothing.
        return inflate(inflater, null, false);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still applies the parent's layout params to the
        // root. Attaching is left to the next line.
        View view = inflater.inflate(R.layout.fragment_main, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static FragmentMainBinding bind(View view) {
        // This throws ClassCastException unless the view is a ScrollView.
        return new FragmentMainBinding((ScrollView) view);
    }
}
