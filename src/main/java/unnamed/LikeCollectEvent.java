/*
 * Carries a wallpaper id and one of four action codes. Each group of is methods compares the
 * action with one constant, and every id getter returns the same field. An action outside 1 to 4
 * makes every is method false.
 */
package unnamed;

/**
 * EventBus event: a wallpaper was liked or collected, or the like or collect was taken back.
 * The lists read the id and the action under several names.
 */
public class LikeCollectEvent {

    public static final int LIKE = 1;
    public static final int CANCEL_LIKE = 2;
    public static final int COLLECT = 3;
    public static final int CANCEL_COLLECT = 4;

    private final int id;
    /**
     * One of LIKE, CANCEL_LIKE, COLLECT or CANCEL_COLLECT; the constructor does not check it.
     */
    private final int action;

    public LikeCollectEvent(int id, int action) {
        this.id = id;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public int getWallpaperId() {
        return id;
    }

    public int wallpaperId() {
        return id;
    }

    public int getWallPaperId() {
        return id;
    }

    public int wallPaperId() {
        return id;
    }

    public int targetId() {
        return id;
    }

    public boolean isLike() {
        return action == LIKE;
    }

    /**
     * The aliases only forward, so a change to isLike, isCancelLike, isCollect or isCancelCollect
     * reaches all their names.
     */
    public boolean isLikeAdd() {
        return isLike();
    }

    public boolean isCancelLike() {
        return action == CANCEL_LIKE;
    }

    public boolean isLikeCancel() {
        return isCancelLike();
    }

    public boolean isUnlike() {
        return isCancelLike();
    }

    public boolean isUnLike() {
        return isCancelLike();
    }

    public boolean isCollect() {
        return action == COLLECT;
    }

    public boolean isCollectAdd() {
        return isCollect();
    }

    public boolean isCancelCollect() {
        return action == CANCEL_COLLECT;
    }

    public boolean isCollectCancel() {
        return isCancelCollect();
    }

    public boolean isUncollect() {
        return isCancelCollect();
    }

    public boolean isUnCollect() {
        return isCancelCollect();
    }
}
