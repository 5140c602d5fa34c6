package com.quaritia.android.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import com.quaritia.android.helper.ApiConfig;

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
    private Retrofit retrofit;

    public ApiClient() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(ApiConfig.getInstance().apiUrl);
        builder.client(buildHttpClient());
        retrofit = builder.build();
    }

    public ApiClient(int type)
    {
        String url;
        if(type==2)
        {
            url="http://203.0.113.10:800/api/";
        }
        else
        {
            url=ApiConfig.getInstance().apiUrl;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(url);
        builder.client(buildHttpClient(type));
        retrofit = builder.build();
    }

    // used for those string response
    public ApiClient(String apiurl, boolean isStringConverter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (isStringConverter) {
            builder.addConverterFactory(StringConverterFactory.create());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(apiurl);
        builder.client(buildHttpClient());
        retrofit = builder.build();
    }

    private OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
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
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .build();
    }

    public AccountService getUserApi() {
        return retrofit.create(AccountService.class);
    }

    public ApiService getCarApi() {
        return retrofit.create(ApiService.class);
    }

    public HotelService getOrderApi() {
        return retrofit.create(HotelService.class);
    }

    public FlightApi2 getPayApi() {

        return retrofit.create(FlightApi2.class);
    }


    public TaxiApi getTaxiApi() {
        return retrofit.create(TaxiApi.class);
    }

    public CouponApi getCouponApi() {
        return retrofit.create(CouponApi.class);
    }

    public TrainApi getDriverApi() {
        return retrofit.create(TrainApi.class);
    }

    private static class StringConverterFactory extends Converter.Factory {

        public static StringConverterFactory create() {
            return new StringConverterFactory();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new StringResponseConverter<>() ;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return super.stringConverter(type, annotations, retrofit);
        }
    }

    private static class StringResponseConverter<T> implements Converter<ResponseBody, T> {

        @SuppressWarnings("unchecked")
        @Override
        public T convert(ResponseBody value) throws IOException {
            String string = value.string();
            return (T) string;
        }
    }

}
