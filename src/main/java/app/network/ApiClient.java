package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;

import app.ui.common.SessionPrefs;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app, with SessionInterceptor on every request, and holds
 * the helpers that the screens share with it.
 */
public class ApiClient {

    /**
     * Read by SessionInterceptor: the app context for the app-token, the session of the saved
     * user and the last activity that made a request, which opens login on a 403.
     */
    public static Context appContext;
    public static SessionPrefs sessionPrefs;
    public static Activity activity;

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        appContext = context.getApplicationContext();
        sessionPrefs = new SessionPrefs(appContext);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SessionInterceptor()).build();
            // The base address is a setting (R.string.base_url).
            retrofit = new Retrofit.Builder()
                    .baseUrl(appContext.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static SharedPreferences getPreferences() {
        return App.getInstance().getSessionPrefs().getPrefs();
    }

    /**
     * The accounts that have signed in on this device: the saved login type, once there is one.
     */
    public static Set<String> getSavedAccounts() {
        Set<String> accounts = new HashSet<>();
        if (getPreferences().contains("login_type")) {
            accounts.add(getPreferences().getString("login_type", ""));
        }
        return accounts;
    }

    /**
     * The language code chosen on the language screens, or "" when none was chosen.
     */
    public static String getLanguage() {
        return getPreferences().getString("app_language_id", "");
    }

    public static void setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The file path of a picked image: the path of a file uri, or the data column of a media
     * content uri.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * Decodes the image scaled down by a power of two, so that it stays at least the given size.
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
