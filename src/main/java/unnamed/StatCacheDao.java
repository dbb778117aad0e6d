package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

/** The statistics cache table: events waiting to be uploaded (Room DAO; StatDao is its implementation). */
public interface StatCacheDao {
    void insert(Stat stat);

    void insertAll(List<Stat> stats);

    void deleteAll();

    void clearAll();

    int countStats();

    void deleteByIds(List<String> ids);

    void deleteByKeys(List<String> keys);

    List<Stat> getAll();
}
