/*
 * Serves as one Gson-mapped shape for several JSON replies: the same class describes a list item,
 * with food, measure, category, exercise or workout fields, and the envelope that holds those
 * lists, which is why every list field has element type Respo. Fields absent from a given reply
 * stay at 0, false or null, so callers must check which lists and values a reply actually filled.
 */
package ir.pelravan.alma.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Respo  {
    private int id;
    private String name;
    /**
     * Under Gson's default naming the JSON keys match field names exactly, case included, so this
     * reads "UnitName" while others read lower-case keys such as "unit_id".
     */
    private String UnitName;
    private String FoodName;
    private int unit_protein;
    private int unit_id;
    private int unit_calorie;
    private int gram_protein;
    private int gram_calorie;
    private int category_id;
    /**
     * exerciseId and categoryId are separate from category_id above; each is filled only from the
     * key spelled the same way.
     */
    private int exerciseId;
    private int categoryId;
    private float MET;
    private String category;
    private String title;

    /**
     * The annotation names equal the field names, so each list is read from the key of the same
     * name; a missing key leaves the list null, not empty.
     */
    @SerializedName("foods")
    private List<Respo> foods;

    @SerializedName("categories")
    private List<Respo> categories;

    @SerializedName("measures")
    private List<Respo> measures;

    @SerializedName("exercises")
    private List<Respo> exercises;
    @SerializedName("exerciseCategories")
    private List<Respo> exerciseCategories;

    @SerializedName("workoutCategories")
    private List<Respo> workoutCategories;

    @SerializedName("workouts")
    private List<Respo> workouts;

    private int type;
    private String src;

    private float app_version;
    private float db_version;

    private boolean status;

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return UnitName;
    }

    public int getId() {
        return id;
    }

    public int getUnit_protein() {
        return unit_protein;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public int getUnit_calorie() {
        return unit_calorie;
    }

    public int getGram_protein() {
        return gram_protein;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getGram_calorie() {
        return gram_calorie;
    }

    public String getFoodName() {
        return FoodName;
    }

    public List<Respo> getFoods() {
        return foods;
    }

    public List<Respo> getCategories() {
        return categories;
    }

    public List<Respo> getMeasures() {
        return measures;
    }

    public String getTitle() {
        return title;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public float getMET() {
        return MET;
    }

    public String getCategory() {
        return category;
    }

    public List<Respo> getExercises() {
        return exercises;
    }

    public List<Respo> getExerciseCategories() {
        return exerciseCategories;
    }

    public List<Respo> getWorkoutCategories() {
        return workoutCategories;
    }

    public List<Respo> getWorkouts() {
        return workouts;
    }

    public int getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }

    public float getApp_version() {
        return app_version;
    }

    public float getDb_version() {
        return db_version;
    }

    public boolean isStatus() {
        return status;
    }
}
