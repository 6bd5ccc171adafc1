/*
 * Maps Workout objects to a five-column SQLite table through greenDAO: a key, nullable name and
 * src text, and NOT NULL category and type integers. Binding and reading follow the same positions
 * as the Properties ordinals: parameters 1 to 5 on write and cursor columns offset+0 to offset+4
 * on read. The DAO also serves the to-many relation from WorkoutCategory. It does this by listing
 * the workouts whose CATEGORY column equals a given category id, using one query built on first
 * use and then reused.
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
 * DAO for table "WORKOUT".
*/
public class WorkoutDao extends AbstractDao<Workout, Long> {

    public static final String TABLENAME = "WORKOUT";

    /**
     * Properties of entity Workout.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Src = new Property(2, String.class, "src", false, "SRC");
        /**
         * Category and type are primitives and NOT NULL columns in createTable, so they are always
         * bound and read back without a null check.
         */
        public final static Property Category = new Property(3, long.class, "category", false, "CATEGORY");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    /**
     * Built lazily by _queryWorkoutCategory_Workouts and kept for the DAO's lifetime; only read or
     * written inside the synchronized block there.
     */
    private Query<Workout> workoutCategory_WorkoutsQuery;

    public WorkoutDao(DaoConfig config) {
        super(config);
    }
    
    public WorkoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKOUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SRC\" TEXT ," + // 2: src
                "\"CATEGORY\" INTEGER NOT NULL ," + // 3: category
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKOUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Workout entity) {
        // Name and src are skipped when null and so stay NULL after clearBindings, while a null id
        // lets SQLite assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
        // Bound on every call, since the columns are NOT NULL and the values are primitives that
        // cannot be null.
        stmt.bindLong(4, entity.getCategory());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Workout entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; any column change
        // must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
        stmt.bindLong(4, entity.getCategory());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Workout readEntity(Cursor cursor, int offset) {
        // Argument order follows the Properties ordinals; only the three nullable columns are
        // null-checked before reading.
        Workout entity = new Workout( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // src
            cursor.getLong(offset + 3), // category
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Workout entity, int offset) {
        // Fills an existing entity in place instead of constructing one, reading the same offsets
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Workout entity, long rowId) {
        // Copies the SQLite-assigned row id back so the caller's object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Workout entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Workout entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "workouts" to-many relationship of WorkoutCategory. */
    public List<Workout> _queryWorkoutCategory_Workouts(long category) {
        // Only the lazy build is locked, so two threads can never both build and store the query;
        // the per-call parameter work below runs outside the lock.
        synchronized (this) {
            if (workoutCategory_WorkoutsQuery == null) {
                QueryBuilder<Workout> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the built query; the real category id
                // is set on each call by setParameter.
                queryBuilder.where(Properties.Category.eq(null));
                workoutCategory_WorkoutsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting its
        // parameter does not disturb another thread running the same query; e.g. category 3 sets
        // slot 0 to 3 and lists the rows whose CATEGORY is 3.
        Query<Workout> query = workoutCategory_WorkoutsQuery.forCurrentThread();
        query.setParameter(0, category);
        return query.list();
    }

}
