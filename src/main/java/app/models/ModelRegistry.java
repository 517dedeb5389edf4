/*
 * Runs a model download in two steps. download fetches the asset into a file named after the use
 * case and builds a Model from it. Only if the model is non-empty does it start the rules
 * download, which hands completion to a CallbackDispatcher along with the pending entry and the
 * model. PendingModel holds the URIs plus the model, file and onReady, which are filled later.
 */
package app.models;

import java.io.File;

import app.dispatch3.CallbackDispatcher;
import app.download.DownloadTask;

/** Models waiting for their file; onReady runs once model and file are set. */
public class ModelRegistry {
    public static class PendingModel {
        /**
         * The use case also names both files; for example, useCase "tags" gives tags_model and
         * tags_rules in dir.
         */
        public final String useCase;
        public final String assetUri;
        public final String rulesUri;
        public Model model;
        public File file;
        public Runnable onReady;

        public PendingModel(String useCase, String assetUri, String rulesUri) {
            this.useCase = useCase;
            this.assetUri = assetUri;
            this.rulesUri = rulesUri;
        }
    }

    /** Downloads the model into dir, then its rules file, which becomes pending.file. */
    public static void download(PendingModel pending, File dir) {
        new DownloadTask(pending.assetUri, new File(dir, pending.useCase + "_model"), asset -> {
            Model model = Model.build(asset);
            if (model != null) {
                // When the asset file is empty or missing, build returns null and no rules
                // download is started.
                new DownloadTask(pending.rulesUri, new File(dir, pending.useCase + "_rules"), new CallbackDispatcher(pending, model)).execute();
            }
        }).execute();
    }
}
