package com.elvolin.blackflashvfx.client;

public class BlackFlashClientRule {
    // The server level's rule, as the last trigger packet carried it: game rules are not synced to clients
    public static boolean serverEnabled = true;

    /**
     * Defaults to true, so triggers still play before any packet has set the rule.
     */
    public static boolean enabled() {
        return serverEnabled;
    }
}
