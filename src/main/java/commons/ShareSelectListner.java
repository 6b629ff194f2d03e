package commons;

/**
 * Told when the share button of a code row is tapped.
 */
public interface ShareSelectListner {
    /**
     * position is the tapped row; code is that row's code string.
     */
    void onShareAppSelectedItem(int position, String code);
}
