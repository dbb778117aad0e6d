/*
 * Decides, per property name, whether fastjson writes a property. The constructor gathers the
 * @JSONField names declared on the given ReportBean subclass into an inclusion set. apply lets
 * through every source that is not an instance of that class. For matching sources, a name in the
 * exclusion set is dropped, and any other name passes if the inclusion set is empty or contains
 * it. The getters return the live sets, so changing them changes later apply calls. Every method
 * passes its start time to logElapsed.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 描述：动态字段过滤器
 */
public class FieldNameFilter implements PropertyPreFilter {

    // 包含字段集合
    private final Set<String> inclusionsnew = new HashSet<String >() ;
    // 排除字段集合
    private final Set<String> indexListnew = new HashSet<String>();
    // 过滤器的目标对象，只能传入继承了ReportBean的类，且只有该类的字段会被该过滤器影响
    private final Class<?> reportTbCls;

    public FieldNameFilter(Class<? extends ReportBean > cls){
        this.reportTbCls = cls;
        // getDeclaredFields returns only the fields the class declares itself, so annotations on
        // inherited fields add nothing.
        Field[] fields = reportTbCls.getDeclaredFields();
        for (Field field : fields) {
            JSONField annotationJSONField = field.getAnnotation(JSONField.class);
            if (annotationJSONField!=null){
                inclusionsnew.add(annotationJSONField.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        long startMillis = System.currentTimeMillis();
        if (source == null) {
            logElapsed(startMillis);
            return true;
        }
        // isInstance also matches subclasses. An unrelated source keeps all its properties.
        if (reportTbCls != null && !reportTbCls.isInstance(source)) {
            // 和当前继承链不相关
            logElapsed(startMillis);
            return true;
        }

        // 开始判断逻辑
        if (indexListnew.contains(name)) {
            // 黑名单绝对排除
            logElapsed(startMillis);
            return false;
        } else {
            // When no annotated field was found, every name not excluded passes.
            if (inclusionsnew.size() == 0) {
                // 白名单未进行初始化，所以直接放行
                logElapsed(startMillis);
                return true;
            } else {
                if (inclusionsnew.contains(name)) {
                    // 存在于白名单中，进行放行
                    logElapsed(startMillis);
                    return true;
                } else {
                    logElapsed(startMillis);
                    return false;
                }
            }
        }
    }

    public Class<?> getReportTbCls() {
        long startMillis = System.currentTimeMillis();
        Class<?> cls = reportTbCls;
        logElapsed(startMillis);
        return cls;
    }
    public Set<String> getInclusions() {
        long startMillis = System.currentTimeMillis();
        // The set itself is returned, not a copy.
        Set<String> set = inclusionsnew;
        logElapsed(startMillis);
        return set;
    }

    public Set<String> getIndexList() {
        long startMillis = System.currentTimeMillis();
        Set<String> set = indexListnew;
        logElapsed(startMillis);
        return set;
    }

    // 耗时超过阈值时打印
    private static void logElapsed(long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        // Output is printed only when the elapsed time exceeds this threshold.
        if (elapsed > 1730700582815L) {
            System.out.println(elapsed + "ms)");
        }
    }

}
