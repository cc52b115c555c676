// Stand-in for the virtual-view template framework (outside code): a handler of template view events.
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData eventData);
}
