// Stand-in for the Paper server: hands events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(listener, method));
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> handler : handlers) {
            Method method = handler.getValue();
            // Only PlayerInteractEvent honours ignoreCancelled here, while Paper applies it to
            // every cancellable event.
            boolean skip = method.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof PlayerInteractEvent interact && interact.isCancelled();
            if (!skip && method.getParameterTypes()[0].isInstance(event)) method.invoke(handler.getKey(), event);
        }
    }
}
