/*
 * Holds one DAO per entity type for a single database and cache policy. The constructor takes each
 * registered config from the DaoMaster map, clones it, gives the clone an identity scope of the
 * requested type, builds the DAO on it, and registers the DAO under its entity class so the
 * generic session methods can find it. Configs and DAOs are final and created together, so each
 * getter returns the same instance for the whole session. clear empties every cache at once.
 */
package ir.pelravan.alma.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * This session's own config objects; each holds the identity scope its DAO reads and writes,
     * which is why clear works through these rather than through the DAOs.
     */
    private final DaoConfig dailyLogDaoConfig;
    private final DaoConfig exerciseDaoConfig;
    private final DaoConfig exerciseCategoryDaoConfig;
    private final DaoConfig exerciseLogDaoConfig;
    private final DaoConfig foodDaoConfig;
    private final DaoConfig foodCategoryDaoConfig;
    private final DaoConfig foodLogDaoConfig;
    private final DaoConfig measureDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig regimeDaoConfig;
    private final DaoConfig updateLogDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig workoutDaoConfig;
    private final DaoConfig workoutCategoryDaoConfig;

    private final DailyLogDao dailyLogDao;
    private final ExerciseDao exerciseDao;
    private final ExerciseCategoryDao exerciseCategoryDao;
    private final ExerciseLogDao exerciseLogDao;
    private final FoodDao foodDao;
    private final FoodCategoryDao foodCategoryDao;
    private final FoodLogDao foodLogDao;
    private final MeasureDao measureDao;
    private final NoteDao noteDao;
    private final RegimeDao regimeDao;
    private final UpdateLogDao updateLogDao;
    private final UserDao userDao;
    private final WorkoutDao workoutDao;
    private final WorkoutCategoryDao workoutCategoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's own config object
        // rather than on the map entry that later sessions also read. A DAO class not registered
        // by DaoMaster makes get return null and this line throw NullPointerException.
        dailyLogDaoConfig = daoConfigMap.get(DailyLogDao.class).clone();
        // Every DAO in a session uses the same scope type; with IdentityScopeType.None no entities
        // are cached.
        dailyLogDaoConfig.initIdentityScope(type);

        exerciseDaoConfig = daoConfigMap.get(ExerciseDao.class).clone();
        exerciseDaoConfig.initIdentityScope(type);

        exerciseCategoryDaoConfig = daoConfigMap.get(ExerciseCategoryDao.class).clone();
        exerciseCategoryDaoConfig.initIdentityScope(type);

        exerciseLogDaoConfig = daoConfigMap.get(ExerciseLogDao.class).clone();
        exerciseLogDaoConfig.initIdentityScope(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).clone();
        foodDaoConfig.initIdentityScope(type);

        foodCategoryDaoConfig = daoConfigMap.get(FoodCategoryDao.class).clone();
        foodCategoryDaoConfig.initIdentityScope(type);

        foodLogDaoConfig = daoConfigMap.get(FoodLogDao.class).clone();
        foodLogDaoConfig.initIdentityScope(type);

        measureDaoConfig = daoConfigMap.get(MeasureDao.class).clone();
        measureDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        regimeDaoConfig = daoConfigMap.get(RegimeDao.class).clone();
        regimeDaoConfig.initIdentityScope(type);

        updateLogDaoConfig = daoConfigMap.get(UpdateLogDao.class).clone();
        updateLogDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        workoutDaoConfig = daoConfigMap.get(WorkoutDao.class).clone();
        workoutDaoConfig.initIdentityScope(type);

        workoutCategoryDaoConfig = daoConfigMap.get(WorkoutCategoryDao.class).clone();
        workoutCategoryDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, and each receives this session while
        // its constructor is still running, so later fields are not yet assigned.
        dailyLogDao = new DailyLogDao(dailyLogDaoConfig, this);
        exerciseDao = new ExerciseDao(exerciseDaoConfig, this);
        exerciseCategoryDao = new ExerciseCategoryDao(exerciseCategoryDaoConfig, this);
        exerciseLogDao = new ExerciseLogDao(exerciseLogDaoConfig, this);
        foodDao = new FoodDao(foodDaoConfig, this);
        foodCategoryDao = new FoodCategoryDao(foodCategoryDaoConfig, this);
        foodLogDao = new FoodLogDao(foodLogDaoConfig, this);
        measureDao = new MeasureDao(measureDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        regimeDao = new RegimeDao(regimeDaoConfig, this);
        updateLogDao = new UpdateLogDao(updateLogDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        workoutDao = new WorkoutDao(workoutDaoConfig, this);
        workoutCategoryDao = new WorkoutCategoryDao(workoutCategoryDaoConfig, this);

        // registerDao maps each entity class to its DAO, letting inherited entity-typed methods
        // such as insert or load pick the DAO from the object's class; an entity class left out
        // here cannot go through those methods.
        registerDao(DailyLog.class, dailyLogDao);
        registerDao(Exercise.class, exerciseDao);
        registerDao(ExerciseCategory.class, exerciseCategoryDao);
        registerDao(ExerciseLog.class, exerciseLogDao);
        registerDao(Food.class, foodDao);
        registerDao(FoodCategory.class, foodCategoryDao);
        registerDao(FoodLog.class, foodLogDao);
        registerDao(Measure.class, measureDao);
        registerDao(Note.class, noteDao);
        registerDao(Regime.class, regimeDao);
        registerDao(UpdateLog.class, updateLogDao);
        registerDao(User.class, userDao);
        registerDao(Workout.class, workoutDao);
        registerDao(WorkoutCategory.class, workoutCategoryDao);
    }
    
    public void clear() {
        // Dropping cached entities makes later loads read rows again from the database, which
        // matters after tables change without going through these DAOs.
        dailyLogDaoConfig.clearIdentityScope();
        exerciseDaoConfig.clearIdentityScope();
        exerciseCategoryDaoConfig.clearIdentityScope();
        exerciseLogDaoConfig.clearIdentityScope();
        foodDaoConfig.clearIdentityScope();
        foodCategoryDaoConfig.clearIdentityScope();
        foodLogDaoConfig.clearIdentityScope();
        measureDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        regimeDaoConfig.clearIdentityScope();
        updateLogDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        workoutDaoConfig.clearIdentityScope();
        workoutCategoryDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor; every getter below works the same way and
     * never returns null once the session exists.
     */
    public DailyLogDao getDailyLogDao() {
        return dailyLogDao;
    }

    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    public ExerciseCategoryDao getExerciseCategoryDao() {
        return exerciseCategoryDao;
    }

    public ExerciseLogDao getExerciseLogDao() {
        return exerciseLogDao;
    }

    public FoodDao getFoodDao() {
        return foodDao;
    }

    public FoodCategoryDao getFoodCategoryDao() {
        return foodCategoryDao;
    }

    public FoodLogDao getFoodLogDao() {
        return foodLogDao;
    }

    public MeasureDao getMeasureDao() {
        return measureDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public RegimeDao getRegimeDao() {
        return regimeDao;
    }

    public UpdateLogDao getUpdateLogDao() {
        return updateLogDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WorkoutDao getWorkoutDao() {
        return workoutDao;
    }

    public WorkoutCategoryDao getWorkoutCategoryDao() {
        return workoutCategoryDao;
    }

}
