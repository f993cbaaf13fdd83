/*
 * Declares the mod's entry class and its id string, which the portal handler uses to subscribe to
 * game events.
 */
package com.dalbevia;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TearsofNether.MODID)
public class TearsofNether {
    public static final String MODID = "tearsofnether";
    private static final Logger LOGGER = LogUtils.getLogger();

    public TearsofNether(FMLJavaModLoadingContext context) {
        context.getModEventBus();
    }
}
