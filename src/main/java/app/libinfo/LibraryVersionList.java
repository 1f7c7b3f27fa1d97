/*
 * Formats libraries as space-separated name/version pairs: a fixed summary built once from the
 * constructor's set, plus, in describe, the libraries currently held in the registry's set.
 */
package app.libinfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Joins library versions into a single string.
 */
public class LibraryVersionList implements VersionSource {
    public final String versionSummary;
    public final LibraryVersionRegistry registry;

    public LibraryVersionList(Set<Library> versions, LibraryVersionRegistry registry) {
        // The summary is a String built here, so later changes to the passed set do not show in
        // it.
        this.versionSummary = formatVersions(versions);
        this.registry = registry;
    }

    /**
     * Each entry becomes name/version, with one space between entries and none at the end; an
     * empty set gives an empty string. Example: a 1.0 then b 2.0 gives "a/1.0 b/2.0".
     */
    public static String formatVersions(Set<Library> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> iter = versions.iterator();
        while (iter.hasNext()) {
            Library version = iter.next();
            sb.append(version.getLibraryName());
            sb.append('/');
            sb.append(version.getVersion());
            if (iter.hasNext()) sb.append(' ');
        }
        return sb.toString();
    }

    /** The fixed versions, followed by the ones registered at runtime, if any. */
    @Override
    public String describe() {
        Set dynamicLibraries;
        synchronized (registry.libraries) {
            dynamicLibraries = Collections.unmodifiableSet(registry.libraries);
        }

        // With an empty registry set the summary is returned unchanged; otherwise one space joins
        // the summary and the registry entries, so "a/1.0" and c 3 give "a/1.0 c/3".
        if (dynamicLibraries.isEmpty()) {
            return versionSummary;
        } else {
            StringBuilder builder = new StringBuilder()
                    .append(versionSummary)
                    .append(' ');
            Set registeredLibraries;
            synchronized (registry.libraries) {
                registeredLibraries = Collections.unmodifiableSet(registry.libraries);
            }
            return builder
                    .append(formatVersions(registeredLibraries))
                    .toString();
        }
    }

}
