package app.version;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * AutoValue type pairing a library name with its version, where neither may be null.
 */
@AutoValue
public abstract class LibraryVersion {

    /** Returns the name of the library */
    @Nonnull
    public abstract String getLibraryName();

    /** Returns the version of the library */
    @Nonnull
    public abstract String getVersion();

}
