/*
 * Builds Retrofit instances that turn this package's service interfaces into proxies whose calls
 * return rx Observables. The three constructors differ only in base URL, converter factory and
 * HTTP client. The (baseUrl, true) form installs the nested ConverterFactory, so response bodies
 * are handed over through StringConverter. Every getter calls retrofit.create on the one Retrofit
 * set in the constructor, so all services from one ApiClient share its base URL and settings.
 */
package com.syvovio.android.api;

import com.syvovio.android.helper.ApiUrls;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {

    /**
     * Name of the multipart part in which TaxiApi's Multipart methods send their request object;
     * changing it changes the field name the server receives.
     */
    public static final String JSON_PART = "Json";

    private Retrofit retrofit;

    public ApiClient() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.a.a.a_2.a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                .baseUrl(ApiUrls.getInstance().apiBase)
                .client(createDefaultHttpClient())
                .a();
    }

    public ApiClient(int type) {
        // Only type 2 switches to a fixed base URL written here. Any other value, such as the 1
        // that TaxiRepository passes, keeps ApiUrls' apiBase and differs from the default
        // constructor only in its HTTP client.
        String baseUrl = type == 2 ? "http://203.0.113.10:800/api/" : ApiUrls.getInstance().apiBase;
        retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.a.a.a_2.a())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                .baseUrl(baseUrl)
                .client(createHttpClient(type))
                .a();
    }

    public ApiClient(String baseUrl, boolean isGeneralApi) {

        Retrofit.Builder builder = new Retrofit.Builder();
        // True selects the nested ConverterFactory, so bodies reach callers through
        // StringConverter. TaxiRepository uses this form for the form-encoded calls declared as
        // Observable<String>.
        if (isGeneralApi) {
            builder.addConverterFactory(ConverterFactory
                    .create());
        }
        else {
            builder.addConverterFactory(retrofit2.a.a.a_2.a());
        }
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.a());
        builder.baseUrl(baseUrl)
        .client(createDefaultHttpClient());

        retrofit = builder.a();
    }

    /**
     * Used by the no-argument and (baseUrl, isGeneralApi) constructors; its first timeout is 1 *
     * 60 = 60 seconds.
     */
    private OkHttpClient createDefaultHttpClient() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // three timeouts in seconds, then the logging interceptor
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .a(1 * 60L, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a(logger)
                .c(true)
                .c();

        return httpClient;
    }

    /**
     * Same settings as createDefaultHttpClient except that the first timeout is 15 seconds instead
     * of 60.
     */
    private OkHttpClient createHttpClient(int type) {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // three timeouts in seconds, then the logging interceptor
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .a(15, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a(logger)
                .c(true)
                .c();

        return httpClient;
    }

    /**
     * Each getter returns a fresh proxy over the shared Retrofit. The returned interface type, not
     * the method name, decides which endpoints are reachable.
     */
    public ApiService getLoginApi() {
        return retrofit.create(ApiService.class);
    }

    public  CommApi getCarApi(){
        return retrofit.create(CommApi.class);
    }

    public HotelRemoteService getOrderApi() {
        return retrofit.create(HotelRemoteService.class);
    }

    public FlightService getUserApi() {
        return retrofit.create(FlightService.class);
    }

    public TaxiApi getTaxiApi() {
        return retrofit.create(TaxiApi.class);
    }

    public MapApi getMapApi() {
        return retrofit.create(MapApi.class);
    }

    public TrainOrderApi getPushApi() {
        return retrofit.create(TrainOrderApi.class);
    }

    /**
     * Converter for {@link String}.
     */
    private static class StringConverter<T> implements Converter<ResponseBody, T> {
        @Override
        public T convert(ResponseBody value) throws IOException {
            // The cast to T is unchecked, so a declared response type that does not match this
            // value fails where the value is used, not here.
            return (T) value.g();
        }
    }

    /**
     * Converter factory that hands response bodies over as raw strings.
     */
    private static class ConverterFactory extends Converter.Factory {
        public static ConverterFactory create() {
            return new ConverterFactory();
        }

        @Override
        public Converter<ResponseBody, ?> a(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returns a new StringConverter for any type and annotations, so every response from a
            // client built with this factory gets the same treatment.
            return new StringConverter<>();
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                         Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // This override and b below defer to Converter.Factory, so only the response side is
            // customised.
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<?, String> b(Type type, Annotation[] annotations, Retrofit retrofit) {
            return super.b(type, annotations, retrofit);
        }

    }
}
