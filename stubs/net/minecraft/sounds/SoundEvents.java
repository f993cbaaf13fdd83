// Stand-in for Minecraft's SoundEvents: the sounds the mod asks for.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_144242_ = new SoundEvent();
    public static final SoundEvent f_12288_ = new SoundEvent();
}
