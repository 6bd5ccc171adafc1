/*
 * Maps FoodLog objects to the ten-column FOOD_LOG table for greenDAO's AbstractDao. The column
 * order is fixed across Properties, createTable, both bindValues overloads and both readEntity
 * methods, with each bind index one greater than the cursor offset, so a column change has to be
 * applied in all six places. id and date are the only nullable columns; AMOUNT is the only REAL
 * column and goes through bindDouble and getFloat. No session is kept, so the two constructors
 * differ only in what they pass to the base class.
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
 * DAO for table "FOOD_LOG".
*/
public class FoodLogDao extends AbstractDao<FoodLog, Long> {

    public static final String TABLENAME = "FOOD_LOG";

    /**
     * Properties of entity FoodLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; Date, ordinal 8, is the only other property
         * without a NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Food_id = new Property(1, long.class, "food_id", false, "FOOD_ID");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Size = new Property(3, int.class, "size", false, "SIZE");
        public final static Property Decimal = new Property(4, int.class, "decimal", false, "DECIMAL");
        /**
         * A float property stored in a REAL column; binding widens it to double and reading
         * narrows it back to float.
         */
        public final static Property Amount = new Property(5, float.class, "amount", false, "AMOUNT");
        public final static Property Is_gram = new Property(6, boolean.class, "is_gram", false, "IS_GRAM");
        public final static Property Meal_id = new Property(7, int.class, "meal_id", false, "MEAL_ID");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property Date_jdn = new Property(9, long.class, "date_jdn", false, "DATE_JDN");
    }

    public FoodLogDao(DaoConfig config) {
        super(config);
    }
    
    public FoodLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone; with false it fails if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: food_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"DECIMAL\" INTEGER NOT NULL ," + // 4: decimal
                "\"AMOUNT\" REAL NOT NULL ," + // 5: amount
                "\"IS_GRAM\" INTEGER NOT NULL ," + // 6: is_gram
                "\"MEAL_ID\" INTEGER NOT NULL ," + // 7: meal_id
                "\"DATE\" TEXT ," + // 8: date
                "\"DATE_JDN\" INTEGER NOT NULL );"); // 9: date_jdn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodLog entity) {
        // Clearing stops a null id or date from inheriting the previous entity's binding on this
        // reused statement, so they go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFood_id());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getDecimal());
        // Index 6 is AMOUNT; an amount of 1.5f is bound as 1.5 and read back exactly, since 1.5 is
        // representable in both types.
        stmt.bindDouble(6, entity.getAmount());
        // true becomes 1 and false 0 in IS_GRAM.
        stmt.bindLong(7, entity.getIs_gram() ? 1L: 0L);
        stmt.bindLong(8, entity.getMeal_id());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
        // DATE_JDN is the last column, so it takes index 10.
        stmt.bindLong(10, entity.getDate_jdn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFood_id());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getDecimal());
        stmt.bindDouble(6, entity.getAmount());
        stmt.bindLong(7, entity.getIs_gram() ? 1L: 0L);
        stmt.bindLong(8, entity.getMeal_id());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
        stmt.bindLong(10, entity.getDate_jdn());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FoodLog readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 9; with offset 0 food_id comes from column 1
        // and date_jdn from column 9.
        FoodLog entity = new FoodLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // food_id
            cursor.getLong(offset + 2), // user_id
            cursor.getInt(offset + 3), // size
            cursor.getInt(offset + 4), // decimal
            cursor.getFloat(offset + 5), // amount
            cursor.getShort(offset + 6) != 0, // is_gram
            cursor.getInt(offset + 7), // meal_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.getLong(offset + 9) // date_jdn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FoodLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFood_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setSize(cursor.getInt(offset + 3));
        entity.setDecimal(cursor.getInt(offset + 4));
        entity.setAmount(cursor.getFloat(offset + 5));
        // Any nonzero IS_GRAM value, not just 1, becomes true.
        entity.setIs_gram(cursor.getShort(offset + 6) != 0);
        entity.setMeal_id(cursor.getInt(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate_jdn(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FoodLog entity, long rowId) {
        // Stores the rowid SQLite assigned so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FoodLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FoodLog entity) {
        // Needs a non-null entity; getKey above is the one that tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
