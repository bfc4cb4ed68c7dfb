package com.elvolin.cursedspeechvfx;

/**
 * Shared flag set by CrumbleAwayTimerMixin while a Crumble Away VFX is running.
 */
public class CrumbleSharedState {
    public static volatile boolean crumbleActive = false;
}
