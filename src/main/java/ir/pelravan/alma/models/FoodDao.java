/*
 * Maps Food objects to the FOOD table for greenDAO's AbstractDao and resolves the foods list of a
 * FoodCategory. Nine columns keep one fixed order shared by Properties, createTable, both
 * bindValues overloads and both readEntity methods, so adding or moving a column means changing
 * all of them together. Only id and name may be null; the rest are primitives in NOT NULL columns.
 * _queryFoodCategory_Foods builds one shared query on first use and gives each thread its own copy
 * filtered by CATEGORY_ID; FoodCategory.getFoods calls it lazily.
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
 * DAO for table "FOOD".
*/
public class FoodDao extends AbstractDao<Food, Long> {

    public static final String TABLENAME = "FOOD";

    /**
     * Properties of entity Food.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * CATEGORY_ID holds the owning FoodCategory's id and is the column the relation query
         * filters on.
         */
        public final static Property Category_id = new Property(2, long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Gram_calorie = new Property(3, int.class, "gram_calorie", false, "GRAM_CALORIE");
        public final static Property Gram_protein = new Property(4, int.class, "gram_protein", false, "GRAM_PROTEIN");
        public final static Property Unit_id = new Property(5, int.class, "unit_id", false, "UNIT_ID");
        public final static Property Unit_calorie = new Property(6, int.class, "unit_calorie", false, "UNIT_CALORIE");
        public final static Property Unit_protein = new Property(7, int.class, "unit_protein", false, "UNIT_PROTEIN");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Favorite = new Property(8, boolean.class, "favorite", false, "FAVORITE");
    }

    /**
     * Built once and shared; guarded by the lock on this DAO in _queryFoodCategory_Foods.
     */
    private Query<Food> foodCategory_FoodsQuery;

    public FoodDao(DaoConfig config) {
        super(config);
    }
    
    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 2: category_id
                "\"GRAM_CALORIE\" INTEGER NOT NULL ," + // 3: gram_calorie
                "\"GRAM_PROTEIN\" INTEGER NOT NULL ," + // 4: gram_protein
                "\"UNIT_ID\" INTEGER NOT NULL ," + // 5: unit_id
                "\"UNIT_CALORIE\" INTEGER NOT NULL ," + // 6: unit_calorie
                "\"UNIT_PROTEIN\" INTEGER NOT NULL ," + // 7: unit_protein
                "\"FAVORITE\" INTEGER NOT NULL );"); // 8: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Food entity) {
        // Clearing first matters for the nullable id and name: skipped bindings then stay NULL
        // instead of carrying the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCategory_id());
        stmt.bindLong(4, entity.getGram_calorie());
        stmt.bindLong(5, entity.getGram_protein());
        stmt.bindLong(6, entity.getUnit_id());
        stmt.bindLong(7, entity.getUnit_calorie());
        stmt.bindLong(8, entity.getUnit_protein());
        // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(9, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Food entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCategory_id());
        stmt.bindLong(4, entity.getGram_calorie());
        stmt.bindLong(5, entity.getGram_protein());
        stmt.bindLong(6, entity.getUnit_id());
        stmt.bindLong(7, entity.getUnit_calorie());
        stmt.bindLong(8, entity.getUnit_protein());
        stmt.bindLong(9, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Food readEntity(Cursor cursor, int offset) {
        // Builds a new Food from the columns starting at offset; with offset 0 the name is at
        // column 1 and favorite at column 8, and a nonzero offset lets the same code read Food
        // columns placed after other columns in a joined cursor.
        Food entity = new Food( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // category_id
            cursor.getInt(offset + 3), // gram_calorie
            cursor.getInt(offset + 4), // gram_protein
            cursor.getInt(offset + 5), // unit_id
            cursor.getInt(offset + 6), // unit_calorie
            cursor.getInt(offset + 7), // unit_protein
            cursor.getShort(offset + 8) != 0 // favorite
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Food entity, int offset) {
        // Overwrites every field of an existing Food in place, using the same column offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_id(cursor.getLong(offset + 2));
        entity.setGram_calorie(cursor.getInt(offset + 3));
        entity.setGram_protein(cursor.getInt(offset + 4));
        entity.setUnit_id(cursor.getInt(offset + 5));
        entity.setUnit_calorie(cursor.getInt(offset + 6));
        entity.setUnit_protein(cursor.getInt(offset + 7));
        entity.setFavorite(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Food entity, long rowId) {
        // Writes the rowid SQLite generated back into the entity so later update or delete calls
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Food entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Food entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "foods" to-many relationship of FoodCategory. */
    public List<Food> _queryFoodCategory_Foods(long category_id) {
        // Builds the query under this DAO's lock so concurrent first calls cannot both create it.
        synchronized (this) {
            if (foodCategory_FoodsQuery == null) {
                QueryBuilder<Food> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; each call sets the real category
                // id below.
                queryBuilder.where(Properties.Category_id.eq(null));
                foodCategory_FoodsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot change a query running on another thread.
        Query<Food> query = foodCategory_FoodsQuery.forCurrentThread();
        query.setParameter(0, category_id);
        return query.list();
    }

}
