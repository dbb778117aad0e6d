package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

/** The statistics waiting to be uploaded, kept in the database. */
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
