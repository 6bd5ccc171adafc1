/*
 * Converts User objects to and from rows of the USER table for AbstractDao. createTable and
 * dropTable manage the eleven-column table, and bindValues writes an entity into statement
 * parameters 1 to 11. readKey and the two readEntity methods read those values from cursor columns
 * offset to offset + 10. The same order runs through Properties, createTable, both bindValues and
 * both readEntity methods, so a column added or moved must change all of them together. The
 * boolean status is stored as 0 or 1 in an INTEGER column.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the column order in createTable; Status is typed boolean here
         * though its column is INTEGER.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Stature = new Property(3, int.class, "stature", false, "STATURE");
        public final static Property First_weight = new Property(4, float.class, "first_weight", false, "FIRST_WEIGHT");
        public final static Property Last_weight = new Property(5, float.class, "last_weight", false, "LAST_WEIGHT");
        public final static Property Goal_week = new Property(6, float.class, "goal_week", false, "GOAL_WEEK");
        public final static Property Activity = new Property(7, int.class, "activity", false, "ACTIVITY");
        public final static Property Goal_selected = new Property(8, int.class, "goal_selected", false, "GOAL_SELECTED");
        public final static Property Status = new Property(9, boolean.class, "status", false, "STATUS");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME, SEX and DATE are the nullable columns; the others are NOT NULL and back primitive
        // fields that bindValues binds unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEX\" TEXT ," + // 2: sex
                "\"STATURE\" INTEGER NOT NULL ," + // 3: stature
                "\"FIRST_WEIGHT\" REAL NOT NULL ," + // 4: first_weight
                "\"LAST_WEIGHT\" REAL NOT NULL ," + // 5: last_weight
                "\"GOAL_WEEK\" REAL NOT NULL ," + // 6: goal_week
                "\"ACTIVITY\" INTEGER NOT NULL ," + // 7: activity
                "\"GOAL_SELECTED\" INTEGER NOT NULL ," + // 8: goal_selected
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"DATE\" TEXT );"); // 10: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // A reused statement keeps old bindings unless cleared; after this, any of id, name, sex
        // or date that is null stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
        stmt.bindLong(4, entity.getStature());
        // The weights and goal_week are floats widened to double for the REAL columns; 0.1f is
        // stored as 0.10000000149011612 and read back as 0.1f by getFloat.
        stmt.bindDouble(5, entity.getFirst_weight());
        stmt.bindDouble(6, entity.getLast_weight());
        stmt.bindDouble(7, entity.getGoal_week());
        stmt.bindLong(8, entity.getActivity());
        stmt.bindLong(9, entity.getGoal_selected());
        // true is stored as 1 and false as 0, since the column is INTEGER.
        stmt.bindLong(10, entity.getStatus() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
        stmt.bindLong(4, entity.getStature());
        stmt.bindDouble(5, entity.getFirst_weight());
        stmt.bindDouble(6, entity.getLast_weight());
        stmt.bindDouble(7, entity.getGoal_week());
        stmt.bindLong(8, entity.getActivity());
        stmt.bindLong(9, entity.getGoal_selected());
        stmt.bindLong(10, entity.getStatus() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes a null Long; offset is the cursor position of the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // With offset 0, stature is column 3 and date column 10; getShort(offset + 9) != 0 turns
        // the status column back into a boolean, so any nonzero value such as 1 or 2 reads as
        // true.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.getInt(offset + 3), // stature
            cursor.getFloat(offset + 4), // first_weight
            cursor.getFloat(offset + 5), // last_weight
            cursor.getFloat(offset + 6), // goal_week
            cursor.getInt(offset + 7), // activity
            cursor.getInt(offset + 8), // goal_selected
            cursor.getShort(offset + 9) != 0, // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStature(cursor.getInt(offset + 3));
        entity.setFirst_weight(cursor.getFloat(offset + 4));
        entity.setLast_weight(cursor.getFloat(offset + 5));
        entity.setGoal_week(cursor.getFloat(offset + 6));
        entity.setActivity(cursor.getInt(offset + 7));
        entity.setGoal_selected(cursor.getInt(offset + 8));
        // Uses the same reads as the constructor form above, applied to an existing User in place;
        // status is again true for any nonzero value.
        entity.setStatus(cursor.getShort(offset + 9) != 0);
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the row id returned by the insert, stored back so that the entity now has a
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A User with a null id counts as keyless.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
