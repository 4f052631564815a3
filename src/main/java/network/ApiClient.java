package network;

import api.ApiService;
import api.ReportApiService;
import api.RxApiService;
import api.UserApiService;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailV2Entity;
import au.com.dortelio.entity.ReportEntity;

import app.childcare.api.PrefsStore;
import app.json.ChildDetailDeserializer;
import app.json.ReportDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client. Every ApiClient (under any of its names) exposes the same services,
 * built by one Retrofit on one OkHttp client and one Gson. The members differ only in the
 * interface they are typed with.
 *
 * The base URL is read when a client is built: the preference "pref_api_base_url" if it is set,
 * else the system property "api.base.url", else DEFAULT_BASE_URL (the backend on this machine).
 * Routes are relative, so the URL ends in "/".
 */
public class ApiClient {
    public static final String PREF_BASE_URL = "pref_api_base_url";
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    public static final String PREF_RSS_URL = "pref_rss_url";
    public static final String RSS_URL_PROPERTY = "rss.url";

    private static Retrofit retrofit;
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public final ApiService service = create(ApiService.class);
    public final ApiService apiService = service;
    public final ApiService api = service;
    public final ApiService api2 = service;
    public final ApiService service2 = service;
    public final ApiService jsonService = service;
    public final ApiService staffTimeSheets = service;
    public final ApiService reportService = service;
    public final ApiService postService = service;
    public final ApiService postApi = service;
    public final ApiService messageApi = service;
    public final ApiService infoService = service;
    public final ApiService newsService = service;
    public final ApiService rxApi = service;
    public final ApiService primaryService = service;
    public final ApiService secondaryService = service;
    public final ApiService acknowledgeDataModel = service;
    public final ApiService incidentService = service;
    public final ApiService familyService = service;
    public final ApiService authApi = service;
    public final ApiService mediaApi = service;
    public final ApiService apiInterface = service;
    public final ApiService v1 = service;
    public final ApiService staffApi = service;
    public final ApiService boardApi = service;
    public final RxApiService rxService = create(RxApiService.class);
    public final RxApiService rxApiService = rxService;
    public final RxApiService apiService2 = rxService;
    public final RxApiService meetingApi = rxService;
    public final UserApiService userApiService = create(UserApiService.class);
    public final ReportApiService reportApiService = create(ReportApiService.class);

    public static String getBaseUrl() {
        String url = PrefsStore.INSTANCE.getString(PREF_BASE_URL, "");
        if (url.length() == 0) {
            url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The parenting news feed (app/news/feed/NewsPresenter), set as the base URL is: the preference
     * "pref_rss_url" if it is set, else the system property "rss.url", else the backend's RSS feed
     * under the base URL (rss/mind_brain/parenting.xml).
     */
    public static String getRssUrl() {
        String url = PrefsStore.INSTANCE.getString(PREF_RSS_URL, "");
        if (url.length() == 0) {
            url = System.getProperty(RSS_URL_PROPERTY, getBaseUrl() + "rss/mind_brain/parenting.xml");
        }
        return url;
    }

    /**
     * The shared Retrofit, built again (and the services with it) when the base URL has changed.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            services.clear();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    // Callbacks run on the main thread, where the screens update their views (Retrofit
                    // picks this itself only when it finds the Dalvik VM).
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }

    public static <S> S create(Class<S> type) {
        Retrofit current = getRetrofit();
        return type.cast(services.computeIfAbsent(type, current::create));
    }

    /**
     * Reads ids written as {"$oid": "..."} (or a plain string) and dates written as
     * {"$date": millis} (or plain millis) into the entities' IdClass and DateEntity. Reports and
     * child details go through the app's own deserializers.
     */
    public static Gson gson() {
        JsonDeserializer<BaseEntity.IdClass> ids = (json, type, context) -> {
            JsonElement value = json.isJsonObject() ? ((JsonObject) json).get("$oid") : json;
            return value == null || value.isJsonNull() ? null : new BaseEntity(false).new IdClass(value.getAsString());
        };
        JsonDeserializer<BaseEntity.DateEntity> dates = (json, type, context) -> {
            JsonElement value = json.isJsonObject() ? ((JsonObject) json).get("$date") : json;
            if (value != null && value.isJsonObject()) {
                value = ((JsonObject) value).get("$numberLong");
            }
            return value == null || value.isJsonNull() ? null : new BaseEntity(false).new DateEntity(value.getAsLong());
        };
        return new GsonBuilder()
                .registerTypeAdapter(BaseEntity.IdClass.class, ids)
                .registerTypeAdapter(BaseEntity.DateEntity.class, dates)
                .registerTypeAdapter(ReportEntity.class, new ReportDeserializer())
                .registerTypeAdapter(ChildDetailV2Entity.class, new ChildDetailDeserializer())
                .create();
    }
}
