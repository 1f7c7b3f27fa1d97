/*
 * Base for settings screens that replaces PreferenceFragmentCompat's preference manager with a
 * PreferenceManagerFix on a preference-themed context, then lets subclasses build their
 * preferences in createPreferences. The reflected field is found once in a static block, and
 * onCreate installs the new manager before createPreferences runs. Clicks go first to the host
 * activity, then to a fragment this class opens itself, then to the base class, and last to a
 * PreferenceNavigator preference; activity results are pushed down the preference tree. Dialogs
 * are chosen by preference type, and switches that name a fragment are re-synced from stored
 * values once the view exists.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.takisoft.preferencex.EditTextPreference;
import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class SettingsPreferenceFragment extends androidx.preference.PreferenceFragmentCompat {

    /**
     * Located once, by type, in the static block below. If no field of that type exists it stays
     * null, and the set call in onCreate then throws NullPointerException.
     */
    public static Field preferenceManagerField;
    // Finds the base class's preference manager field so it can be replaced in onCreate.
    static {
        // getDeclaredFields covers only fields declared in PreferenceFragmentCompat itself, and
        // the first field of type PreferenceManager is taken; setAccessible lets the later set
        // call write it even when it is not public.
        Field[] fields = androidx.preference.PreferenceFragmentCompat.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType() == androidx.preference.PreferenceManager.class) {
                preferenceManagerField = field;
                field.setAccessible(true);
                break;
            }
        }
    }

    /**
     * Shared by all instances. Lookups use the preference's exact class, so a subclass of a
     * registered type finds no entry and falls through to the base dialog handling.
     */
    public static HashMap<Class<? extends Preference>, Class<? extends Fragment>> fragmentByPreferenceType = new HashMap<>();


    /**
     * Receives the root key from the fragment arguments, or null, and runs after the replacement
     * manager is installed.
     */
    public abstract void createPreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach PreferenceNavigator preferences before the base class handles them.
        SettingsPreferenceFragment.this.dispatchActivityResult(getPreferenceScreen(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.preferenceTheme, typedValue, true);
        int themeResId = typedValue.resourceId;
        // resourceId stays 0 when the activity theme does not define preferenceTheme, so the
        // built-in overlay is used.
        if (themeResId == 0) {
            themeResId = R.style.PreferenceThemeOverlay;
        }

        ContextThemeWrapper styledContext = new ContextThemeWrapper(getActivity(), themeResId);
        androidx.preference.PreferenceManager manager = new androidx.preference.PreferenceManagerFix(styledContext);

        // Screen navigation requests from the new manager come to this fragment.
        manager.setOnNavigateToScreenListener(this);
        try {
            preferenceManagerField.set(this, manager);
        } catch (IllegalAccessException e) {
            // A failure is only printed; onCreate carries on, and createPreferences still runs
            // with whatever manager the field held.
            e.printStackTrace();
        }

        Bundle args = getArguments();
        // The key string matches PreferenceFragmentCompat's root-key argument name; missing
        // arguments or a missing key give null.
        String root = args != null
                ? args.getString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT")
                : null;

        createPreferences(savedInstanceState, root);
    }

    @Override
    @Deprecated
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are built in createPreferences instead.
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateSwitchPreferences(getPreferenceScreen());
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // An existing fragment under the dialog tag blocks any new dialog, so repeated taps open
        // only one.
        boolean noNestedFragmentBackStack = requireFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") == null;
        if (noNestedFragmentBackStack) {
            if (preference instanceof EditTextPreference) {
                // Edit-text preferences always get this dialog fragment, keyed by the preference's
                // key.
                showPreferenceDialog(new androidx.preference.EditTextPreferenceDialogFragmentCompat(), preference.getKey());
            } else if (fragmentByPreferenceType.containsKey(preference.getClass())) {
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // error is printed and no dialog opens.
                    showPreferenceDialog(fragmentByPreferenceType.get(preference.getClass()).newInstance(), preference.getKey());
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        boolean handled = false;
        // Only preferences with a fragment set open one. The host activity gets the first chance to
        // handle it.
        if (preference.getFragment() != null) {
            if (getActivity() instanceof androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) {
                handled = ((androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) getActivity()).onPreferenceStartFragment(SettingsPreferenceFragment.this, preference);
            }
            if (!handled) {
                FragmentManager fragmentManager = requireFragmentManager();
                Bundle args = preference.getExtras();


                // The fragment is created from that name through the fragment factory, using this
                // fragment's class loader.
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(requireActivity().getClassLoader(), preference.getFragment());
                // The preference's extras become the new fragment's arguments, and this fragment
                // becomes its target with request code 0.
                fragment.setArguments(args);
                fragment.setTargetFragment(SettingsPreferenceFragment.this, 0);

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Replaces the contents of this fragment's parent container and adds the change to
                // the back stack under the preference's key.
                transaction.replace(((View) getView().getParent()).getId(), fragment, null);
                // Pressing back pops this entry and restores the replaced screen.
                transaction.addToBackStack(preference.getKey());
                transaction.commit();
                handled = true;
            }
        }
        if (!handled) {
            // The base class sees only clicks that nothing above handled.
            handled = super.onPreferenceTreeClick(preference);
        }
        // onNavigate does not change handled, so the method still returns false after calling it.
        if (!handled && preference instanceof PreferenceNavigator) {
            ((PreferenceNavigator) preference).onNavigate(SettingsPreferenceFragment.this, preference);
        }
        return handled;
    }

    public void showPreferenceDialog(Fragment preferenceFragment, String key) {
        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager the call returns before any argument is set.
        if (fragmentManager == null) {
            return;
        }

        // Sized for its single entry, which carries the preference's key under "key".
        Bundle bundle = new Bundle(1);
        bundle.putString("key", key);

        preferenceFragment.setArguments(bundle);
        preferenceFragment.setTargetFragment(SettingsPreferenceFragment.this, 0);
        // A non-dialog fragment is added without a container under the same tag, so the check in
        // onDisplayPreferenceDialog sees it too.
        if (preferenceFragment instanceof DialogFragment) {
            ((DialogFragment) preferenceFragment).show(fragmentManager, "androidx.preference.PreferenceFragment.DIALOG");
        } else {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(preferenceFragment, "androidx.preference.PreferenceFragment.DIALOG");
            transaction.commit();
        }
    }

    /**
     * Walks the tree depth-first; a preference that is both a navigator and a group gets onResult
     * before its children.
     */
    public void dispatchActivityResult(PreferenceGroup group, int requestCode, int resultCode, Intent data) {
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            Preference pref = group.getPreference(i);
            if (pref instanceof PreferenceNavigator) {
                ((PreferenceNavigator) pref).onResult(requestCode, resultCode, data);
            }

            if (pref instanceof PreferenceGroup) {
                dispatchActivityResult((PreferenceGroup) pref, requestCode, resultCode, data);
            }
        }
    }

    public final void updateSwitchPreferences(PreferenceGroup group) {
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            Preference pref = group.getPreference(i);
            if (pref instanceof SwitchPreferenceCompat) {
                SwitchPreferenceCompat swPref = (SwitchPreferenceCompat) pref;
                // Only switches that name a fragment are re-synced; the others are left as they
                // are.
                if (swPref.getFragment() != null) {
                    // A missing stored value reads as false.
                    boolean checked = swPref.getSharedPreferences().getBoolean(swPref.getKey(), false);
                    // Persistence is cleared only around the setChecked call and then restored to its earlier value.
                    boolean restore = swPref.isPersistent();
                    // With persistence off, setChecked does not write the value just read back to
                    // storage.
                    swPref.setPersistent(false);
                    swPref.setChecked(checked);
                    swPref.setPersistent(restore);
                }
            } else if (pref instanceof PreferenceGroup) {
                updateSwitchPreferences((PreferenceGroup) pref);
            }
        }
    }

    /** A tap on a switch preference's widget: flips its value when the change listener accepts it. */
    public static void toggleSwitch(SwitchPreferenceCompat switchPreference) {
        boolean checked = !switchPreference.isChecked();
        // Example: a checked switch proposes false; if the listener returns false, the switch
        // stays checked.
        if (switchPreference.callChangeListener(checked)) switchPreference.setChecked(checked);
    }
}
