// Stand-in for the Paper server API (not the real server): plug-ins by name, declared permissions,
// and the listeners' @EventHandler methods, called in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name.toLowerCase()); }
    public Set<Permission> getPermissions() { return new LinkedHashSet<>(permissions.values()); }
    public Permission getPermission(String name) { return permissions.get(name.toLowerCase()); }

    /** Stand-in: the loader adds each plug-in and the permissions its plugin.yml declares. */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName().toLowerCase(), plugin); }
    public void addPermission(Permission perm) { permissions.put(perm.getName(), perm); }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        // Only the listener class's own declared methods are scanned, so an inherited
        // @EventHandler method is never registered, unlike Bukkit, which also takes inherited
        // public ones; a disabled plug-in is not rejected here either.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, info));
        }
    }

    public void unregisterEvents(Listener listener) { handlers.removeIf(h -> h.listener == listener); }

    /** Handlers that skip cancelled events are not called once one has cancelled it. */
    public void callEvent(Event event) {
        List<Handler> matching = handlers.stream()
                .filter(h -> h.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(h -> h.info.priority())).toList();
        for (Handler h : matching) {
            if (h.info.ignoreCancelled() && event.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the remaining handlers and reaches the caller,
                // unlike Bukkit, which logs it and goes on.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
