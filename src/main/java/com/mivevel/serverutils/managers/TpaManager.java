/*
 * Holds at most one pending teleport request per target player, in memory only. createRequest
 * replaces any earlier request to the same target and schedules that request's expiry 600 ticks
 * later, 30 seconds at the normal 20 ticks per second; callers look up, check and remove requests
 * by target UUID.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

public class TpaManager {
    private final ServerUtils plugin;
    private final Map<UUID, TpaRequest> pending = new HashMap<>();
    private static final long EXPIRY_TICKS = 600L;

    public TpaManager(ServerUtils plugin) { this.plugin = plugin; }

    public void createRequest(UUID requester, UUID target, boolean isHere) {
        TpaRequest request = new TpaRequest(requester, target, isHere);
        // Keyed by target, so a second request to the same player overwrites the first.
        pending.put(target, request);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Only this request expires; a newer one to the same target keeps its own timer.
            pending.remove(target, request);
        }, EXPIRY_TICKS);
    }

    public TpaRequest getRequest(UUID target) { return pending.get(target); }
    /**
     * Removes whatever request is pending for the target, whoever sent it.
     */
    public void removeRequest(UUID target) { pending.remove(target); }
    public boolean hasRequest(UUID target) { return pending.containsKey(target); }

    /**
     * Fixed record of one request: requester, target and the isHere flag exactly as passed to
     * createRequest.
     */
    public static class TpaRequest {
        public final UUID requester;
        public final UUID target;
        public final boolean isHere;
        public TpaRequest(UUID requester, UUID target, boolean isHere) {
            this.requester = requester;
            this.target = target;
            this.isHere = isHere;
        }
    }
}
