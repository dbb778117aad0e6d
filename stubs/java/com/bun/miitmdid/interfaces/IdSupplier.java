// Stand-in for the MSA OAID SDK's IdSupplier: the device's supplementary ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
