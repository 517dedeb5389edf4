/*
 * Supplies one value on demand; EventUploader passes StorageHelper::loadBatch as one.
 */
package app.storage;

public interface Loader {
    Object load();
}
