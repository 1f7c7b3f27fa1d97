/*
 * Immutable pair of a library name and a version string, both required non-null, with value
 * equality against any Library.
 */
package app.libinfo;

public final class LibraryVersion extends Library {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // libraryName is checked first, so when both are null the message names libraryName.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any Library, not only LibraryVersion, and compares the results of both
        // getters.
        if (o instanceof Library) {
            Library that = (Library) o;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash mixes both fields with the multiplier 1000003: ((1000003 ^ nameHash) * 1000003)
        // ^ versionHash, with int overflow wrapping silently.
        int h = 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }
}
