package unnamed;

/**
 * 所有广告加载控制器共用的协调对象。
 */
public class AdLoadCoordinator {
}
