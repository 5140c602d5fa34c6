/*
 * Builds Retrofit instances that turn annotated service interfaces into HTTP clients, choosing at
 * construction between the default API base URL, a type-selected base URL, or a caller-supplied
 * URL with either Gson or a raw-string response converter. Each instance holds one Retrofit whose
 * OkHttp client logs full bodies only when debug logging is enabled for the "ApiClient" tag. The
 * Gson from createGson skips BaseResponse's own fields during normal binding, and
 * EnvelopeAdapterFactory then fills them from the raw JSON tree. Subclass payload fields are
 * therefore bound normally while the envelope is normalized. Every getter creates its service
 * proxy from the one shared Retrofit.
 */
package com.quaritia.android.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.veltatro.android.api.AccountApi2;
import com.veltatro.android.api.ApiService;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.api.FlightApi;
import com.veltatro.android.api.HotelApi;
import com.veltatro.android.api.TaxiService;
import com.veltatro.android.api.TrainOrderApi;
import com.veltatro.android.helper.ApiUrlConfig;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String JSON_PART = "Json";
    /**
     * Set once by whichever constructor runs, so base URL, converter and timeouts are fixed for
     * the life of the instance and shared by every proxy it creates.
     */
    private Retrofit retrofit;

    public ApiClient() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(ApiUrlConfig.getInstance().apiUrl);
        builder.client(buildHttpClient());
        retrofit = builder.build();
    }

    public ApiClient(int type)
    {
        String url;
        // Only the value 2 selects payApiUrl; every other value, including 0 and negatives, falls
        // back to apiUrl.
        if(type==2)
        {
            url=ApiUrlConfig.getInstance().payApiUrl;
        }
        else
        {
            url=ApiUrlConfig.getInstance().apiUrl;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(url);
        // The client comes from the overload with a 15-second connect timeout, which applies the
        // same settings whatever type holds.
        builder.client(buildHttpClient(type));
        retrofit = builder.build();
    }

    // used for those string response
    public ApiClient(String apiurl, boolean isStringConverter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // With the string converter, every response body becomes a String whatever type the
        // service method declares.
        if (isStringConverter) {
            builder.addConverterFactory(StringConverterFactory.create());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        }
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(apiurl);
        builder.client(buildHttpClient());
        retrofit = builder.build();
    }

    private OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when the platform reports DEBUG as
        // loggable for this tag; otherwise the interceptor logs nothing.
        logging.setLevel(Log.isLoggable("ApiClient", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Allows 60 seconds to connect and read and 20 to write, and lets OkHttp retry
        // connection-level failures.
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();
    }

    private OkHttpClient buildHttpClient(int type) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(Log.isLoggable("ApiClient", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();
    }

    public AccountApi2 getAccountApi() {
        return retrofit.create(AccountApi2.class);
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    public HotelApi getHotelApi() {
        return retrofit.create(HotelApi.class);
    }

    public FlightApi getFlightApi() {

        return retrofit.create(FlightApi.class);
    }


    public TaxiService getTaxiApi() {
        return retrofit.create(TaxiService.class);
    }

    /**
     * Accepts any Retrofit-annotated interface; each call makes a new proxy, but all proxies share
     * this instance's client and converters.
     */
    public <T> T build(Class<T> service) {
        return retrofit.create(service);
    }

    public TrainOrderApi getTrainOrderApi() {
        return retrofit.create(TrainOrderApi.class);
    }

    /**
     * Gson for requests and answers. The envelope fields of BaseResponse (result, errorCode,
     * errorMsg) are not bound by name, because some answers carry their payload under "result";
     * EnvelopeAdapterFactory fills them.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Applies to both reading and writing, so envelope fields are also omitted
                        // when a BaseResponse is serialized; fields declared in subclasses are
                        // unaffected.
                        return f.getDeclaringClass() == BaseResponse.class;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(new EnvelopeAdapterFactory())
                .create();
    }

    /**
     * Reads a BaseResponse as usual, then sets its envelope: result is the "result" value when that
     * is a string or number; a payload under "result" (object or array) means success ("0")
     * unless an errorCode came with it.
     */
    private static class EnvelopeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null hands every non-BaseResponse type back to Gson's usual adapters;
            // subclasses of BaseResponse do pass this check.
            if (!BaseResponse.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // The delegate skips this factory, so it is the adapter Gson would otherwise use, and
            // calling it cannot recurse back here.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The whole value is read into a tree first because the stream can be consumed
                    // only once, and the tree is needed twice: for the delegate and for the
                    // envelope fields.
                    JsonElement tree = elementAdapter.read(in);
                    T value = delegate.fromJsonTree(tree);
                    // A JSON null gives a null value and is returned as is; a top-level array or
                    // primitive leaves the envelope fields unset.
                    if (value != null && tree.isJsonObject()) {
                        JsonObject object = tree.getAsJsonObject();
                        BaseResponse response = (BaseResponse) value;
                        response.errorCode = primitiveText(object.get("errorCode"));
                        response.errorMsg = primitiveText(object.get("errorMsg"));
                        JsonElement result = object.get("result");
                        // For {"result":{"id":1}} with no errorCode, result becomes "0"; for
                        // {"errorCode":"E1","result":[]}, errorCode is "E1" and result is null.
                        if (result != null && (result.isJsonObject() || result.isJsonArray())) {
                            response.result = response.errorCode == null ? "0" : null;
                        } else {
                            // For {"result":200}, result becomes "200"; a missing key or JSON null
                            // gives null.
                            response.result = primitiveText(result);
                        }
                    }
                    return value;
                }
            };
        }

        private static String primitiveText(JsonElement element) {
            // Numbers and booleans become their text, so 0 yields "0" and true yields "true";
            // objects, arrays, JSON null and a missing key yield null.
            return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
        }
    }

    private static class StringConverterFactory extends Converter.Factory {

        public static StringConverterFactory create() {
            return new StringConverterFactory();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The declared type is ignored, so this factory claims every response type before any
            // other converter could.
            return new StringResponseConverter<>() ;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returns the base class result, leaving request bodies to Retrofit's built-in
            // converters.
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returns the base class result, leaving string-valued parameters to Retrofit's
            // default conversion.
            return super.stringConverter(type, annotations, retrofit);
        }
    }

    private static class StringResponseConverter<T> implements Converter<ResponseBody, T> {

        @SuppressWarnings("unchecked")
        @Override
        public T convert(ResponseBody value) throws IOException {
            // Reads the entire body into memory as one string, and OkHttp closes the body once it
            // has been read.
            String string = value.string();
            // The cast is unchecked because T is erased; a service method declaring a non-String
            // type gets a ClassCastException where the caller uses the value, not here.
            return (T) string;
        }
    }

}
