// Stand-in for Minecraft's ParticleTypes: the particles the mod asks for.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123786_ = new ParticleOptions();
    public static final ParticleOptions f_123787_ = new ParticleOptions();
    public static final ParticleOptions f_123746_ = new ParticleOptions();
    public static final ParticleOptions f_123788_ = new ParticleOptions();
    public static final ParticleOptions f_123745_ = new ParticleOptions();
}
