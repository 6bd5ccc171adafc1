/*
 * Ties the fourteen entity DAOs to one database at schema version 11. The static methods create or
 * drop every table, the constructor registers every DAO class so a config exists for each, and
 * newSession hands those configs to a DaoSession. OpenHelper builds the tables when the database
 * is first created; DevOpenHelper also handles a version bump by dropping every table and
 * recreating it, discarding all stored rows.
 */
package ir.pelravan.alma.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version; raising it sends an existing database
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity table needs a call here, in dropAllTables and in the constructor below, or
        // it will be missing from created schemas or from sessions.
        DailyLogDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        ExerciseCategoryDao.createTable(db, ifNotExists);
        ExerciseLogDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        FoodCategoryDao.createTable(db, ifNotExists);
        FoodLogDao.createTable(db, ifNotExists);
        MeasureDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        RegimeDao.createTable(db, ifNotExists);
        UpdateLogDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WorkoutDao.createTable(db, ifNotExists);
        WorkoutCategoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DailyLogDao.dropTable(db, ifExists);
        ExerciseDao.dropTable(db, ifExists);
        ExerciseCategoryDao.dropTable(db, ifExists);
        ExerciseLogDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        FoodCategoryDao.dropTable(db, ifExists);
        FoodLogDao.dropTable(db, ifExists);
        MeasureDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        RegimeDao.dropTable(db, ifExists);
        UpdateLogDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WorkoutDao.dropTable(db, ifExists);
        WorkoutCategoryDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or DevOpenHelper's destructive
        // onUpgrade as needed before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a config to daoConfigMap; DaoSession looks up every DAO
        // class in that map, so a class missing here makes session creation fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DailyLogDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(ExerciseCategoryDao.class);
        registerDaoClass(ExerciseLogDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodCategoryDao.class);
        registerDaoClass(FoodLogDao.class);
        registerDaoClass(MeasureDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(RegimeDao.class);
        registerDaoClass(UpdateLogDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WorkoutDao.class);
        registerDaoClass(WorkoutCategoryDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so reading the same row twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            // Called when the database is first created, so plain CREATE TABLE without IF NOT
            // EXISTS is used.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with ifExists true tolerates tables absent from the old schema; onCreate
            // then rebuilds the current schema, so every old row is lost whatever the two version
            // numbers are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
