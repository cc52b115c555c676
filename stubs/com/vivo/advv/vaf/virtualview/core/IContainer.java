// Stand-in for the virtual-view template framework (outside code): a native view that hosts a template.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
