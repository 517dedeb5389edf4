/*
 * Wraps a downloaded weights file. build is the only way to create one, and it refuses empty
 * files.
 */
package app.models;

import java.io.File;

/** An on-device model the SDK downloads (held by ModelRegistry.PendingModel): its weights file. */
public class Model {
    public final File weights;

    private Model(File weights) {
        this.weights = weights;
    }

    /** The model in the file, or null when the file is empty. */
    public static Model build(File file) {
        // File.length() is also 0 for a file that does not exist, so a missing file gives null as
        // well.
        return file.length() > 0 ? new Model(file) : null;
    }
}
