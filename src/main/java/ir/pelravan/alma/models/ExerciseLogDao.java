/*
 * Maps ExerciseLog objects to the EXERCISE_LOG table through greenDAO's AbstractDao. Six columns
 * in Properties order are written by bindValues and read by readEntity from a cursor offset: the
 * key, user id, exercise id, minutes, date text and date_jdn. Only _id and DATE may be null, and
 * every other column is bound and read without a null check. Attached logs receive the DaoSession
 * so their delete, refresh and update calls reach this DAO.
 */
package ir.pelravan.alma.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "EXERCISE_LOG".
*/
public class ExerciseLogDao extends AbstractDao<ExerciseLog, Long> {

    public static final String TABLENAME = "EXERCISE_LOG";

    /**
     * Properties of entity ExerciseLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix the slot each column uses in createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Exercise_id = new Property(2, long.class, "exercise_id", false, "EXERCISE_ID");
        public final static Property Min = new Property(3, int.class, "min", false, "MIN");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Date_jdn = new Property(5, long.class, "date_jdn", false, "DATE_JDN");
    }

    /**
     * Null with the one-argument constructor, which leaves attached logs detached so their
     * active-entity calls throw DaoException.
     */
    private DaoSession daoSession;

    public ExerciseLogDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeat call leaves the existing table and
        // its rows in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, and the other columns except DATE reject
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"EXERCISE_ID\" INTEGER NOT NULL ," + // 2: exercise_id
                "\"MIN\" INTEGER NOT NULL ," + // 3: min
                "\"DATE\" TEXT ," + // 4: date
                "\"DATE_JDN\" INTEGER NOT NULL );"); // 5: date_jdn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseLog entity) {
        // Clears old values first, because null id and date are left unbound below and must read
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields bind unconditionally, and min is widened from int to long.
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getExercise_id());
        stmt.bindLong(4, entity.getMin());
 
        // A null date leaves slot 5 NULL, which the nullable DATE column accepts.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        stmt.bindLong(6, entity.getDate_jdn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseLog entity) {
        // Mirrors the DatabaseStatement overload slot for slot, so any column change must be made
        // in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getExercise_id());
        stmt.bindLong(4, entity.getMin());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        stmt.bindLong(6, entity.getDate_jdn());
    }

    @Override
    protected final void attachEntity(ExerciseLog entity) {
        super.attachEntity(entity);
        // Called after the base class attaches the entity, so the log's delete, refresh and update
        // reach myDao.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's first column, where null means the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExerciseLog readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 5, with null checks only on id and date.
        ExerciseLog entity = new ExerciseLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.getLong(offset + 2), // exercise_id
            cursor.getInt(offset + 3), // min
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.getLong(offset + 5) // date_jdn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExerciseLog entity, int offset) {
        // Refills an existing log in place, keeping the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setExercise_id(cursor.getLong(offset + 2));
        entity.setMin(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate_jdn(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExerciseLog entity, long rowId) {
        // Stores the SQLite rowid as the id, so a log inserted at row 12 has getId() equal to 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExerciseLog entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExerciseLog entity) {
        // Reports whether the log already has a key, and throws if entity is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows for this entity.
        return true;
    }
    
}
