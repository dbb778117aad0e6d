/*
 * Creates a load channel for an ad type and gives that type's priority.
 */
package unnamed;

/**
 * 一类广告（插屏、激励、开屏、横幅……）的加载通道工厂。
 */
public interface LoaderFactory2 {

    /** 为该类广告建一个加载通道，通道的优先级取自 {@link #getPriority(String)} */
    AdLoaderFactory2 createLoader(String type);

    int getPriority(String type);
}
