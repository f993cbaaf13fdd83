// Stand-in for Minecraft's NetherPortalBlock: the block with an axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class NetherPortalBlock extends Block {
    public static final Property<Direction.Axis> f_54904_ = new Property<>("axis");
}
