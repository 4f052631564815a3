package chip;

/**
 * One chip of a chip list: the text it shows.
 */
public class ChipItem {
    private final String text;

    public ChipItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
