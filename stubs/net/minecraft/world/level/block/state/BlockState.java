// Stand-in for Minecraft's BlockState: a block and the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public <T> BlockState m_61124_(Property<T> property, T value) {
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /**
     * A property the state lacks gives null here, unlike Minecraft, which throws.
     */
    public Object getValue(Property<?> property) { return values.get(property); }
}
