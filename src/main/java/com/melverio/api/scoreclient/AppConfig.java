package com.melverio.api.scoreclient;

/**
 * Game configuration held by UsernameDialogFactory.client.
 */
public final class AppConfig
{
}
