/*
 * Factory that builds a HeartBeatUserAgent from the LibraryVersion set the container returns and
 * one shared d_2. That d_2 is created on the first create call and kept in the static d_2.b, so
 * every agent built here gets the same one.
 */
package app.version;

import java.util.Set;

import c.c.d.j.e_2;
import c.c.d.j.f_2;
import c.c.d.j.s;
import app.version.d_2;

public final class LibraryVersionComponent implements f_2 {

    public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

    @Override
    public Object create(e_2 container) {
        // The container must be an s, or this cast throws ClassCastException.
        Set<LibraryVersion> versions = ((s) container).b(LibraryVersion.class);
        // Lazily create the shared instance (double-checked locking)
        d_2 controller = d_2.b;
        if (controller == null) {
            synchronized (d_2.class) {
                // Re-read under the lock so that two threads racing past the first null check make
                // only one instance.
                controller = d_2.b;
                if (controller == null) {
                    controller = new d_2();
                    d_2.b = controller;
                }
            }
        }
        return new HeartBeatUserAgent(versions, controller);
    }

}
