// Stand-in for Minecraft's SoundEvent: nothing is played.
package net.minecraft.sounds;

public class SoundEvent {
}
