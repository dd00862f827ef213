/*
 * Opens an asset file by its path inside the assets folder.
 */
package com.melverio.game;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the game's asset files.
 */
public final class AssetStreams {

    /**
     * The caller closes the stream; an IOException from the asset manager passes through.
     */
    public static InputStream openStream(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }
}
