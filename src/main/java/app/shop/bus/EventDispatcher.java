package app.shop.bus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. A registered subscriber gets each posted event through its public
 * one-argument {@code onEvent} method whose parameter type accepts the event, on the posting thread.
 */
public class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();
    /**
     * A copy-on-write list, so subscribers may register or unregister while an event is posted;
     * the running post keeps seeing the list as it was when it began.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // The same subscriber (by equals) is kept once, so it gets each event once per matching
        // method.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            // getMethods includes inherited public methods, so every matching onEvent runs: a
            // subscriber with onEvent(Object) and onEvent(StepEvent) gets a StepEvent twice.
            for (Method m : subscriber.getClass().getMethods()) {
                // isInstance is false for null, so posting null reaches no subscriber.
                if (m.getName().equals("onEvent") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown inside a subscriber arrives wrapped here and stops
                        // delivery to the subscribers after it.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
