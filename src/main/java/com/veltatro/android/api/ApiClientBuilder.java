package com.veltatro.android.api;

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
import com.veltatro.android.helper.ApiUrlConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the server API: one base URL, one converter and one HTTP client
 * per builder, and the service interfaces over them.
 */
public class ApiClientBuilder {

    private Retrofit retrofit;

    /**
     * The business API (ApiUrlConfig.apiUrl), answers read as JSON.
     */
    public ApiClientBuilder() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiUrlConfig.getInstance().apiUrl)
                .client(createHttpClient(60))
                .build();
    }

    /**
     * Type 2 is the payment server (ApiUrlConfig.payApiUrl); any other type is the business API.
     * Both connect with a shorter timeout.
     */
    public ApiClientBuilder(int type) {
        String baseUrl = type == 2 ? ApiUrlConfig.getInstance().payApiUrl : ApiUrlConfig.getInstance().apiUrl;
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(createHttpClient(15))
                .build();
    }

    /**
     * With stringConverter the answers are handed over as their raw text (the general API's
     * FieldMap calls declare Observable&lt;String&gt;).
     */
    public ApiClientBuilder(String baseUrl, boolean stringConverter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (stringConverter) {
            builder.addConverterFactory(new StringConverterFactory());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        }
        retrofit = builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(createHttpClient(60))
                .build();
    }

    public <T> T build(Class<T> service) {
        return retrofit.create(service);
    }

    public ApiService createApiService() {
        return retrofit.create(ApiService.class);
    }

    public FlightApi createFlightApi() {
        return retrofit.create(FlightApi.class);
    }

    public TaxiService createTaxiService() {
        return retrofit.create(TaxiService.class);
    }

    public TrainOrderApi createTrainOrderApi() {
        return retrofit.create(TrainOrderApi.class);
    }

    private static OkHttpClient createHttpClient(int connectTimeoutSeconds) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Gson for requests and answers. The envelope fields of BaseResponse (result, errorCode,
     * errorMsg) are not bound by name, because some answers carry their payload under "result";
     * EnvelopeAdapterFactory fills them.
     */
    static Gson createGson() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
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
            if (!BaseResponse.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement tree = elementAdapter.read(in);
                    T value = delegate.fromJsonTree(tree);
                    if (value != null && tree.isJsonObject()) {
                        JsonObject object = tree.getAsJsonObject();
                        BaseResponse response = (BaseResponse) value;
                        response.errorCode = primitiveText(object.get("errorCode"));
                        response.errorMsg = primitiveText(object.get("errorMsg"));
                        JsonElement result = object.get("result");
                        if (result != null && (result.isJsonObject() || result.isJsonArray())) {
                            response.result = response.errorCode == null ? "0" : null;
                        } else {
                            response.result = primitiveText(result);
                        }
                    }
                    return value;
                }
            };
        }

        private static String primitiveText(JsonElement element) {
            return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
        }
    }

    private static class StringConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
