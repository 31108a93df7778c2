// Stand-in for Bukkit's FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Offers no way to read the value back, unlike Bukkit's value() and asInt-style methods.
 */
public class FixedMetadataValue {

    private final JavaPlugin owningPlugin;

    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }
}
