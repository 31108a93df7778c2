// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack item) {
        items.add(item);
    }

    public ItemStack getItemInHand() {
        // The first item added counts as held, where Bukkit uses the selected hotbar slot.
        return items.isEmpty() ? null : items.get(0);
    }
}
