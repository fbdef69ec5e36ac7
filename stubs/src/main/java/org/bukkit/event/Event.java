// Stand-in for the Paper server API (not the real server): the base of every event. The stand-in
// keeps the cancelled flag here; the server reads it only where a real server lets an event be
// cancelled.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
