/*
 * Maps DailyLog objects to the DAILY_LOG table for greenDAO: it creates and drops the table, binds
 * an entity's fields to statement parameters on write, and rebuilds entities from cursor columns
 * on read. The Properties ordinals fix the column order, and createTable, both bindValues methods
 * and both readEntity methods must all follow that same order. A null id is left unbound so SQLite
 * assigns one, and updateKeyAfterInsert copies the new row id back into the entity.
 */
package ir.pelravan.alma.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAILY_LOG".
*/
public class DailyLogDao extends AbstractDao<DailyLog, Long> {

    public static final String TABLENAME = "DAILY_LOG";

    /**
     * Properties of entity DailyLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; the true flag marks it as primary key, and each
         * ordinal is the field's cursor position relative to a read offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Calorie = new Property(2, float.class, "calorie", false, "CALORIE");
        public final static Property Protein = new Property(3, float.class, "protein", false, "PROTEIN");
        public final static Property Weight = new Property(4, float.class, "weight", false, "WEIGHT");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property Date_jdn = new Property(6, long.class, "date_jdn", false, "DATE_JDN");
    }


    public DailyLogDao(DaoConfig config) {
        super(config);
    }
    
    public DailyLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the index statement, so true makes both statements no-ops on an
        // existing database, while false makes creation fail if the table or index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"CALORIE\" REAL NOT NULL ," + // 2: calorie
                "\"PROTEIN\" REAL NOT NULL ," + // 3: protein
                "\"WEIGHT\" REAL NOT NULL ," + // 4: weight
                "\"DATE\" TEXT NOT NULL ," + // 5: date
                "\"DATE_JDN\" INTEGER NOT NULL );"); // 6: date_jdn
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_LOG_DATE_DESC ON DAILY_LOG" +
                " (\"DATE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyLog entity) {
        // Clearing first stops a value bound for an earlier entity from staying in place when the
        // id is skipped below; parameters are one-based, so ordinal n binds to index n+1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which the INTEGER PRIMARY KEY column turns into a
        // newly generated row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindDouble(3, entity.getCalorie());
        stmt.bindDouble(4, entity.getProtein());
        stmt.bindDouble(5, entity.getWeight());
        // DATE is declared NOT NULL, so an entity needs a date before it is written.
        stmt.bindString(6, entity.getDate());
        stmt.bindLong(7, entity.getDate_jdn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindDouble(3, entity.getCalorie());
        stmt.bindDouble(4, entity.getProtein());
        stmt.bindDouble(5, entity.getWeight());
        stmt.bindString(6, entity.getDate());
        stmt.bindLong(7, entity.getDate_jdn());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DailyLog readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order, so a caller can point offset at
        // where this entity's columns start within a wider result row.
        DailyLog entity = new DailyLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.getFloat(offset + 2), // calorie
            cursor.getFloat(offset + 3), // protein
            cursor.getFloat(offset + 4), // weight
            cursor.getString(offset + 5), // date
            cursor.getLong(offset + 6) // date_jdn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setCalorie(cursor.getFloat(offset + 2));
        entity.setProtein(cursor.getFloat(offset + 3));
        entity.setWeight(cursor.getFloat(offset + 4));
        entity.setDate(cursor.getString(offset + 5));
        entity.setDate_jdn(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DailyLog entity, long rowId) {
        // Storing the row id here means hasKey and getKey report this row's id from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DailyLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyLog entity) {
        // Unlike getKey, this dereferences entity without a null check, so it must be given a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
