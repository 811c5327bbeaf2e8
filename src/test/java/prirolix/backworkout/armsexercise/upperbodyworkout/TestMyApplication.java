package prirolix.backworkout.armsexercise.upperbodyworkout;

import com.facebook.soloader.SoLoader;

import io.realm.Realm;

import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

/**
 * Robolectric uses this in place of MyApplication: Fresco's native code is Android-only, so SoLoader
 * is put in test mode before MyApplication initialises Fresco; and each test starts from a freshly
 * seeded in-memory Realm.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Realm.deleteRealm(Utils.getRealmConfiguration(this));
        super.onCreate();
    }
}
