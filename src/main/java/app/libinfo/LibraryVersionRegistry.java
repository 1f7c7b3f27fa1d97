package app.libinfo;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A registry of library versions.
 */
public class LibraryVersionRegistry {
    /**
     * Volatile, so a newly assigned registry is seen by other threads.
     */
    public static volatile LibraryVersionRegistry instance;

    public final Set libraries;

    // Type 1 keeps the insertion order of the libraries.
    public LibraryVersionRegistry(int type) {
        // Any type other than 1 gets a HashSet, which has no defined iteration order.
        if (type != 1) {
            libraries = new HashSet<>();
            return;
        }
        libraries = new LinkedHashSet<>();
    }

}
