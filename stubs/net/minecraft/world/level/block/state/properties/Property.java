// Stand-in for Minecraft's block state property: a named key of a BlockState.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {
}
