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
}
