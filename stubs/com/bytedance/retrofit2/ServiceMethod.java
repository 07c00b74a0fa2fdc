package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): one method of an
 * API interface, read once from its annotations. It turns the arguments of a call into an OkHttp request
 * and an OkHttp response into an SsResponse of the declared type.
 */
final class ServiceMethod {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private static final MediaType OCTET = MediaType.get("application/octet-stream");

    private final RetrofitImpl retrofit;
    private final Method method;
    private final String httpMethod;
    private final String relativePath;
    private final boolean formEncoded;
    private final List<Header> fixedHeaders = new ArrayList<>();
    /** The one annotation of this library on each parameter (null for none). */
    private final Annotation[] parameterAnnotations;
    private final CallAdapter<Object, Object> callAdapter;
    final Type responseType;

    @SuppressWarnings("unchecked")
    ServiceMethod(RetrofitImpl retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        String verb = null;
        String path = null;
        boolean form = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                verb = "POST";
                path = ((POST) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Headers) {
                for (String line : ((Headers) annotation).value()) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        throw error("@Headers value must be \"Name: value\": " + line);
                    }
                    fixedHeaders.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
        }
        if (verb == null) {
            throw error("needs an HTTP method annotation (GET or POST)");
        }
        this.httpMethod = verb;
        this.relativePath = path;
        this.formEncoded = form;

        Annotation[][] all = method.getParameterAnnotations();
        parameterAnnotations = new Annotation[all.length];
        for (int i = 0; i < all.length; i++) {
            for (Annotation annotation : all[i]) {
                if (annotation.annotationType().getPackage() == GET.class.getPackage()) {
                    parameterAnnotations[i] = annotation;
                }
            }
            if (parameterAnnotations[i] == null) {
                throw error("parameter " + (i + 1) + " has no http annotation");
            }
        }

        Type returnType = method.getGenericReturnType();
        if (getRawType(returnType) == Call.class) {
            if (!(returnType instanceof ParameterizedType)) {
                throw error("Call needs a type argument");
            }
            responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            callAdapter = null;
        } else {
            CallAdapter<Object, Object> found = null;
            for (CallAdapter.Factory factory : retrofit.callAdapterFactories) {
                found = (CallAdapter<Object, Object>) factory.get(returnType, method.getAnnotations(), retrofit);
                if (found != null) {
                    break;
                }
            }
            if (found == null) {
                throw error("no CallAdapter for return type " + returnType);
            }
            callAdapter = found;
            responseType = found.responseType();
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(method.getDeclaringClass().getName() + "." + method.getName()
                + ": " + message);
    }

    Object invoke(Object[] args) {
        OkHttpCall<Object> call = new OkHttpCall<>(retrofit, this, args);
        return callAdapter == null ? call : callAdapter.adapt(call);
    }

