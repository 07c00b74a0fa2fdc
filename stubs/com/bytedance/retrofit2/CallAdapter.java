package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): turns a Call into
 * the return type that an API method declares when that type is not Call itself (the SDK adds one for
 * LiveData).
 */
public interface CallAdapter<R, T> {
    /** The type that the response body is converted to, e.g. Foo for a method returning Holder<Foo>. */
    Type responseType();

    T adapt(Call<R> call);

    interface Factory {
        /** An adapter for this return type, or null when this factory does not handle it. */
        CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
