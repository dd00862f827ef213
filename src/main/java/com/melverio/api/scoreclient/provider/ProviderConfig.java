package com.melverio.api.scoreclient.provider;

/**
 * Data provider configuration. 
 */
public final class ProviderConfig
{
    /**
     * Content provider authority. 
     */
    public static String authority = null;
}
