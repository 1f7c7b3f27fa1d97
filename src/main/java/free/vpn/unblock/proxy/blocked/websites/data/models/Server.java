/*
 * VPN server record, stored as a Room row and Serializable so it can travel in Bundles. auto()
 * builds the placeholder entry, and the display helpers branch on isAuto: that entry gets the auto
 * label and the caller's default flag instead of country data. The two auto modes are stored as
 * the strings in autoModeValues, and their labels from getAutoModeEntries sit at the same indexes.
 */
package free.vpn.unblock.proxy.blocked.websites.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import app.helpers.AppPrefs;
import countries.CountryResources;
import free.vpn.unblock.proxy.blocked.websites.R;

// A VPN server of the list (Room row, passed in Bundles); id -1 with isAuto is the "auto" entry.
@Entity(tableName = "servers")
public class Server implements Serializable {
    /**
     * Index i pairs with entry i of getAutoModeEntries; the VPN service compares the stored mode
     * with index 1 to choose random over fastest.
     */
    public static final CharSequence[] autoModeValues = {"fastest", "random"};

    @PrimaryKey
    public int id;
    @NonNull
    public String ip = "";
    public int port;
    @NonNull
    public String protocol = "";
    public long ping;
    public boolean isAuto;
    @NonNull
    public String countryCode = "";
    @Nullable
    public String city;
    public long freeConnectDuration;
    public boolean useFile;
    @NonNull
    public String profileName = "";

    public Server() {
    }

    @Ignore
    public Server(int id, @NonNull String ip, int port, @NonNull String protocol, long ping, boolean isAuto,
                  @NonNull String countryCode, @Nullable String city, long freeConnectDuration, boolean useFile,
                  @NonNull String profileName) {
        this.id = id;
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
        this.ping = ping;
        this.isAuto = isAuto;
        this.countryCode = countryCode;
        this.city = city;
        this.freeConnectDuration = freeConnectDuration;
        this.useFile = useFile;
        this.profileName = profileName;
    }

    /**
     * Every other field keeps its default: empty strings, zero port, ping and duration, and a null
     * city.
     */
    public static Server auto() {
        Server server = new Server();
        server.id = -1;
        server.isAuto = true;
        return server;
    }

    public static CharSequence[] getAutoModeEntries(Context context) {
        return new CharSequence[]{context.getString(R.string.auto_mode_fastest), context.getString(R.string.auto_mode_random)};
    }

    /**
     * Maps a stored mode to its label by index. Example: "random" matches index 1 and returns the
     * auto_mode_random string; null or an unknown value falls through to index 0, the fastest
     * label.
     */
    public static String getAutoModeString(Context context, @Nullable String mode) {
        CharSequence[] entries = getAutoModeEntries(context);
        for (int i = 0; i < autoModeValues.length; i++) {
            if (autoModeValues[i].toString().equals(mode)) {
                return entries[i].toString();
            }
        }
        return entries[0].toString();
    }

    // The country's flag, or the given drawable for the auto entry or a country with no flag.
    @Nullable
    public Drawable getFlagDrawable(Context context, Drawable defaultDrawable) {
        // 0 stands for no flag: the auto entry never looks one up, and a 0 from getFlagResId takes
        // the same default path.
        int res = isAuto ? 0 : CountryResources.INSTANCE.getFlagResId(context, countryCode);
        return res == 0 ? defaultDrawable : ContextCompat.getDrawable(context, res);
    }

    public String getLocationName(Context context) {
        if (isAuto) {
            return context.getString(R.string.auto);
        }
        // The name is built from the country code in the language from AppPrefs; city is not used.
        return CountryResources.INSTANCE.getCountryName(AppPrefs.getLanguage(), countryCode);
    }
}
