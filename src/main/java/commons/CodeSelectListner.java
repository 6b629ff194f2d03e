package commons;

/**
 * Told when the copy button of a code row is tapped, with the row and its code.
 */
public interface CodeSelectListner {
    /**
     * position is the tapped row; code is that row's code string.
     */
    void onCodeSelectedItem(int position, String code);
}
