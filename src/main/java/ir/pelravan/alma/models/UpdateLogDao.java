/*
 * Reads and writes UpdateLog objects in the UPDATE_LOG table for AbstractDao. createTable and
 * dropTable manage the three-column table, and bindValues copies id, version and type into
 * statement parameters 1 to 3. readKey and the readEntity pair read those values back from cursor
 * columns offset to offset + 2. updateKeyAfterInsert stores the inserted row id in the entity, and
 * getKey and hasKey report that id.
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
 * DAO for table "UPDATE_LOG".
*/
public class UpdateLogDao extends AbstractDao<UpdateLog, Long> {

    public static final String TABLENAME = "UPDATE_LOG";

    /**
     * Properties of entity UpdateLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, float.class, "version", false, "VERSION");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public UpdateLogDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VERSION is REAL NOT NULL because version is a primitive float that bindValues binds on
        // every call; TYPE is nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION\" REAL NOT NULL ," + // 1: version
                "\"TYPE\" TEXT );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateLog entity) {
        // Clearing first means a null id or type that stays unbound goes in as NULL, not as a
        // value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The float is widened to double: 1.5f is stored as exactly 1.5, while 1.1f is stored as
        // 1.100000023841858.
        stmt.bindDouble(2, entity.getVersion());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getVersion());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpdateLog readEntity(Cursor cursor, int offset) {
        // getFloat narrows the stored double back to float, so a version written from a float
        // reads back as the same float.
        UpdateLog entity = new UpdateLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UpdateLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.getFloat(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UpdateLog entity, long rowId) {
        // rowId is the id from the insert, written into the entity so that an insert with a null
        // id leaves it keyed.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UpdateLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
