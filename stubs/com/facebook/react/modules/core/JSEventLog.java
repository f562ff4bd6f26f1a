// Stand-in for the JavaScript side of React Native's RCTDeviceEventEmitter: no JavaScript runs, so each
// emitted event is kept here, in order, for whoever listens (a test, for one).
package com.facebook.react.modules.core;

import java.util.ArrayList;
import java.util.List;

public class JSEventLog implements DeviceEventManagerModule.RCTDeviceEventEmitter {

    /** One JS side per process, whatever React context emitted to it. */
    private static final JSEventLog INSTANCE = new JSEventLog();

    private final List<Event> mEvents = new ArrayList<>();

    public static JSEventLog getInstance() {
        return INSTANCE;
    }

    @Override
    public void emit(String eventName, Object data) {
        mEvents.add(new Event(eventName, data));
    }

    /**
     * A copy of the events received so far, oldest first.
     */
    public List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    /**
     * Forgets the events received so far.
     */
    public void clear() {
        mEvents.clear();
    }

    /**
     * One emitted event: its name and the data handed with it (a ReadableMap, or null).
     */
    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }
}
