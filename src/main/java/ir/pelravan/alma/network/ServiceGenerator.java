package ir.pelravan.alma.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.pelravan.alma.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Protocol and host of the backend. The system property "alma.server" (e.g.
     * http://127.0.0.1:8080) points the app at another machine.
     */
    public static String getServerRoot() {
        String server = System.getProperty("alma.server");
        if (server != null && !server.isEmpty()) {
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        return Constants.SERVER_PROTOCOL + Constants.SERVER_NAME;
    }

    public static <S> S createService(Class<S> serviceClass, Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerRoot() + Constants.SERVER_API)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks touch views, so they run on the main thread
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        return retrofit.create(serviceClass);
    }
}
