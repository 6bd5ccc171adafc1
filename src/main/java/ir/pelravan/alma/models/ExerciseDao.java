/*
 * Maps Exercise objects to the EXERCISE table with the same bind and read pattern as the other
 * DAOs. It also serves the exercises relation of ExerciseCategory: one query filtered on
 * CATEGORY_ID is built once, cached, and rerun with a new category id for each call. met and
 * category_id are primitives, so they are bound and read without null checks and stored in NOT
 * NULL columns.
 */
package ir.pelravan.alma.models;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EXERCISE".
*/
public class ExerciseDao extends AbstractDao<Exercise, Long> {

    public static final String TABLENAME = "EXERCISE";

    /**
     * Properties of entity Exercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive types here match the NOT NULL columns in createTable.
         */
        public final static Property Met = new Property(2, float.class, "met", false, "MET");
        public final static Property Category_id = new Property(3, long.class, "category_id", false, "CATEGORY_ID");
    }

    /**
     * Built on first use and shared by every category; creation is guarded by this DAO's monitor.
     */
    private Query<Exercise> exerciseCategory_ExercisesQuery;

    public ExerciseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is not stored and attachEntity is not overridden, since Exercise has no relation
     * or active-entity methods to attach.
     */
    public ExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MET and CATEGORY_ID are NOT NULL, matching the primitive fields that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"MET\" REAL NOT NULL ," + // 2: met
                "\"CATEGORY_ID\" INTEGER NOT NULL );"); // 3: category_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Exercise entity) {
        // Reset so a skipped null id or name does not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // met is widened from float to double for binding, and getFloat narrows it again on read.
        stmt.bindDouble(3, entity.getMet());
        stmt.bindLong(4, entity.getCategory_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Exercise entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getMet());
        stmt.bindLong(4, entity.getCategory_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Exercise readEntity(Cursor cursor, int offset) {
        // Columns 2 and 3 are read without isNull checks because both columns are NOT NULL.
        Exercise entity = new Exercise( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getFloat(offset + 2), // met
            cursor.getLong(offset + 3) // category_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Exercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMet(cursor.getFloat(offset + 2));
        entity.setCategory_id(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Exercise entity, long rowId) {
        // Writes the new rowid back so the inserted Exercise carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Exercise entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Exercise entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "exercises" to-many relationship of ExerciseCategory. */
    public List<Exercise> _queryExerciseCategory_Exercises(long category_id) {
        // Locked so two threads cannot both build the shared query; only the build is locked, not
        // the run.
        synchronized (this) {
            if (exerciseCategory_ExercisesQuery == null) {
                QueryBuilder<Exercise> queryBuilder = queryBuilder();
                // eq(null) leaves placeholder parameter 0, filled per call below, so one compiled
                // query serves every category id.
                queryBuilder.where(Properties.Category_id.eq(null));
                exerciseCategory_ExercisesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so setting the
        // parameter does not disturb another thread.
        Query<Exercise> query = exerciseCategory_ExercisesQuery.forCurrentThread();
        // For category_id 3 this lists exercises WHERE CATEGORY_ID = 3, and the list is empty when
        // none match.
        query.setParameter(0, category_id);
        return query.list();
    }

}
