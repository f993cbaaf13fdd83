// Stand-in for Minecraft's BlockPos: a block position, equal by value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int m_123341_() { return x; }

    public int m_123342_() { return y; }

    public int m_123343_() { return z; }

    public BlockPos m_5484_(Direction dir, int steps) {
        return new BlockPos(x + dir.dx * steps, y + dir.dy * steps, z + dir.dz * steps);
    }

    public BlockPos m_121945_(Direction dir) { return m_5484_(dir, 1); }

    public BlockPos m_6630_(int steps) { return m_5484_(Direction.UP, steps); }

    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }
}
