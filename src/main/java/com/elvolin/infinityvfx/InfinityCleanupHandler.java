/*
 * Holds no state or behaviour; the private constructor prevents instantiation.
 */
package com.elvolin.infinityvfx;

public class InfinityCleanupHandler {

    private InfinityCleanupHandler() {}
}
