// Stand-in for the Tencent ads (GDT) SDK's AdData: the price data bound to a loaded express ad.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();

    String getECPMLevel();
}
