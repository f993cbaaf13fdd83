// Stand-in for Minecraft's Level: its blocks in a map, air where nothing was set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and notifies nothing, unlike Minecraft, where flag 3 updates neighbours
        // and clients.
        blocks.put(pos, state);
        return true;
    }

    public boolean m_5776_() { return clientSide; }

    public enum ExplosionInteraction { BLOCK }
}
