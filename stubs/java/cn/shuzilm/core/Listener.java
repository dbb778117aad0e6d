// Stand-in for the device-id SDK's Listener (cn.shuzilm.core): receives an id string.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