    Request toRequest(Object[] args) throws IOException {
        String path = relativePath;
        String url = null;
        boolean addCommonParams = false;
        AddCommonParam commonParamTag = null;
        List<String[]> queries = new ArrayList<>();
        List<String[]> fields = new ArrayList<>();
        List<Header> headers = new ArrayList<>(fixedHeaders);
        Object body = null;
        boolean hasBody = false;
        Object extraInfo = null;
        int maxLength = 0;

        for (int i = 0; i < args.length; i++) {
            Annotation annotation = parameterAnnotations[i];
            Object value = args[i];
            if (annotation instanceof Url) {
                url = value == null ? null : value.toString();
            } else if (annotation instanceof Path) {
                Path p = (Path) annotation;
                if (value == null) {
                    throw error("@Path \"" + p.value() + "\" is null");
                }
                String text = p.encoded() ? value.toString()
                        : URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20");
                path = path.replace("{" + p.value() + "}", text);
            } else if (annotation instanceof Query) {
                Query q = (Query) annotation;
                for (Object item : items(value)) {
                    queries.add(new String[]{q.value(), String.valueOf(item), q.encoded() ? "1" : null});
                }
            } else if (annotation instanceof QueryMap) {
                addMap(queries, value, ((QueryMap) annotation).encoded());
            } else if (annotation instanceof Field) {
                Field f = (Field) annotation;
                for (Object item : items(value)) {
                    fields.add(new String[]{f.value(), String.valueOf(item), f.encoded() ? "1" : null});
                }
            } else if (annotation instanceof FieldMap) {
                addMap(fields, value, ((FieldMap) annotation).encoded());
            } else if (annotation instanceof com.bytedance.retrofit2.http.Header) {
                if (value != null) {
                    headers.add(new Header(((com.bytedance.retrofit2.http.Header) annotation).value(),
                            value.toString()));
                }
            } else if (annotation instanceof HeaderList) {
                if (value != null) {
                    for (Object item : (Iterable<?>) value) {
                        if (item != null) {
                            headers.add((Header) item);
                        }
                    }
                }
            } else if (annotation instanceof Body) {
                body = value;
                hasBody = true;
            } else if (annotation instanceof MaxLength) {
                maxLength = value == null ? 0 : ((Number) value).intValue();
            } else if (annotation instanceof ExtraInfo) {
                extraInfo = value;
            } else if (annotation instanceof AddCommonParam) {
                addCommonParams = Boolean.TRUE.equals(value);
                commonParamTag = (AddCommonParam) annotation;
            }
        }

        HttpUrl httpUrl = resolve(url != null ? url : path);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (String[] query : queries) {
            if (query[2] != null) {
                urlBuilder.addEncodedQueryParameter(query[0], query[1]);
            } else {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
        }

        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        String contentType = null;
        for (Header header : headers) {
            if (header.getName() == null || header.getValue() == null) {
                continue;
            }
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                contentType = header.getValue();
            } else {
                builder.addHeader(header.getName(), header.getValue());
            }
        }

        RequestBody requestBody = null;
        if (formEncoded) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                if (field[2] != null) {
                    form.addEncoded(field[0], field[1]);
                } else {
                    form.add(field[0], field[1]);
                }
            }
            requestBody = form.build();
        } else if (hasBody) {
            requestBody = toRequestBody(body, contentType);
        } else if ("POST".equals(httpMethod)) {
            requestBody = RequestBody.create(new byte[0],
                    contentType != null ? MediaType.parse(contentType) : null);
        }
        if (requestBody == null && contentType != null) {
            builder.header("Content-Type", contentType);
        }
        builder.method(httpMethod, requestBody);
        if (addCommonParams) {
            builder.tag(AddCommonParam.class, commonParamTag);
        }
        if (extraInfo != null) {
            builder.tag(Object.class, extraInfo);
        }
        if (maxLength > 0) {
            builder.tag(BodyLimit.class, new BodyLimit(maxLength));
        }
        return builder.build();
    }

    private HttpUrl resolve(String target) {
        HttpUrl base = retrofit.baseUrl == null ? null : HttpUrl.parse(retrofit.baseUrl);
        if (target == null || target.isEmpty()) {
            if (base == null) {
                throw error("no URL: base URL \"" + retrofit.baseUrl + "\" and no @Url or path");
            }
            return base;
        }
        HttpUrl absolute = HttpUrl.parse(target);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl resolved = base == null ? null : base.resolve(target);
        if (resolved == null) {
            throw error("can not resolve \"" + target + "\" against \"" + retrofit.baseUrl + "\"");
        }
        return resolved;
    }

    private static Iterable<?> items(Object value) {
        List<Object> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                Object item = Array.get(value, i);
                if (item != null) {
                    list.add(item);
                }
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private static void addMap(List<String[]> into, Object map, boolean encoded) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                into.add(new String[]{entry.getKey().toString(), entry.getValue().toString(), encoded ? "1" : null});
            }
        }
    }

    private RequestBody toRequestBody(Object body, String contentType) throws IOException {
        MediaType headerType = contentType == null ? null : MediaType.parse(contentType);
        if (body == null) {
            return RequestBody.create(new byte[0], headerType);
        }
        if (body instanceof TypedOutput) {
            TypedOutput output = (TypedOutput) body;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            output.writeTo(bytes);
            MediaType type = output.mimeType() == null ? headerType : MediaType.parse(output.mimeType());
            return RequestBody.create(bytes.toByteArray(), type != null ? type : headerType);
        }
        if (body instanceof byte[]) {
            return RequestBody.create((byte[]) body, headerType != null ? headerType : OCTET);
        }
        if (body instanceof String) {
            return RequestBody.create((String) body, headerType != null ? headerType : TEXT);
        }
        if (body instanceof JSONObject || body instanceof JSONArray) {
            return RequestBody.create(body.toString(), headerType != null ? headerType : JSON);
        }
        return RequestBody.create(retrofit.gson.toJson(body), headerType != null ? headerType : JSON);
    }

    /** Reads the whole OkHttp answer; a 2xx body is converted to the declared type, other bodies kept raw. */
    SsResponse<Object> toResponse(okhttp3.Response response) throws IOException {
        byte[] bytes;
        String mimeType;
        try (ResponseBody body = response.body()) {
            bytes = body.bytes();
            BodyLimit limit = response.request().tag(BodyLimit.class);
            if (limit != null && bytes.length > limit.max) {
                throw new IOException("the answer has " + bytes.length + " bytes, more than the " + limit.max
                        + " accepted");
            }
            MediaType type = body.contentType();
            mimeType = type == null ? null : type.toString();
        }
        List<Header> headers = new ArrayList<>();
        okhttp3.Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        TypedByteArray raw = new TypedByteArray(mimeType, bytes);
        com.bytedance.retrofit2.client.Response rawResponse = new com.bytedance.retrofit2.client.Response(
                response.request().url().toString(), response.code(), response.message(), headers, raw);
        if (!response.isSuccessful()) {
            return SsResponse.error(raw, rawResponse);
        }
        if (response.code() == 204 || response.code() == 205) {
            return SsResponse.success(null, rawResponse);
        }
        return SsResponse.success(convert(raw), rawResponse);
    }

    private Object convert(TypedByteArray raw) throws IOException {
        Class<?> rawType = getRawType(responseType);
        if (rawType == TypedInput.class || rawType == TypedByteArray.class) {
            return raw;
        }
        if (rawType == byte[].class) {
            return raw.getBytes();
        }
        if (rawType == Void.class) {
            return null;
        }
        String text = new String(raw.getBytes(), StandardCharsets.UTF_8);
        if (rawType == String.class) {
            return text;
        }
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            if (rawType == JSONObject.class) {
                return new JSONObject(text);
            }
            if (rawType == JSONArray.class) {
                return new JSONArray(text);
            }
            return retrofit.gson.fromJson(text, responseType);
        } catch (Exception e) {
            throw new IOException("can not read the body as " + responseType + ": " + e.getMessage(), e);
        }
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    /** The MaxLength of a request, as its tag. */
    static final class BodyLimit {
        final int max;

        BodyLimit(int max) {
            this.max = max;
        }
    }
}
