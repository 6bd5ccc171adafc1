/*
 * Application subclass that, when the process starts, initializes OneSignal push, opens an
 * encrypted writable greenDAO database through MySQLiteOpenHelper and builds one DaoSession that
 * the rest of the app fetches from here.
 */
package ir.pelravan.alma;

import android.app.Application;

import com.onesignal.OneSignal;

import ir.pelravan.alma.models.DaoMaster;
import ir.pelravan.alma.models.DaoSession;

import org.greenrobot.greendao.database.Database;

public class App extends Application {

    public static final boolean ENCRYPTED = true;
    private Database db;
    private DaoSession daoSession;
    private MySQLiteOpenHelper helper;
    @Override public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).init();

        helper = new MySQLiteOpenHelper(this, "alma-encrypted", null);
        db = helper.getEncryptedWritableDb("alma-secret");
        daoSession = new DaoMaster(db).newSession();

    }

    /**
     * Returns null if called before onCreate has run, because the session is only built there.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

}
