/*
 * componentFor configures an h9.c_2 builder for Library.class with d set to 1, an l_2 on
 * Context.class and e holding a LibraryVersionComponent for the given name and resolver, then
 * returns builder.b().
 */
package app.libinfo;

import android.content.Context;

import h9.l_2;

public class LibraryComponents {

    public static h9.c_2<?> componentFor(String libraryName, VersionNameResolver<Context> resolver) {
        h9.c_2.b_2 builder = h9.c_2.a(Library.class);
        builder.d = 1;
        builder.a(new l_2(Context.class, 1, 0));
        builder.e = new LibraryVersionComponent(libraryName, resolver);
        h9.c_2<?> factory = builder.b();
        return factory;
    }

    public interface VersionNameResolver<T> {
        /**
         * Maps an object, a Context when used by LibraryVersionComponent, to a version string.
         */
        String resolve(T object);
    }

}
