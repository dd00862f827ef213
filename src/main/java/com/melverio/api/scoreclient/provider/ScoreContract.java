package com.melverio.api.scoreclient.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Score provider accessor. Supplies a public
 * {@link Uri} to query the provider.
 */
public final class ScoreContract implements BaseColumns
{
    /**
     * The content URI for the score table.
     */
    public static final Uri contentUri = Uri.parse("content://" + ProviderConfig.authority + "/score");

    /**
     * Columns of the score table, beside _ID.
     */
    public static final String SCORE = "score";
    public static final String LEVEL = "level";
    public static final String PLAYER_NAME = "player_name";
    public static final String TIME = "time";
}
