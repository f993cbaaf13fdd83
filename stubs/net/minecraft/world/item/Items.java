// Stand-in for Minecraft's Items: flint and steel.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42409_ = new Item();
}
