package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The data access of the placed home-screen widgets ({@link AppWidgetIds}).
 */
public abstract class BaseChunkDao {

    public abstract List<AppWidgetIds> findByIds(List<Integer> ids);

    public abstract void delete(AppWidgetIds appWidgetIds);

    public abstract List<AppWidgetIds> getAll();

    public abstract long insert(AppWidgetIds appWidgetIds);

    public abstract void deleteByTag(int id, long tag);

    public abstract int update(AppWidgetIds... appWidgetIds);

    public abstract AppWidgetIds findById(int id);

    public abstract LiveData<AppWidgetIds> findLiveById(int id);

    /** Stores {@code label}, a placing time in text form, as the tag of widget {@code id}. */
    public void setLabel(int id, String label) {
        AppWidgetIds ids = findById(id);
        if (ids == null || label == null) {
            return;
        }
        try {
            ids.setTag(Long.parseLong(label.trim()));
        } catch (NumberFormatException e) {
            return;
        }
        update(ids);
    }
}
