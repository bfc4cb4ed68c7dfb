// Stand-in for Forge's FMLClientSetupEvent: work queued here runs on the main thread after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    public final List<Runnable> queued = new ArrayList<>();

    /**
     * This only adds to the list, where Forge's enqueueWork returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) { queued.add(work); }
}
