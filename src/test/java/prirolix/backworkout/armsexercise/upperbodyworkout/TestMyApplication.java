package prirolix.backworkout.armsexercise.upperbodyworkout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.soloader.SoLoader;

import backend.FitAppsServer;

import io.realm.Realm;

import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Robolectric uses this in place of MyApplication. Host plumbing around the real application: Fresco's
 * native code is Android-only, so SoLoader is put in test mode first; each test starts from a freshly
 * seeded in-memory Realm, with view models and WorkManager made for its own application (lifecycle and
 * WorkManager keep the first application they saw in statics); and the app's backend is pointed at one
 * loopback port for the whole run (ServiceGenerator reads it once), where tests start the stand-in.
 */
public class TestMyApplication extends MyApplication {
    static {
        // Only when no backend URL was given, so a run can point the app elsewhere. This is a
        // static block so the property is set before ServiceGenerator first reads it.
        if (System.getProperty(ServiceGenerator.API_URL_PROPERTY) == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty(ServiceGenerator.API_URL_PROPERTY,
                        "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                // Without a port the app has no backend address, so the whole run stops here.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onCreate() {
        // These statics must be emptied before initialize, because WorkManager.initialize throws
        // if an instance already exists from an earlier test's application.
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        WorkManager.initialize(this, new Configuration.Builder().build());
        // Put in test mode before super.onCreate, so no native library is loaded on the JVM.
        SoLoader.setInTestMode();
        Realm.init(this);
        // Deleted before super.onCreate so the app seeds a fresh database for each test.
        // deleteRealm needs every instance of that configuration closed, so tests must close the
        // Realms they open.
        Realm.deleteRealm(Utils.getRealmConfiguration(this));
        super.onCreate();
    }

    /** The port of the backend URL the app uses in tests. */
    public static int apiPort() {
        try {
            // URL.getPort gives -1 when the URL names no port. The URL set above always has one; a
            // URL given from outside may not.
            return new URL(System.getProperty(ServiceGenerator.API_URL_PROPERTY)).getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend stand-in where the app looks for it; the test stops it. */
    public static FitAppsServer startBackend() throws IOException {
        FitAppsServer server = new FitAppsServer();
        server.start(apiPort());
        return server;
    }

    /**
     * Makes the account on the backend stand-in and, as a sign-in does, its user here with stat and
     * settings, the current user from now on; returns the user's id.
     */
    public static int signedIn(FitAppsServer server, String name) throws IOException {
        String token = ServiceGenerator.create(server.url(), "").register(FitAppsServer.ID_TOKEN_PREFIX + name).execute().body().getToken();
        Realm realm = Realm.getDefaultInstance();
        User user = RealmUtils.userModel(realm).create(name, name, token);
        RealmUtils.statModel(realm).create(user);
        RealmUtils.settingsModel(realm).create(user);
        int id = user.getId();
        // Closed before the current user is switched; callers open their own instance.
        realm.close();
        UserUtils.setCurrentUserId(RuntimeEnvironment.getApplication(), id);
        return id;
    }

    /**
     * As signedIn, with a token that the backend no longer takes, so its account paths answer 401.
     */
    public static int signedInWithExpiredToken(FitAppsServer server, String name) throws IOException {
        int id = signedIn(server, name);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmUtils.userModel(realm).getUserById(id).setToken("expired");
        realm.commitTransaction();
        realm.close();
        return id;
    }

    /**
     * Runs the main looper until done holds (up to 5 s, for the backend's answers on other
     * threads), then asserts it.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s limit. Each round first idles the looper, so callbacks
        // that network threads posted get to run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle so anything posted during the last sleep is seen before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets a static field to null by reflection. A missing field fails the test setup instead of
     * being skipped.
     */
    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
