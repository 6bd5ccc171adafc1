/*
 * Translates between Regime objects and rows of the REGIME table for AbstractDao. createTable and
 * dropTable manage the table, and bindValues fills the ten statement parameters from an entity.
 * readKey and the readEntity pair rebuild an entity from a cursor. attachEntity hands the
 * DaoSession to each entity so that its getFood, delete, refresh and update can work. One column
 * order ties these together: Properties ordinal n, statement parameter n + 1 and cursor column
 * offset + n name the same column, so changing one needs the same change in all.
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
 * DAO for table "REGIME".
*/
public class RegimeDao extends AbstractDao<Regime, Long> {

    public static final String TABLENAME = "REGIME";

    /**
     * Properties of entity Regime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Food_id = new Property(1, long.class, "food_id", false, "FOOD_ID");
        public final static Property Bmr_id = new Property(2, int.class, "bmr_id", false, "BMR_ID");
        public final static Property User_id = new Property(3, long.class, "user_id", false, "USER_ID");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Week = new Property(5, int.class, "week", false, "WEEK");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Meal_id = new Property(7, int.class, "meal_id", false, "MEAL_ID");
        public final static Property Measure_id = new Property(8, int.class, "measure_id", false, "MEASURE_ID");
        public final static Property Size = new Property(9, float.class, "size", false, "SIZE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity then gives entities no session.
     */
    private DaoSession daoSession;

    public RegimeDao(DaoConfig config) {
        super(config);
    }
    
    public RegimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and DESCRIPTION is NOT NULL, matching the primitive fields that
        // bindValues binds unconditionally; ifNotExists only adds IF NOT EXISTS before the table
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"REGIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: food_id
                "\"BMR_ID\" INTEGER NOT NULL ," + // 2: bmr_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: user_id
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"WEEK\" INTEGER NOT NULL ," + // 5: week
                "\"DESCRIPTION\" TEXT ," + // 6: description
                "\"MEAL_ID\" INTEGER NOT NULL ," + // 7: meal_id
                "\"MEASURE_ID\" INTEGER NOT NULL ," + // 8: measure_id
                "\"SIZE\" REAL NOT NULL );"); // 9: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Regime entity) {
        // A reused statement keeps old bindings unless cleared; after clearing, a skipped id or
        // description reaches SQLite as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFood_id());
        // The int fields are widened to long for bindLong, so a bmr_id of 3 is bound as 3L with no
        // change in value.
        stmt.bindLong(3, entity.getBmr_id());
        stmt.bindLong(4, entity.getUser_id());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getWeek());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindLong(8, entity.getMeal_id());
        stmt.bindLong(9, entity.getMeasure_id());
        // size is a float widened to double for the REAL column, so 0.1f is stored as
        // 0.10000000149011612, and getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(10, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Regime entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFood_id());
        stmt.bindLong(3, entity.getBmr_id());
        stmt.bindLong(4, entity.getUser_id());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getWeek());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindLong(8, entity.getMeal_id());
        stmt.bindLong(9, entity.getMeasure_id());
        stmt.bindDouble(10, entity.getSize());
    }

    @Override
    protected final void attachEntity(Regime entity) {
        // After the base class step, the entity receives this DAO's session field, which is what
        // lets Regime.getFood load its Food and Regime.delete reach this DAO; a null field leaves
        // the entity detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Regime readEntity(Cursor cursor, int offset) {
        // offset marks the first REGIME column in the cursor row, so with offset 0 description is
        // column 6 and size column 9; only id and description can come back null.
        Regime entity = new Regime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // food_id
            cursor.getInt(offset + 2), // bmr_id
            cursor.getLong(offset + 3), // user_id
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // week
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.getInt(offset + 7), // meal_id
            cursor.getInt(offset + 8), // measure_id
            cursor.getFloat(offset + 9) // size
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Regime entity, int offset) {
        // Refills an existing object in place, using the same column reads as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFood_id(cursor.getLong(offset + 1));
        entity.setBmr_id(cursor.getInt(offset + 2));
        entity.setUser_id(cursor.getLong(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setWeek(cursor.getInt(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMeal_id(cursor.getInt(offset + 7));
        entity.setMeasure_id(cursor.getInt(offset + 8));
        entity.setSize(cursor.getFloat(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Regime entity, long rowId) {
        // rowId comes from the insert, so a Regime inserted with a null id holds its new key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Regime entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Regime entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
