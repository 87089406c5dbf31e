/*
 * Holder for one animation entry: a path, a logo resource id and two flags, all set at
 * construction; only the path and the id have getters.
 */
package models;

public class AnimationModel {

    private String animationPath;
    private int animationLogoID;
    private boolean isLocked;
    private boolean isCustom;

    public AnimationModel(String animationPath, int animationLogoID, boolean isLocked, boolean isCustom) {
        this.animationPath = animationPath;
        this.animationLogoID = animationLogoID;
        this.isLocked = isLocked;
        this.isCustom = isCustom;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public int getAnimationLogoID() {
        return animationLogoID;
    }
}
