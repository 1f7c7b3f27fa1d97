/*
 * Produces a LibraryVersion whose version comes from passing a Context, taken from the container,
 * to the stored resolver.
 */
package app.libinfo;

import android.content.Context;

public final class LibraryVersionComponent implements h9.f {

    public final String libraryName;
    public final LibraryComponents.VersionNameResolver versionResolver;

    public LibraryVersionComponent(String libraryName, LibraryComponents.VersionNameResolver resolver) {
        this.libraryName = libraryName;
        this.versionResolver = resolver;
    }

    @Override
    public final Object b(h9.d_2 container) {
        String libraryName = this.libraryName;
        // Whatever container.b returns for Context.class is cast to Context, so a non-Context
        // result throws ClassCastException; a null version from the resolver makes the
        // LibraryVersion constructor throw NullPointerException.
        String version = versionResolver.resolve((Context) container.b(Context.class));
        return new LibraryVersion(libraryName, version);
    }
}
