// Stand-in for the virtual-view template framework (outside code): hands template view events (0 = click) to
// the processors registered for their type.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final List<List<IEventProcessor>> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        while (processors.size() <= type) {
            processors.add(new ArrayList<IEventProcessor>());
        }
        processors.get(type).add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        if (type < processors.size()) {
            for (IEventProcessor processor : new ArrayList<>(processors.get(type))) {
                handled |= processor.process(data);
            }
        }
        return handled;
    }
}
