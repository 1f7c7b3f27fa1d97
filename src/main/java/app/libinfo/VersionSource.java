package app.libinfo;

/** Describes the libraries in use as one string. */
public interface VersionSource {
    String describe();
}
