package unnamed;

import java.util.List;

/**
 * The data access of the widget configs ({@link WidgetConfig}).
 */
public abstract class ConfigDao {

    public abstract List<WidgetConfig> findByNames(List<String> names);

    public abstract List<WidgetConfig> findAllByName(String name);

    public abstract void updateNameById(int id, String name);

    public abstract WidgetConfig getById(int id);

    public abstract long insert(WidgetConfig widgetConfig);

    public abstract void deleteById(int id);

    public abstract WidgetConfig findById(int id);

    public abstract WidgetConfig findByName(String name);

    public abstract List<WidgetConfig> findAllByKey(String key);

    public abstract List<WidgetConfig> findAll();

    public abstract int updateAll(WidgetConfig... widgetConfigs);

    /**
     * The stored config of the same widget ({@code getId()}) with the same settings as
     * {@code widgetConfig}; stored first when there is none yet.
     */
    public WidgetConfig findMatch(WidgetConfig widgetConfig) {
        for (WidgetConfig stored : findAllByName(widgetConfig.getId())) {
            if (stored.getConfig().equals(widgetConfig.getConfig())) {
                return stored;
            }
        }
        return getById((int) insert(widgetConfig));
    }
}
