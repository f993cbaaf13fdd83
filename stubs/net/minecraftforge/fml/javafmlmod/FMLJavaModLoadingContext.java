// Stand-in for Forge's FMLJavaModLoadingContext: what the loader hands to a mod's constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.EventBus;

public class FMLJavaModLoadingContext {
    private final EventBus modEventBus = new EventBus();

    public EventBus getModEventBus() { return modEventBus; }
}
