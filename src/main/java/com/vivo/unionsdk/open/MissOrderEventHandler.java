package com.vivo.unionsdk.open;

import java.util.List;

/** Receives the paid orders that were not delivered yet. */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
