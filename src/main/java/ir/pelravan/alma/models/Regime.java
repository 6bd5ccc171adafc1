/*
 * Holds one REGIME row and, once attached to a DaoSession, acts on the database itself. getFood
 * lazily loads the Food whose key equals food_id and caches it. delete, refresh and update pass
 * this object to the RegimeDao taken from the session. __setDaoSession must have run with a
 * session before any of these, or they throw DaoException.
 */
package ir.pelravan.alma.models;

import org.greenrobot.greendao.DaoException;

/** Entity mapped to table "REGIME". */
public class Regime {

    private Long id;
    private long food_id;
    private int bmr_id;
    private long user_id;
    private int day;
    private int week;
    private String description;
    private int meal_id;
    private int measure_id;
    private float size;

    /**
     * Cached result of getFood; food__resolvedKey records which food_id it was loaded for, and
     * both stay unset until the first getFood call.
     */
    private Food food;
    private transient Long food__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RegimeDao myDao;

    public Regime() {
    }

    /**
     * Takes every column value in table order but attaches no session, so the relation and active
     * methods stay unusable until __setDaoSession is called.
     */
    public Regime(Long id, long food_id, int bmr_id, long user_id, int day, int week, String description, int meal_id, int measure_id, float size) {
        this.id = id;
        this.food_id = food_id;
        this.bmr_id = bmr_id;
        this.user_id = user_id;
        this.day = day;
        this.week = week;
        this.description = description;
        this.meal_id = meal_id;
        this.measure_id = measure_id;
        this.size = size;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, refresh and update then
        // throw.
        myDao = daoSession != null ? daoSession.getRegimeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFood_id() {
        return food_id;
    }

    public void setFood_id(long food_id) {
        this.food_id = food_id;
    }

    public int getBmr_id() {
        return bmr_id;
    }

    public void setBmr_id(int bmr_id) {
        this.bmr_id = bmr_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMeal_id() {
        return meal_id;
    }

    public void setMeal_id(int meal_id) {
        this.meal_id = meal_id;
    }

    public int getMeasure_id() {
        return measure_id;
    }

    public void setMeasure_id(int measure_id) {
        this.measure_id = measure_id;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /** To-one relationship, resolved on first access. */
    public Food getFood() {
        long __key = this.food_id;
        // Reloads only when nothing was resolved yet or food_id has changed since. With food_id 7
        // loaded, a later setFood_id(9) makes the next call load key 9, while repeated calls with
        // 7 return the cached object without a query.
        if (food__resolvedKey == null || !food__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FoodDao targetDao = daoSession.getFoodDao();
            // Whatever load returns, including null, is cached with the key, so an absent Food is
            // not looked up again until food_id changes.
            Food foodNew = targetDao.load(__key);
            // The object and its key are written together under this entity's lock so they change
            // as a pair.
            synchronized (this) {
                food = foodNew;
                food__resolvedKey = __key;
            }
        }
        return food;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession; a Regime built with a constructor and never
        // attached fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
