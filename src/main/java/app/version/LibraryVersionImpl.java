/*
 * Immutable value type holding a non-null library name and version. equals accepts any
 * LibraryVersion and compares through its getters, so it can match other implementations with the
 * same two strings. hashCode combines the same two fields.
 */
package app.version;

import javax.annotation.Nonnull;

public final class LibraryVersionImpl extends LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersionImpl(String libraryName, String version) {
        // A null name or version fails here with a message naming the field, so the getters,
        // equals and hashCode never meet null.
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
    @Nonnull
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.getLibraryName())
                    && this.version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Result is (1000003 ^ nameHash) * 1000003 ^ versionHash in wrapping int arithmetic, so
        // equal name and version always give equal hashes.
        h$ *= 1000003;
        h$ ^= libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // Example output for name "a" and version "1": LibraryVersion{libraryName=a, version=1}.
        return "LibraryVersion{"
                + "libraryName=" + libraryName
                + ", version=" + version
                + "}";
    }
}
