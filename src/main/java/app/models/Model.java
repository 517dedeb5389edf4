package app.models;

/** An on-device model the SDK downloads (held by ModelRegistry.PendingModel). */
public class Model {
}
