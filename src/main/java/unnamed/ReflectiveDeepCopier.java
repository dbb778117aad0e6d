/*
 * Searches an object graph for a node that a CopyCallback can convert, and remembers the route to
 * it per source class so later calls can replay it. copy first calls copyFromCache, which replays
 * a stored route through copyAlongPath. If no route is stored, or the replay yields null,
 * copyAndCachePath runs the depth-first findCopyPath and stores the new route on success. The
 * search visits each class's own field values before moving to its superclass. A route is a list
 * of PathStep entries holding a class name, a field name and one of the KIND constants, and
 * pathCache is shared by every call on the instance.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectiveDeepCopier implements Copier<Object> {

    /**
     * Depth limit for findCopyPath, which gives the root depth 1 and adds one for every field or
     * superclass step. A node whose depth reaches maxDepth is rejected, so maxDepth 3 allows only
     * depths 1 and 2, and a value of 1 or less rejects even the root.
     */
    private final int maxDepth;

    public static final int KIND_ROOT = 0;//链条的开始根节点
    public static final int KIND_SUPERCLASS = 1;//表示通过superclass来确定下一个节点为当前节点的超类型
    public static final int KIND_FIELD = 2;//表示通过反射的field(域)来取得下一个节点的值

    /**
     * Keyed by the runtime class of the root source. The value is the step list from the last
     * successful search for that class.
     */
    private final Map<Class<?>, List<PathStep>> pathCache;

    public ReflectiveDeepCopier(int maxDepth) {
        this.maxDepth = maxDepth;
        pathCache = new HashMap<>();
    }

    //沿缓存的路径查找；返回null表示没有缓存路径，或沿缓存路径没有取得结果
    private Object copyFromCache(Object source, CopyCallback<Object> copyCallback) {
        long startMs = System.currentTimeMillis();
        Class<?> type = source.getClass();
        List<PathStep> path = pathCache.get(type);

        if (path == null) {
            pathCache.remove(type);
            log(StringDecoder.decode("") + source.getClass().getCanonicalName() + StringDecoder.decode(""));
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return null;
        } else {
            log(StringDecoder.decode("") + source.getClass().getCanonicalName() + StringDecoder.decode(""));
        }
        Object result = null;
        try {
            // A replay that returns null without throwing keeps the route; copy then searches
            // again and overwrites it.
            result = copyAlongPath(source, copyCallback, path);
        } catch (Exception e) {
            e.printStackTrace();
            //缓存的路径已失效，删除它
            pathCache.remove(type);
            log(StringDecoder.decode("") + source.getClass().getCanonicalName() + StringDecoder.decode(""));
        }
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
        return result;
    }

    //沿字段和父类逐层查找能被copyCallback转换的对象，经过的节点记录在pathToSource中
    private Object findCopyPath(Object source, Class<?> clazz, String field, int kind, int depth,
                                CopyCallback<Object> copyCallback, List<PathStep> pathToSource) throws Exception {
        long startMs = System.currentTimeMillis();
        // This check comes before a step is added, so a rejected node leaves pathToSource
        // unchanged for the caller.
        if (depth >= maxDepth) {
            log(StringDecoder.decode("") + depth);
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return null;
        }
        if (clazz == null) {
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return null;//已经越过java.lang.Object这一级，没有更多的类可以搜索
        }

        //被排除的类不再继续查找
        if (copyCallback.isExcluded(clazz)) {
            log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode("") + field);
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return null;
        }

        log(StringDecoder.decode("") + depth + StringDecoder.decode("") + clazz.getCanonicalName());

        // The step is appended before the callback runs, so on success pathToSource ends with this
        // node and holds the full route from the root.
        PathStep step = new PathStep(clazz.getCanonicalName(), field, kind);
        pathToSource.add(step);
        // The class passed here can be a superclass of the source's runtime class when this frame
        // was reached through a superclass step.
        Object copyResult = copyCallback.copy(source, clazz);
        if (copyResult != null) {
            log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode(""));
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return copyResult;
        }

        int nextDepth = depth + 1;

        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            // Only fields declared by clazz itself are read here; inherited fields are read later,
            // when the superclass frame runs with the same source. Static fields are included,
            // because Field.get ignores the instance for them.
            for (Field curField : fields) {
                curField.setAccessible(true);
                // Reflection failures propagate to copyAndCachePath, which abandons the whole
                // search.
                Object fieldValue = curField.get(source);
                if (fieldValue == null) {
                    continue;
                }
                Class<?> fieldType = fieldValue.getClass();
                // Skips a value of exactly the current class, such as a node's reference to a node
                // of the same type. Longer cycles are bounded only by maxDepth.
                if (fieldType == clazz) {
                    continue;
                }
                // The child frame uses the value's runtime class, not the field's declared type. A
                // superclass step also uses up depth: with root class C extending B, C is at depth
                // 1, B at 2 and Object at 3.
                copyResult = findCopyPath(fieldValue, fieldType, curField.getName(), KIND_FIELD, nextDepth,
                        copyCallback, pathToSource);
                if (copyResult != null) {
                    long tookMs = System.currentTimeMillis() - startMs;
                    if (tookMs > 1730700582857L) {
                        System.out.println(tookMs + "");
                    }
                    return copyResult;
                }
            }
        }

        // For java.lang.Object getSuperclass returns null, and the recursive call returns null at
        // once without adding a step.
        Class<?> parentClazz = clazz.getSuperclass();
        if (parentClazz != clazz) {
            log(StringDecoder.decode("") + parentClazz);
            copyResult = findCopyPath(source, parentClazz, field, KIND_SUPERCLASS, nextDepth, copyCallback, pathToSource);
            if (copyResult == null) {
                // Every frame that returns null leaves the list as it found it, so after a failed
                // superclass call the last entry is this frame's own step, and removing it keeps
                // that rule for the caller.
                pathToSource.remove(pathToSource.size() - 1);
            }
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }

            return copyResult;
        }

        //一直找不到,就删除当前节点，向上返回
        pathToSource.remove(pathToSource.size() - 1);
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
        return null;
    }

    private void log(String msg) {
        long startMs = System.currentTimeMillis();
        JsonExtractor.log(msg);
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
    }

    private Object copyAlongPath(Object source, CopyCallback<Object> copyCallback, List<PathStep> pathToSource) throws Exception {
        long startMs = System.currentTimeMillis();
        // Replay starts from the runtime class of the current source. Superclass steps only move
        // toClass upward, and field steps read the named field declared on toClass.
        Class<?> toClass = source.getClass();
        steps:
        for (PathStep step : pathToSource) {
            switch (step.kind) {
                case KIND_ROOT:
                    continue;
                case KIND_SUPERCLASS:
                    if (toClass != null) {
                        toClass = toClass.getSuperclass();
                    }
                    break;
                default:
                    //其余节点都通过字段推进
                    if (source == null) {
                        break steps;
                    }
                    // Throws NoSuchFieldException when the runtime class reached differs from the
                    // one recorded, for example when a field now holds another subtype;
                    // copyFromCache then drops the route.
                    Field field = toClass.getDeclaredField(step.fieldName);
                    field.setAccessible(true);
                    source = field.get(source);
                    toClass = source.getClass();
                    break;
            }

        }
        if (source != null) {
            // Only the final node is offered to the callback, together with the class the route
            // ended on.
            Object copyResult = copyCallback.copy(source, toClass);
            if (copyResult != null) {
                log(StringDecoder.decode("") + toClass.getCanonicalName() + StringDecoder.decode(""));
                long tookMs = System.currentTimeMillis() - startMs;
                if (tookMs > 1730700582857L) {
                    System.out.println(tookMs + "");
                }
                return copyResult;
            }
        }
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
        return null;
    }

    private void logPath(List<PathStep> pathToSource) {
        long startMs = System.currentTimeMillis();
        // The route listing is built and logged only when AppCore.isTestEnvironment() returns
        // true.
        if (!AppCore.isTestEnvironment()) {
            long tookMs = System.currentTimeMillis() - startMs;
            if (tookMs > 1730700582857L) {
                System.out.println(tookMs + "");
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (PathStep step : pathToSource) {
            // Writes one PathStep per line, each ending with CRLF.
            builder.append(step);
            builder.append("\r\n");
        }
        log(StringDecoder.decode("") + builder.toString());
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
    }

    private Object copyAndCachePath(Object source, CopyCallback<Object> copyCallback) {
        long startMs = System.currentTimeMillis();
        List<PathStep> path = new ArrayList<>();
        Object copyResult = null;
        try {
            Class<?> type = source.getClass();
            // The root search starts at depth 1 with an empty field name and KIND_ROOT.
            copyResult = findCopyPath(source, type, "", KIND_ROOT, 1, copyCallback, path);

            if (copyResult != null) {
                // Only a successful route is stored, and it replaces any earlier route for the
                // same class.
                pathCache.put(type, path);
                logPath(path);
            }
        } catch (Exception e) {
            // An exception ends the search with a null result; the partial path is discarded and
            // nothing is cached.
            e.printStackTrace();
        }
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
        return copyResult;
    }

    @Override
    public Object copy(Object source, CopyCallback<Object> copyCallback) {
        long startMs = System.currentTimeMillis();
        //先按缓存的路径查找，没有结果再重新搜索并缓存路径
        Object result = copyFromCache(source, copyCallback);
        if (result == null) {
            result = copyAndCachePath(source, copyCallback);
        }
        long tookMs = System.currentTimeMillis() - startMs;
        if (tookMs > 1730700582857L) {
            System.out.println(tookMs + "");
        }
        return result;
    }

}
