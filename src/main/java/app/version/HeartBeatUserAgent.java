package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import app.version.d_2;
import app.version.h;

public class HeartBeatUserAgent implements h {

    /**
     * Built once from the constructor's set, so libraries added later are not reflected here.
     */
    public final String userAgent;
    public final d_2 heartBeatController;

    public HeartBeatUserAgent(Set<LibraryVersion> libraries, d_2 heartBeatController) {
        this.userAgent = formatLibraryVersions(libraries);
        this.heartBeatController = heartBeatController;
    }

    /**
     * Formats the libraries into one String. Each library is separated by a space and
     * the version follows the library name after a '/'.
     *
     * @param libraries The set of {@link LibraryVersion} to combine into a String representation
     * @return String representing all the combined library versions
     */
    public static String formatLibraryVersions(Set<LibraryVersion> libraries) {
        // Example: {a/1, b/2} gives "a/1 b/2". Order follows the set's iterator, and an empty set
        // gives "".
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            sb.append(version.getLibraryName());
            sb.append('/');
            sb.append(version.getVersion());
            // This keeps a space off the end of the last entry.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        d_2 controller = this.heartBeatController;
        Set registered;
        // Read under the set's own lock, but the returned view still reflects later changes to
        // controller.a.
        synchronized (controller.a) {
            registered = Collections.unmodifiableSet(controller.a);
        }
        // With nothing registered, the plain user agent is returned with no trailing space.
        if (registered.isEmpty()) {
            return userAgent;
        }
        StringBuilder sb = new StringBuilder().append(userAgent).append(' ');
        d_2 currentController = this.heartBeatController;
        Set current;
        synchronized (currentController.a) {
            current = Collections.unmodifiableSet(currentController.a);
        }
        return sb.append(formatLibraryVersions(current)).toString();
    }
}
