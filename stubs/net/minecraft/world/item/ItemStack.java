// Stand-in for Minecraft's ItemStack: an item and the enchantments on it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    private final Item item;
    public final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_150930_(Item other) { return item == other; }
}
