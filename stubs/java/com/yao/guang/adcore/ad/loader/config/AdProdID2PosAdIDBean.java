// Stand-in for the maker SDK's product-id to position-id pair (com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean), written from the callers.
package com.yao.guang.adcore.ad.loader.config;

/** Maps the app's own ad product id to the position id of the ad config (JSON bean). */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
