/*
 * In-memory level entry built through its one constructor, with a mutable flag marking the current
 * level.
 */
package com.zallerix.liveme.model;

public class Level {
    public int id;
    public int level;
    public String levelName;
    public String levelDescription;
    /**
     * The false initializer is always overwritten, because the sole constructor assigns
     * isCurrentLevel from its argument.
     */
    public boolean isCurrentLevel = false;


    public Level(int id, int level, String levelName, String levelDescription, boolean isCurrentLevel) {
        this.id = id;
        this.level = level;
        this.levelName = levelName;
        this.levelDescription = levelDescription;
        this.isCurrentLevel = isCurrentLevel;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * The bean getter name drops "is" twice, so isCurrentLevel() reads the field isCurrentLevel
     * and setCurrentLevel writes it.
     */
    public boolean isCurrentLevel() {
        return isCurrentLevel;
    }

    /**
     * Mutable after construction, so a list of levels can move the current marker, for example
     * clearing it on one entry and setting it on another.
     */
    public void setCurrentLevel(boolean currentLevel) {
        isCurrentLevel = currentLevel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription = levelDescription;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
