// Stand-in for Minecraft's particle type: nothing is drawn.
package net.minecraft.core.particles;

public class ParticleOptions {
}
