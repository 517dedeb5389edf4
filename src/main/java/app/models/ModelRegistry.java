package app.models;

import java.io.File;

/** Models waiting for their file; onReady runs once model and file are set. */
public class ModelRegistry {
    public static class PendingModel {
        public Model model;
        public File file;
        public Runnable onReady;
    }
}
