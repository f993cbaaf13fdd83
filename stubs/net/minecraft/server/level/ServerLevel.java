// Stand-in for Minecraft's ServerLevel: keeps the explosions, sounds and particles
// it is asked for, where the example and tests read them; nothing is drawn, played or destroyed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Explosion(double x, double y, double z, float power) {
    }

    public final List<Explosion> explosions = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public int particles;

    public ServerLevel() {
        super(false);
    }

    public void m_254849_(Player source, double x, double y, double z, float power,
                          ExplosionInteraction interaction) {
        explosions.add(new Explosion(x, y, z, power));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                        double dx, double dy, double dz, double speed) {
        // Sums counts and returns nothing; Minecraft's returns how many players it reached.
        particles += count;
    }
}
