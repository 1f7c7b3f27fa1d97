package app.libinfo;

/** A library's name and version. */
public abstract class Library {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
