// Stand-in for Forge's event bus: calls the @SubscribeEvent methods whose parameter takes the event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private record Listener(Object target, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** A class registers its static listeners; an object, its instance ones. Having none is refused. */
    public void register(Object target) {
        int before = listeners.size();
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)
                    && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.add(new Listener(isClass ? null : target, method));
            }
        }
        if (listeners.size() == before) throw new IllegalArgumentException(type + " has no @SubscribeEvent methods");
    }

    /** Returns whether a listener cancelled the event. */
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // Runs listeners after a cancel too; Forge skips those without receiveCanceled.
                listener.method.invoke(listener.target, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
