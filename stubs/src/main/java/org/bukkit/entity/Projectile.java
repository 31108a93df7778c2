// Stand-in for Bukkit's Projectile.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.metadata.FixedMetadataValue;

public abstract class Projectile extends Entity {

    Player shooter;

    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Player getShooter() {
        return shooter;
    }

    public void setMetadata(String metadataKey, FixedMetadataValue newMetadataValue) {
        // Keeps one value per key for all plug-ins, where Bukkit keeps one per plug-in.
        metadata.put(metadataKey, newMetadataValue);
    }

    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey);
    }
}
