// Stand-in for Forge's PlayerInteractEvent: a right click on a block's face.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final Direction face;
    private final ItemStack itemStack;

    /**
     * Takes no player or hand, unlike Forge, where the level and item stack come from the player.
     */
    protected PlayerInteractEvent(Level level, BlockPos pos, Direction face, ItemStack itemStack) {
        this.level = level;
        this.pos = pos;
        this.face = face;
        this.itemStack = itemStack;
    }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public Direction getFace() { return face; }

    public ItemStack getItemStack() { return itemStack; }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Level level, BlockPos pos, Direction face, ItemStack itemStack) {
            super(level, pos, face, itemStack);
        }
    }
}
