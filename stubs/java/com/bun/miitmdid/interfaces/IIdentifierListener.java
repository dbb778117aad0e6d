// Stand-in for the MSA OAID SDK's IIdentifierListener: receives whether ids are supported, and the supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
