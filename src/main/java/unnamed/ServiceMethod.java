/*
 * Stands for one method of a Retrofit2 service interface. parseAnnotations parses the method's
 * request annotations into a RequestFactory, rejects return types with type variables or wildcards
 * and plain void, and passes the rest to HttpServiceMethod. invoke then runs the call with the
 * caller's arguments.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Utils;

/**
 * 代表Retrofit2服务接口中的方法的抽象类，隐藏了不同方法的实现细节
 */
public abstract class ServiceMethod<T> {
    
    /**
     * 用来获取ServiceMethod的静态工厂方法
     */
    public static <T> ServiceMethod<T> parseAnnotations(Retrofit retrofit, Method method) {
        // Request annotations are parsed first, so their errors surface before any return-type
        // check.
        RequestFactory requestFactory = RequestFactory.parseAnnotations(retrofit, method);

        Type returnType = method.getGenericReturnType();
        if (Utils.hasUnresolvableType(returnType)) {
            throw Utils.methodError(
                    method,
                    "Method return type must not include a type variable or wildcard: %s",
                    returnType);
        }
        // Only the primitive void.class is rejected here; the boxed Void type does not match this
        // check.
        if (returnType == void.class) {
            throw Utils.methodError(method, "Service methods cannot return void.");
        }

        return HttpServiceMethod.parseAnnotations(retrofit, method, requestFactory);
    }

    @Nullable
    public abstract T invoke(Object[] args);
}
