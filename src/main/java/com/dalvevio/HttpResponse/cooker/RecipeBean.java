/*
 * Carries one recipe as plain fields with getters and setters and no other logic: numeric ids,
 * name, image URL, free-form strings for description, ingredients, steps, tags and remark, a
 * category id and name, and a Temperature and Duration pair. It implements Serializable, so it can
 * travel inside a serialized RecipeCategoryBean list.
 */
package com.dalvevio.HttpResponse.cooker;

import java.io.Serializable;

public class RecipeBean implements Serializable{

    /**
     * Public constant equal to the class name; nothing in this class reads it.
     */
    public static final String KEY= "RecipeBean";
    private int CookerRecipeID;
    private String CookerRecipeName;
    private String ImageUrl;
    /**
     * IsCustom and IsHot are ints rather than booleans, and this class attaches no meaning or
     * range to their values.
     */
    private int IsCustom;
    private int IsHot;

    /**
     * Stored as an int with no conversion or unit applied here.
     */
    private int CreateTime;
    private String  Description;
    private String Ingredients;
    private String Step;
    /**
     * Same name and type as the id field of RecipeCategoryBean, which also holds a list of these
     * beans.
     */
    private int CookerRecipeCategoryID;
    private String CookerRecipeCategoryName;
    /**
     * Temperature and Duration share their names and int type with the fields of CookerRecord;
     * this class applies no units or limits to them.
     */
    private int Temperature;
    private int Duration;
    private String Tags;
    private String Remark;

    /**
     * Starts lower-case, unlike the other fields. Like every int field here, it stays 0 until its
     * setter runs.
     */
    private int cookType;

    public int getCookType() {
        return cookType;
    }

    public void setCookType(int cookType) {
        this.cookType = cookType;
    }

    public int getCookerRecipeID() {
        return CookerRecipeID;
    }

    public void setCookerRecipeID(int CookerRecipeID) {
        this.CookerRecipeID = CookerRecipeID;
    }

    public String getCookerRecipeName() {
        return CookerRecipeName;
    }

    public void setCookerRecipeName(String CookerRecipeName) {
        this.CookerRecipeName = CookerRecipeName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public int getIsCustom() {
        return IsCustom;
    }

    public void setIsCustom(int IsCustom) {
        this.IsCustom = IsCustom;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(int CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getIngredients() {
        return Ingredients;
    }

    public void setIngredients(String Ingredients) {
        this.Ingredients = Ingredients;
    }

    public String getStep() {
        return Step;
    }

    public void setStep(String Step) {
        this.Step = Step;
    }

    public int getCookerRecipeCategoryID() {
        return CookerRecipeCategoryID;
    }

    public void setCookerRecipeCategoryID(int CookerRecipeCategoryID) {
        this.CookerRecipeCategoryID = CookerRecipeCategoryID;
    }

    public String getCookerRecipeCategoryName() {
        return CookerRecipeCategoryName;
    }

    public void setCookerRecipeCategoryName(String CookerRecipeCategoryName) {
        this.CookerRecipeCategoryName = CookerRecipeCategoryName;
    }

    public int getTemperature() {
        return Temperature;
    }

    public void setTemperature(int Temperature) {
        this.Temperature = Temperature;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
